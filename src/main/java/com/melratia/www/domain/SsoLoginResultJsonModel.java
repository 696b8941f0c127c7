/*
 * An empty type with no fields or methods, so any instance carries no data.
 */
package com.melratia.www.domain;

public class SsoLoginResultJsonModel {
}
