/*
 * Extends the chat UI library's constants with string keys for account conflict and removal,
 * contact-list item identifiers, broadcast actions for contact and group changes, and a robot
 * message attribute.
 */
package com.melratia.www.activity.jianxin.chatuidemo;

import com.easemob.easeui.EaseConstant;

public class Constant extends EaseConstant {
	
	// 账号在别处登录
	public static final String ACCOUNT_CONFLICT = "conflict";
	// 账号被移除
	public static final String ACCOUNT_REMOVED = "account_removed";
	
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	public static final String CHAT_ROBOT = "item_robots";
	
	// 机器人消息扩展属性
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

}
