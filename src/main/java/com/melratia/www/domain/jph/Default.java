/*
 * Holds a single default_value string, which is read through its getter.
 */
package com.melratia.www.domain.jph;

public class Default {

	private String default_value;

	public String getDefault_value() {
		return default_value;
	}
}
