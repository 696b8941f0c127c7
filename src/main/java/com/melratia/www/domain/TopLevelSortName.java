/*
 * Two-level category node: a top-level sortName and channel, with the SortName entries below it
 * held in subItem.
 */
package com.melratia.www.domain;

import java.util.List;

public class TopLevelSortName {
	private String sortName;
	private String channel;
	private List<SortName> subItem;

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public List<SortName> getSubItem() {
		return subItem;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through getSubItem.
	 */
	public void setSubItem(List<SortName> subItem) {
		this.subItem = subItem;
	}
}
