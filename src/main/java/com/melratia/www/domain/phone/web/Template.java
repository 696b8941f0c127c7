/*
 * Holds a tid, a picture and a list of Column entries, all read-only, and is Serializable just as
 * Column is.
 */
package com.melratia.www.domain.phone.web;

import java.io.Serializable;
import java.util.List;

public class Template implements Serializable {

	private String tid;
	private String picture;
	private List<Column> info;

	public String getTid() {
		return tid;
	}

	public String getPicture() {
		return picture;
	}

	public List<Column> getInfo() {
		return info;
	}
}
