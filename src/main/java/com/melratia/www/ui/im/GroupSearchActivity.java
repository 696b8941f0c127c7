/*
 * Shows a group search screen with two lists: recommended groups fetched from the server, and a
 * local name filter over the groups passed in by the launching intent. initView checks that intent
 * list, wires the cancel button and the keyboard search action, then requests recommendations.
 * Those results collect in mMixList and the mixed adapter draws them. A search swaps the same
 * RecyclerView to a plain results adapter over a filtered copy, and an empty query swaps back.
 * Tapping Add on a non-member row asks for a verification note, posts a join application to the
 * server, and on acceptance sends the same application through the EMClient group manager on a
 * background thread.
 */
package com.melratia.www.ui.im;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.GroupBean;
import com.melratia.www.bean.GroupMainBean;
import com.melratia.www.bean.GroupSearchParentBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.im.chat.ChatActivity;
import com.melratia.www.ui.im.search.SearchPresenter;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.melratia.www.utils.Utils;
import com.hyphenate.chat.EMClient;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchActivity extends BaseActivity {

    @BindView(R.id.search_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_et)
    EditText mEditText;
    @BindView(R.id.search_cancel)
    TextView mCancel;

    /**
     * Recommended entries from the server; loadSuccess appends to it, and every bind and click of
     * the mixed adapter reads it by position.
     */
    private List<GroupMainBean> mMixList = new ArrayList();
    /**
     * Groups the search filters over. initView replaces this empty list with the intent's "bean"
     * extra, which must be a non-empty List of GroupBean or the screen closes.
     */
    private List<GroupBean> result = new ArrayList<>();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_im_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The cast is unchecked, so the extra must have been put as a serializable list of
        // GroupBean.
        result = (List<GroupBean>) getIntent().getSerializableExtra("bean");
        // Null or empty input leaves nothing to search, so the activity toasts and finishes before
        // any listener or request is set up.
        if (result == null || result.size() == 0) {
            toast("暂无可搜索群");
            finish();
            return;
        }
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Installs the mixed adapter over the still-empty mMixList, so the list has an adapter
        // before recommendations arrive.
        initMIxRecyclerView();
        mEditText.setHint("搜索群");
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action hides the soft keyboard and runs the filter.
                // The listener returns true for every action, so other actions are consumed and do
                // nothing.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search(mEditText.getText().toString());
                }
                return true;
            }
        });
        loadData();
    }

    private void loadData() {
        // Requests recommendations with type=1. The parsed bean's group list goes to loadSuccess,
        // and a failure only shows its message.
        OkHttp.post(GroupSearchActivity.this, "http://app.imhost.example/api/im/getrecommend")
                .param("type", "1")
                .build()
                .queue(new NormalCallBack2<GroupSearchParentBean>() {
                    @Override
                    public void error(String msg) {
                        toast(msg);
                    }

                    @Override
                    public void success(GroupSearchParentBean bean) {
                        loadSuccess(bean.getGroups());
                    }
                });
    }

    /**
     * Keeps groups whose name contains the key as a case-sensitive substring, in their original
     * order. For key "ab", the names "lab" and "abc" match but "AB" does not. An empty key
     * restores the recommendation list rather than listing every group.
     */
    private void search(String key) {
        if (TextUtils.isEmpty(key)) {
            initMIxRecyclerView();
            return;
        }
        List<GroupBean> temp = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).getGroupname().contains(key)) {
                temp.add(result.get(i));
            }
        }
        initGroupRecyclerView(temp);
    }

    /**
     * Replaces both the layout manager and the adapter. The adapter captures temp, so each search
     * shows its own fixed snapshot of results.
     */
    private void initGroupRecyclerView(List<GroupBean> temp) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(new BaseAdapter() {

            @Override
            public int getLayoutID(int viewType) {
                return R.layout.im_item_shouye;
            }

            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                TextView title = (TextView) holder.getView(R.id.item_title);
                title.setText(temp.get(position).getGroupname());
                title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(GroupSearchActivity.this, R.mipmap.new_group), null);
                // Search results hide the add button and the description, which only the
                // recommendation rows use.
                FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.add_friend);
                frameLayout.setVisibility(View.GONE);
                holder.goneView(R.id.item_desc);
                ImageView imageView = (ImageView) holder.getView(R.id.item_image);
                Utils.loadGroupIcon(GroupSearchActivity.this, temp.get(position).getFace(), imageView);
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.item_tips);
                if (TextUtils.isEmpty("")) {
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public void onItemClick(View view, int position) {
                // Opens the chat screen for the tapped group, passing its group id as "id" and
                // type 1.
                Intent intent = new Intent(GroupSearchActivity.this, ChatActivity.class);
                intent.putExtra("id", temp.get(position).getGroupid());
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public int getItemCount() {
                return temp.size();
            }
        });
    }

    /**
     * Builds a fresh adapter over mMixList. It reads the field on every bind, so calling this
     * after mMixList changes is what makes new entries appear.
     */
    private void initMIxRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(new BaseAdapter() {

            @Override
            public int getLayoutID(int viewType) {
                return R.layout.im_item_shouye;
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public void onItemClick(View view, int position) {
                // Opens the info screen for the tapped entry, with its id as "user_id", id_type 1
                // and type 459.
                Intent intent = new Intent(GroupSearchActivity.this, IMUserInfoActivity.class);
                intent.putExtra("user_id", mMixList.get(position).getId());
                intent.putExtra("id_type", 1);
                intent.putExtra("type", 459);
                startActivity(intent);
            }

            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                TextView title = (TextView) holder.getView(R.id.item_title);
                title.setText(mMixList.get(position).getNickname());
                // A group row shows the plain nickname with the group badge drawn at the right.
                // Any other row goes through Utils.setTextWithAuth with its auth value.
                if (mMixList.get(position).getIsgroup() == 1) {
                    title.setText(mMixList.get(position).getNickname());
                    title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(GroupSearchActivity.this, R.mipmap.new_group), null);
                } else {
                    Utils.setTextWithAuth(title, mMixList.get(position).getNickname(), mMixList.get(position).getAuth());
                }
                TextView textView = (TextView) holder.getView(R.id.item_add);
                FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.add_friend);
                // Membership means ismember equals the string "1". Any other value, including
                // null, counts as not a member and gets the add button.
                boolean isMember = "1".equals(mMixList.get(position).getIsmember());
                // Captured on each bind, so the listener created below sends the id of the row it
                // was made for.
                String id = mMixList.get(position).getId();
                if (isMember) {
                    textView.setText("已添加");
                    textView.setTextColor(getResources().getColor(R.color._f46301));
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    textView.setBackground(null);
                    // A member row gets a plain label with no icon or border, and its frame is
                    // made non-clickable.
                    frameLayout.setClickable(false);
                } else {
                    textView.setText("添加");
                    textView.setTextColor(getResources().getColor(R.color._f46301));
                    textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_add_red_12dp), null, null, null);
                    textView.setBackground(getResources().getDrawable(R.drawable.bordor_f46301));
                    frameLayout.setClickable(true);
                    frameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addFriend(id);
                        }
                    });
                }
                holder.setText(R.id.item_desc, mMixList.get(position).getDesc());
                ImageView imageView = (ImageView) holder.getView(R.id.item_image);
                Utils.loadGroupIcon(GroupSearchActivity.this, mMixList.get(position).getFace(), imageView);
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.item_tips);
                // Tags are a comma-separated string: "a,b" gives two chips in a nested flow
                // layout, while an empty or null value hides the tag row.
                String tags = mMixList.get(position).getTags();
                if (TextUtils.isEmpty(tags)) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    String[] result = tags.split(",");
                    // A new flow layout manager and tag adapter are set on every bind, so a
                    // recycled row never keeps the previous row's tags.
                    FlowLayoutManager layoutManager = new FlowLayoutManager();
                    layoutManager.setAutoMeasureEnabled(true); //自动测量
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(new BaseAdapter() {
                        @Override
                        public int getLayoutID(int viewType) {
                            return R.layout.item_tag;
                        }

                        @Override
                        public boolean clickable() {
                            return false;
                        }

                        @Override
                        public void onBindView(BaseViewHolder holder2, int position2) {
                            holder2.setText(R.id.tag, result[position2]);
                        }

                        @Override
                        public int getItemCount() {
                            return result.length;
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                return mMixList.size();
            }
        });
    }

    /**
     * Asks for a verification note in a dialog. A non-empty note goes to addGroup together with
     * the group id; an empty note only shows a toast, and nothing is sent.
     */
    public void addFriend(String id) {
        final EditText editText = new EditText(this);
        editText.setHint("输入验证信息");
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        new AlertDialog.Builder(this)
                .setTitle("发送验证申请后等待通过")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(TextUtils.isEmpty(editText.getText().toString())){
                            toast("验证信息不能为空");
                            return;
                        }
                        dialogInterface.dismiss();
                        addGroup(id, editText.getText().toString());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
    }

    private void addGroup(String id, String remark) {
        // The loading indicator shown here is removed in after(), whether the request succeeds or
        // fails.
        loading();
        OkHttp.post(this, "http://app.imhost.example/api/im/addgroupapply")
                .param("groupid", id)
                .param("remark", remark)
                .build()
                .queue(new NormalCallBack<ws_ret>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String msg) {
                        toast(msg);
                    }

                    @Override
                    public void success(ws_ret apiResult) {
                        // When U.S(code) is true, the same id and remark go to joinGroup and a
                        // toast confirms the application. Otherwise the server's message is routed
                        // through error() and shown as a toast.
                        if (U.S(apiResult.getCode())) {
                            joinGroup(id, remark);
                            toast("已发送申请");
                        } else {
                            error(apiResult.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends the join application through the EMClient group manager on the io scheduler, off the
     * main thread. Exceptions are only printed, and the finally block still emits and completes;
     * the bare subscribe() ignores both.
     */
    private void joinGroup(String groupId, String reason) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    //参数为要申请的群id，申请理由
                    EMClient.getInstance().groupManager().applyJoinToGroup(groupId, reason);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    emitter.onNext("");
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();

    }

    /**
     * Appends to the list rather than replacing it, then rebuilds the mixed adapter so the new
     * entries show.
     */
    public void loadSuccess(List<GroupMainBean> list) {
        mMixList.addAll(list);
        initMIxRecyclerView();
    }

    /**
     * This screen works without a presenter.
     */
    @Override
    protected SearchPresenter createPresenter() {
        return null;
    }

}
