/*
 * Holds the group search reply: a status code, a message and the groups found. Each group is a
 * DataEntity, with its member names in AffiliationsEntity. GroupAddActivity receives one
 * DataEntity through the "groupinfo" intent extra.
 */
package com.melratia.www.activity.jianxin.chatuidemo.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope of the group search service: status 1 is success, data the groups found.
 */
public class GroupData {

	private int status;
	private String msg;
	private List<DataEntity> data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public List<DataEntity> getData() {
		return data;
	}

	/**
	 * Serializable is what lets a DataEntity travel as an intent extra. The nested
	 * AffiliationsEntity must be Serializable too, because its list goes along.
	 */
	public static class DataEntity implements Serializable {

		private String groupid;
		private String groupname;
		private String groupowner;
		private String descscription;
		private int maxusers;
		private int affiliations_count;
		private boolean membersonly;
		private List<AffiliationsEntity> affiliations;

		public String getGroupid() {
			return groupid;
		}

		public String getGroupname() {
			return groupname;
		}

		public String getGroupowner() {
			return groupowner;
		}

		public String getDescscription() {
			return descscription;
		}

		public int getMaxusers() {
			return maxusers;
		}

		public int getAffiliations_count() {
			return affiliations_count;
		}

		public boolean isMembersonly() {
			return membersonly;
		}

		public List<AffiliationsEntity> getAffiliations() {
			return affiliations;
		}

		public static class AffiliationsEntity implements Serializable {

			private String memberName;

			public String getMemberName() {
				return memberName;
			}
		}
	}
}
