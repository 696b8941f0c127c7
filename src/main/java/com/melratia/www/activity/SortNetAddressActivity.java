/*
 * Loads website categories once on create and shows them in a grid through SiteNevigationAdapter.
 * Tapping a cell opens the adapter's item for that position in WebViewActivity. Taps on positions
 * that are multiples of 4 are ignored. Other items open only when their string form is not "null".
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melratia.www.R;
import com.melratia.www.adapter.SiteNevigationAdapter;
import com.melratia.www.domain.response.WebsiteCategoriesListContainer;
import com.melratia.www.util.ApplicationParams;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.util.Map;

public class SortNetAddressActivity extends AppCompatActivity {
    private GridView all_net_address_site;
    private WTHttpUtils wtHttpUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_address_sort);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        all_net_address_site = (GridView) findViewById(R.id.all_net_address_site);
        wtHttpUtils = new WTHttpUtils(this);

        NetAddressList();

        all_net_address_site.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 4, 8 and so on fall into case 0 and are ignored; position 5 gives 1
                // and goes to the default branch.
                switch(position % 4) {
                    case 0:
                        break;
                    default:
                        SiteNevigationAdapter adapter = (SiteNevigationAdapter) parent.getAdapter();
                        // String.valueOf turns a null item into the text "null", so the check
                        // below skips positions with no item value.
                        String url = String.valueOf(adapter.getItem(position));
                        if (!url.equals("null")){
                            Intent intent = new Intent(SortNetAddressActivity.this, WebViewActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                        break;
                }

            }
        });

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

    private void NetAddressList(){
        Map<String,Object> map = ApplicationParams.getBaseRequestParams();

        // Only json(Object) acts; if the request fails, the grid never gets an adapter, so there
        // are no cells to tap.
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_net_address_get_sort, 1, map, WebsiteCategoriesListContainer.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String s) {

            }

            @Override
            public void json(Map<String, Object> stringObjectMap) {

            }

            @Override
            public void json(Object o) {
                // The cast matches the class passed as the parse type to doHttpRequest.
                WebsiteCategoriesListContainer websiteCategoriesListContainer = (WebsiteCategoriesListContainer)o;
                SiteNevigationAdapter adapter = new SiteNevigationAdapter(SortNetAddressActivity.this, websiteCategoriesListContainer.getData());
                all_net_address_site.setAdapter(adapter);
            }
        });
    }
}
