/*
 * Searches either the stored friend list or, through SearchPresenter, the server, and shows the
 * results in one RecyclerView. The launching intent's "type" extra chooses the mode. Local mode
 * filters friends by nickname on the spot. The other modes send the keyword with an opt of user,
 * group or mix, and get rows back through loadSuccess. Server rows build up in mMixList behind a
 * single load-more adapter that asks for further pages with the last submitted keyword, while the
 * presenter tracks the page number. Rows not yet added or joined offer an add button that opens a
 * dialog for a verification message before the presenter sends the request.
 */
package com.melratia.www.ui.im.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.FriendBean;
import com.melratia.www.bean.SearchBean;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.utils.ImUserInfo;
import com.melratia.www.utils.Utils;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity<SearchPresenter, SearchView> implements SearchView {
    /**
     * Mode values read from the intent's "type" extra. search() and initView() compare mType
     * against them, and any value other than these four falls into the group branch of the server
     * search.
     */
    public static final int TYPE_FRIENDS = 509;
    public static final int TYPE_GROUPS = 529;
    public static final int TYPE_LOCALFRIENDS = 510;
    public static final int TYPE_MIX = 519;
    @BindView(R.id.search_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_et)
    EditText mEditText;
    @BindView(R.id.search_cancel)
    TextView mCancel;
    /**
     * Current local-mode matches, rebuilt on every local search and read by position in the local
     * adapter's bind and click handlers.
     */
    List<FriendBean> localFriends = new ArrayList<>();
    /**
     * Created once by initMIxRecyclerView, whose later calls only refresh it, so mMixList must
     * already be changed before that method is called.
     */
    private BaseLoadMoreAdapter mAdapter;
    /**
     * Server rows for every page loaded since the last refresh search, in arrival order.
     */
    private List<SearchBean.RowsBean> mMixList = new ArrayList<>();
    private int mType;
    /**
     * Stays empty until the first server search and is written only when refresh is true.
     */
    private String mKeyword = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra falls back to friend search, which sends the user opt to the server.
        mType = getIntent().getIntExtra("type", TYPE_FRIENDS);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Builds the server-result adapter before any search, so the list is attached with
        // load-more enabled from the start.
        initMIxRecyclerView();
        // Friend and group modes get their own hints, while mix and local modes share the last
        // one.
        if (mType == TYPE_FRIENDS) {
            mEditText.setHint("好友");
        } else if (mType == TYPE_GROUPS) {
            mEditText.setHint("搜索群");
        } else {
            mEditText.setHint("昵称/用户名/群名");
        }
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. The listener returns true for
                // every action, so other editor actions are consumed and do nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏键盘
                    ((InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    // Empty input only hides the keyboard, while non-empty text starts a fresh
                    // search from the first page.
                    if (!TextUtils.isEmpty(mEditText.getText().toString()))
                        search(mEditText.getText().toString(), true);
                }
                return true;
            }
        });
    }

    private void search(String keyword, boolean refresh) {
        // Local mode never reaches the presenter and ignores refresh. It keeps friends whose
        // nickname contains the keyword as a case-sensitive substring, e.g. "an" keeps "Diane" but
        // not "ANNA", then swaps in a new adapter and returns.
        if (mType == TYPE_LOCALFRIENDS) {
            localFriends.clear();
            // 检索好友列表
            List<FriendBean> imFriends = ImUserInfo.getInstance().getImFriends(this);
            for (int i = 0; i < imFriends.size(); i++) {
                if (imFriends.get(i).getNickname().contains(keyword)) {
                    localFriends.add(imFriends.get(i));
                }
            }
            initRecyclerView2();
            return;
        }
        // Only a fresh search shows the loading indicator and records the keyword. Load-more calls
        // pass mKeyword back in and leave it unchanged.
        if (refresh) {
            loading();
            mKeyword = keyword;
        }
        // Maps the mode to the server's opt value: mix for TYPE_MIX, user for TYPE_FRIENDS, and
        // group for everything else, including TYPE_GROUPS.
        String opt = "";
        if (mType == TYPE_MIX) {
            opt = "mix";
        } else {
            opt = mType == TYPE_FRIENDS ? "user" : "group";
        }
        // The presenter resets or advances its page counter from refresh and answers through
        // loadSuccess.
        getPresenter().search(keyword, opt, refresh);
    }

    /**
     * Replaces the list's adapter with a plain, non-paging one over localFriends. It is rebuilt on
     * each local search rather than notified.
     */
    private void initRecyclerView2() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(new BaseAdapter() {
            @Override
            public int getLayoutID(int viewtype) {
                return R.layout.im_item_shouye;
            }

            @Override
            public void onBindView(BaseViewHolder holder, int i) {
                TextView textView = holder.getView(R.id.item_title);
                textView.setText(localFriends.get(i).getNickname());
                Utils.setTextWithAuth(textView, localFriends.get(i).getNickname(), localFriends.get(i).getAuth());
                TextView add = (TextView)holder.getView(R.id.item_add);
                FrameLayout addFriend = (FrameLayout)holder.getView(R.id.add_friend);
                String id = localFriends.get(i).getId();
                // Every local match comes from the friend list, so the row is always drawn in the
                // added state in grey, with its add frame made non-clickable.
                add.setText("已添加");
                add.setTextColor(getResources().getColor(R.color._9b9b9b));
                add.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                add.setBackground(null);
                addFriend.setClickable(false);
                holder.setText(R.id.item_desc, localFriends.get(i).getDesc());
                ImageView imageView = holder.getView(R.id.item_image);
                Utils.loaduserIcon(SearchActivity.this, localFriends.get(i).getFace(), imageView);
                RecyclerView tips = holder.getView(R.id.item_tips);
                String tags = localFriends.get(i).getTags();
                // Tags are a comma-separated string shown as chips in a nested flow-layout list,
                // and an empty or null string hides that list. For example "music,travel" gives
                // two chips, and String.split drops trailing empties, so "a,b," also gives two.
                if (TextUtils.isEmpty(tags)) {
                    tips.setVisibility(View.GONE);
                } else {
                    tips.setVisibility(View.VISIBLE);
                    String[] result = tags.split(",");
                    // A new layout manager and adapter are attached on every bind because the row
                    // holder, and with it the nested list, is reused for other positions.
                    FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                    flowLayoutManager.setAutoMeasureEnabled(true);
                    tips.setLayoutManager(flowLayoutManager);
                    tips.setAdapter(new BaseAdapter() {
                        @Override
                        public int getLayoutID(int viewtype) {
                            return R.layout.item_tag_bordor;
                        }

                        @Override
                        public void onBindView(BaseViewHolder holder, int i) {
                            holder.setText(R.id.tag, result[i]);
                        }

                        @Override
                        public int getItemCount() {
                            return result.length;
                        }

                        @Override
                        public boolean clickable() {
                            return false;
                        }
                    });
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public void onItemClick(View v, int i) {
                // Opens the profile screen with id_type 0 for a user, where the mix adapter passes
                // 1 for group rows.
                Intent intent = new Intent(SearchActivity.this, IMUserInfoActivity.class);
                intent.putExtra("user_id", localFriends.get(i).getId());
                intent.putExtra("id_type", 0);
                intent.putExtra("type", 459);
                startActivity(intent);
            }

            @Override
            public int getItemCount() {
                return localFriends.size();
            }
        });
    }

    /**
     * The first call builds the paging adapter and its load-more hook. Every later call, including
     * the one in each loadSuccess, only notifies it that mMixList changed.
     */
    private void initMIxRecyclerView() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new BaseLoadMoreAdapter() {

            @Override
            public int getLayoutID(int viewtype) {
                return R.layout.im_item_shouye;
            }

            @Override
            public void bindView(BaseViewHolder holder, final int i) {
                TextView title = holder.getView(R.id.item_title);

                TextView add = (TextView)holder.getView(R.id.item_add);
                FrameLayout addFriend = (FrameLayout)holder.getView(R.id.add_friend);
                // Rows whose isgroup is "1" are groups and read the group object, while all others
                // read the user object.
                if (mMixList.get(i).getIsgroup().equals("1")) {
                    title.setText(mMixList.get(i).getGroup().getGroupname());
                    // Group titles clear compound drawables so a reused title view carries none
                    // left from an earlier bind.
                    title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    Utils.setTextWithAuth(title, mMixList.get(i).getUser().getNickname(), mMixList.get(i).getUser().getAuth());
                }

                // The id handed to the add dialog is the row's user_id, captured per bind for the
                // click listener.
                final String id = mMixList.get(i).getUser_id();
                // A row counts as already added when it is a group whose ismember is "1" or a user
                // whose isfriend is 1.
                boolean isYishenqing = false;
                if ("1".equals(mMixList.get(i).getIsgroup())) {
                    if ("1".equals(mMixList.get(i).getGroup().getIsmember()))
                        isYishenqing = true;
                }
                if (!"1".equals(mMixList.get(i).getIsgroup())) {
                    if (mMixList.get(i).getUser().getIsfriend() == 1) {
                        isYishenqing = true;
                    }
                }
                // Both branches set text, color, drawable, background and clickability, so a
                // reused row never shows what the other state left behind.
                if (isYishenqing) {
                    add.setText("已添加");
                    add.setTextColor(getResources().getColor(R.color._f46301));
                    add.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    add.setBackground(null);
                    addFriend.setClickable(false);
                } else {
                    add.setText("添加");
                    add.setTextColor(getResources().getColor(R.color._f46301));
                    Drawable addIcon = getResources().getDrawable(R.drawable.ic_add_red_12dp);
                    add.setCompoundDrawablesWithIntrinsicBounds(addIcon, null, null, null);
                    add.setBackground(getResources().getDrawable(R.drawable.bordor_f46301));
                    addFriend.setClickable(true);
                    // Tapping add only opens the verification dialog, and the request is sent from
                    // the dialog's confirm button.
                    addFriend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addFriendApi(id);
                        }
                    });
                }
                ImageView imageView = holder.getView(R.id.item_image);
                String tags = "";
                // 标签
                if ("1".equals(mMixList.get(i).getIsgroup())) {
                    Utils.loadGroupIcon(SearchActivity.this, mMixList.get(i).getGroup().getFace(), imageView);
                    holder.setText(R.id.item_desc, mMixList.get(i).getGroup().getDescription());
                    tags = mMixList.get(i).getGroup().getTags();
                } else {
                    Utils.loaduserIcon(SearchActivity.this, mMixList.get(i).getUser().getFace(), imageView);
                    holder.setText(R.id.item_desc, mMixList.get(i).getUser().getDesc());
                    tags = mMixList.get(i).getUser().getTags();
                }
                RecyclerView tips = holder.getView(R.id.item_tips);
                // Same chip handling as the local list, but with the item_tag layout.
                if (TextUtils.isEmpty(tags)) {
                    tips.setVisibility(View.GONE);
                } else {
                    tips.setVisibility(View.VISIBLE);

                    String[] result = tags.split(",");
                    FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                    flowLayoutManager.setAutoMeasureEnabled(true);
                    tips.setLayoutManager(flowLayoutManager);
                    tips.setAdapter(new BaseAdapter() {
                        @Override
                        public int getLayoutID(int viewtype) {
                            return R.layout.item_tag;
                        }

                        @Override
                        public void onBindView(BaseViewHolder holder, int i) {
                            holder.setText(R.id.tag, result[i]);
                        }

                        @Override
                        public int getItemCount() {
                            return result.length;
                        }

                        @Override
                        public boolean clickable() {
                            return false;
                        }
                    });
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public void onItemClick(View v, int i) {
                // Group rows open the profile screen with the group id and id_type 1, user rows
                // with the user id and id_type 0, and both pass the same type extra.
                if (mMixList.get(i).getIsgroup().equals("1")) {
                    Intent intent = new Intent(SearchActivity.this, IMUserInfoActivity.class);
                    intent.putExtra("user_id", mMixList.get(i).getGroup().getGroupid());
                    intent.putExtra("id_type", 1);
                    intent.putExtra("type", 459);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SearchActivity.this, IMUserInfoActivity.class);
                    intent.putExtra("user_id", mMixList.get(i).getUser().getId());
                    intent.putExtra("id_type", 0);
                    intent.putExtra("type", 459);
                    startActivity(intent);
                }
            }

            @Override
            public int getCount() {
                return mMixList.size();
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Paging starts enabled. loadSuccess turns it off when a page comes back empty and on
        // again when rows arrive.
        mAdapter.canLoadMore(true);
        mAdapter.setloadMoreListener(new BaseLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void loadmore() {
                // Uses the keyword of the last fresh search, so text edited without pressing search
                // does not change the next page.
                search(mKeyword, false);
            }
        });
    }

    private void addFriendApi(final String id) {
        // The verification message is typed into an EditText made for this dialog and read when
        // the positive button is pressed.
        final EditText editText = new EditText(SearchActivity.this);
        editText.setHint("输入验证信息");
        editText.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialog alertDialog = new AlertDialog.Builder(SearchActivity.this).setTitle("发送验证申请后等待通过")
                .setView(editText).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty message shows a toast and sends nothing.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            toast("验证信息不能为空");
                            return;
                        }
                        dialog.dismiss();
                        // The presenter shows the loading indicator and calls addFriend on this
                        // view only after both the server request and the contact request succeed.
                        getPresenter().addFriend(id, editText.getText().toString());
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_im_search;
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    public void addFriend(String id) {
        toast("已向对方发出申请");
    }

    @Override
    public void loadSuccess(List<SearchBean.RowsBean> rows, boolean refresh) {
        dismiss();
        if (rows != null && rows.size() != 0) {
            mAdapter.canLoadMore(true);
        } else
            mAdapter.canLoadMore(false);
        if (refresh)
            mMixList.clear();
        if (rows != null)
            mMixList.addAll(rows);
        // Only notifies the adapter already built in initView.
        initMIxRecyclerView();
    }

}
