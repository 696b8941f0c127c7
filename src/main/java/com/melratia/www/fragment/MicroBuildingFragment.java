/*
 * Shows a category list beside a paged list of accounts for the chosen category, with
 * pull-to-refresh, load-more on scroll, follow/unfollow toggles and a search menu entry. onCreate
 * seeds the fixed categories (-2 followed, only when logged in, and -1 recommended), asks for that
 * category's first page and appends server categories after them. GetChannelsForCategory is the
 * single loader for first pages, refreshes and later pages, sharing page, selected_wzfid,
 * isNoMoreData and wzAccountListAdapter with the scroll and click handlers. onAttach supplies the
 * context that onCreate already uses, and the views bound in onCreateView are used in
 * onActivityCreated.
 */
package com.melratia.www.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.SearchActivity;
import com.melratia.www.activity.WebViewActivity;
import com.melratia.www.adapter.MicroBuildCategoryListAdapter;
import com.melratia.www.adapter.WzAccountListAdapter;
import com.melratia.www.domain.Category;
import com.melratia.www.domain.WzCompany;
import com.melratia.www.domain.response.CategoriesContainer;
import com.melratia.www.domain.response.SubscribeChannelResult;
import com.melratia.www.domain.response.WzCompanyResult;
import com.melratia.www.util.ApplicationParams;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MicroBuildingFragment extends Fragment
        implements WzAccountListAdapter.OnAdapterInteractionListener, AbsListView.OnScrollListener{

    private MicroBuildCategoryListAdapter categoryListAdapter;
    private ListView categoryListView;
    private Context context;
    private List<Category> categoryList;
    private WzAccountListAdapter wzAccountListAdapter;
    private ListView dataListView;
    private List<WzCompany> wzCompanies;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Page index sent to the server, starting at 1; GetChannelsForCategory resets it and
     * isScrollCompleted advances it, with pageSize items asked per page.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * Id of the category whose results are wanted now, including the fixed ids -2 and -1;
     * responses for any other id are dropped.
     */
    private int selected_wzfid = 0;

    /**
     * Latest scroll snapshot from onScroll and onScrollStateChanged, read by isScrollCompleted to
     * tell when the bottom is reached.
     */
    private int currentFirstItemCount;
    private int currentVisibleItemCount;
    private int currentScrollState;
    private int totalItemCount;
    /**
     * Set once a page comes back shorter than pageSize; it blocks further load-more requests until
     * a reload clears it.
     */
    private boolean isNoMoreData = false;
    private WTHttpUtils wtHttpUtils;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // context is already set here because onAttach runs before onCreate.
        wtHttpUtils = new WTHttpUtils(context);

        categoryList = new ArrayList<>();
        if (ApplicationParams.isLogin){
            // -2 and -1 are the ids GetChannelsForCategory maps to the followed and recommended
            // endpoints, so these entries must keep these ids.
            categoryList.add(0, new Category(-2, "已关注"));
            categoryList.add(1, new Category(-1, "推荐"));
            // hasView is false because the refresh layout is not inflated yet, so no spinner is
            // touched.
            GetChannelsForCategory(-2, true, false);
        }else{
            categoryList.add(0, new Category(-1, "推荐"));
            GetChannelsForCategory(-1, true, false);
        }
        categoryListAdapter = new MicroBuildCategoryListAdapter(context, categoryList);
        // Server categories are appended after the fixed entries, so row 0 stays the category
        // loaded just above.
        GetCategoryList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_micro_building, container, false);
        categoryListView = (ListView) rootView.findViewById(R.id.category_listview);
        dataListView = (ListView) rootView.findViewById(R.id.data_listview);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        dataListView.setOnScrollListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        /**
         * 实现下拉刷新
         */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the current category from page 1 and shows the spinner until the
                // response returns.
                GetChannelsForCategory(selected_wzfid, true, true);
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the search screen with searchType "wz" for this kind of account.
        if (item.getItemId() == R.id.action_search_mic_building_account) {
            Intent intent = new Intent();
            intent.putExtra("searchType", "wz");
            intent.setClass(context, SearchActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves only this fragment's menu items in the menu.
        menu.clear();
        inflater.inflate(R.menu.mic_building, menu);
    }

    /**
     * 活动创建
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ListView Item Click Listener
        categoryListView.setAdapter(categoryListAdapter);
        // Row 0 is the category whose first page onCreate requested, so the highlight matches the
        // data shown.
        categoryListView.setItemChecked(0, true);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a category restarts paging from page 1 for it, with no spinner.
                GetChannelsForCategory(categoryList.get(position).getId(), true, false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        categoryListView.setItemChecked(0, true);
    }

    /**
     * 帐号关注回调
     *
     * @param rid
     * @param position
     */
    @Override
    public void OnAdapterInteraction(Integer rid, int position) {
        // The item's current subscribed flag chooses the action, so the same button follows an
        // account or unfollows it.
        if (!wzAccountListAdapter.getItem(position).isSubscribed()) {
            SubscribeCompany(rid, position);
        } else {
            CancelSubscription(rid, position);
            // The row is redrawn at once; the flag itself only changes when the cancel response
            // arrives.
            wzAccountListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取分类列表
     */
    private void GetCategoryList() {
        Map<String, Object> params = ApplicationParams.getBaseRequestParams();
        wtHttpUtils.doHttpRequest(ApplicationParams.weizhu_categoryList, 1, params, CategoriesContainer.class,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String data) {

                    }

                    @Override
                    public void fail(String errMsg) {

                    }

                    @Override
                    public void json(Map<String, Object> jsonMap) {

                    }

                    @Override
                    public void json(Object result) {
                        // The data is appended rather than replacing the list, so the fixed
                        // entries added in onCreate stay at the top.
                        CategoriesContainer categoriesContainer = (CategoriesContainer) result;
                        if (categoryList != null) {
                            categoryList.addAll(categoriesContainer.getData());
                            categoryListAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 根据分类id获取帐号列表
     *
     * @param categoryId    分类id
     * @param isTypeChanged 是否从第一页重新加载
     * @param hasView       是否有视图
     */
    private void GetChannelsForCategory(final int categoryId, final boolean isTypeChanged, final boolean hasView) {
        // Recorded before the request so the callback can discard replies for a category the user
        // has since left.
        this.selected_wzfid = categoryId;
        // A new category or a refresh clears the adapter, so the next reply builds a fresh list
        // instead of appending to the old one.
        if (isTypeChanged) {
            page = 1;
            wzAccountListAdapter = null;
            isNoMoreData = false;
        }
        if (hasView)
            swipeRefreshLayout.setRefreshing(true);
        String apiUrl;

        Map<String, Object> params = ApplicationParams.getBaseRequestParams();

        // The id picks the endpoint: -2 followed, -1 recommended, anything else the per-category
        // list; for example 7 goes to the category endpoint with wzfid "7".
        if (categoryId == -2) {
            params.put("wzfid", -2);
            apiUrl = ApplicationParams.weizhu_my_follow;
        } else if (categoryId == -1) {
            params.put("wzfid", -1);
            apiUrl = ApplicationParams.weizhu_commend_channel;
        } else {
            params.put("wzfid", String.valueOf(categoryId));
            apiUrl = ApplicationParams.weizhu_channels_for_category;
        }

        // The request sends its own multipart fields (wzfid, pageIndex, pageSize) beside the base
        // parts and parses the reply as WzCompanyResult.
        Ion.with(context)
                .load(apiUrl)
                .addMultipartParts(ApplicationParams.getBaseRequestParts())
                .setMultipartParameter("wzfid", String.valueOf(categoryId))
                .setMultipartParameter("pageIndex", String.valueOf(page))
                .setMultipartParameter("pageSize", String.valueOf(pageSize))
                .as(new TypeToken<WzCompanyResult>() {
                })
                .setCallback(new FutureCallback<WzCompanyResult>() {
                    @Override
                    public void onCompleted(Exception e, WzCompanyResult wzCompanyResponse) {
                        // The spinner is stopped before the category check, so even a discarded
                        // reply does not leave it spinning.
                        if (hasView) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // For example, tapping category 5 and then 8 before 5 answers sets
                        // selected_wzfid to 8, so 5's late reply returns here.
                        if (categoryId != selected_wzfid) {
                            return;
                        }
                        if (e == null) {
                            // Once the end has been reached, further replies add nothing.
                            if (!isNoMoreData) {
                                wzCompanies = wzCompanyResponse.getData();
                                if (wzCompanies != null) {
                                    // A null adapter means this is the first page since a reset,
                                    // so the adapter and item click handler are created here.
                                    if (wzAccountListAdapter == null) {
                                        // A short first page, say 7 items with pageSize 10, means
                                        // there is nothing more to load.
                                        if (wzCompanies.size() < pageSize) {
                                            isNoMoreData = true;
                                        }
                                        wzAccountListAdapter = new WzAccountListAdapter(context, MicroBuildingFragment.this, wzCompanies);
                                        dataListView.setAdapter(wzAccountListAdapter);
                                        dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                Intent intent = new Intent(context, WebViewActivity.class);
                                                // Each value is read from the clicked item in the
                                                // adapter and passed to the web view screen, with
                                                // isMB set to true.
                                                intent.putExtra("url", ((WzCompany) parent.getAdapter().getItem(position)).getUrl());
                                                intent.putExtra("companyid", ((WzCompany) parent.getAdapter().getItem(position)).getRid());
                                                intent.putExtra("title", ((WzCompany) parent.getAdapter().getItem(position)).getName());
                                                intent.putExtra("photo", ((WzCompany) parent.getAdapter().getItem(position)).getLogo());
                                                intent.putExtra("isMB", true);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        // Later pages are added to the end of the existing list,
                                        // and a page shorter than pageSize marks the end.
                                        if (wzCompanies.size() < pageSize) {
                                            isNoMoreData = true;
                                        }
                                        wzAccountListAdapter.appendData(wzCompanies);
                                    }
                                }
                            }
                        } else {
                            // Only spinner-driven loads roll back paging: a failed load-more
                            // undoes the page++ from isScrollCompleted, so a failed page 3 goes
                            // back to 2 and the next scroll asks for 3 again; a failed refresh
                            // resets to 1.
                            if (hasView) {
                                if (!isTypeChanged) {
                                    page--;
                                } else {
                                    page = 1;
                                }
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            // Every failed request shows the toast, whichever path started it.
                            Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * 关注操作
     *
     * @param companyid 关注对象id
     * @param position  位置
     */
    private void SubscribeCompany(int companyid, final int position)
    {
        Map<String, Object> params = ApplicationParams.getBaseRequestParams();
        params.put("companyid", String.valueOf(companyid));
        // The item is captured before the request so the callback marks that same object as
        // followed.
        final WzCompany company = wzAccountListAdapter.getItem(position);
        wtHttpUtils.doHttpRequest(ApplicationParams.weizhu_subscribe_channel, 1, params, SubscribeChannelResult.class,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String data) {

                    }

                    @Override
                    public void fail(String errMsg) {
                        Toast.makeText(context, "关注失败!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void json(Map<String, Object> jsonMap) {

                    }

                    @Override
                    public void json(Object result) {
                        SubscribeChannelResult result1 = (SubscribeChannelResult) result;
                        // Success is judged only by this exact message text; any other message
                        // counts as a failure.
                        if (result1.getMessage().toString().equals("subscribe success")) {
                            Toast.makeText(context, "关注成功!", Toast.LENGTH_SHORT).show();
                            company.setSubscribed(true);
                            // The adapter may have been cleared by a reload while the request was
                            // running.
                            if (wzAccountListAdapter != null) {
                                wzAccountListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(context, "关注失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * 取消关注操作
     *
     * @param companyid 取消关注对象id
     * @param position  位置
     */
    private void CancelSubscription(int companyid,  final int position) {

        Map<String, Object> params = ApplicationParams.getBaseRequestParams();
        params.put("companyid", String.valueOf(companyid));

        // This call passes no result class, and the reply is handled in the map form of json
        // below.
        wtHttpUtils.doHttpRequest(ApplicationParams.weizhu_cancel_follow, 1, params,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String data) {

                    }

                    @Override
                    public void fail(String errMsg) {
                        Toast.makeText(context, "取消关注失败!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void json(Map<String, Object> jsonMap) {
                        // As with following, success depends on the exact message text.
                        if (jsonMap.get("message").toString().equals("cancel subscription success")) {
                            Toast.makeText(context, "取消关注成功!", Toast.LENGTH_SHORT).show();
                            // The item is looked up by position in whatever adapter is current
                            // when the reply arrives.
                            wzAccountListAdapter.getItem(position).setSubscribed(false);
                            wzAccountListAdapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(context, "取消关注失败!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void json(Object result) {

                    }
                });
    }

    /**
     * ListView 滑动事件
     * @param view
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The load-more check runs only here, on scroll state changes, so it fires when a fling or
        // drag ends and not on every scroll frame.
        currentScrollState = scrollState;
        isScrollCompleted();
    }

    /**
     * ListView 滑动事件
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only stores positions; isScrollCompleted reads them when the scroll state next changes.
        currentFirstItemCount = firstVisibleItem;
        currentVisibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    /**
     * 判断滑动是否完成
     */
    private void isScrollCompleted() {
        // True when the last item is on screen: total 10, first 4, visible 6 gives 6 < 7, while
        // first 3 gives 7 < 7, which is false.
        if (totalItemCount - currentFirstItemCount < currentVisibleItemCount + 1)
            if (currentScrollState == SCROLL_STATE_IDLE && !swipeRefreshLayout.isRefreshing()) {
                //加载更多功能的代码
                if (!isNoMoreData) {
                    // page is raised before the request; the failure branch of the callback lowers
                    // it again.
                    page++;
                    GetChannelsForCategory(selected_wzfid, false, true);
                }
            }
    }
}
