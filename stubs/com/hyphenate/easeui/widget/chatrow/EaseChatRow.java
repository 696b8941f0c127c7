// Stand-in for Hyphenate IM SDK 3 / EaseUI 3: com.hyphenate.easeui.widget.chatrow.EaseChatRow, the view of one
// message row that a custom row presenter may build.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class EaseChatRow extends LinearLayout {
    public EaseChatRow(Context context) {
        super(context);
    }
}
