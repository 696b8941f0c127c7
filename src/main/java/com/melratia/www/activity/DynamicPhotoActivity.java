/*
 * Shows the images in the shared Bimp.selectBitmap list as full-screen zoomable pages in a
 * ViewPager and lets the user delete the page on screen. onCreate builds one TouchImageView per
 * list entry, in list order, so index i of viewArrayList matches index i of Bimp.selectBitmap. The
 * page-change listener keeps count equal to the shown position, and the title-bar delete action
 * passes it to deletePic. Local entries are dropped at once. Web entries are first deleted on the
 * server by a multipart Ion request whose endpoint depends on the channel extra, and they leave
 * both lists only after a success status. When the last image goes, the list is cleared and the
 * activity finishes.
 */
package com.melratia.www.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.Bimp;
import com.melratia.www.domain.jph.JPHModelNoData;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.melratia.www.view.TouchImageView;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DynamicPhotoActivity extends DIYAcitonBarActivity {
    private TextView title_name;
    private TextView title_menu;
    private Button button_del;
    private Button button_exit;

    private ImageLoader imageLoader;
    private ViewPager viewPager ;
    private MyPageAdapter myPageAdapter;
    private ArrayList<View> viewArrayList;
    /**
     * Index of the page on screen and the target of the delete action; it is seeded from the ID
     * extra and then updated by onPageSelected.
     */
    private int count;
    /**
     * Picks the delete endpoint and the id parameter name ("shopping" or "shop"); any other value
     * makes a web delete stop at a toast.
     */
    private String channel;
    /**
     * Sent as shopping_id or shop_id, depending on channel.
     */
    private String product_id;

    /**
     * Shown while a server delete runs; each callback dismisses it first, whether the request
     * failed or not.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_photo);
        imageLoader=ImageLoader.getInstance();


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后");

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Builds one page per entry in list order: web entries load from their URL, local ones
        // from their file path.
        for (int i = 0; i < Bimp.selectBitmap.size(); i++) {
            if(Bimp.selectBitmap.get(i).isWeb()){
                initListViewsFroWeb(Bimp.selectBitmap.get(i).getImagerUrl());
            }else{
                initListViews(Bimp.selectBitmap.get(i).getImagePath());
            }
        }

        // viewArrayList is created lazily by the init methods, so it stays null when the list is
        // empty; the adapter then reports a count of 0.
        myPageAdapter = new MyPageAdapter(viewArrayList);
        viewPager.setAdapter(myPageAdapter);
        // Position that was tapped in the caller's grid; it defaults to 0.
        int ID = getIntent().getIntExtra("ID", 0);

        channel = getIntent().getStringExtra("channel");
        product_id = getIntent().getStringExtra("product_id");

        // The listener is attached only after this jump, so count is set to the same value here by
        // hand.
        viewPager.setCurrentItem(ID);
        count = ID;
        viewPager.addOnPageChangeListener(pageChangeListener);

        title_name = (TextView) findViewById(R.id.title_name);
        title_menu = (TextView) findViewById(R.id.title_menu);
        title_name.setText("");
        title_menu.setText("删除");
        title_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a single page, a local image is cleared and the screen closed without
                // calling deletePic. A web image still goes through deletePic(0) so the server
                // copy is removed first, and its callback finishes the activity.
                if(viewArrayList.size()==1){
                    if(Bimp.selectBitmap.get(0).isWeb()){
                        deletePic(0);
                    }else{
                        Bimp.selectBitmap.clear();
                        finish();
                    }
                }else{
                    deletePic(count);
                }

            }
        });
    }

    /**
     * The parameter shadows the field and is captured by the callbacks. The index removed is the
     * one current at tap time, even if the user swipes while the request runs.
     */
    private void deletePic(final int count) {
        Log.e("DynamicPhotoActivity", "-------------" + count + "------------");
        // Only web images need a server call; the else branch at the end handles local files.
        if (Bimp.selectBitmap.get(count).isWeb()) {
            if ("shopping".equals(channel)) {
                progressDialog.show();
                Ion.with(DynamicPhotoActivity.this)
                        .load(ApplicationParams.api_url_jph_delete_shopping_pics)
                        .addMultipartParts(ApplicationParams.getBaseRequestParts())
                        .setMultipartParameter("shopping_id", product_id)
                        .setMultipartParameter("pid", Bimp.selectBitmap.get(count).getImagerUrlId())
                        .as(new TypeToken<JPHModelNoData>() {})
                        .setCallback(new FutureCallback<JPHModelNoData>() {
                            @Override
                            public void onCompleted(Exception e, JPHModelNoData result) {
                                progressDialog.dismiss();
                                if (e == null) {
                                    if ("success".equals(result.getStatus())) {
                                        // Removes the same index from both lists so they stay
                                        // aligned. setListView then recomputes the cached size,
                                        // and notifyDataSetChanged rebuilds the pages. Example:
                                        // with 3 images, deleting index 1 leaves 2 entries in each
                                        // list, size becomes 2, and the pager redraws.
                                        if (viewArrayList.size() > 1) {
                                            Bimp.selectBitmap.remove(count);
                                            viewPager.removeAllViews();
                                            viewArrayList.remove(count);
                                            myPageAdapter.setListView(viewArrayList);
                                            myPageAdapter.notifyDataSetChanged();
                                        } else {
                                            Bimp.selectBitmap.clear();
                                            DynamicPhotoActivity.this.finish();
                                        }
                                    } else {
                                        // The server refused the delete, so its message is shown
                                        // and both lists stay as they were.
                                        Toast.makeText(DynamicPhotoActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    e.printStackTrace();
                                    Toast.makeText(DynamicPhotoActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            } else if ("shop".equals(channel)) {
                progressDialog.show();
                Ion.with(DynamicPhotoActivity.this)
                        .load(ApplicationParams.api_url_jph_delete_shop_pics)
                        .addMultipartParts(ApplicationParams.getBaseRequestParts())
                        .setMultipartParameter("shop_id", product_id)
                        .setMultipartParameter("pid", Bimp.selectBitmap.get(count).getImagerUrlId())
                        .as(new TypeToken<JPHModelNoData>() {})
                        .setCallback(new FutureCallback<JPHModelNoData>() {
                            @Override
                            public void onCompleted(Exception e, JPHModelNoData result) {
                                progressDialog.dismiss();
                                if (e == null) {
                                    if ("success".equals(result.getStatus())) {
                                        if (viewArrayList.size() > 1) {
                                            Bimp.selectBitmap.remove(count);
                                            viewPager.removeAllViews();
                                            viewArrayList.remove(count);
                                            myPageAdapter.setListView(viewArrayList);
                                            myPageAdapter.notifyDataSetChanged();
                                        } else {
                                            Bimp.selectBitmap.clear();
                                            DynamicPhotoActivity.this.finish();
                                        }
                                    } else {
                                        Toast.makeText(DynamicPhotoActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    e.printStackTrace();
                                    Toast.makeText(DynamicPhotoActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            } else {
                Toast.makeText(this, "产品类型错误", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Local image: nothing to tell the server, so both lists shrink at once.
            Bimp.selectBitmap.remove(count);
            viewPager.removeAllViews();
            viewArrayList.remove(count);
            myPageAdapter.setListView(viewArrayList);
            myPageAdapter.notifyDataSetChanged();
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageSelected(int position) {
            count = position;
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }

    };

    //for bitmup 本地相册图片
    private void initListViews(String imagepath) {

        // Created on first use so that local and web entries share one list in their original
        // order.
        if (viewArrayList == null) {
            viewArrayList = new ArrayList<View>();
        }

        ImageView imageView = new TouchImageView(this);
        // A black background fills the area around an image whose aspect ratio differs from the
        // screen.
        imageView.setBackgroundColor(0xff000000);
        imageLoader.displayImage("file://" + imagepath, imageView);
        imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewArrayList.add(imageView);
    }

    //for bitmup 网络图片
    private void initListViewsFroWeb(String imagepath) {

        // Same lazy creation as initListViews, so a list that starts with a web entry still gets a
        // list.
        if (viewArrayList == null) {
            viewArrayList = new ArrayList<View>();
        }

        ImageView imageView = new TouchImageView(this);
        imageView.setBackgroundColor(0xff000000);
        // displayImage loads each web image in the background and sets it on the view when ready.
        imageLoader.displayImage(imagepath, imageView);
        imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewArrayList.add(imageView);
    }

    /**
     * Serves prebuilt page views. The count is cached in size when the adapter is constructed or
     * when setListView runs, so after changing the list, setListView must be called before
     * notifyDataSetChanged, or the count is stale.
     */
    public class MyPageAdapter extends PagerAdapter {

        private ArrayList<View> listView;

        private int size;

        public ArrayList<View> getListView() {
            return listView;
        }

        public void setListView(ArrayList<View> listViews) {
            this.listView = listViews;
            size = listView == null ? 0 : listView.size();
        }

        MyPageAdapter(ArrayList<View> listView) {
            this.listView = listView;
            size = listView == null ? 0 : listView.size();
        }

        public int getCount() {
            return size;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // Positions run from 0 to size-1, so the modulo returns the position unchanged; for
            // example, size 3 and position 2 gives 2.
            container.addView(listView.get(position % size));
            return listView.get(position % size);
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(listView.get(position % size));
        }

        /**
         * instantiateItem returns the page view itself as its key, so identity comparison is
         * enough here.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Reporting every page as gone makes notifyDataSetChanged recreate all pages from the
         * updated list, so a deleted view is not kept on screen.
         */
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

    }

}
