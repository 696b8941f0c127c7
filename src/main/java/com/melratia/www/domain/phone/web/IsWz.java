/*
 * Holds one int is_wz, so an unset value reads as 0.
 */
package com.melratia.www.domain.phone.web;

public class IsWz {

	private int is_wz;

	public int getIs_wz() {
		return is_wz;
	}
}
