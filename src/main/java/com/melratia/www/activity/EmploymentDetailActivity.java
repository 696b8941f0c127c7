package com.melratia.www.activity;

import android.os.Bundle;

import com.melratia.www.util.ApplicationParams;

/**
 * One job's page (extras "fid" and "id"), shown as the site's mobile page.
 */
public class EmploymentDetailActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", String.format(ApplicationParams.api_url_job_detail,
                getIntent().getStringExtra("fid"), getIntent().getStringExtra("id")));
        getIntent().putExtra("title", "职位详情");
        super.onCreate(savedInstanceState);
    }
}
