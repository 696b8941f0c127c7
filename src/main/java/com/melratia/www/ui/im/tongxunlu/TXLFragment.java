/*
 * Shows the contacts tab as one list. Its first four rows are fixed entries for new friends, group
 * chats, enterprise accounts and the blacklist, followed by the user's friends grouped under
 * first-letter headers. Friends are fetched by TXLPresenter each time the fragment resumes and
 * come back through loadFriendSuccess, which replaces mList, sorts it and refreshes the adapter.
 * The adapter reads mList and notifyValue directly, so any change to either must be followed by
 * initRecyclerView to redraw. Taps on fixed rows, friend rows, the search bar and the top-right
 * add button each open a different activity.
 */
package com.melratia.www.ui.im.tongxunlu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.R;
import com.melratia.www.base.BaseLazyFragment;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.FriendBean;
import com.melratia.www.ui.im.chat.ChatActivity;
import com.melratia.www.ui.im.common.AddFriendActivity;
import com.melratia.www.ui.im.search.SearchActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.GroupChatListActivity;
import com.melratia.www.ui.im.tongxunlu.newfriend.NewFriendActivity;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.utils.Utils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TXLFragment extends BaseLazyFragment<TXLPresenter, TXLView> implements TXLView, View.OnClickListener {
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.im_rv)
    RecyclerView mRecyclerView;
    /**
     * Friends in display order; adapter row n from 4 upward shows mList.get(n - 4).
     */
    private List<FriendBean> mList = new ArrayList<>();

    public static TXLFragment newInstance() {
        Bundle args = new Bundle();
        TXLFragment fragment = new TXLFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_im_txl;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTop();
        initSearch();
        initRecyclerView();
        getPresenter().error.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the friend list on every resume, whether or not it is already filled.
        loadFriends();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, friends are fetched only if none are held yet, unlike
        // onResume, which always fetches.
        if (!hidden && mList.size() == 0) {
            getPresenter().loadFriends();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Registers the header background as the immersion bar's title bar view before applying
        // it.
        mImmersionBar.titleBar(mRootView.findViewById(R.id.c_header_bg)).init();
    }

    private void initRecyclerView() {
        // Returns while the views are not bound, so notifyData or a load reply arriving before
        // binding only updates the fields.
        if (mRecyclerView == null) return;
        // The adapter is created once; later calls only redraw it from the current mList and
        // notifyValue.
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            mRecyclerView.setAdapter(new BaseAdapter() {
                @Override
                public int getLayoutID(int viewType) {
                    return R.layout.item_txl;
                }

                @Override
                public boolean clickable() {
                    return true;
                }

                @Override
                public void onBindView(BaseViewHolder holder, int position) {
                    TextView index = holder.getView(R.id.index);
                    TextView txl_title = holder.getView(R.id.im_txl_title);
                    ImageView iconIv = holder.getView(R.id.im_txl_icon);
                    TextView count = holder.getView(R.id.im_txl_count);

                    //设置新的朋友显示数字
                    if (position != 0) {
                        count.setVisibility(View.GONE);
                    } else {
                        // The count badge appears only on row 0 and only when notifyValue is
                        // non-zero; for example, notifyData(3) shows "3".
                        if (notifyValue == 0) {
                            count.setVisibility(View.GONE);
                        } else {
                            count.setVisibility(View.VISIBLE);
                            count.setText(notifyValue + "");
                        }
                    }
                    // Rows 0 to 3 are the fixed entries and never show a letter header.
                    if (position < 4) {
                        index.setVisibility(View.GONE);
                        if (position == 0) {
                            txl_title.setText("新的朋友");
                            txl_title.setCompoundDrawables(null, null, null, null);
                            Utils.loadSpecialImage(getActivity(), R.mipmap.im_newfriend, "", iconIv);

                        } else if (position == 1) {
                            txl_title.setText("群聊");
                            txl_title.setCompoundDrawables(null, null, null, null);
                            Utils.loadSpecialImage(getActivity(), R.mipmap.im_group_chat, "", iconIv);

                        } else if (position == 2) {
                            txl_title.setText("企业号");
                            txl_title.setCompoundDrawables(null, null, null, null);
                            Utils.loadSpecialImage(getActivity(), R.mipmap.im_bus, "", iconIv);


                        } else {
                            txl_title.setText("黑名单");
                            txl_title.setCompoundDrawables(null, null, null, null);
                            Utils.loadSpecialImage(getActivity(), R.mipmap.im_blackname, "", iconIv);
                        }
                    } else {
                        // Example: friends with letters A, B, B fill rows 4, 5 and 6. Row 4 shows
                        // header A as the first friend, row 5 shows B because it differs from A,
                        // and row 6 hides its header.
                        int myPosition = position - 4;
                        if (myPosition == 0) {
                            index.setText(mList.get(myPosition).getLetter());
                            index.setVisibility(View.VISIBLE);
                        } else {
                            if (mList.get(myPosition).getLetter().equals(mList.get(myPosition - 1).getLetter())) {
                                index.setVisibility(View.GONE);
                            } else {
                                index.setText(mList.get(myPosition).getLetter());
                                index.setVisibility(View.VISIBLE);
                            }
                        }
                        holder.loadUserIcon(TXLFragment.this, R.id.im_txl_icon, mList.get(myPosition).getFace());
                        // The remark is shown when non-empty, otherwise the nickname, while
                        // headers and sorting come from the nickname's letter.
                        Utils.setTextWithAuth(txl_title, TextUtils.isEmpty(mList.get(myPosition).getRemark()) ? mList.get(myPosition).getNickname() : mList.get(myPosition).getRemark(), mList.get(myPosition).getAuth());
                    }

                }

                @Override
                public void onItemClick(View view, int position) {
                    // Row 0 opens the new-friend screen and returns. Rows 1 to 3 share one
                    // GroupChatListActivity intent that differs only in its type extra.
                    if (position < 4) {
                        Intent intent = new Intent(getActivity(), GroupChatListActivity.class);
                        if (position == 0) {
                            //新的朋友
                            startActivity(new Intent(getActivity(), NewFriendActivity.class));
                            return;
                        } else if (position == 1) {
                            //群聊
                            intent.putExtra("type", 862);
                        } else if (position == 2) {
                            //企业号
                            intent.putExtra("type", 863);
                        } else {
                            //黑名单
                            intent.putExtra("type", 864);
                        }
                        startActivity(intent);
                    } else {
                        int myPosition = position - 4;
                     // Friends with iskefu above zero open a chat directly; others open their
                     // profile screen.
                     if (mList.get(myPosition).getIskefu()>0){
                         ChatActivity.startSelf(getActivity(), mList.get(myPosition).getId(),0);
                     } else {
                         Intent intent = new Intent(getActivity(), IMUserInfoActivity.class);
                         intent.putExtra("user_id", mList.get(myPosition).getId());
                         intent.putExtra("id_type", 0);
                         intent.putExtra("type", 457);
                         startActivity(intent);
                     }

                    }
                }

                @Override
                public int getItemCount() {
                    // The four fixed rows are always counted, so an empty friend list still shows
                    // them.
                    return mList.size() + 4;
                }
            });
        }
    }

    private void loadFriends() {
        getPresenter().loadFriends();
    }

    private void initSearch() {
        // The search row opens SearchActivity with type 510.
        tv_search.setText("好友/群组/企业号");
        Utils.viewClick(ll_search, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("type", 510);
                startActivity(intent);
            }
        });
    }

    private void initTop() {
        backClick();
        setTopTitle("通讯录");
        // Passes this fragment as the click listener, so taps on the top-right image land in
        // onClick.
        setTopRightImage(R.drawable.ic_add_black_24dp, this);
    }

    @Override
    protected TXLPresenter createPresenter() {
        return new TXLPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.c_right_image) {
            startActivity(new Intent(getActivity(), AddFriendActivity.class));
        }
    }

    @Override
    public void loadFriendSuccess(List<FriendBean> beans) {
        // Replaces rather than appends, because the reply holds the whole friend list.
        mList.clear();
        mList.addAll(beans);

        sortList();
        initRecyclerView();
    }

    /**
     * Sets each friend's letter to the first character of converterToFirstSpell applied to the
     * nickname, then orders the list by that character alone.
     */
    private void sortList() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setLetter(String.valueOf(Utils.converterToFirstSpell(mList.get(i).getNickname()).charAt(0)));
        }
        // Collections.sort is stable, so friends with the same letter keep the order in which the
        // server sent them.
        Collections.sort(mList, new Comparator<FriendBean>() {
            @Override
            public int compare(FriendBean o1, FriendBean o2) {
                //自己定义的排序规则
                int num = 0;
                if (o1.getLetter().charAt(0) > o2.getLetter().charAt(0)) {
                    num = 1;
                } else if (o1.getLetter().charAt(0) == o2.getLetter().charAt(0)) {
                    num = 0;
                } else {
                    num = -1;
                }
                return num;
            }
        });
    }

    /**
     * Count shown on the new-friend row's badge; 0 hides it.
     */
    int notifyValue;

    /**
     * Stores the badge count and redraws the list if it is already set up.
     */
    public void notifyData(int size) {
        notifyValue = size;
        initRecyclerView();
    }
}
