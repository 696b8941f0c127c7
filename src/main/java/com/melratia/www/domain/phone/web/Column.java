/*
 * Holds a name and a channel_name, and is Serializable like Template, which lists it.
 */
package com.melratia.www.domain.phone.web;

import java.io.Serializable;

public class Column implements Serializable {

	private String name;
	private String channel_name;

	public String getName() {
		return name;
	}

	public String getChannel_name() {
		return channel_name;
	}
}
