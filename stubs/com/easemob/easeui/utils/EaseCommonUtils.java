// Stand-in for Easemob EaseUI 2: com.easemob.easeui.utils.EaseCommonUtils, the initial letter of a contact
// (A-Z from the first letter of the nickname, or of the name when there is no nickname; a Chinese character
// counts by its pinyin; anything else is "#").
package com.easemob.easeui.utils;

import com.easemob.easeui.domain.EaseUser;

import net.sourceforge.pinyin4j.PinyinHelper;

public class EaseCommonUtils {

    public static void setUserInitialLetter(EaseUser user) {
        String name = user.getNick() != null && !user.getNick().isEmpty() ? user.getNick() : user.getUsername();
        String letter = "#";
        if (name != null && !name.isEmpty()) {
            char c = name.charAt(0);
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty()) {
                c = pinyin[0].charAt(0);
            }
            c = Character.toUpperCase(c);
            if (c >= 'A' && c <= 'Z') {
                letter = String.valueOf(c);
            }
        }
        user.setInitialLetter(letter);
    }
}
