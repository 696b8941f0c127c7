/*
 * Builds, in the constructor, a non-cancelable AlertDialog that previews a share as a tagged
 * message with a text box for the user's note. Send hides the keyboard, closes the dialog and
 * calls postDongTai, whose request fields depend on type; Cancel only hides the keyboard and
 * closes. The post shows the activity's loading state until the request's after callback clears
 * it, then toasts success or the error message. Callers construct the dialog and then call show.
 */
package com.melratia.www.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.melratia.www.BaseActivity;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.bravirio.okhttptask.builder.PostBuilder;

public class DongTaiShareDialog {
    private BaseActivity mActivity;

    /**
     * TYPE_URL and TYPE_CONTENT pick their own branches; any other value is treated as an image
     * share.
     */
    private int type;
    private String url;
    private String title;
    private String image;
    private AlertDialog dialog;

    /**
     * The BottomSheetHelper constants passed in must keep these same values.
     */
    public static final int TYPE_URL = 777;
    public static final int TYPE_IMAGE = 778;
    public static final int TYPE_CONTENT = 779;

    public DongTaiShareDialog(BaseActivity activity, String title, String url, String image, int type) {
        mActivity = activity;
        this.title = title;
        this.url = url;
        this.type = type;
        this.image = image;
        createDialog();
    }

    private void createDialog() {
        // TYPE_CONTENT shows "[文本]" plus the title, TYPE_URL shows "[链接]" plus the title, and
        // anything else shows only "[图片]".
        String message = type == TYPE_CONTENT ? "[文本]" + title : type == TYPE_URL ? "[链接]" + title : "[图片]";
        final EditText editText = new EditText(mActivity);
        editText.setHint("请输入你的想法");
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Because it is not cancelable, back and outside touches do not close the dialog; only the
        // two buttons do.
        dialog = new AlertDialog.Builder(mActivity).setCancelable(false).setMessage(message).setView(editText)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The keyboard is hidden through the EditText's window token before
                        // dismissal, so it does not stay open after the dialog is gone.
                        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        editText.clearFocus();
                        dialog.dismiss();
                        if (type == TYPE_URL) {
                            postDongTai(editText.getText().toString(), url, title, image);
                        } else if (TYPE_CONTENT == type) {
                            postDongTai(editText.getText().toString(), null, title, null);
                        } else {
                            // Image shares still pass the title, but postDongTai's image branch
                            // never sends it.
                            postDongTai(editText.getText().toString(), null, title, image);

                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        editText.clearFocus();
                        dialog.dismiss();
                    }
                }).create();
    }

    private void postDongTai(String text, String url, String title, String image) {
        // The loading state started here is cleared by mActivity.dismiss in the request's after
        // callback.
        mActivity.loading();
        PostBuilder builder = OkHttp.post(mActivity, "http://app.host.example/api/blog/add");
        // mode 0 sends the typed text, if any, above the title as content. mode 2 sends the typed
        // text with url, icon and title. mode 1 sends the typed text with images.
        if (type == TYPE_CONTENT) {
            builder.param("mode", "0");
            // Example: note "nice" with title "T" gives "nice\nT"; an empty note gives just "T".
            builder.param("content", TextUtils.isEmpty(text) ? title : text + "\n" + title);
        } else if (type == TYPE_URL) {
            builder.param("mode", "2");
            builder.param("content", text);
            builder.param("url", url).param("icon", image);
            builder.param("title", title);
        } else {
            // The image string goes unchanged into the single images parameter.
            builder.param("mode", "1").param("content", text).param("images", image);
        }
        builder.build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void error(String msg) {
                mActivity.toast(msg);
            }

            @Override
            public void success(ws_ret result) {
                // U.S on the response code decides success; any other code passes the server
                // message to error, which toasts it.
                if (U.S(result.getCode())) {
                    mActivity.toast("发送成功");
                } else {
                    error(result.getMessage());
                }
            }

            @Override
            public void after() {
                mActivity.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

}
