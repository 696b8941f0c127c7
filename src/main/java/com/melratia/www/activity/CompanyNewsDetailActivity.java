/*
 * Shows one news item passed in by the caller. The News object in the "news" extra fills the
 * title, post time and content views, and the action bar's up arrow closes the screen.
 */
package com.melratia.www.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.News;

public class CompanyNewsDetailActivity extends AppCompatActivity {

    private TextView titleText;
    private TextView posttimeText;
    private TextView contentText;
    private News news;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_news_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleText = (TextView) findViewById(R.id.title_textview);
        posttimeText = (TextView) findViewById(R.id.posttime_textview);
        contentText = (TextView) findViewById(R.id.content_textview);
        // The extra must be present and hold a News, because the lines below read it directly.
        news = (News)getIntent().getSerializableExtra("news");
        titleText.setText(news.getTitle());
        posttimeText.setText(news.getPosttime());
        // The content is appended to whatever text the layout already gives this view, so that
        // text stays in front as a prefix.
        contentText.setText(contentText.getText() + news.getContent());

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
}
