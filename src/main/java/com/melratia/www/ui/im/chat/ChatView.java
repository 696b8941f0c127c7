/*
 * View contract for the chat screen that declares nothing beyond IView.
 */
package com.melratia.www.ui.im.chat;

import com.melratia.www.base.vp.base.IView;

public interface ChatView extends IView {
}
