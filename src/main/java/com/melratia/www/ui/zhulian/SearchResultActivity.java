/*
 * Runs a paged keyword search over one of three kinds of result (resources, users or groups),
 * chosen by the "from" extra, and shows it in one RecyclerView. The adapter's layout, count,
 * binding and click callbacks all branch on that same mode, so each reads only the list that
 * loadData fills. loadData posts the keyword and page to the mode's endpoint, parses the JSON into
 * the matching list and decides whether more pages can load. Swipe refresh and the first posted
 * load call it with refresh true, and the adapter's load-more callback calls it with false. Group
 * rows the user has not joined offer an add button: it asks for a verification message, posts an
 * application, and on success also applies through the EMClient group manager. Resource rows open
 * a detail screen for request 106, and an OK result removes the clicked row.
 */
package com.melratia.www.ui.zhulian;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.CU;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.bean.zhulian.IMGroupListBean;
import com.melratia.www.bean.zhulian.ResouceListBean;
import com.melratia.www.bean.zhulian.ZhuLianRecommandBean;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.im.chat.ChatActivity;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.melratia.www.utils.Utils;
import com.hyphenate.chat.EMClient;
import com.bravirio.okhttptask.builder.PostBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity {

    /**
     * Values of the "from" extra; initView and the adapter fall back to the group branch for any
     * value other than RESOURCE or ZHULIAN.
     */
    public static final int ZHULIAN = 1;
    public static final int GROUP = 2;
    public static final int RESOURCE = 3;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Total row count the server reports for the current search; success compares the adapter
     * count against it to decide whether more pages exist.
     */
    private int total;
    private String key;
    private int from;
    private BaseLoadMoreAdapter mBaseLoadMoreAdapter;
    /**
     * Only the list that matches from is ever filled or read; the other two stay empty.
     */
    private List<ResouceListBean.RowsBean> resourceTypeBeans = new ArrayList<>();
    private List<ZhuLianRecommandBean.RowsBean> zhulianBeans = new ArrayList<>();
    private List<IMGroupListBean.RowsBean> groupBeans = new ArrayList<>();
    /**
     * Next page to request: refresh resets it to 1, and each success sets it to the page the
     * server echoed plus one, so a reply for page 2 makes the next load-more ask for page 3.
     */
    private int page;
    /**
     * Index of the resource row opened for a result, kept so onActivityResult knows which row to
     * drop.
     */
    private int clickedPosition;

    @Override
    protected int getLayoutID() {
        return R.layout.act_search_result;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // key is sent unchanged as the keyword parameter; from defaults to ZHULIAN when the extra
        // is absent.
        key = getIntent().getStringExtra("key");
        from = getIntent().getIntExtra("from", ZHULIAN);
        backClick(true);
        if (from == RESOURCE) {
            setTopTitle("资源");
        } else if (from == ZHULIAN) {
            setTopTitle("用户");
        } else {
            setTopTitle("群组");
        }
        initSwipe();
        initRecyclerView();
        // Queued on the refresh layout so the first load runs after initView has set up the swipe
        // listener and the adapter.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        });
    }

    private void initRecyclerView() {
        // Every callback picks its branch from from, so getCount, getLayoutID and bindView always
        // describe the same list and the position indexes it directly.
        mBaseLoadMoreAdapter = new BaseLoadMoreAdapter() {

            @Override
            public void bindView(BaseViewHolder holder, final int position) {
                if (from == RESOURCE) {
                    holder.setText(R.id.type, resourceTypeBeans.get(position).getCategoryname())
                            .setText(R.id.title, resourceTypeBeans.get(position).getTitle())
                            .setText(R.id.content, resourceTypeBeans.get(position).getContent());
                } else if (from == ZHULIAN) {
                    ImageView imageView = holder.getView(R.id.icon);
                    Utils.loaduserIcon(SearchResultActivity.this, zhulianBeans.get(position).getFace(), imageView);
                    holder.setText(R.id.name, zhulianBeans.get(position).getNickname())
                            .setText(R.id.desc, zhulianBeans.get(position).getSignature());
                } else {
                    TextView item_title = holder.getView(R.id.item_title);
                    item_title.setText(groupBeans.get(position).getGroupname());
                    holder.goneView(R.id.item_desc);
                    ImageView item_image = holder.getView(R.id.item_image);
                    Utils.loadGroupIcon(SearchResultActivity.this, groupBeans.get(position).getFace(), item_image);
                    RecyclerView recyclerView = holder.getView(R.id.item_tips);
                    if (TextUtils.isEmpty("")) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    // Puts the new_group icon to the right of each group title.
                    item_title.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(SearchResultActivity.this, R.mipmap.new_group), null);

                    FrameLayout add_friend = holder.getView(R.id.add_friend);
                    // A group counts as joined only when ismember is exactly "1"; null or any
                    // other value leaves the add button active.
                    final boolean canAdd = !"1".equals(groupBeans.get(position).getIsmember());
                    final String id = groupBeans.get(position).getGroupid();
                    TextView item_add = holder.getView(R.id.item_add);
                    // Both branches set text, colour, icon, background and clickability, because
                    // view holders are recycled between rows and would otherwise keep the previous
                    // row's state.
                    if (canAdd) {
                        item_add.setText("添加");
                        item_add.setTextColor(getResources().getColor(R.color._f46301));
                        item_add.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_add_red_12dp), null, null, null);
                        item_add.setBackground(getResources().getDrawable(R.drawable.bordor_f46301));
                        add_friend.setClickable(true);
                        add_friend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                addFriendbyEditText(id);
                            }
                        });
                    } else {
                        item_add.setText("已添加");
                        item_add.setTextColor(getResources().getColor(R.color._9b9b9b));
                        item_add.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        item_add.setBackground(null);
                        add_friend.setClickable(false);
                    }
                }
            }

            @Override
            public int getLayoutID(int viewType) {
                if (from == RESOURCE) {
                    return R.layout.item_zhulian_ziyuanku;
                } else if (from == ZHULIAN) {
                    return R.layout.item_zhulian_search_zhulian;
                } else {
                    return R.layout.im_item_shouye;
                }
            }

            @Override
            public int getCount() {
                if (from == RESOURCE) {
                    return resourceTypeBeans.size();
                } else if (from == ZHULIAN) {
                    return zhulianBeans.size();
                } else {
                    return groupBeans.size();
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public void onItemClick(View view, int position) {
                if (from == RESOURCE) {
                    Intent intent = new Intent(SearchResultActivity.this, ZhuLianResourceDetailShowActivity.class);
                    intent.putExtra("id", resourceTypeBeans.get(position).getId());
                    clickedPosition = position;
                    startActivityForResult(intent, 106);
                } else if (from == ZHULIAN) {
                    Intent intent = new Intent(SearchResultActivity.this, ZhuLianDetailActivity.class);
                    intent.putExtra("zhulianID", zhulianBeans.get(position).getId());
                    intent.putExtra("name", zhulianBeans.get(position).getCompanyname());
                    startActivity(intent);

                } else {
                    if ("1".equals(groupBeans.get(position).getIsmember())) {
                        Intent intent = new Intent(SearchResultActivity.this, ChatActivity.class);
                        intent.putExtra("id", groupBeans.get(position).getGroupid());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SearchResultActivity.this, IMUserInfoActivity.class);
                        intent.putExtra("user_id", groupBeans.get(position).getGroupid());
                        intent.putExtra("id_type", 1);
                        intent.putExtra("type", 459);
                        startActivity(intent);
                    }
                }
            }
        };
        // Load-more calls loadData with refresh false, so the next page is appended rather than
        // replacing the list.
        mBaseLoadMoreAdapter.setloadMoreListener(new BaseLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void loadmore() {
                loadData(false);
            }
        });
        mBaseLoadMoreAdapter.loading(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SearchResultActivity.this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mBaseLoadMoreAdapter);
    }

    /**
     * The text typed in the dialog, which may be empty, becomes the remark for addGroup. Cancel
     * only closes the dialog and sends nothing.
     */
    private void addFriendbyEditText(final String id) {
        final EditText editText = new EditText(this);
        editText.setHint("输入验证信息");
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        new AlertDialog.Builder(this)
                .setTitle("发送验证申请后等待通过")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addGroup(id, editText.getText().toString());
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Shows the loading indicator and posts groupid and remark; after() removes the indicator in
     * every outcome. When U.S accepts the reply code, the same id and remark go on to joinGroup
     * and a toast confirms; otherwise the server message is passed to error() and shown as a
     * toast.
     */
    public void addGroup(final String id, final String remark) {
        loading();
        OkHttp.post(this, "http://app.host.example/api/im/addgroupapply")
                .param("groupid", id)
                .param("remark", remark)
                .build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void after() {
                dismiss();
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }

            @Override
            public void success(ws_ret o) {
                if (U.S(o.getCode())) {
                    joinGroup(id, remark);
                    toast("已发出申请");
                } else {
                    error(o.getMessage());
                }
            }
        });
    }

    /**
     * Sends the join request through the EMClient group manager on an IO thread without blocking
     * the UI. Any exception is printed and swallowed, and the finally block always emits one item
     * and completes, so the bare subscribe() ends without an error.
     */
    private void joinGroup(final String id, final String remark) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    EMClient.getInstance().groupManager().applyJoinToGroup(id, remark);
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    e.onNext("");
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe();
    }

    private void initSwipe() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    /**
     * refresh true restarts from page 1; false keeps the page left by the previous success. The
     * endpoint is chosen by from, and both requests carry keyword and page.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
        }
        PostBuilder builder = null;
        if (from == RESOURCE) {
            builder = OkHttp.post(this, "http://app.host.example/api/zl/getresources");
        } else if (from == ZHULIAN) {
            builder = OkHttp.post(this, "http://app.host.example/api/zl/getzls");
        } else if (from == GROUP) {
            builder = OkHttp.post(this, "http://app.host.example/api/im/searchgroup");
        }
        builder.param("keyword", key).param("page", String.valueOf(page));
        builder.build().queue(new NormalCallBack2<String>() {
            @Override
            public void after() {
                if (refresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mBaseLoadMoreAdapter.loadMoreComplete();
                }
            }

            @Override
            public void error(String msg) {
                toast(msg);
                if (mBaseLoadMoreAdapter.getCount() == 0) {
                    mBaseLoadMoreAdapter.error(true);
                }
            }

            @Override
            public void success(String o) {
                if (from == RESOURCE) {
                    ResouceListBean resouceListBean = CU.newInstance().G().fromJson(o, ResouceListBean.class);
                    page = resouceListBean.getPage();
                    total = resouceListBean.getTotal();
                    if (refresh) {
                        resourceTypeBeans.clear();
                    }
                    if (resouceListBean.getRows() != null) {
                        resourceTypeBeans.addAll(resouceListBean.getRows());
                    }
                    page++;
                    // Load-more stops when a page comes back with no rows or the list has reached
                    // total. For example, with total 25 and pages of 10, the third page brings the
                    // count to 25 and ends paging.
                    if (resouceListBean.getRows() == null || resouceListBean.getRows().size() == 0 || mBaseLoadMoreAdapter.getCount() == total) {
                        mBaseLoadMoreAdapter.canLoadMore(false);
                    } else {
                        mBaseLoadMoreAdapter.canLoadMore(true);
                    }
                } else if (from == ZHULIAN) {
                    ZhuLianRecommandBean zhuLianRecommandBean = CU.newInstance().G().fromJson(o, ZhuLianRecommandBean.class);
                    page = zhuLianRecommandBean.getPage();
                    total = zhuLianRecommandBean.getTotal();
                    if (refresh) {
                        zhulianBeans.clear();
                    }
                    if (zhuLianRecommandBean.getRows() != null) {
                        zhulianBeans.addAll(zhuLianRecommandBean.getRows());
                    }
                    page++;
                    if (zhuLianRecommandBean.getRows() == null || zhuLianRecommandBean.getRows().size() == 0 || mBaseLoadMoreAdapter.getCount() == total) {
                        mBaseLoadMoreAdapter.canLoadMore(false);
                    } else {
                        mBaseLoadMoreAdapter.canLoadMore(true);
                    }
                } else if (from == GROUP) {
                    IMGroupListBean imGroupListBean = CU.newInstance().G().fromJson(o, IMGroupListBean.class);
                    page = imGroupListBean.getPage();
                    total = imGroupListBean.getTotal();
                    if (refresh) {
                        groupBeans.clear();
                    }
                    if (imGroupListBean.getRows() != null) {
                        groupBeans.addAll(imGroupListBean.getRows());
                    }
                    page++;
                    if (imGroupListBean.getRows() == null || imGroupListBean.getRows().size() == 0 || mBaseLoadMoreAdapter.getCount() == total) {
                        mBaseLoadMoreAdapter.canLoadMore(false);
                    } else {
                        mBaseLoadMoreAdapter.canLoadMore(true);
                    }
                }

                // With no rows at all the adapter shows its empty state; otherwise the whole list
                // is redrawn.
                if (mBaseLoadMoreAdapter.getCount() == 0) {
                    mBaseLoadMoreAdapter.empty();
                } else {
                    mBaseLoadMoreAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 106 is the request code used when a resource row is opened. On RESULT_OK the row at
        // clickedPosition is removed and the full list is redrawn.
        if (resultCode == RESULT_OK && requestCode == 106) {
            // only resource items are opened for a result
            resourceTypeBeans.remove(clickedPosition);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
