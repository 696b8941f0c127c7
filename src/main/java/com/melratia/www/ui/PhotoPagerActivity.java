/*
 * Full-screen swipeable viewer over a list of image URLs or paths, with a bottom sheet that offers
 * saving for web images. onCreate fills the list from saved state, from the launching intent's
 * extras, or from a URI query string. initData then creates one DragPhotoView per entry and starts
 * loading its image, and initViewPager shows those prebuilt views in a pager. mList, mPhotoViews
 * and mPageSelectedPosition are shared by the adapter, the page listener and saveImage, so their
 * indices must line up.
 */
package com.melratia.www.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melratia.www.R;
import com.melratia.www.utils.PathHelper;
import com.melratia.www.utils.T;
import com.melratia.www.view.BottomSheetDispatchViewPager;
import com.melratia.www.view.DragPhotoView;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.bravirio.okhttptask.OkHttpTask;
import com.bravirio.okhttptask.callback.DownloadCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * 图片滑动浏览页
 * Use {@link PhotoPagerActivity#startSelf(Context, List, int)} function to start activity
 */
public class PhotoPagerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Keys for both the extras and the saved state; onCreate reads the extras with the same
     * literal strings, so these values must not change on their own.
     */
    public static final String PHOTO_LIST = "lists";
    public static final String PHOTO_POSITION = "list_position";


    private BottomSheetDispatchViewPager mViewPager;
    /**
     * One view per list entry, created up front in initData; the adapter adds and removes these
     * instances instead of creating pages.
     */
    private DragPhotoView[] mPhotoViews;
    private ArrayList<String> mList = new ArrayList<>();

    private BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Index of the page shown first, taken from the extras, the URI or the saved state.
     */
    private int mPhotoPosition = 0;
    private TextView mPercent_all;
    /**
     * Index of the visible page; it drives the counter and tells saveImage which URL to download.
     */
    private int mPageSelectedPosition = 0;
    private TextView mSaveImage;
    private ImageView mMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photopager_activity);

        initViews();
        // A restored bundle takes priority over the intent, so a recreated activity shows the
        // saved list.
        if (savedInstanceState != null) {
            ArrayList<String> stringArrayList = savedInstanceState.getStringArrayList(PHOTO_LIST);
            if (stringArrayList != null && stringArrayList.size() > 0) {
                mPhotoPosition = savedInstanceState.getInt(PHOTO_POSITION, 0);
                initData(stringArrayList);
                initViewPager();
            } else {
                T.msg("图片列表为空");
            }
        } else {
            String scheme = getIntent().getScheme();
            String data1 = getIntent().getDataString();
            ArrayList<String> chatImgesList = new ArrayList<>();
            // Without both a scheme and a data string, the list and start index come from the
            // extras that startSelf writes.
            if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(data1)) {
                chatImgesList = getIntent().getStringArrayListExtra("lists");
                mPhotoPosition = getIntent().getIntExtra("list_position", 0); // 获取点击的是第几张图片
            } else {
                // For this scheme the query is split on '&': every part but the last is an image
                // entry, and the last is a 1-based position. For example "a&b&c&2" gives entries
                // a, b, c and index 1. A non-number or an out-of-range index falls back to 0.
                if (scheme.equals("sdfsdfd")) {
                    String vl = getIntent().getData().getQuery();
                    List<String> listUrl2 = Arrays.asList((vl == null ? "" : vl).split("&"));
                    try {
                        mPhotoPosition = Integer.parseInt(listUrl2.get(listUrl2.size() - 1)) - 1;
                    } catch (NumberFormatException e) {
                        mPhotoPosition = 0;
                    }
                    for (int i = 0; i < listUrl2.size() - 1; i++) {
                        chatImgesList.add(listUrl2.get(i));
                    }
                    if (mPhotoPosition < 0 || mPhotoPosition >= chatImgesList.size()) {
                        mPhotoPosition = 0;
                    }
                }
            }
            // An empty or missing list leaves the pager without an adapter and only passes a
            // message to T.msg.
            if (chatImgesList != null && chatImgesList.size() > 0) {
                initData(chatImgesList);
                initViewPager();
            } else {
                T.msg("图片列表为空");
            }
        }
    }

    private void initViews() {
        mViewPager = (BottomSheetDispatchViewPager) findViewById(R.id.images);
        mMore = (ImageView) findViewById(R.id.pager_more);
        mPercent_all = (TextView) findViewById(R.id.page_all);

        View bottomSheet = findViewById(R.id.bottomSheetLayout);
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        mBottomSheetBehavior.setHideable(true);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        mSaveImage = (TextView) findViewById(R.id.photopager_save);
        mSaveImage.setClickable(true);
        mSaveImage.setOnClickListener(this);

        mMore.setClickable(true);
        mMore.setOnClickListener(this);
    }

    private void initViewPager() {
        System.gc();
        mViewPager.setBottomSheet(mBottomSheetBehavior);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mPhotoViews[position]);
                // A tap on a photo first closes an expanded bottom sheet; only a tap while the
                // sheet is not expanded finishes the activity.
                mPhotoViews[position].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        } else {
                            PhotoPagerActivity.this.finishSelf();
                        }
                    }
                });
                return mPhotoViews[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

                container.removeView(mPhotoViews[position]);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {

                return view == object;
            }

        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mPageSelectedPosition = position;
                mPercent_all.setText((mPageSelectedPosition + 1) + "/" + mList.size());
                // The save entry is shown only for entries starting with "http", since saveImage
                // downloads by URL; entries without that prefix hide it.
                if (mList.get(position).startsWith("http")) {
                    mSaveImage.setVisibility(View.VISIBLE);
                } else {
                    mSaveImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(mPhotoPosition);

        if (mList.get(mPhotoPosition).startsWith("http")) {
            mSaveImage.setVisibility(View.VISIBLE);
        } else {
            mSaveImage.setVisibility(View.GONE);
        }
        mPercent_all.setText((mPageSelectedPosition + 1) + "/" + mList.size());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Replaces mList with the given entries and builds matching views, so mList.size() equals
     * mPhotoViews.length, which getCount and instantiateItem rely on. All image loads start here
     * at once, with loading and error placeholders.
     */
    private void initData(List<String> selectUrls) {
        mList.clear();
        mPhotoViews = new DragPhotoView[selectUrls.size()];
        for (int i = 0; i < selectUrls.size(); i++) {
            mList.add(selectUrls.get(i));

            mPhotoViews[i] = (DragPhotoView) View.inflate(this, com.melratia.www.R.layout.photopager_item_viewpager, null);

            mList.get(i).startsWith("http");
            String loadUrl = mList.get(i);


            mPhotoViews[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(this).load(loadUrl).error(R.mipmap.error).placeholder(R.mipmap.loading).into(mPhotoViews[i]);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onClick(View v) {
        // The more button toggles the sheet between expanded and hidden; the save entry inside the
        // sheet calls saveImage.
        switch (v.getId()) {
            case R.id.pager_more:
                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            case R.id.photopager_save:
                saveImage();
                break;
        }

    }

    /**
     * Hides the sheet, then downloads the current page's URL into the image folder, named by its
     * last path segment without the query. For example ".../img/a.jpg?w=200" is saved as "a.jpg".
     */
    private void saveImage() {
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        String url = mList.get(mPageSelectedPosition);
        String parent[] = url.split("/");
        String fileName = parent[parent.length - 1].split("\\?")[0];
        String fold = PathHelper.init().getImagePath();

        OkHttpTask.download().url(url).build().queue(new DownloadCallBack(fold, fileName) {
            @Override
            public void progress(long currentBytes, long totalBytes, Integer integer) {


            }

            @Override
            public void success(final String filePath) {
                T.msg("下载成功");
                // The downloaded file is inserted into the media store, and a scan broadcast is
                // sent for its folder; failures here are only printed, because the download itself
                // has already succeeded.
                try {
                    MediaStore.Images.Media.insertImage(getContentResolver(), new java.io.File(fold, fileName).getAbsolutePath(), fileName, null);

                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + fold)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Call call, String msg, Integer integer) {
                T.msg(msg);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate reads these back to rebuild the pager.
        outState.putStringArrayList(PHOTO_LIST, mList);
        outState.putInt(PHOTO_POSITION, mPhotoPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            ArrayList<String> stringArrayList = savedInstanceState.getStringArrayList(PHOTO_LIST);
            if (stringArrayList != null && stringArrayList.size() > 0) {
                mList.clear();
                mList.addAll(stringArrayList);
            }
            mPhotoPosition = savedInstanceState.getInt(PHOTO_POSITION, 0);
        }
    }

    private void finishSelf() {
        // Passing 0 for both animations closes the activity without a transition.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Start self with given photo url list and show the target photo's position
     */
    public static void startSelf(Context context, List<String> photoUrls, int position) {
        // Copies photoUrls into an ArrayList so the list can be put into the intent as a
        // Serializable extra.
        ArrayList<String> photoList = new ArrayList<>();
        photoList.addAll(photoUrls);
        Intent intent = new Intent(context, PhotoPagerActivity.class);
        intent.putExtra(PhotoPagerActivity.PHOTO_LIST, photoList);
        intent.putExtra(PhotoPagerActivity.PHOTO_POSITION, position);
        context.startActivity(intent);
    }
}
