/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.melratia.www.bean;

public class BlockBean {
}
