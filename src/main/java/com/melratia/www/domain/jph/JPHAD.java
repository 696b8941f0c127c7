/*
 * Holds one entry with a file name, a click link, an sid with its name, an fid with its name and a
 * product id.
 */
package com.melratia.www.domain.jph;

import java.io.Serializable;

public class JPHAD implements Serializable {

	private String fileName;
	private String clickLink;
	/**
	 * sid and fid are Integer, so either can be null, and unboxing a null one to int throws.
	 */
	private Integer sid;
	private String sName;
	private Integer fid;
	private String fName;
	private String productId;

	public String getFileName() {
		return fileName;
	}

	public String getClickLink() {
		return clickLink;
	}

	public Integer getSid() {
		return sid;
	}

	public String getsName() {
		return sName;
	}

	public Integer getFid() {
		return fid;
	}

	public String getfName() {
		return fName;
	}

	public String getProductId() {
		return productId;
	}
}
