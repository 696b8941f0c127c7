/*
 * Searches a remote service by keyword and lists the matching accounts, and lets the user follow
 * or unfollow each one from the list. onCreate reads the "searchType" extra, and only when it is
 * present does it wire pull-to-refresh and the keyboard search action, both of which call
 * performSearch. For "wz", SearchWzAccount posts the keyword, replaces the shared wzCompanies list
 * and its adapter, and reuses one lazily built dialog when the result is empty. The adapter calls
 * back into OnAdapterInteraction, which sends a follow or a cancel request depending on the row's
 * subscribed flag. Those responses update the flag on the list captured at send time and then
 * refresh the adapter.
 */
package com.melratia.www.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.WzAccountListAdapter;
import com.melratia.www.adapter.ZTBNewsListAdapter;
import com.melratia.www.domain.WzCompany;
import com.melratia.www.domain.response.SubscribeChannelResult;
import com.melratia.www.domain.response.WzCompanyResult;
import com.melratia.www.domain.response.ZTBNewsContainer;
import com.melratia.www.util.ApplicationParams;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.util.List;
import java.util.Map;

public class SearchActivity extends AppCompatActivity implements WzAccountListAdapter.OnAdapterInteractionListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private WTHttpUtils wtHttpUtils;
    /**
     * Null until the first search result arrives. The item click listener reads it, and both
     * subscription calls capture it when they send their request.
     */
    private List<WzCompany> wzCompanies;
    private ListView listView;
    /**
     * Rebuilt for each non-null result. OnAdapterInteraction reads rows through it by the index
     * the adapter reports.
     */
    private WzAccountListAdapter accountListAdapter;
    private EditText search_edittext;
    /**
     * Null when the launching intent carries no such extra. In that case no listener is installed,
     * so performSearch never runs with a null value.
     */
    private String searchType;
    /**
     * Built on the first empty result and then kept, so both search methods share one dialog
     * instance.
     */
    private AlertDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_wz);
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
        listView = (ListView) this.findViewById(R.id.listview);
        search_edittext = (EditText) this.findViewById(R.id.search_edittext);
        // Shows the home arrow; a tap on it is handled in onOptionsItemSelected.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchType = getIntent().getStringExtra("searchType");
        // One HTTP helper bound to this activity serves every request on the screen.
        wtHttpUtils = new WTHttpUtils(this);
        // Without a search type the screen only shows a toast; refreshing and the keyboard search
        // action then do nothing.
        if(searchType == null){
            Toast.makeText(this, "tips:不正确的来源", Toast.LENGTH_SHORT).show();
        }else{
            swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    performSearch();
                }
            });
            search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
                    boolean flag = false;
                    // Returns true only for the search action, so the keyboard consumes it; any
                    // other action goes on to default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        performSearch();
                        flag = true;
                    }
                    return flag;
                }
            });
        }
    }
    private void performSearch(){
        // Stops the pull spinner first, so an empty key returns with the spinner off;
        // SearchWzAccount turns it back on for a real request.
        swipeRefreshLayout.setRefreshing(false);
        String key = search_edittext.getText().toString();
        // Only the exact empty string is skipped; a key of spaces is still sent.
        if (!key.equals("")){
            if (searchType.equals("wz")){
                SearchWzAccount(key);
            }else if (searchType.equals("ztbNews")){
            }else{
                // Any search type other than the two known values ends here with a toast.
                Toast.makeText(this, "tips:没有指定搜索类型", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void SearchWzAccount(final String keyword) {
        swipeRefreshLayout.setRefreshing(true);
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        map.put("keyword",keyword);
        // The response is parsed into WzCompanyResult and delivered to json(Object). success and
        // fail only stop the spinner.
        wtHttpUtils.doHttpRequest(ApplicationParams.weizhu_search_channel,1, map, WzCompanyResult.class,new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void fail(String s) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void json(Map<String, Object> stringObjectMap) {

            }

            @Override
            public void json(Object o) {
                // The cast relies on the helper delivering an instance of the class passed with
                // the request.
                WzCompanyResult wz = (WzCompanyResult) o;
                // The field is replaced on every search. The click listener reads it by position,
                // so it always indexes into the latest list.
                wzCompanies = wz.getData();
                if(wzCompanies != null ){
                    // The adapter receives the same list object that the click listener and the
                    // subscription calls index into.
                    accountListAdapter = new WzAccountListAdapter(SearchActivity.this,null,wzCompanies);
                    listView.setAdapter(accountListAdapter);
                    // Registered again on every result. A tap opens WebViewActivity with that
                    // row's url, rid, name and logo, and with isMB set to true.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(SearchActivity.this,WebViewActivity.class);
                            intent.putExtra("url", wzCompanies.get(position).getUrl());
                            intent.putExtra("companyid",wzCompanies.get(position).getRid());
                            intent.putExtra("title",wzCompanies.get(position).getName());
                            intent.putExtra("photo",wzCompanies.get(position).getLogo());
                            intent.putExtra("isMB",true);
                            startActivity(intent);
                        }
                    });
                }
                // Only an empty, non-null list counts as "no results". The isShowing check stops a
                // second copy from stacking on a repeated search, and the isFinishing check skips
                // showing the dialog on a closing activity.
                if (wzCompanies != null && wzCompanies.isEmpty()){
                    if(dialog == null){
                        dialog = new android.app.AlertDialog.Builder(SearchActivity.this)
                                .setTitle("提示").setMessage("没有结果!").setPositiveButton("好的", null).create();
                    }
                    if(!dialog.isShowing()  && !isFinishing() ){
                        dialog.show();
                    }
                }
            }
        });
    }
    /**
     * Same flow as SearchWzAccount with an extra categoryId; the answer is parsed to
     * ZTBNewsContainer.
     */
    private void SearchZTBNews(final String keyword,final String categoryId){
        swipeRefreshLayout.setRefreshing(true);
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        map.put("keyword",keyword);
        map.put("categoryId",categoryId);
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_ztb_news_search,1, map ,ZTBNewsContainer.class,new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void fail(String s) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void json(Map<String, Object> stringObjectMap) {

            }

            @Override
            public void json(Object o) {
                ZTBNewsContainer ztbNewsContainer =(ZTBNewsContainer) o;
                // The news adapter gets the data list directly, and no item click listener is set
                // here.
                if (ztbNewsContainer.getData() != null){
                    ZTBNewsListAdapter adapter = new ZTBNewsListAdapter(SearchActivity.this, ztbNewsContainer.getData());
                    listView.setAdapter(adapter);
                }
                // Uses the same shared dialog and the same guards as the account search.
                if(ztbNewsContainer.getData() != null&&ztbNewsContainer.getData().isEmpty()){
                    if(dialog == null){
                        dialog = new android.app.AlertDialog.Builder(SearchActivity.this)
                                .setTitle("提示").setMessage("没有结果!").setPositiveButton("好的", null).create();
                    }
                    if(!dialog.isShowing()  && !isFinishing() ){
                        dialog.show();
                    }
                }
            }

        } );

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the bar shows only the home arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //点击返回图标事件
            case android.R.id.home:
                this.finish();
                break;
            default:
                break;
        }
        // The superclass still runs after finish(), also for the home item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * index is the adapter position of the tapped row. Its current subscribed flag decides whether
     * a follow or a cancel request is sent.
     */
    @Override
    public void OnAdapterInteraction(Integer rid, int index) {
        if(!accountListAdapter.getItem(index).isSubscribed()){
            SubscribeCompany(rid, index);
        }else{
            CancelSubscription(rid,index);
            // This refresh happens right after the cancel request is sent. The flag itself only
            // changes in the response handler, which refreshes again.
            accountListAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 关注企业
     */
    private void SubscribeCompany(final int companyid,final int index){
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        // The company id is sent as a string, for example rid 42 becomes "42".
        map.put("companyid", String.valueOf(companyid));
        final List<WzCompany> companies = wzCompanies;
        wtHttpUtils.doHttpRequest(ApplicationParams.weizhu_subscribe_channel,1, map, SubscribeChannelResult.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String s) {
                Toast.makeText(SearchActivity.this,"关注失败!",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void json(Map<String, Object> stringObjectMap) {

            }

            @Override
            public void json(Object o) {
                SubscribeChannelResult subscribeChannelResult = (SubscribeChannelResult) o;
                // Success is decided by an exact text match; any other message, including one that
                // differs only in case, shows the failure toast.
                if(subscribeChannelResult.getMessage().toString().equals("subscribe success")){
                    Toast.makeText(SearchActivity.this,"关注成功!",Toast.LENGTH_SHORT).show();
                    // index points into the list that was shown when the request was sent, so a
                    // new search finishing before this response does not move the flag.
                    companies.get(index).setSubscribed(true);
                    accountListAdapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(SearchActivity.this,"关注失败!",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void CancelSubscription(int companyid,final int index) {
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        map.put("companyid",String.valueOf(companyid));
        final List<WzCompany> companies = wzCompanies;
        // Called without a result class, so this response is handled in json(Map) while
        // json(Object) stays empty.
        wtHttpUtils.doHttpRequest(ApplicationParams.weizhu_cancel_follow,1, map, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String s) {
                Toast.makeText(SearchActivity.this, "取消关注失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void json(Map<String, Object> stringObjectMap) {
                // Reads "message" from the raw response map and compares it exactly; only a match
                // clears the flag on the captured list.
                if(stringObjectMap.get("message").toString().equals("cancel subscription success")){
                    Toast.makeText(SearchActivity.this,"取消关注成功!",Toast.LENGTH_SHORT).show();
                    companies.get(index).setSubscribed(false);
                    accountListAdapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(SearchActivity.this, "取消关注失败!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void json(Object o) {
            }
        });
    }

}
