/*
 * Pairs an fid with a name, both strings that can only be read.
 */
package com.melratia.www.domain.phone.web;

public class WzSorts {

	private String fid;
	private String name;

	public String getFid() {
		return fid;
	}

	public String getName() {
		return name;
	}
}
