/*
 * Pairs an image URL with a pid, and both can only be read.
 */
package com.melratia.www.domain.jph;

public class JphPics {

	private String imgurl;
	private String pid;

	public String getImgurl() {
		return imgurl;
	}

	public String getPid() {
		return pid;
	}
}
