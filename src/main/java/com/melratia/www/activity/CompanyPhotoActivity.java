/*
 * Shows a company's photo albums and opens the photos of a tapped album in a pager. onCreate takes
 * the company id from the "id" extra and calls GetCompanyPhoto. That method requests the album
 * list and, when the response arrives, fills the list view and wires a click handler. A tap calls
 * getSecondPhoto with the album's psid and the same company id. Its response replaces the contents
 * of companyPhotos with that album's photo URLs and starts ViewPagerActivity with them.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.CompanyPhotoAdapter;
import com.melratia.www.domain.response.ParseCompanyPhoto;
import com.melratia.www.domain.response.ParseSecondCompanyPhoto;
import com.melratia.www.util.ApplicationParams;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * 公司相册
 */
public class CompanyPhotoActivity extends AppCompatActivity {
    private ListView listView;
    private WTHttpUtils wtHttpUtils;
    /**
     * Reused for every album that is opened. It is cleared before each fill, so it holds only the
     * URLs from the latest photo response.
     */
    ArrayList<String> companyPhotos = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_photo);
        listView = (ListView) findViewById(R.id.listview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wtHttpUtils = new WTHttpUtils(this);
        wtHttpUtils.setProgressDialogVisiable(false);//设置不显示等待框
        String id = getIntent().getStringExtra("id");
        GetCompanyPhoto(id);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 获取公司相册
     */
    private void GetCompanyPhoto(String id) {
        // A final copy, so the click handler inside the response callback can pass the company id
        // on to getSecondPhoto.
        final String _id = id;
        // The shared base parameters plus the company id form the parameters of the album-list
        // request.
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        map.put("id", _id);
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_company_photo, 1, map, ParseCompanyPhoto.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String request_result_flag) {

            }

            @Override
            public void fail(String error_message) {

            }

            @Override
            public void json(Map<String, Object> json_code) {

            }

            @Override
            public void json(Object result) {
                // The parsed response is cast to the class passed to doHttpRequest above. It is
                // kept final because the click handler reads its tips list later.
                final ParseCompanyPhoto parseCompanyPhoto = (ParseCompanyPhoto) result;
                // An empty album list only shows a toast, and this call sets no adapter on the
                // list view.
                if (parseCompanyPhoto.getTips().isEmpty()) {
                    Toast.makeText(CompanyPhotoActivity.this, "此公司暂无相册", Toast.LENGTH_SHORT).show();
                } else {
                    CompanyPhotoAdapter adapter = new CompanyPhotoAdapter(CompanyPhotoActivity.this, parseCompanyPhoto.getTips());
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The row position indexes the same tips list that backs the adapter,
                            // so it selects the album that was tapped.
                            getSecondPhoto(parseCompanyPhoto.getTips().get(position).getPsid(), _id, position);
                        }
                    });
                }


            }
        });
    }

    private void getSecondPhoto(String psid, String company_id, final int position) {
        // The album id and company id are formatted into the URL template, and no parameter map is
        // sent with this request.
        wtHttpUtils.doHttpRequest(String.format(ApplicationParams.api_url_second_photo, psid, company_id), 2, ParseSecondCompanyPhoto.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String request_result_flag) {

            }

            @Override
            public void fail(String error_message) {

            }

            @Override
            public void json(Map<String, Object> json_code) {

            }

            @Override
            public void json(Object o) {
                ParseSecondCompanyPhoto parseSecondCompanyPhoto = (ParseSecondCompanyPhoto) o;
                companyPhotos.clear();
                // After the clear, inserting at index i appends, so the URLs keep the order of the
                // response.
                for (int i = 0; i < parseSecondCompanyPhoto.getTips().size(); i++) {
                    companyPhotos.add(i, parseSecondCompanyPhoto.getTips().get(i).getUrl());
                }
                Intent intent = new Intent(CompanyPhotoActivity.this, ViewPagerActivity.class);
                intent.putStringArrayListExtra("company_photo", companyPhotos);
                // The position passed here is the tapped album's row in the album list, not a
                // photo index.
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }
}
