/*
 * Picks friends from the user's contact list for one of three modes set by the "type" extra:
 * starting a new group, adding members to the group in the "id" extra, or choosing one contact to
 * return to the caller. loadUser asks ChooseUserPresenter for friends, and loadFriendSuccess sorts
 * them by first letter and redraws. Taps toggle ids in mCheckedList, while ids in
 * mCheckedUnStateList stay checked and locked. The top-right button then sends the selection to
 * the presenter or, in the single-pick mode, returns it through setResult.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.FriendBean;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.im.chat.ChatActivity;
import com.melratia.www.utils.Utils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ChooseUserActivity extends BaseActivity<ChooseUserPresenter, ChooseView> implements ChooseView {

    public static final int TYPE_NEW = 549;
    public static final int TYPE_ADD = 550;
    public static final int TYPE_MINGPIAN = 551;
    public static final String TYPE = "type";

    private int state = TYPE_ADD;
    private String groupID = null;
    private String mId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without the extra the screen acts as TYPE_ADD, and only that mode reads the target group
        // id.
        state = getIntent().getIntExtra(TYPE, TYPE_ADD);
        if (state == TYPE_ADD) {
            mId = getIntent().getStringExtra("id");
        }
        try {
            // When no "check" extra is given, addAll on null throws and the empty catch leaves the
            // locked list empty.
            ArrayList<String> list = getIntent().getStringArrayListExtra("check");
            mCheckedUnStateList.clear();
            mCheckedUnStateList.addAll(list);
        } catch (Exception e) {

        }

        setTop();
        initRecyclerView();
        // The adapter is installed above with an empty list and filled once loadFriendSuccess
        // arrives.
        loadUser();
        // The presenter posts failures to its error LiveData, and this observer shows each one as
        // a toast while the activity is active.
        getPresenter().error.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toast(s);
            }
        });
    }

    private void loadUser() {
        if (TYPE_ADD == state || TYPE_NEW == state || TYPE_MINGPIAN == state) {
            getPresenter().loadFriends();
        }
    }

    private List<FriendBean> mList = new ArrayList<>();
    StringBuffer memberList = new StringBuffer();

    private void initRecyclerView() {
        // In TYPE_MINGPIAN locked ids are recomputed on every call: every system account (iskefu >
        // 0) is locked, which shows it checked and disabled. Otherwise they are the "check" extra.
        if (state == TYPE_MINGPIAN) {
            mCheckedUnStateList.clear();
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getIskefu() > 0) {
                    mCheckedUnStateList.add(mList.get(i).getId());
                }
            }
        }
        // After the first call the adapter already exists, so later calls refresh it and keep the
        // same instance.
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
            return;
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ChooseUserActivity.this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                TextView index = (TextView) holder.getView(R.id.index);
                ImageView icon = (ImageView) holder.getView(R.id.icon);
                TextView title = (TextView) holder.getView(R.id.title);
                CheckBox boxd = (CheckBox) holder.getView(R.id.check);
                // A letter header appears on the first row and wherever the letter changes; for
                // letters A, A, B the headers show at rows 0 and 2. This relies on sortList
                // keeping equal letters adjacent.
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
                Utils.loaduserIcon(ChooseUserActivity.this, mList.get(position).getFace(), icon);
                // Locked ids take precedence: they are drawn checked and disabled whether or not
                // they are also in mCheckedList.
                if (mCheckedUnStateList.contains(mList.get(position).getId())) {
                    boxd.setEnabled(false);
                    boxd.setChecked(true);
                } else {
                    boxd.setEnabled(true);
                    if (mCheckedList.contains(mList.get(position).getId())) {
                        boxd.setChecked(true);
                    } else {
                        boxd.setChecked(false);
                    }
                }
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int position) {
                return R.layout.item_choose_user;
            }

            @Override
            public void onItemClick(View view, int position) {
                String id = mList.get(position).getId();
                // System accounts are rejected with a toast before the locked check, so they can
                // never enter mCheckedList.
                if (mList.get(position).getIskefu() > 0) {
                    toast("系统账号无法选择");
                    return;
                }
                if (mCheckedUnStateList.contains(id)) {
                    return;
                }
                if (mCheckedList.contains(id)) {
                    mCheckedList.remove(id);
                } else {
                    // In the single-pick mode the set is cleared before adding, so at most one id
                    // is ever selected and tapping another contact moves the choice.
                    if (state == TYPE_MINGPIAN) {
                        mCheckedList.clear();
                    }
                    mCheckedList.add(id);
                }
                notifyDataSetChanged();
            }
        });

    }

    @BindView(R.id.choose_user_rv)
    RecyclerView mRecyclerView;

    private Set<String> mCheckedList = new HashSet<>();
    private ArrayList<String> mCheckedUnStateList = new ArrayList<>();

    private void setTop() {
        backClick();
        if (TYPE_ADD == state) {
            setTopTitle("选择好友");
        } else {
            if (TYPE_NEW == state) {
                setTopTitle("发起群聊");
            } else {
                setTopTitle("选择好友");
            }
        }
        setTopRight("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection stops here in every mode, so the presenter is never called
                // with no ids.
                if (mCheckedList.size() == 0) {
                    toast("请先选择好友");
                    return;
                }
                if (TYPE_NEW == state) {
                    getPresenter().createGroup(mCheckedList, getCheckedNames());
                } else {
                    if (TYPE_ADD == state) {
                        getPresenter().addUsers2Group(mId, mCheckedList);
                    } else {
                        if (TYPE_MINGPIAN == state) {
                            mingPianReturn();
                        }
                    }
                }

            }
        });
    }

    /**
     * Scans mList for a selected id; since this mode keeps at most one, the last match is that
     * contact. Its id, nickname and face go back to the caller under "id", "name" and "face".
     */
    private void mingPianReturn() {
        String id = "";
        String nickename = "";
        String face = "";
        for (int i = 0; i < mList.size(); i++) {
            if (mCheckedList.contains(mList.get(i).getId())) {
                id = mList.get(i).getId();
                nickename = mList.get(i).getNickname();
                face = mList.get(i).getFace();
            }
        }
        if (TextUtils.isEmpty(id)) {
            toast("请选择好友");
            return;
        }
        Intent data = new Intent();
        data.putExtra("id", id);
        data.putExtra("name", nickename);
        data.putExtra("face", face);
        setResult(Activity.RESULT_OK, data);
        finish();

    }

    /**
     * Builds a group name from each chosen nickname plus a separator, then the current user's
     * nickname, cut to 10 characters. For Amy and Bo picked by Carol this gives "Amy、Bo、Carol", 12
     * characters, trimmed to "Amy、Bo、Car". The order of the picked names follows the HashSet's
     * iteration order.
     */
    private String getCheckedNames() {
        StringBuffer names = new StringBuffer();
        for (String uid : mCheckedList) {
            names.append(getNameById(uid));
            names.append("、");
        }
        names.append(UserInfo.getUserInfo(this).getNickname());
        return names.length() > 10 ? names.substring(0, 10) : names.toString();
    }

    /**
     * An id missing from mList contributes an empty name, which still leaves its separator in the
     * group name.
     */
    private String getNameById(String uid) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId().equals(uid)) return mList.get(i).getNickname();
        }
        return "";
    }


    @Override
    protected ChooseUserPresenter createPresenter() {
        return new ChooseUserPresenter(this);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.activity_choose_user;
    }

    @Override
    public void loadFriendSuccess(List<FriendBean> list) {
        mList.clear();
        mList.addAll(list);
        sortList();
        initRecyclerView();
    }

    @Override
    public void createGroupSuccess(String groupID) {
        // The group id from the server opens the new chat right after this screen finishes.
        toast("创建成功");
        finish();
        ChatActivity.startSelf(this, groupID, 1);
    }

    @Override
    public void addSuccess() {
        toast("添加成功");
        finish();
    }

    /**
     * Each friend gets the first character of the converted nickname as its letter, and the list
     * is ordered by that letter alone with an English collator. The order among friends with the
     * same letter is left as the stable sort keeps it.
     */
    private void sortList() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setLetter(String.valueOf(Utils.converterToFirstSpell(mList.get(i).getNickname()).charAt(0)));
        }

        Collections.sort(mList, new Comparator<FriendBean>() {
            @Override
            public int compare(FriendBean o1, FriendBean o2) {
                Collator collator = Collator.getInstance(Locale.ENGLISH);
                return collator.compare(o1.getLetter(), o2.getLetter());
            }

        });
    }

}
