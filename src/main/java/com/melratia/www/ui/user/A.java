/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.melratia.www.ui.user;

public class A {
}
