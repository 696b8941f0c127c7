/*
 * Shows one News item passed in as the serializable "news" extra: its title, its content and its
 * creation time formatted as a date.
 */
package com.melratia.www.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.News;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsDetailActivity extends AppCompatActivity {

    private TextView news_title,news_content,news_date;
    private News news;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        news_title = (TextView) findViewById(R.id.news_title);
        news_date = (TextView) findViewById(R.id.news_date_time);
        news_content = (TextView) findViewById(R.id.news_content);
        news = (News) getIntent().getSerializableExtra("news");
        // getCreateDate holds seconds since the epoch as a string. Multiplying by 1000 gives
        // milliseconds for Date, so "1500000000" becomes 1500000000000 ms. The result is formatted
        // in the device's default time zone.
        String createDate = new SimpleDateFormat( "yyyy/MM/dd HH:mm").format(new Date(Long.parseLong(news.getCreateDate())*1000));
        news_title.setText(news.getTitle());
        news_date.setText(createDate);
        news_content.setText(news.getContent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        // Up finishes the screen and consumes the event by returning true.
        if (item.getItemId() == android.R.id.home) {
            finish();
            b = true;
        } else {
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }
}
