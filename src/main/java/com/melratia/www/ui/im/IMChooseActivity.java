/*
 * Lets the user pick a friend to share a link or an image with. The launching intent picks the
 * mode through "type" (TYPE_URL by default, or TYPE_IMAGE) and supplies "title" plus either "url"
 * or "image". initView sets up an empty list, then fetches friends, caches them through
 * ImUserInfo, sorts them by the first letter of each nickname and refreshes the list. Tapping a
 * friend either confirms and sends the link through ChatFragment.sendUrl, or first downloads the
 * image into Path.path and sends it as an EMClient image message. After sending, a success dialog
 * closes the activity.
 */
package com.melratia.www.ui.im;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.FriendBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.im.chat.ChatFragment;
import com.melratia.www.ui.im.tongxunlu.groupchat.ChooseUserPresenter;
import com.melratia.www.utils.ImUserInfo;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Path;
import com.melratia.www.utils.Utils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.bravirio.okhttptask.OkHttpTask;
import com.bravirio.okhttptask.callback.DownloadCallBack;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

public class IMChooseActivity extends BaseActivity {


    @BindView(R.id.choose_user_rv)
    RecyclerView mRecyclerView;
    /**
     * Friends in display order. The adapter reads this list directly, so it must stay sorted by
     * letter for the letter headers to be right.
     */
    private List<FriendBean> mList = new ArrayList<>();
    private String url;
    private String image;
    private String title;
    private int type;
    /**
     * Values of the "type" extra. Any other value leaves both url and image null, and tapping a
     * friend then does nothing.
     */
    public static final int TYPE_URL = 777;
    public static final int TYPE_IMAGE = 778;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_choose_user;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", TYPE_URL);
        title = getIntent().getStringExtra("title");
        if (type == TYPE_URL) {
            url = getIntent().getStringExtra("url");
        } else if (type == TYPE_IMAGE) {
            image = getIntent().getStringExtra("image");
        }
        setTop();
        initRecyclerView();
        loadUser();
    }

    private void loadUser() {
        loading();
        OkHttp.post(this, "http://app.imhost.example/api/im/getfriends")
                .build()
                .queue(new NormalCallBack2<List<FriendBean>>() {

                    @Override
                    public void error(String msg) {
                        toast(msg);
                    }

                    @Override
                    public void success(List<FriendBean> list) {
                        ImUserInfo.getInstance().saveImFriends(IMChooseActivity.this, list);
                        loadFriendSuccess(list);
                    }

                    @Override
                    public void after() {
                        dismiss();
                    }
                });
    }

    /**
     * The first call installs the adapter over the still-empty mList. Later calls only notify, so
     * the same adapter redraws the refreshed list.
     */
    private void initRecyclerView() {
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
            return;
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(new BaseAdapter() {

            @Override
            public int getLayoutID(int viewType) {
                return R.layout.item_choose_user;
            }

            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                TextView index = (TextView) holder.getView(R.id.index);
                ImageView icon = (ImageView) holder.getView(R.id.icon);
                TextView title = (TextView) holder.getView(R.id.title);
                CheckBox checkBox = (CheckBox) holder.getView(R.id.check);
                // A letter header shows on the first row and on any row whose letter differs from
                // the row before it. With sorted letters A, A, B, headers appear on rows 0 and 2.
                if (position == 0) {
                    index.setVisibility(View.VISIBLE);
                    index.setText(mList.get(position).getLetter());
                } else {
                    if (mList.get(position).getLetter().equals(mList.get(position - 1).getLetter())) {
                        index.setVisibility(View.GONE);
                    } else {
                        index.setVisibility(View.VISIBLE);
                        index.setText(mList.get(position).getLetter());
                    }
                }
                title.setText(mList.get(position).getNickname());
                Utils.loaduserIcon(IMChooseActivity.this, mList.get(position).getFace(), icon);
                // The shared row layout's checkbox is disabled and hidden, because tapping the row
                // is the selection here.
                checkBox.setEnabled(false);
                checkBox.setVisibility(View.GONE);
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public void onItemClick(View view, int position) {
                String id = mList.get(position).getId();
                // The mode read in initView decides whether the tap shares the url or downloads
                // the image.
                if (type == TYPE_URL) {
                    shareText(id);
                } else if (type == TYPE_IMAGE) {
                    downloadImage(id);
                }
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        });
    }

    /**
     * Cancelling this confirmation closes the whole screen, not just the dialog.
     */
    private void shareText(String id) {
        new AlertDialog.Builder(IMChooseActivity.this)
                .setMessage("[链接]" + title)
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        sendMsg(url, id);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        }).create().show();
    }

    //先下载图片，在分享
    private void downloadImage(String id) {
        // The file is named by the current time in milliseconds plus the image's extension. For
        // "a/b.png" the last dot-separated part is "png". For "a.b/c" that part contains "/", and
        // a name with no dot has only one part, so both fall back to "jpg".
        String path = Path.path;
        String[] suffix = image.split("\\.");
        String name = System.currentTimeMillis() + ".";
        if (suffix == null || suffix.length < 2 || suffix[suffix.length - 1].contains("/")) {
            name += "jpg";
        } else {
            name += suffix[suffix.length - 1];
        }
        String finalName = name;
        OkHttpTask.download()
                .url(image)
                .build()
                .queue(new DownloadCallBack(path, finalName) {

                    @Override
                    public void success(String filePath) {
                        // An empty path from the download means there is no file, so no dialog is
                        // shown.
                        if (TextUtils.isEmpty(filePath)) {
                            return;
                        }
                        // The file is addressed by the folder and name chosen above, not by the
                        // filePath argument.
                        String result = path + "/" + finalName;
                        View view = LayoutInflater.from(IMChooseActivity.this).inflate(R.layout.dialog_share_image, null);
                        new AlertDialog.Builder(IMChooseActivity.this)
                                .setTitle(title)
                                .setView(view)
                                .setCancelable(false)
                                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        sendImage2ID(result, id);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        }).create().show();
                        Utils.loadComonImage(IMChooseActivity.this, "file://" + result, (ImageView) view.findViewById(R.id.image));
                    }

                    @Override
                    public void progress(long progress, long total, Integer id) {

                    }

                    // A failed download only shows the message; the screen stays open, so another
                    // friend can be tapped.
                    @Override
                    public void error(Call call, String msg, Integer id) {
                        toast(msg);
                    }
                });
    }

    /**
     * A missing url stops here with a toast. Otherwise the link goes out through
     * ChatFragment.sendUrl with the intent's "id" extra, the chosen friend id, the title, three
     * empty strings and the url, and a non-cancelable dialog then closes the screen.
     */
    private void sendMsg(String url, String userID) {
        if (TextUtils.isEmpty(url)) {
            toast("url不能为null");
            return;
        }
        ChatFragment.sendUrl(getIntent().getStringExtra("id"), userID, title, "", "", "", url);
        new AlertDialog.Builder(this).setTitle("分享成功")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                }).create().show();
    }

    private void sendImage2ID(String path, String id) {
        // Builds an EMClient image message for the local file, addressed to the friend id, and
        // hands it to the chat manager. The success dialog appears as soon as that call returns.
        EMMessage message = EMMessage.createImageSendMessage(path, false, id);
        EMClient.getInstance().chatManager().sendMessage(message);
        new AlertDialog.Builder(this).setTitle("分享成功")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                }).create().show();
    }

    private void setTop() {
        backClick();
        setTopTitle("选择好友");
    }

    public void loadFriendSuccess(List<FriendBean> friendList) {
        mList.clear();
        mList.addAll(friendList);
        sortList();
        initRecyclerView();
    }

    /**
     * Sets each friend's letter to the first character of Utils.converterToFirstSpell applied to
     * the nickname, then sorts by that letter with an English Collator. Collections.sort is
     * stable, so friends with the same letter keep the server's order.
     */
    private void sortList() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setLetter(
                    String.valueOf(
                            Utils.converterToFirstSpell(
                                    mList.get(i).getNickname()).charAt(0)
                    ));
        }
        Collections.sort(mList, new Comparator<FriendBean>() {
            @Override
            public int compare(FriendBean o1, FriendBean o2) {
                return Collator.getInstance(Locale.ENGLISH).compare(o1.getLetter(), o2.getLetter());
            }
        });
    }

    /**
     * This screen works without a presenter.
     */
    @Override
    protected ChooseUserPresenter createPresenter() {
        return null;
    }
}
