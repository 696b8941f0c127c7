package com.melratia.www.domain.jianxindomain;

/**
 * A user as the IM search and profile services return them: the id and name of the EaseUI record,
 * plus the company, home page, place and signature. isFirst marks the first row of a section in a
 * search list.
 */
public class FriendsDate extends com.easemob.easeui.domain.FriendsDate {

	private int companyID;
	private boolean if_homepage;
	private String resident;
	private String sightml;
	private transient boolean isFirst;

	public int getCompanyID() {
		return companyID;
	}

	public boolean isIf_homepage() {
		return if_homepage;
	}

	public String getResident() {
		return resident;
	}

	public String getSightml() {
		return sightml;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setIsFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
}
