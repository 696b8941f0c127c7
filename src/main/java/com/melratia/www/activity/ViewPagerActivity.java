/*
 * Shows a swipeable set of photos whose URLs come in the "company_photo" intent extra, opening at
 * the page given by "position". The launching screen can also pass a "title" for the action bar.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;

import com.melratia.www.R;
import com.melratia.www.adapter.CompanyPhotoPagerAdapter;

import java.util.ArrayList;

/*
 * theme: 公司介绍图片
 */
public class ViewPagerActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private CompanyPhotoPagerAdapter adapter;
    private int position;
    ArrayList<String> company_photo_list = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        viewPager = (ViewPager) findViewById(R.id.company_photo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // Opens on the first page when no position is passed.
        position = intent.getIntExtra("position", 0);
        company_photo_list = intent.getStringArrayListExtra("company_photo");
        String title = intent.getStringExtra("title");
        // Without a title extra, the activity keeps its default title.
        if(title!=null){
            setTitle(title);
        }

        adapter = new CompanyPhotoPagerAdapter(getSupportFragmentManager(), company_photo_list);
        viewPager.setAdapter(adapter);
        // Runs after setAdapter, so the adapter already has its pages when the pager moves to the
        // requested one.
        viewPager.setCurrentItem(position);   //跳到某一页
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here and does nothing else.
            return true;
        }
        if (id == android.R.id.home) {
            // Home finishes the screen but still falls through to the superclass call below.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
