/*
 * Searches, opens and removes entries in a list of FriendBean contacts passed in through the
 * launching Intent under the key "bean". The list lives in the result field. Searching copies the
 * entries whose nickname contains the query into a fresh list, and each display rebuilds the
 * RecyclerView adapter around whichever list is shown. Removing an entry posts to the server,
 * drops every matching id from result on success, and reruns the current search so the screen
 * reflects the change. Entries with iskefu equal to 1 can be neither removed nor opened.
 */
package com.melratia.www.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.FriendBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.melratia.www.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ComNumActivity extends BaseActivity {

    @BindView(R.id.search_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_et)
    EditText mEditText;

    @BindView(R.id.search_cancel)
    TextView mCancel;

    /**
     * Master list that searches filter and deletions shrink. initView replaces the initial empty
     * ArrayList with the Intent's list.
     */
    private List<FriendBean> result = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        List<FriendBean> result1 = (List<FriendBean>) getIntent().getSerializableExtra("bean");
        result = result1;
        // With nothing to search, the screen closes before any listener or adapter is set, and the
        // return skips the rest of setup.
        if (result == null || result.size() == 0) {
            toast("暂无可搜索数据");
            finish();
            return;
        }
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initRecyclerView();
        mEditText.setHint("搜索企业号");
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action hides the keyboard and filters. Returning true
                // for every action marks each event as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mEditText.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search(mEditText.getText().toString());
                }
                return true;
            }
        });
    }

    private void initRecyclerView() {
        initSearchRecyclerView(result);
    }

    /**
     * The local list changes only once the reply passes U.S. A rejected code goes through error(),
     * which shows the server message as a toast.
     */
    private void deleteFriendID(String friendId) {
        loading();
        OkHttp.post(this, "http://app.example/api/im/delfriend")
                .param("friend_id", friendId).build()
                .queue(new NormalCallBack<ws_ret>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String message) {
                        toast(message);
                    }

                    @Override
                    public void success(ws_ret apiResult) {
                        if (U.S(apiResult.getCode())) {
                            deleteFriendSuccess(friendId);
                        } else {
                            error(apiResult.getMessage());
                        }
                    }
                });

    }

    private void deleteFriendSuccess(String friendId) {
        // The loop steps i back after each removal because remove shifts later items left. In [A,
        // B, B], removing index 1 moves the second B to index 1, and i-- makes the loop check it
        // instead of skipping it.
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).getId().equals(friendId)) {
                result.remove(i);
                i--;
            }
        }
        // Reapplying the current query rebuilds the adapter, so the removed row disappears whether
        // or not a filter is active.
        search(mEditText.getText().toString());
    }

    private void search(String s) {
        if (TextUtils.isEmpty(s)) {
            initRecyclerView();
        } else {
            List<FriendBean> result2 = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                // Plain String.contains, so matching is case-sensitive and finds the query
                // anywhere in the nickname. For the query "an", "Hannah" matches and "Anna" does
                // not.
                if (result.get(i).getNickname().contains(s)) {
                    result2.add(result.get(i));
                }
            }
            initSearchRecyclerView(result2);
        }
    }

    /**
     * The list is hidden only for null; an empty filter result stays visible with zero rows. A new
     * layout manager and adapter are created on every call, and the adapter reads result2
     * directly.
     */
    private void initSearchRecyclerView(List<FriendBean> result2) {
        if (result2 == null) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                TextView name = (TextView) holder.getView(R.id.title);
                FrameLayout remove = (FrameLayout) holder.getView(R.id.remove);
                Utils.setTextWithAuth(name, result2.get(position).getNickname(), result2.get(position).getAuth());
                holder.loadUserIcon(ComNumActivity.this, R.id.icon, result2.get(position).getFace());
                // INVISIBLE hides the remove button while keeping its space in the row layout.
                if (result2.get(position).getIskefu() == 1) {
                    remove.setVisibility(View.INVISIBLE);
                } else {
                    remove.setVisibility(View.VISIBLE);
                    // The listener captures this row's position and deletes the entry at that
                    // index of result2 when tapped.
                    remove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteFriendID(result2.get(position).getId());
                        }
                    });
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                if (result2.get(position).getIskefu() == 1) {
                    return;
                }
                Intent intent = new Intent(ComNumActivity.this, IMUserInfoActivity.class);
                intent.putExtra("user_id", result2.get(position).getId());
                intent.putExtra("id_type", 0);
                intent.putExtra("type", 459);
                startActivity(intent);
            }

            @Override
            public int getItemCount() {
                return result2.size();
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int position) {
                return R.layout.item_group_chat_list;
            }
        });
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_im_search;
    }
}
