/*
 * Lists, page by page, the users returned by the concern-me endpoint, with pull-to-refresh and
 * loading when the user scrolls to the end. onResume and a pull both call update(true), which
 * returns to page 1 and drops the adapter so the first response builds a new one. Reaching the
 * bottom while scrolling is idle calls update(false) for the next page, and its rows are appended.
 * pageSize, adapter and isNoMoreData are the paging state shared by update, its callbacks and the
 * scroll handler. Tapping a row opens that user's dynamic page.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.ConcerndUserListAdapter;
import com.melratia.www.domain.response.ParseMyConcernResult;
import com.melratia.www.util.ApplicationParams;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.util.Map;

public class ConcernMeActivity extends AppCompatActivity implements AbsListView.OnScrollListener {
    private ListView concern_list;
    private WTHttpUtils wtHttpUtils;
    /**
     * Incremented before a next-page request and decremented again if that request fails, so it
     * stays on the last page that loaded.
     */
    private int pageSize = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int currentScrollState;
    private int currentFirstItemCount;
    private int currentVisibleItemCount;
    private int totalItemCount;
    /**
     * Set once a page comes back empty or with fewer than 10 rows. It blocks further scroll loads
     * until a full reload clears it.
     */
    private boolean isNoMoreData = false;
    /**
     * Null means the next response starts a fresh list. Once set, later pages go through
     * appendData.
     */
    private BaseAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concern);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        concern_list = (ListView) findViewById(R.id.concern_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                update(true);


            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        concern_list.setOnItemClickListener(new concern_item_click());
        concern_list.setOnScrollListener(this);
        wtHttpUtils = new WTHttpUtils(this);
    }

    /**
     * With initialize true, the paging state is reset first, so the response replaces the list
     * instead of appending to it.
     */
    private void update(boolean initialize) {
        if (initialize) {
            pageSize = 1;
            adapter = null;
            isNoMoreData = false;
        }
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        // The page number is formatted into the URL, and the base parameters go with the request.
        wtHttpUtils.doHttpRequest(String.format(ApplicationParams.api_url_concern_me, pageSize), 1, map, ParseMyConcernResult.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String request_result_flag) {
                // Both success and failure stop the pull-to-refresh spinner.
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void fail(String error_message) {
                swipeRefreshLayout.setRefreshing(false);
                // Rolls back the increment made in isScrollCompleted, so the same page is
                // requested on the next scroll to the end.
                if (!initialize) {
                    pageSize--;
                }
                Toast.makeText(ConcernMeActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void json(Map<String, Object> json_code) {

            }

            @Override
            public void json(Object result) {

                ParseMyConcernResult concernedUsers = (ParseMyConcernResult) result;
                // A null or empty page shows a toast; a reload that finds no one also empties the
                // shown list. Either way no further pages are requested.
                if (concernedUsers.getTips() == null || concernedUsers.getTips().isEmpty()) {
                    isNoMoreData = true;
                    if (adapter == null) {
                        concern_list.setAdapter(null);
                    }
                    Toast.makeText(ConcernMeActivity.this, "没有更多关注的人了", Toast.LENGTH_SHORT).show();
                } else {
                    // A null adapter means this is the first page after a reset, so a new adapter
                    // is built. Otherwise the rows are appended to the existing adapter.
                    if (adapter == null) {
                        if (concernedUsers.getTips().size() < 10) { // a page holds 10 rows; pageSize is the page number
                            isNoMoreData = true;
                        }
                        adapter = new ConcerndUserListAdapter(ConcernMeActivity.this, concernedUsers.getTips());
                        concern_list.setAdapter(adapter);
                    } else {
                        if (concernedUsers.getTips().size() < 10) {
                            isNoMoreData = true;
                        }
                        ((ConcerndUserListAdapter) adapter).appendData(concernedUsers.getTips());
                    }

                }

            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from a user's page shows the list again
        // from page 1.
        update(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class concern_item_click implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long l) {

            Intent intent = new Intent();
            // The id the list adapter reports for the tapped row is sent as the user id, as a
            // string.
            intent.putExtra("uid", String.valueOf(adapter.getAdapter().getItemId(position)));
            intent.putExtra("clickable", "false");
            intent.setClass(ConcernMeActivity.this, UserDynamicActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Only a change of scroll state triggers the end-of-list check. onScroll just records the
        // positions that the check uses.
        currentScrollState = scrollState;
        isScrollCompleted();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemcount) {
        currentFirstItemCount = firstVisibleItem;
        currentVisibleItemCount = visibleItemCount;
        totalItemCount = totalItemcount;
    }

    /**
     * 判断滚动是否完成
     */
    private void isScrollCompleted() {
        // True when the last row is on screen. With 10 rows, first visible 3 and 7 visible, 10 - 3
        // = 7 < 8, so it goes on. With first visible 2, 8 < 8 is false and nothing loads.
        if (totalItemCount - currentFirstItemCount < currentVisibleItemCount + 1) {
            if (currentScrollState == SCROLL_STATE_IDLE) {
                // No page is loaded while a pull-to-refresh is running or after the last page has
                // been seen.
                if (!swipeRefreshLayout.isRefreshing() && !isNoMoreData) {
                    pageSize++;
                    update(false);
                }
            }
        }
    }
}
