/*
 * Shows one image on a screen of its own. The path from the "imagePath" extra is handed to the
 * shared ImageLoader, which loads it into the view, and the up arrow closes the screen.
 */
package com.melratia.www.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;

import com.melratia.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DynamicBigPhotoActivity extends AppCompatActivity {
    private ImageView displayBigPhoto;
    private ImageLoader imageLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_big_photo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Returns the process-wide loader. It must already have been initialised with a
        // configuration, or displayImage cannot run.
        imageLoader=ImageLoader.getInstance();//初始化图片下载器
        String imagePath=getIntent().getStringExtra("imagePath");
        displayBigPhoto= (ImageView) findViewById(R.id.display_big_photo);
        this.imageLoader.displayImage(imagePath,displayBigPhoto);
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
