/*
 * Declares an empty class in the adapter package, with no fields or methods.
 */
package com.melratia.www.adapter;

public class TaskMessageAdapter {
}
