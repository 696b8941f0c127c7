/*
 * Presenter for the chat screen that adds nothing beyond BasePresenter.
 */
package com.melratia.www.ui.im.chat;

import com.melratia.www.base.vp.BasePresenter;

public class ChatPresenter extends BasePresenter<ChatView> {
    public ChatPresenter(ChatView iView) {
        super(iView);
    }
}
