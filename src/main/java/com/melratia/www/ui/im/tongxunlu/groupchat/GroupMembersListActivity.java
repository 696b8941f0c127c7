/*
 * Shows a group's members fetched from the server and, when started in delete mode, lets the user
 * tick ordinary members and remove them from the group. initView reads the group id and mode, then
 * loadMembers posts the request. loadMemberSuccess sorts the reply by first letter and splits it
 * into mOwner, mAdminList and mList. The one adapter maps positions onto those three holders in
 * that order. checkedUsers is shared between the adapter's click handler, its binding code and the
 * delete request, so all three see the same selection.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.melratia.www.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupMembersListActivity extends BaseActivity {

    @BindView(R.id.im_rv)
    RecyclerView mRecyclerView;
    /**
     * Ordinary members only, after loadMemberSuccess has taken out the owner and admins, kept in
     * letter order.
     */
    private List<GroupUserBean> mList = new ArrayList<>();
    /**
     * Admins taken from the sorted reply, so they keep the same letter order; shown at positions 1
     * to size.
     */
    private List<GroupUserBean> mAdminList = new ArrayList<>();

    @BindView(R.id.users)
    TextView users;

    private String mId;
    /**
     * Shown at adapter position 0.
     */
    private GroupUserBean mOwner;

    /**
     * Ids ticked in delete mode. The adapter toggles them on click and reads them when binding,
     * and getMembers joins them. Being a set, an id can never appear twice.
     */
    private Set<String> checkedUsers = new HashSet<>();
    /**
     * From the "delete" extra; switches the title, the top-right action, checkbox visibility and
     * what a tap does.
     */
    private boolean deleteUser = false;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_group_members_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sent as "groupid" by both the load and the delete request.
        mId = getIntent().getStringExtra("id");
        deleteUser = getIntent().getBooleanExtra("delete", false);
        backClick();

        if (deleteUser) {
            setTopTitle("删除成员");
        } else {
            setTopTitle("群组成员");
        }

        if (deleteUser) {
            setTopRight("完成", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeUserInGroup();
                }
            });
        }

        loadMembers();
    }

    private void removeUserInGroup() {
        // This guard is what lets getMembers assume at least one id, which its trailing-comma trim
        // relies on.
        if (checkedUsers.size() == 0) {
            toast("请选择成员");
            return;
        }

        new AlertDialog.Builder(this).setMessage(
                "确定删除这些成员吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                delete();
            }

        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * On a success code the screen closes. A failure code is routed through error() so it is
     * toasted like a network error. after() closes the indicator opened by loading().
     */
    private void delete() {
        loading();
        OkHttp.post(this, "https://app.example/api/im/delgroupuser").param("groupid", mId).param("members", getMembers()).build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void after() {
                dismiss();
            }

            @Override
            public void error(String e) {
                toast(e);
            }

            @Override
            public void success(ws_ret data) {
                if (U.S(data.getCode())) {
                    toast("删除成功");
                    finish();
                } else {
                    error(data.getMessage());
                }
            }
        });
    }


    /**
     * Joins the ids with commas and cuts the last comma, e.g. {"7","12"} gives "7,12," then
     * "7,12". The order follows HashSet iteration, not list order.
     */
    private String getMembers() {
        StringBuffer stringBuffer = new StringBuffer();
        for (String uid : checkedUsers) {
            stringBuffer.append(uid);
            stringBuffer.append(",");
        }
        return stringBuffer.substring(0, stringBuffer.length() - 1);
    }

    private void loadMembers() {
        loading();
        OkHttp.post(this, "https://app.example/api/im/getgroupuser").param("groupid", mId).build().queue(new NormalCallBack2<List<GroupUserBean>>() {
            @Override
            public void after() {
                dismiss();
            }

            @Override
            public void error(String e) {
                toast(e);
            }

            @Override
            public void success(List<GroupUserBean> data) {
                loadMemberSuccess(data);
            }
        });
    }

    /**
     * The list is sorted before the split so owner and admins are removed from an ordered list.
     * After each remove, i is stepped back so the element that shifted into slot i is still
     * checked. For example, with [admin A, admin B, C], removing A at 0 sets i to -1, and the loop
     * returns to 0 to test B. The owner test comes first, so an owner also flagged admin ends up
     * only in mOwner.
     */
    private void loadMemberSuccess(List<GroupUserBean> data) {
        mList.clear();
        mList.addAll(data);
        sortList();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getIsowner() == 1) {
                mOwner = mList.get(i);
                mList.remove(i);
                i--;
            } else if (mList.get(i).getIsadmin() == 1) {
                mAdminList.add(mList.get(i));
                mList.remove(i);
                i--;
            }
        }
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The +1 counts the owner alongside the admins.
        users.setText("群主，管理员(" + (mAdminList.size() + 1) + ")");
        // On a later load the existing adapter is reused and only told the data changed.
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            mRecyclerView.setAdapter(new BaseAdapter() {
                @Override
                public int getLayoutID(int viewType) {
                    return R.layout.item_choose_user;
                }

                @Override
                public void onBindView(BaseViewHolder viewHolder, int position) {
                    TextView index = (TextView) viewHolder.getView(R.id.index);
                    final TextView title = (TextView) viewHolder.getView(R.id.title);
                    TextView mTag = (TextView) viewHolder.getView(R.id.tag);
                    CheckBox check = (CheckBox) viewHolder.getView(R.id.check);

                    GroupUserBean bean;
                    // Position mapping example with 2 admins: 0 is the owner, 1 and 2 are
                    // mAdminList[0] and [1], and 3 onward is mList[position-3].
                    if (position == 0) {
                        bean = mOwner;
                        mTag.setText("群主");
                        mTag.setTextColor(getResources().getColor(R.color._212121));
                        mTag.setTextSize(14);
                        mTag.setVisibility(View.VISIBLE);

                    } else if (position <= mAdminList.size()) {
                        mTag.setVisibility(View.GONE);
                        bean = mAdminList.get(position - 1);

                    } else {
                        mTag.setVisibility(View.GONE);
                        bean = mList.get(position - 1 - mAdminList.size());
                    }

                    // Both branches are needed because rows are recycled and would otherwise keep
                    // a previous row's tick.
                    if (checkedUsers.contains(bean.getId())) {
                        check.setChecked(true);
                    } else {
                        check.setChecked(false);
                    }


                    // The first ordinary member always shows its letter header. Later ones show it
                    // only when their letter differs from the previous ordinary member's. With 2
                    // admins, position 5 compares mList[2] with mList[1].
                    if (position == mAdminList.size() + 1) {
                        index.setText(bean.getLetter());
                        index.setVisibility(View.VISIBLE);
                        if (deleteUser) {
                            check.setVisibility(View.VISIBLE);
                        } else {
                            check.setVisibility(View.GONE);
                        }
                    } else if (position > mAdminList.size() + 1) {
                        String cuLetter = bean.getLetter();
                        String preLetter = mList.get(position - 1 - 1 - mAdminList.size()).getLetter();
                        if (cuLetter.equals(preLetter)) {
                            index.setVisibility(View.GONE);
                        } else {
                            index.setText(bean.getLetter());
                            index.setVisibility(View.VISIBLE);
                        }
                        if (deleteUser) {
                            check.setVisibility(View.VISIBLE);
                        } else {
                            check.setVisibility(View.GONE);
                        }
                    } else {
                        check.setVisibility(View.GONE);
                        index.setVisibility(View.GONE);
                    }

                    viewHolder.loadUserIcon(GroupMembersListActivity.this, R.id.icon, bean.getFace());
                    Utils.setTextWithAuth(title, bean.getNickname(), bean.getAuth());
                }

                @Override
                public int getItemCount() {
                    // The owner row plus admins plus ordinary members, matching the position
                    // mapping above.
                    return mAdminList.size() + 1 + mList.size();
                }

                @Override
                public boolean clickable() {
                    return true;
                }

                @Override
                public void onItemClick(View root, int position) {
                    GroupUserBean bean;
                    if (position == 0) {
                        bean = mOwner;
                    } else if (position <= mAdminList.size()) {
                        bean = mAdminList.get(position - 1);
                    } else {
                        bean = mList.get(position - 1 - mAdminList.size());
                    }
                    if (deleteUser) {
                        // Owner and admin rows are ignored in delete mode, so only ordinary
                        // members can enter checkedUsers.
                        if (position < mAdminList.size() + 1) {
                            return;
                        }
                        if (!checkedUsers.contains(bean.getId())) {
                            checkedUsers.add(bean.getId());
                        } else {
                            checkedUsers.remove(bean.getId());
                        }

                        // Rebinds all rows so the toggled checkbox is redrawn.
                        notifyDataSetChanged();
                    } else {
                        // Tapping one's own entry does nothing. Any other entry opens that user's
                        // profile screen.
                        if (bean.getId().equals(UserInfo.getUID(GroupMembersListActivity.this))) {
                            return;
                        }
                        Intent intent = new Intent(GroupMembersListActivity.this, IMUserInfoActivity.class);
                        intent.putExtra("user_id", bean.getId());
                        intent.putExtra("id_type", 0);
                        intent.putExtra("type", 459);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Each member's letter is the first character of converterToFirstSpell on the nickname. The
     * comparator looks only at that character, so members sharing a letter keep their server
     * order, since Collections.sort is stable.
     */
    private void sortList() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setLetter(String.valueOf(Utils.converterToFirstSpell(mList.get(i).getNickname()).charAt(0)));
        }
        Collections.sort(mList, new Comparator<GroupUserBean>() {
            @Override
            public int compare(GroupUserBean o1, GroupUserBean o2) {
                if (o1.getLetter().charAt(0) > o2.getLetter().charAt(0)) {
                    return 1;
                } else if (o1.getLetter().charAt(0) == o2.getLetter().charAt(0)) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }


    /**
     * The screen uses no presenter.
     */
    @Override
    protected IPresenter createPresenter() {
        return null;
    }
}
