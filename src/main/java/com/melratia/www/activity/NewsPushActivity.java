/*
 * Fetches the pushed news list and shows it in a ListView. Tapping an item opens WebViewActivity
 * on a page address built from AppConfig.IP_10 and the item's id. NewsPushList sends the request,
 * and it sets up the adapter and the click handler only when the reply parses to a non-null list.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melratia.www.R;
import com.melratia.www.adapter.NewsPushAdapter;
import com.melratia.www.domain.News;
import com.melratia.www.util.ApplicationParams;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class NewsPushActivity extends AppCompatActivity {

    private WTHttpUtils wtHttpUtils;
    private ListView listview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_propell);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listview = (ListView) findViewById(R.id.member_center_listview);
        wtHttpUtils = new WTHttpUtils(this);
        NewsPushList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again on every return to this screen. Each time it
        // creates a fresh WTHttpUtils and requests the list again, so the list also loads on first
        // open besides the onCreate request.
        wtHttpUtils = new WTHttpUtils(this);
        NewsPushList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean b;
        if (item.getItemId() == android.R.id.home) {
            finish();
            b = true;
        } else {
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }
    private void NewsPushList(){
        // The anonymous TypeToken subclass keeps the generic List<News> type at runtime, which a
        // plain class literal cannot express. This lets the reply be parsed into a list of News.
        Type type = new TypeToken<List<News>>(){}.getType();
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_news_push, 1, map, type, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String content) {
            }

            @Override
            public void json(Map<String, Object> result) {
            }

            @Override
            public void json(Object result) {
                final List<News> newsPush = (List<News>) result;
                // A null result leaves any earlier adapter and click handler in place.
                if (newsPush != null) {
                    NewsPushAdapter adapter = new NewsPushAdapter(NewsPushActivity.this, newsPush);
                    listview.setAdapter(adapter);
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            Intent intent = new Intent(NewsPushActivity.this, WebViewActivity.class);
                            // The tapped item's id is appended as the id query parameter of the
                            // page address.
                            intent.putExtra("url", "http://" + com.melratia.www.util.AppConfig.IP_10 + ":8082/recommendNews?id=" + newsPush.get(position).getId());
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void fail(String content) {
            }
        });
    }
}
