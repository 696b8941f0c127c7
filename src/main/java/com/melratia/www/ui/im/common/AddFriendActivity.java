/*
 * Shows a list of recommended users to add as friends, and lets the user send friend requests,
 * open a search screen, show their own QR code or start a scan. initView asks AddFriendPresenter
 * for the list. The presenter calls back into loadSuccess, which refills the shared result list
 * and refreshes the adapter that initRecyclerView installed. Tapping a row's add area opens a
 * dialog whose text goes to the presenter's addFriend, and addFriendSuccess only shows a toast.
 * The scan path comes back through onActivityResult under request code 19.
 */
package com.melratia.www.ui.im.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.im.search.SearchActivity;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.utils.SaoYiSao;
import com.melratia.www.utils.Utils;
import com.melratia.www.view.QRCodeDialog;
import com.jiang.android.indicatordialog.IndicatorBuilder;
import com.jiang.android.indicatordialog.IndicatorDialog;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class AddFriendActivity extends BaseActivity<AddFriendPresenter, AddFriendView> implements AddFriendView {
    @BindView(R.id.ll_search)
    LinearLayout mLinearLayout;
    @BindView(R.id.friend_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.c_right_image)
    ImageView mRight;
    @BindView(R.id.tv_search)
    TextView search;

    /**
     * Backing store for the main list: the adapter reads this list on every bind and count, so it
     * is cleared and refilled in place and never replaced. It stays empty until loadSuccess runs.
     */
    private List<FriendBean> result = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The list adapter is installed here while result is still empty, so the list shows zero
        // rows until the presenter's response reaches loadSuccess.
        initTop();
        initRecyclerView();
        search.setText("昵称/用户名/群名");
        getPresenter().lookfriends();
        mLinearLayout.setClickable(true);
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddFriendActivity.this, SearchActivity.class);
                intent.putExtra("type", 509);
                startActivity(intent);
            }
        });
    }

    private void initRecyclerView() {
        // Only the first call builds the adapter. Later calls, made from loadSuccess, just tell
        // the existing adapter that result changed.
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
            return;
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                TextView item_title = (TextView) holder.getView(R.id.item_title);
                item_title.setText(result.get(position).getNickname());
                Utils.setTextWithAuth(item_title, result.get(position).getNickname(), result.get(position).getAuth());
                TextView item_add = (TextView) holder.getView(R.id.item_add);
                FrameLayout rootview = (FrameLayout) holder.getView(R.id.add_friend);
                // Only the exact string "1" counts as already added. Null or any other value shows
                // the add button and makes the area tappable.
                boolean isfriend = "1".equals(result.get(position).getIsfriend());
                // Captured per bind so that the click listener sends the id of the row it was
                // bound for.
                String id = result.get(position).getId();
                if (isfriend) {
                    item_add.setText("已添加");
                    item_add.setTextColor(getResources().getColor(R.color._f46301));
                    item_add.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    item_add.setBackground(null);
                    rootview.setClickable(false);
                } else {
                    item_add.setText("添加");
                    item_add.setTextColor(getResources().getColor(R.color._f46301));
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_add_red_12dp);
                    item_add.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    item_add.setBackground(getResources().getDrawable(R.drawable.bordor_f46301));
                    rootview.setClickable(true);
                    rootview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addFriendByEditText(id);
                        }
                    });
                }

                holder.setText(R.id.item_desc, result.get(position).getDesc());
                ImageView item_image = (ImageView) holder.getView(R.id.item_image);
                Utils.loaduserIcon(AddFriendActivity.this, result.get(position).getFace(), item_image);
                // Tags arrive as one comma-separated string and are shown as chips in a nested
                // list that uses a flow layout.
                RecyclerView item_tips = (RecyclerView) holder.getView(R.id.item_tips);
                String tags = result.get(position).getTags();
                if (TextUtils.isEmpty(tags)) {
                    item_tips.setVisibility(View.GONE);
                } else {
                    item_tips.setVisibility(View.VISIBLE);
                    // This local array shadows the field result, so inside the nested adapter
                    // below, result means the tags. String.split drops trailing empty strings but
                    // keeps inner ones: "a,b," gives 2 chips, while "a,,b" gives 3 with an empty
                    // middle chip.
                    final String[] result = tags.split(",");
                    // A new layout manager and adapter are set on every bind, because a recycled
                    // row may now hold a different user with different tags.
                    FlowLayoutManager manager = new FlowLayoutManager();
                    manager.setAutoMeasureEnabled(true);
                    item_tips.setLayoutManager(manager);
                    item_tips.setAdapter(new BaseAdapter() {
                        @Override
                        public void onBindView(BaseViewHolder holder, int position) {
                            holder.setText(R.id.tag, result[position]);
                        }

                        @Override
                        public int getItemCount() {
                            return result.length;
                        }

                        @Override
                        public boolean clickable() {
                            return false;
                        }

                        @Override
                        public int getLayoutID(int position) {
                            return R.layout.item_tag;
                        }
                    });
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                // Opening a profile passes the row's id as user_id, along with id_type 0 and type
                // 459, to IMUserInfoActivity.
                Intent intent = new Intent(AddFriendActivity.this, IMUserInfoActivity.class);
                intent.putExtra("user_id", result.get(position).getId());
                intent.putExtra("id_type", 0);
                intent.putExtra("type", 459);
                startActivity(intent);
            }

            @Override
            public int getItemCount() {
                return result.size();
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int position) {
                return R.layout.im_item_shouye;
            }
        });
    }

    /**
     * Builds a new dialog with a text field for the verification message on each call. Confirming
     * sends the text, which may be empty, together with the target id to the presenter; cancelling
     * sends nothing.
     */
    private void addFriendByEditText(final String id) {

        final EditText editText = new EditText(this);
        editText.setHint("输入验证信息");
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
        inputDialog.setTitle("发送验证申请后等待通过").setView(editText);
        inputDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getPresenter().addFriend(id, editText.getText().toString());
                    }
                }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void initTop() {
        backClick();
        setTopTitle("添加好友");
        // The top-right icon opens a popup that is anchored at that same icon.
        setTopRightImage(R.drawable.ic_more_horiz_black_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore(findViewById(R.id.c_right_image));
            }
        });
    }

    /**
     * Shows a popup menu anchored to view, 135 dp wide after conversion to pixels. It has two
     * entries: position 0 shows the user's own QR code, and position 1 starts the scanner.
     */
    private void showMore(View view) {
        IndicatorDialog indicatorDialog = new IndicatorBuilder(this)
                .width(Utils.dp2px(this, 135))
                .height(ViewGroup.LayoutParams.MATCH_PARENT)
                .bgColor(getResources().getColor(R.color._4a4a4a))
                .dimEnabled(false)
                .radius(8)
                .ArrowRectage(0.8f)
                .layoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                .adapter(new BaseAdapter() {
                    @Override
                    public void onBindView(BaseViewHolder holder, int position) {
                        if (position == 0) {
                            holder.setText(R.id.title, "我的二维码");
                        } else if (position == 1) {
                            holder.setText(R.id.title, "扫一扫");
                        }
                    }

                    @Override
                    public void onItemClick(View view, int position) {
                        if (position == 0) {
                            // The QR dialog is built from the stored user's qrcode and nickname,
                            // plus a code that Utils.getQRUrl makes from 1 and the current uid.
                            String qrcode = UserInfo.getUserInfo(AddFriendActivity.this).getQrcode();
                            String nickname = UserInfo.getUserInfo(AddFriendActivity.this).getNickname();
                            String code = Utils.getQRUrl(AddFriendActivity.this, 1, UserInfo.getUID(AddFriendActivity.this));
                            QRCodeDialog qrCodeDialog = new QRCodeDialog(AddFriendActivity.this, qrcode, "我的", nickname, code);
                            qrCodeDialog.show();
                        } else {
                            Intent intent = new Intent(AddFriendActivity.this, CaptureActivity.class);
                            // Request code 19 is matched in onActivityResult to pick up the scan
                            // result.
                            startActivityForResult(intent, 19);
                        }
                    }

                    @Override
                    public boolean clickable() {
                        return true;
                    }

                    @Override
                    public int getItemCount() {
                        // Must stay 2 to match the branches in onBindView. In onItemClick, any
                        // position other than 0 falls into the scan branch.
                        return 2;
                    }

                    @Override
                    public int getLayoutID(int position) {
                        return R.layout.item_dialog;
                    }
                }).create();
        // Touching outside closes the popup without choosing an entry.
        indicatorDialog.getDialog().setCanceledOnTouchOutside(true);
        indicatorDialog.show(view);
    }

    @Override
    protected AddFriendPresenter createPresenter() {
        return new AddFriendPresenter(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_addfriend;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed scan is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 19) {
            // A missing result_type defaults to 2, so only an explicit type 1 reaches the string
            // handling below.
            int type = data.getIntExtra("result_type", 2);
            // result type 1: the scan yielded a string
            if (type == 1) {
                String result = data.getStringExtra("result_string");
                // The scanned string is passed to the execute method of a new SaoYiSao created for
                // this activity.
                new SaoYiSao(this).execute(result);
            }
        }
    }

    @Override
    public void loadSuccess(List<FriendBean> resuit) {
        // Clearing and refilling keeps the same list object that the adapter reads, so the call
        // after this only needs to notify the adapter.
        this.result.clear();
        this.result.addAll(resuit);
        initRecyclerView();
    }

    @Override
    public void addFriendSuccess(String friend_id) {
        toast("已向对方发出申请");
    }
}
