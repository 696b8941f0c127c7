/*
 * Shows a paged, pull-to-refresh list of recommendation rows fetched by POST, filtered by the
 * rec_type and numeric index passed through newInstance. initView reads those arguments and then
 * builds the adapter, the swipe listener and the first request. Refreshes and load-more both go
 * through loadData, which owns the page counter and the shared mList that the adapter reads. When
 * index is 0, a once-a-day payment reminder banner may be shown, and tapping it opens
 * ZhuLianOrderActivity.
 */
package com.melratia.www.ui.zhulian;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melratia.www.R;
import com.melratia.www.base.BaseLazyFragment;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.MelraTiaDividerItemDecoration;
import com.melratia.www.bean.zhulian.ZhuLianRecommandBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.SharePrefUtil;
import com.melratia.www.utils.Utils;
import com.bravirio.okhttptask.builder.OkHttpBuilder;
import com.bravirio.okhttptask.builder.PostBuilder;
import com.luck.picture.lib.tools.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ZhuLianRecommandFragment extends BaseLazyFragment {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.pay_remind)
    LinearLayout pay_remind;
    @BindView(R.id.close)
    ImageView closePayRemind;
    @BindView(R.id.leftdays)
    TextView leftdays;
    private BaseLoadMoreAdapter mBaseLoadMoreAdapter;
    /**
     * Rows the adapter draws; a successful refresh clears it first, and a load-more appends to it.
     */
    private List<ZhuLianRecommandBean.RowsBean> mList = new ArrayList<>();
    /**
     * Next page to request; a refresh resets it to 1, and each success sets it to the server's
     * page plus one.
     */
    private int page;
    private int total;
    /**
     * Sent as city_id or category_id depending on rec_type; a value of 0 also enables the reminder
     * check in initView.
     */
    private int index;
    private String rec_type;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_zhulian_item;
    }

    /**
     * Arguments go into the Bundle so they survive re-creation of the fragment; initView reads
     * them back under the same keys.
     */
    public static ZhuLianRecommandFragment newInstance(int index, String type) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("rec_type", type);
        ZhuLianRecommandFragment fragment = new ZhuLianRecommandFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle bundle) {
        // The arguments are read first because the reminder branch below and loadData both depend
        // on them.
        index = getArguments().getInt("index", 0);
        rec_type = getArguments().getString("rec_type");
        if (index == 0) {
            checkPayRemind();
        } else {
            pay_remind.setVisibility(View.GONE);
        }
        pay_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay_remind.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), ZhuLianOrderActivity.class);
                startActivity(intent);
            }
        });
        initRecyclerView();
        initSwipe();
        loadData(true);
    }

    /**
     * Only a city list takes the new index; other list types reload with the index they already
     * had. The index text must parse as an int, or Integer.valueOf throws.
     */
    public void reloadData(String index, String type) {
        if (rec_type.equals("city")) {
            this.index = Integer.valueOf(index);
        }
        loadData(true);
    }

    /**
     * Runs the reminder at most once per calendar day. The first call on a day stores today's
     * yyyy-MM-dd, and later calls that same day only hide the banner. The date is stored even when
     * the banner stays hidden.
     */
    private void checkPayRemind() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date());
        String cacheDate = SharePrefUtil.getString(getActivity(), "zhulian_remind_time", "");
        if (date.equals(cacheDate)) {
            pay_remind.setVisibility(View.GONE);
        } else {
            SharePrefUtil.saveString(getActivity(), "zhulian_remind_time", date);
            // The stored end time is in seconds, so it is multiplied by 1000 to match
            // currentTimeMillis.
            int day = ZhuLianMainActivity.getLeftDays(System.currentTimeMillis(), Long.valueOf(UserInfo.getZhuLianEndTime(getActivity())) * 1000L);
            // Shown with exactly 7 days left or with 1 to 3 days left. For example, 2 shows the
            // banner, while 5 or 0 hide it.
            if (day == 7 || (day <= 3 && day > 0)) {
                pay_remind.setVisibility(View.VISIBLE);
                leftdays.setText("你的筑脸服务剩余" + day + "天即将到期，");
                closePayRemind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pay_remind.setVisibility(View.GONE);
                    }
                });
            } else {
                pay_remind.setVisibility(View.GONE);
            }
        }
    }

    private void initRecyclerView() {
        (mBaseLoadMoreAdapter = new BaseLoadMoreAdapter() {

            @Override
            public void bindView(BaseViewHolder holder, int position) {
                // Cover height is three fifths of the screen width, for example 648 px on a screen
                // 1080 px wide.
                int width = ScreenUtils.getScreenWidth(getActivity()) * 3 / 5;
                ImageView icon = (ImageView) holder.getView(R.id.icon);
                ViewGroup.LayoutParams lp = icon.getLayoutParams();
                lp.height = width;
                icon.setLayoutParams(lp);
                String title = "";
                // Rows without a user_id use the real name and others use the nickname. " | " is
                // added only when both a title and a company name exist: "A" with company "B"
                // gives "A | B", and an empty title gives just "B".
                if (TextUtils.isEmpty(mList.get(position).getUser_id())) {
                    title = mList.get(position).getTruename();
                } else {
                    title = mList.get(position).getNickname();
                }
                if (!TextUtils.isEmpty(mList.get(position).getCompanyname()) && !TextUtils.isEmpty(title)) {
                    title += " | ";
                }
                if (!TextUtils.isEmpty(mList.get(position).getCompanyname())) {
                    title += mList.get(position).getCompanyname();
                }
                TextView titleText = (TextView) holder.getView(R.id.title);
                // Badge level is 1 when user_auth is "1", otherwise 2 when com_auth is "1",
                // otherwise 0.
                Utils.setTextWithAuth(titleText, title, "1".equals(mList.get(position).getUser_auth()) ? 1 : "1".equals(mList.get(position).getCom_auth()) ? 2 : 0, false);
                Utils.loadSpecialImage(getActivity(), R.mipmap.zhulian_defalut_bg, mList.get(position).getCover(), icon);
                holder.setText(R.id.title, title)
                        .setText(R.id.content, mList.get(position).getSignature());
            }

            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getActivity(), ZhuLianDetailActivity.class);
                // The detail screen gets the row id and the nickname, even for rows titled by real
                // name.
                intent.putExtra("zhulianID", mList.get(position).getId());
                intent.putExtra("name", mList.get(position).getNickname());
                startActivity(intent);
            }

            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int position) {
                return R.layout.item_zhulian_tuiijan;
            }
        }).setloadMoreListener(new BaseLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void loadmore() {
                loadData(false);
            }
        });
        // Marks the adapter as loading before it is attached and before the first request runs.
        mBaseLoadMoreAdapter.loading(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mBaseLoadMoreAdapter);
        MelraTiaDividerItemDecoration decoration = new MelraTiaDividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.item_decorator));
        mRecyclerView.addItemDecoration(decoration);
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
     * Builds one POST for the current page with a page size of 10; a refresh first resets the page
     * to 1.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
        }
        OkHttpBuilder<PostBuilder> builder = (OkHttpBuilder<PostBuilder>) OkHttp.post(mActivity, "http://app.platform.example/api/zl/getzls")
                .param("page", "" + page)
                .param("pagesize", "10")
                .param("rec_type", rec_type);
        // Only city and category lists send the index, each under its own parameter name; other
        // rec_type values send no filter id.
        if (rec_type.equals("city")) {
            builder.param("city_id", String.valueOf(index));
        } else if (rec_type.equals("category")) {
            builder.param("category_id", String.valueOf(index));
        }
        builder.build().queue(new NormalCallBack2<ZhuLianRecommandBean>() {
            @Override
            public void after() {
                // Ends whichever indicator this request started: the swipe spinner for a refresh,
                // or the load-more footer otherwise.
                if (refresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mBaseLoadMoreAdapter.loadMoreComplete();
                }
            }

            @Override
            public void error(String message) {
                toast(message);
                // The error state appears only when nothing is listed, so a failed load-more keeps
                // the rows already shown.
                if (mList.size() == 0) {
                    mBaseLoadMoreAdapter.error(true);
                }
            }

            @Override
            public void success(ZhuLianRecommandBean bean) {
                if (refresh) {
                    mList.clear();
                }
                if (bean.getRows() != null) {
                    mList.addAll(bean.getRows());
                }
                // The next page comes from the page the server echoes back: a response for page 2
                // leaves page at 3.
                page = bean.getPage();
                total = bean.getTotal();
                page++;
                // Paging stops on missing or empty rows, or when the list size equals total. For
                // example, with total 25 and pages of 10, the third response brings the list to 25
                // and disables load-more.
                if (bean.getRows() == null || bean.getRows().size() == 0 || mList.size() == total) {
                    mBaseLoadMoreAdapter.canLoadMore(false);
                } else {
                    mBaseLoadMoreAdapter.canLoadMore(true);
                }
                // An empty list switches the adapter to its empty view; otherwise the rows are
                // redrawn.
                if (mList.size() == 0) {
                    mBaseLoadMoreAdapter.empty();
                } else {
                    mBaseLoadMoreAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }
}
