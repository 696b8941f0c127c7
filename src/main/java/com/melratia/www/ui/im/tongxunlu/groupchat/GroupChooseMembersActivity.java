/*
 * Lets the user pick members of one group for a single bulk action chosen by the intent's "type"
 * extra: muting, group blacklisting, granting admin, or, in TYPE_DELETENEMBER mode, clearing the
 * admin flag. initView fills mlist from the "bean" extra, derives each member's index letter and
 * sorts by it, then builds a RecyclerView whose taps toggle ids in mChecks. The top-right button
 * posts the selected ids with the group id. On a success code the same flags are set on the local
 * entries and the whole list is returned through setResult, so the caller can refresh without
 * refetching. Rows already carrying the mode's flag, and the group owner, cannot be selected.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.GroupUserBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.melratia.www.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupChooseMembersActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    //屏蔽黑名单
    //1.屏蔽 2.黑名单 3.添加管理员 4.删除成员
    public static final int TYPE_BLACLNAME = 878;
    /**
     * Callers put these values in the "type" extra. Each one selects the request path in commit,
     * the flag written in checkList and the lock test in isPreChecked.
     */
    public static final int TYPE_STOPTALKING = 879;
    public static final int TYPE_ADDADMINISTATOR = 880;
    public static final int TYPE_DELETENEMBER = 881;

    /**
     * Overwritten in initView, where a missing "type" extra yields TYPE_STOPTALKING rather than
     * this initial value.
     */
    private int state = TYPE_BLACLNAME;

    // 群成员列表
    private List<GroupUserBean> mlist = new ArrayList<>();

    //备选人员   选中id列表
    private Set<String> mChecks = new HashSet<>();

    /**
     * Group id, sent as the groupid parameter with every commit.
     */
    private String mId;

    // 已有管理员数量
    private int adMinSize = 0;
    /**
     * No presenter is used: requests are issued directly from this activity.
     */
    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_group_blacknameorstoptalking;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        state = getIntent().getIntExtra("type", TYPE_STOPTALKING);
        mId = getIntent().getStringExtra("id");
        // The "bean" extra must be present, since addAll throws NullPointerException on null. Its
        // entries go into mlist, which is the list later mutated and returned.
        List<GroupUserBean> list = (List<GroupUserBean>) getIntent().getSerializableExtra("bean");
        mlist.addAll(list);
        // Sorting must come before adapter setup, because row headers compare each row's letter
        // with the previous row's.
        sortList();
        backClick();
        if (TYPE_ADDADMINISTATOR == state) {
            setTopTitle("添加管理员");
            // Existing admins are counted only in add-admin mode, where they count toward the
            // limit of five enforced in onItemClick.
            for (int i = 0; i < mlist.size(); i++) {
                if (mlist.get(i).getIsadmin() == 1) {
                    adMinSize++;
                }
            }
        } else if (TYPE_DELETENEMBER == state) {
            setTopTitle("删除成员");
        } else {
            setTopTitle("选择成员");
        }
        setTopRight("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        initRecyclerView();
    }

    private void commit() {
        // An empty selection shows a toast and sends no request.
        if (mChecks.size() == 0) {
            toast("请选选择成员");
            return;
        }
        loading();
        String url = "";
        if (TYPE_STOPTALKING == state) {
            url = "https://app.sample.example/api/im/addmuteuser";
        } else if (TYPE_BLACLNAME == state) {
            url = "https://app.sample.example/api/im/addblackuser";
        } else if (TYPE_ADDADMINISTATOR == state) {
            url = "https://app.sample.example/api/im/addgroupadmin";
        } else if (TYPE_DELETENEMBER == state) {
            url = "https://app.sample.example/api/im/delgroupadmin";
        }
        // members is the comma-joined id set built by getMembers; the loading shown above is
        // closed in after().
        OkHttp.post(this, url).param("groupid", mId).param("members", getMembers())
                .build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void after() {
                GroupChooseMembersActivity.this.dismiss();
            }

            @Override
            public void error(String msg) {
                GroupChooseMembersActivity.this.toast(msg);
            }

            @Override
            public void success(ws_ret result) {
                if (U.S(result.getCode())) {
                    successCommit();
                } else {
                    // A rejected code goes to this callback's error(), so it is toasted like a
                    // transport failure and the screen stays open.
                    error(result.getMessage());
                }
            }
        });
    }

    private void successCommit() {
        // Local flags change only after the server accepts, so a failed request leaves mlist as it
        // was.
        for (String item : mChecks) {
            checkList(item);
        }
        Intent i = new Intent();
        // The whole list, not just the changed members, goes back under the same "bean" key the
        // caller used. The cast holds because mlist is an ArrayList.
        i.putExtra("bean", (Serializable) mlist);
        setResult(RESULT_OK, i);
        finish();
    }

    private void checkList(String item) {
        for (int i = 0; i < mlist.size(); i++) {
            // Scans every row for each selected id. Ids are compared with equals, so getId must
            // not return null for any row.
            if (mlist.get(i).getId().equals(item)) {
                if (TYPE_STOPTALKING == state) {
                    mlist.get(i).setIsmute(1);
                } else if (TYPE_BLACLNAME == state) {
                    mlist.get(i).setIsgroupblack(1);
                } else if (TYPE_ADDADMINISTATOR == state) {
                    mlist.get(i).setIsadmin(1);
                } else if (TYPE_DELETENEMBER == state) {
                    mlist.get(i).setIsadmin(0);
                }
            }
        }
    }


    private String getMembers() {
        StringBuffer buffer = new StringBuffer();
        for (String s : mChecks) {
            // Every id is followed by a comma, including the last: ids 7 and 9 give "7,9," or
            // "9,7,", since HashSet order is unspecified.
            buffer.append(s).append(",");
        }
        return buffer.toString();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(new BaseAdapter() {
            @Override
            public int getLayoutID(int viewType) {
                return R.layout.item_im_group_choose_user;
            }


            @Override
            public void onBindView(BaseViewHolder baseViewHolder, int position) {
                TextView index = baseViewHolder.getView(R.id.index);
                ImageView icon = baseViewHolder.getView(R.id.icon);
                TextView title = baseViewHolder.getView(R.id.title);
                CheckBox check = baseViewHolder.getView(R.id.check);

                // A letter header appears on the first row and wherever the letter differs from
                // the row above. With letters A, A, B, headers show on rows 0 and 2.
                if (position == 0) {
                    index.setVisibility(View.VISIBLE);
                    index.setText(mlist.get(position).getLetter());
                } else {
                    if (mlist.get(position).getLetter().equals(mlist.get(position - 1).getLetter())) {
                        index.setVisibility(View.GONE);
                    } else {
                        index.setVisibility(View.VISIBLE);
                        index.setText(mlist.get(position).getLetter());
                    }
                }

                title.setText(mlist.get(position).getNickname());
                Utils.loaduserIcon(GroupChooseMembersActivity.this, mlist.get(position).getFace(), icon);
                //预先设置 是否 禁用
                if (isPreChecked(position)) {
                    // Rows already holding the mode's flag are shown checked but disabled, and
                    // onItemClick never adds them to mChecks.
                    check.setEnabled(false);
                    //设置选中
                    check.setChecked(true);
                } else {
                    check.setEnabled(true);
                    // Other rows mirror mChecks, so a rebind after notifyDataSetChanged restores
                    // the current selection.
                    if (mChecks.contains(mlist.get(position).getId())) {
                        check.setChecked(true);
                    } else {
                        check.setChecked(false);
                    }
                }
                // The owner row hides its checkbox, and onItemClick ignores taps on it.
                if (mlist.get(position).getIsowner() == 1) {
                    check.setVisibility(View.GONE);
                } else {
                    check.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public int getItemCount() {
                return mlist.size();
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public void onItemClick(View v, int position) {
                if (mlist.get(position).getIsowner() == 1) {
                    return;
                }
                if (isPreChecked(position)) {
                    return;
                }
                String id = mlist.get(position).getId();
                // The limit counts existing admins plus pending picks. With 3 admins and 2 picked,
                // 2 + 3 = 5 refuses a third pick. Unchecking is never blocked, because the test
                // requires an id not yet selected.
                if (TYPE_ADDADMINISTATOR == state && !mChecks.contains(id) && mChecks.size() + adMinSize >= 5) {
                    toast("最多添加5个管理员");
                    return;
                }
                if (mChecks.contains(id)) {
                    mChecks.remove(id);
                } else {
                    mChecks.add(id);
                }
                // Rebinds every row so checkbox states follow mChecks.
                notifyDataSetChanged();
            }
        });
    }

    // 预先设置是否被禁用
    private boolean isPreChecked(int position) {
        // Delete mode locks no row, so every non-owner can be picked. The final false covers any
        // other state value.
        if (state == TYPE_STOPTALKING) {
            return mlist.get(position).getIsmute() == 1;
        } else if (state == TYPE_BLACLNAME) {
            return mlist.get(position).getIsgroupblack() == 1;
        } else if (state == TYPE_ADDADMINISTATOR) {
            return mlist.get(position).getIsadmin() == 1;
        } else if (state == TYPE_DELETENEMBER) {
            return false;
        }
        return false;
    }


    private void sortList() {

        for (int i = 0; i < mlist.size(); i++) {
            // Stores the first character of converterToFirstSpell's result for the nickname as the
            // row's index letter.
            mlist.get(i).setLetter(String.valueOf(Utils.converterToFirstSpell(mlist.get(i).getNickname()).charAt(0)));
        }

        Collections.sort(mlist, new Comparator<GroupUserBean>() {
            @Override
            public int compare(GroupUserBean o1, GroupUserBean o2) {
                // Orders rows by that single char's UTF-16 value. Collections.sort is stable, so
                // members sharing a letter keep their incoming order.
                if (o1.getLetter().charAt(0) > o2.getLetter().charAt(0)) {
                    return 1;
                } else if (o1.getLetter().charAt(0) == o2.getLetter().charAt(0)) {
                    return 0;
                }
                return -1;
            }
        });
    }
}
