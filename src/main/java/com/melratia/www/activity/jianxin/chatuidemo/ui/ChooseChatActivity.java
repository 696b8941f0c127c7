package com.melratia.www.activity.jianxin.chatuidemo.ui;

/**
 * Picks who to share with (extras type "share", title, url, imageUrl): the share picker under the
 * name other screens start it by.
 */
public class ChooseChatActivity extends ChooseShareActivity {
}
