package com.melratia.www.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.MenuItem;

import com.melratia.www.R;
import com.melratia.www.adapter.CompanyPhotoPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Swipes through all photos of a post (extra "imagerpaths"), opening on the tapped one ("curimg").
 */
public class DynamicBigPhotoViewPagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String[] paths = getIntent().getStringArrayExtra("imagerpaths");
        ViewPager viewPager = (ViewPager) findViewById(R.id.company_photo);
        viewPager.setAdapter(new CompanyPhotoPagerAdapter(getSupportFragmentManager(),
                new ArrayList<String>(Arrays.asList(paths))));
        viewPager.setCurrentItem(getIntent().getIntExtra("curimg", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
