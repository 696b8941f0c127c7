/*
 * Declares no fields or methods beyond what Object provides.
 */
package com.melratia.www.domain;

public class Photo {
}
