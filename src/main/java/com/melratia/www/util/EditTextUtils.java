/*
 * Static checks on EditText input for forms: each reads the field's text, and when the check fails
 * it puts a message on the field with setError, usually also moving focus there. The return value
 * means different things: isEmpty and isMobile return true when the input fails, while the vetify
 * methods and isNumber return true when it passes. vetifyPassword, vetifyEmail and vetifyUsername
 * call isEmpty first, so an empty field shows only the empty-field message.
 */
package com.melratia.www.util;

import android.util.Log;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextUtils {

    /**
     * 判断一个edittext内容是否等于空
     */
    public static boolean isEmpty(EditText editText, String errMsg) {
        // Returns false for any non-empty text; for empty text it shows errMsg, focuses the field
        // and returns true.
        boolean b = true;
        if (editText != null
                && !editText.getText().toString().equals("")) {
            b = false;
        } else {
            editText.setError(errMsg);
            editText.requestFocus();
            b = true;
        }
        return b;
    }

    /**
     * 判断一个EditText输入是否为正确的手机号
     */
    public static boolean isMobile(EditText editText) {
        boolean b = true;
        if (editText != null
                && !editText.getText().toString().equals("")) {
            // Only the length is checked: exactly 11 characters returns false, anything else
            // returns true after an error, and focus is not moved.
            if (!(editText.getText().toString().length() == 11)) {
                editText.setError("请输入正确的手机号");
            } else {
                b = false;
            }

        } else {
            editText.setError("手机号不能为空");

        }
        return b;
    }

    /**
     * 密码验证
     */
    public static boolean vetifyPassword(EditText pwd1, EditText pwd2) {
        boolean b = false;
        if (!isEmpty(pwd1, "密码不能为空!")) {
            // Length 6 to 30 inclusive. pwd2 is checked only after pwd1 passes, so one error is
            // shown at a time.
            if (pwd1.getText().length() >= 6
                    && pwd1.getText().length() <= 30) {
                if (!isEmpty(pwd2, "重复密码不能为空!")) {
                    if (!pwd1.getText().toString()
                            .equals(pwd2.getText().toString())) {
                        pwd2.setError("两次密码输入不匹配!");
                        pwd2.requestFocus();
                    } else {
                        b = true;
                    }
                }
            } else {
                pwd1.setError("密码长度不正确，在6-30个字符之间!");
                pwd1.requestFocus();
            }

        }
        return b;
    }

    /**
     * 验证邮箱
     */
    public static boolean vetifyEmail(EditText email) {
        boolean b = false;
        if (!isEmpty(email, "邮箱不能为空!")) {
            String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
            Pattern p = Pattern.compile(regex);
            Log.e("----------------------", "-----------" + email.getText() + "--------------");
            Matcher m = p.matcher(email.getText());
            if (!m.matches()) {
                email.setError("邮箱格式不正确！");
                email.requestFocus();
            } else {
                b = true;
            }
        }
        return b;
    }

    /**
     * 验证用户名，长度在3-15个字符之间
     */
    public static boolean vetifyUsername(EditText username) {
        boolean b = false;
        if (!isEmpty(username, "用户名不能为空!")) {
            // Accepts 3 to 15 characters inclusive; "ab" fails and "abc" passes.
            if (username.getText().length() < 3
                    || username.getText().length() > 15) {
                username.setError("用户名长度不正确,在3-15个字符之间!");
                username.requestFocus();
            } else {
                b = true;
            }
        }
        return b;
    }

    /**
     * 判断edittext内容是不是数字
     */
    public static boolean isNumber(EditText et, String errorMsg) {
        boolean b = false;
        String value = et.getText().toString();
        try {
            // parseDouble trims surrounding whitespace and accepts forms such as "1e3" and "NaN";
            // empty text throws and shows errorMsg.
            Double.parseDouble(value);
            b = true;
        } catch (Exception e) {
            et.setError(errorMsg);
            b = false;
        }
        return b;
    }
}
