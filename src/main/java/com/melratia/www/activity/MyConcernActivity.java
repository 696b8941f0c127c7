/*
 * Shows a paged list of users with pull-to-refresh and load-more on scroll; tapping a user opens
 * UserDynamicActivity. All loading goes through update: a refresh resets the page counter, the
 * adapter and the end-of-data flag, while a load-more keeps them and appends the next page.
 * onResume triggers a refresh, so the list reloads on first display and on every return to this
 * screen, and the swipe gesture does the same. The scroll callbacks record the visible range. When
 * scrolling stops with the last row in view, isScrollCompleted asks for the next page.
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

public class MyConcernActivity extends AppCompatActivity implements AbsListView.OnScrollListener {

    private ListView concern_list;
    private WTHttpUtils wtHttpUtils;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Null means the next reply starts a new list; non-null means replies are appended to it.
     */
    private BaseAdapter adapter;


    private int currentFirstItemCount;  // 顶端item序号
    private int currentVisibleItemCount; // 可见的item数目
    private int totalItemCount; // 总共的item数目
    private int currentScrollState; // 状态
    private int pageSize = 1; // 当前页数
    /**
     * Set once a page comes back empty or short, and cleared by a refresh. While it is set,
     * scrolling to the bottom requests nothing.
     */
    private boolean isNoMoreData = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concern);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        concern_list = (ListView) findViewById(R.id.concern_list);
        swipeRefreshLayout = (SwipeRefreshLayout)
                this.findViewById(R.id.swipeRefreshLayout);
        wtHttpUtils = new WTHttpUtils(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                update(true);
            }
        });
        concern_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The adapter's item id is sent as the uid, converted to a string. clickable is
                // also passed as a string, not a boolean.
                intent.putExtra("uid", String.valueOf(((ConcerndUserListAdapter) parent.getAdapter()).getItemId(position)));
                intent.putExtra("clickable", "true");
                intent.setClass(MyConcernActivity.this, UserDynamicActivity.class);
                startActivity(intent);
            }
        });

        concern_list.setOnScrollListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        update(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void update(final boolean refresh) {
        if (refresh) {
            // A refresh always asks for page 1 and drops the old adapter, so the reply builds a
            // new list instead of appending.
            pageSize = 1;
            adapter = null;
            isNoMoreData = false;
        }
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        wtHttpUtils.doHttpRequest(
                String.format(ApplicationParams.api_url_my_concern, pageSize),
                1,
                map,
                ParseMyConcernResult.class,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String json) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void fail(String msg) {
                        // A failed load-more rolls the page counter back, so the next scroll to
                        // the bottom asks for the same page again. A failed refresh leaves it at
                        // 1.
                        if (!refresh && pageSize > 1) {
                            pageSize--;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(MyConcernActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void json(Map<String, Object> dto) {

                    }

                    @Override
                    public void json(Object data) {
                        ParseMyConcernResult result = (ParseMyConcernResult) data;
                        // A null or empty page shows a toast; a reload that finds no one also
                        // empties the shown list.
                        if (result.getTips() == null || result.getTips().isEmpty()) {
                            if (adapter == null) {
                                concern_list.setAdapter(null);
                            }
                            isNoMoreData = true;
                            Toast.makeText(MyConcernActivity.this, "没有更多关注的人了", Toast.LENGTH_SHORT).show();
                        } else {
                            // Example: with 23 rows, pages 1 and 2 each return 10 and page 3
                            // returns 3, which sets the flag so page 4 is never requested.
                            if (result.getTips().size() < 10) { // a page holds 10 rows; pageSize is the page number
                                isNoMoreData = true;
                            }
                            if (adapter == null) {
                                adapter = new ConcerndUserListAdapter(MyConcernActivity.this, result.getTips());
                                concern_list.setAdapter(adapter);
                            } else {
                                ((ConcerndUserListAdapter) adapter).appendData(result.getTips());
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        currentScrollState = scrollState;
        isScrollCompleted();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        currentFirstItemCount = firstVisibleItem;
        currentVisibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    /**
     * 判断是否滚动到底部
     */
    private void isScrollCompleted() {
        // The last row is in view when the rows from the first visible one to the end fit within
        // the visible count. With total 10, first 4 and visible 6, 6 < 7 is true; with first 3, 7
        // < 7 is false. The check runs only once scrolling has stopped.
        if (totalItemCount - currentFirstItemCount < currentVisibleItemCount + 1
                && currentScrollState == SCROLL_STATE_IDLE) {
            // No page is requested while a pull-to-refresh is showing or after the end of data was
            // reached.
            if (!swipeRefreshLayout.isRefreshing() && !isNoMoreData) {
                pageSize++;
                update(false);
            }
        }
    }

}
