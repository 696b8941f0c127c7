/*
 * Edits an existing listing of one of two kinds, chosen by the "channel" extra: "shopping" gives a
 * ten-row form, and any other value gives an eight-row form. The activity loads the record by
 * product_id, fills a label/value list and a picture grid, and lets the user change each value in
 * a separate editor screen or by picking a province and then a city. The user can also add photos
 * from the camera or a picker, and submits everything as one multipart post. The static
 * Bimp.selectBitmap list holds the server pictures (isWeb true) and the newly added local ones; it
 * is shared with the grid adapter and emptied in onDestroy. The form values and the selected
 * province/city exist only after the load callback succeeds, and submitting reads them.
 */
package com.melratia.www.activity.jph;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.DynamicImageGridViewActivity;
import com.melratia.www.activity.DynamicPhotoActivity;
import com.melratia.www.adapter.PickPicGridViewAdapter;
import com.melratia.www.adapter.jph.SimpleEditListAdapter;
import com.melratia.www.domain.Bimp;
import com.melratia.www.domain.City;
import com.melratia.www.domain.ImageItem;
import com.melratia.www.domain.jph.JPHCity;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.domain.jph.JPHModelNoData;
import com.melratia.www.domain.jph.JPHProvince;
import com.melratia.www.domain.jph.JphPics;
import com.melratia.www.domain.jph.ShoppingDetail;
import com.melratia.www.fragment.jph.JPHCityChooserDialog;
import com.melratia.www.fragment.jph.JPHProvinceChooserDialog;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.melratia.www.util.FileUtils;
import com.melratia.www.view.UnScrollListView;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.body.FilePart;
import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.async.http.body.StringPart;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the title menu click, form-row clicks and both chooser-dialog callbacks itself, so all
 * user input comes back to this one object.
 */
public class EditShoppingActivity extends DIYAcitonBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, JPHProvinceChooserDialog.OnProvinceSelectedLisenter,JPHCityChooserDialog.OnCitySelectedLisenter {

    private TextView title_name, title_menu;

    private UnScrollListView listView;

    private SimpleEditListAdapter simpleEditListAdapter;

    /**
     * Row labels built by getNames; position i labels descriptions position i, and the send
     * methods and submit checks depend on that same order.
     */
    private List<String> names;

    /**
     * Row values in the same order as names; replaced on load and updated in place by editor
     * results.
     */
    private List<String> descriptions;

    private ScrollView scrollView;

    private ProgressDialog progressDialog;

    /**
     * channel picks the form layout and endpoints; product_id is sent back as shopping_id or
     * shop_id.
     */
    private String channel, product_id;

    /**
     * Set from the loaded record in getDescriptions and replaced only when citySelected commits a
     * new choice; its id is sent on submit.
     */
    private JPHProvince selected_jphprovince;    // 所选精华省

    private JPHCity selected_jphcity;    // 所选精华省市

    private ImageLoader imageLoader;

    private City selected_city;

    /**
     * Request codes for the picture picker, the camera and the photo viewer; on return, each of
     * them triggers a grid refresh.
     */
    public final int REQUEST_GET_PICTURE = 1002;

    public final int REQUEST_TAKE_PHOTO = 1003;

    public final int REQUEST_DELETE_PHOTO = 1004;

    /**
     * Request code checked in onActivityResult; no call in this class starts an activity with it.
     */
    private int SELECT_CITY = 123;

    private ImageView publish_photo;

    private GridView pic_grid_view;

    private PickPicGridViewAdapter pickPicGridViewAdapter;

    /**
     * Pictures returned by the server, copied into Bimp.selectBitmap as web items.
     */
    private List<JphPics> picses;

    /**
     * File path resolved from MediaStore for the last camera or gallery image.
     */
    private String photo_path;

    public static final int SELECT_PHOTO_BY_TAKE_PHOTO = 1000;

    public static final int SELECT_PHOTO_FROM_MOBILE = 1001;

    /**
     * Value taken from the loaded record and sent back unchanged on submit.
     */
    private String fid;

    /**
     * MediaStore row the camera writes into; kept across recreation so the path can still be
     * queried when the camera returns.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target URI if the activity was recreated while the camera app was in
        // front.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.activity_add_shopping);

        title_name = (TextView) findViewById(R.id.title_name);
        title_menu = (TextView) findViewById(R.id.title_menu);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        listView = (UnScrollListView) findViewById(R.id.list);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后");
        imageLoader = ImageLoader.getInstance();

        channel = getIntent().getStringExtra("channel");
        product_id = getIntent().getStringExtra("product_id");

        publish_photo = (ImageView) findViewById(R.id.publish_photo);

        // Makes the preview image a square a quarter of the screen wide, e.g. a 1080 px wide
        // screen gives 270 × 270.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        width = width / 4;
        ViewGroup.LayoutParams params = publish_photo.getLayoutParams();
        params.width = width;
        params.height = params.width;
        publish_photo.setLayoutParams(params);
        pic_grid_view = (GridView) findViewById(R.id.pic_grid_view);
        pic_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position equal to the picture count is one past the last picture, so it opens
                // the add dialog; any other position opens the viewer for that picture, and its
                // result only refreshes the grid.
                if (position == Bimp.selectBitmap.size()) {
                    showPublishDialog();//点击如果 + 新增图片
                } else {
                    Intent intent = new Intent(EditShoppingActivity.this, DynamicPhotoActivity.class);
                    intent.putExtra("ID", position);
                    intent.putExtra("channel", channel);
                    intent.putExtra("product_id", product_id);
                    EditShoppingActivity.this.startActivityForResult(intent, REQUEST_DELETE_PHOTO);
                }

            }
        });


        // Only the exact string "shopping" selects the product-of-shopping path; a null or other
        // channel falls to the shop endpoint.
        if ("shopping".equals(channel)) {
            title_name.setText("编辑商品");
            getShoppingData();
        } else {
            title_name.setText("编辑产品");
            getShopData();
        }
        title_menu.setText("提交");
        title_menu.setOnClickListener(this);

        listView.setOnItemClickListener(this);

        // Puts the scroll view back at the top after layout is set up.
        scrollView.smoothScrollTo(0, 0);

    }

    /**
     * 拍照、相册
     */
    @SuppressWarnings("deprecation")
    private void showPublishDialog() {
        // The dialog is shown before its window content is replaced, which gives the custom layout
        // anchored at the bottom with its own animation.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        // 设置布局
        window.setContentView(R.layout.changebg_way_dialog);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dilog_animstyle);

        Button camara_btn = (Button) window.findViewById(R.id.camera_bg_btn);
        Button picture_btn = (Button) window.findViewById(R.id.picture_bg_btn);

        camara_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                takePhoto();
                dlg.cancel();
            }
        });

        picture_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker result handler only refreshes the grid and reads nothing from the
                // returned intent.
                Intent intent1 = new Intent(EditShoppingActivity.this,
                        DynamicImageGridViewActivity.class);
                startActivityForResult(intent1, REQUEST_GET_PICTURE);
                dlg.cancel();
            }
        });
    }

    /**
     * 调用摄像头拍照并且显示到界面
     */
    private void takePhoto() {
        // The camera is launched only when external storage is mounted; otherwise a toast is shown
        // and photoUri is left unchanged.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            ContentValues values = new ContentValues();
            // Inserting an empty image row creates the URI that the camera is told to write to;
            // the REQUEST_TAKE_PHOTO handler later queries this row for its file path and id.
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 照完照后，将照片显示到界面上。
     *
     * @param requestCode 管理ActivityResult的code
     * @param data        附带有值的data对象
     */

    @SuppressWarnings("deprecation")
    private void doPhoto(int requestCode, Intent data) {

        // Resolves a file path for request codes SELECT_PHOTO_FROM_MOBILE (1001) or
        // SELECT_PHOTO_BY_TAKE_PHOTO (1000) through the MediaStore DATA column and previews it.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        width = width / 4;
        ViewGroup.LayoutParams params = publish_photo.getLayoutParams();
        params.width = width;
        params.height = params.width;
        publish_photo.setLayoutParams(params);

        if (requestCode == SELECT_PHOTO_FROM_MOBILE) // 从相册取图片
        {
            // A gallery result without an intent returns before photo_path is read.
            if (data == null) {
                return;
            }
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            photo_path = cursor.getString(columnIndex);
            cursor.close();
        }

        if (requestCode == SELECT_PHOTO_BY_TAKE_PHOTO) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = this.getContentResolver().query(photoUri,
                    projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();

                photo_path = cursor.getString(column_index);
                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                    cursor.close();
                }
            }
        }
        // The path is lower-cased before the extension test, so "IMG_1.JPG" passes and "clip.mp4"
        // shows the wrong-image toast.
        if (photo_path.toLowerCase().endsWith(".jpg") || photo_path.toLowerCase().endsWith(".jpeg")
                || photo_path.toLowerCase().endsWith(".png")
                || photo_path.toLowerCase().endsWith(".gif")
                || photo_path.toLowerCase().endsWith(".bmp")) {
            imageLoader.displayImage("file://" + photo_path, publish_photo);
        } else {
            Toast.makeText(this, "请选择正确的图片", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 给GridView填充图片
     *
     * @param picses
     */
    private void addBimp(List<JphPics> picses) {
        // Appends, without clearing, one web item per server picture, carrying its URL and pid;
        // the isWeb flag makes the send methods skip it when uploading files.
        for (JphPics pics : picses) {
            ImageItem imageItem = new ImageItem();
            imageItem.setImagerUrl(pics.getImgurl());
            imageItem.setImagerUrlId(pics.getPid());
            imageItem.setIsWeb(true);
            Bimp.selectBitmap.add(imageItem);
        }
    }


    /**
     * Posts the session values and shopping_id. On "success" it stores fid, builds the form (which
     * also sets the selected province and city), appends the pictures to Bimp and then creates the
     * grid adapter. Any other status shows the server message, and an exception shows a network
     * toast. The progress dialog is dismissed in every case.
     */
    private void getShoppingData() {
        progressDialog.show();
        Ion.with(this)
                .load(ApplicationParams.api_url_jph_get_shopping)
                .setBodyParameter("mobile_username", mobile_username)
                .setBodyParameter("mobile_sid", mobile_sid)
                .setBodyParameter("shopping_id", product_id)
                .as(new TypeToken<JPHModel<ShoppingDetail>>() {
                })
                .setCallback(new FutureCallback<JPHModel<ShoppingDetail>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<ShoppingDetail> result) {
                        progressDialog.dismiss();
                        if (e == null) {
                            if ("success".equals(result.getStatus())) {
                                fid = result.getData().getFid();
                                descriptions = getDescriptions(result.getData());
                                simpleEditListAdapter = new SimpleEditListAdapter(EditShoppingActivity.this, getNames(), descriptions);
                                listView.setAdapter(simpleEditListAdapter);

                                picses = result.getData().getPics();
                                addBimp(picses);
                                pickPicGridViewAdapter = new PickPicGridViewAdapter(EditShoppingActivity.this);
                                pic_grid_view.setAdapter(pickPicGridViewAdapter);
                            } else {
                                Toast.makeText(EditShoppingActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(EditShoppingActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Same flow as getShoppingData but against the shop endpoint, with the id sent as "shop_id".
     */
    private void getShopData() {
        progressDialog.show();
        Ion.with(this)
                .load(ApplicationParams.api_url_jph_get_shop)
                .setBodyParameter("mobile_username", mobile_username)
                .setBodyParameter("mobile_sid", mobile_sid)
                .setBodyParameter("shop_id", product_id)
                .as(new TypeToken<JPHModel<ShoppingDetail>>() {
                })
                .setCallback(new FutureCallback<JPHModel<ShoppingDetail>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<ShoppingDetail> result) {
                        progressDialog.dismiss();
                        if (e == null) {
                            if ("success".equals(result.getStatus())) {
                                fid = result.getData().getFid();
                                descriptions = getDescriptions(result.getData());
                                simpleEditListAdapter = new SimpleEditListAdapter(EditShoppingActivity.this, getNames(), descriptions);
                                listView.setAdapter(simpleEditListAdapter);

                                picses = result.getData().getPics();
                                addBimp(picses);
                                pickPicGridViewAdapter = new PickPicGridViewAdapter(EditShoppingActivity.this);
                                pic_grid_view.setAdapter(pickPicGridViewAdapter);
                            } else {
                                Toast.makeText(EditShoppingActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(EditShoppingActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Its handleMessage does nothing; the handler only delays the submit runnables, and because
     * the field is created with the activity, those runnables run on the main thread.
     */
    Handler mHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * Reads the values as currently edited in the adapter at run time, not the descriptions field.
     */
    Runnable shoppingRunnable = new Runnable() {
        @Override
        public void run() {
            sendShoppingData(simpleEditListAdapter.getDescriptions());
        }
    };

    Runnable shopRunnable = new Runnable() {
        @Override
        public void run() {
            sendShopData(simpleEditListAdapter.getDescriptions());
        }
    };

    /**
     * Maps the ten-row form by position: 0 title, 1 price, 2 market price, 3 brand, 4 type, 5
     * specification, 6 storage, 7 weight and 9 content. The city text at row 8 is not sent;
     * province_id and city_id come from the selected objects instead.
     */
    private void sendShoppingData(List<String> descriptions) {
        progressDialog.show();
        List<Part> parts = new ArrayList<Part>();
        parts.add(new StringPart("mobile_username", mobile_username));
        parts.add(new StringPart("mobile_sid", mobile_sid));
        parts.add(new StringPart("title", descriptions.get(0)));
        parts.add(new StringPart("price", descriptions.get(1)));
        parts.add(new StringPart("market_price", descriptions.get(2)));
        parts.add(new StringPart("brand", descriptions.get(3)));
        parts.add(new StringPart("shoptype", descriptions.get(4)));
        parts.add(new StringPart("specification", descriptions.get(5)));
        parts.add(new StringPart("storage", descriptions.get(6)));
        parts.add(new StringPart("weight", descriptions.get(7)));
        parts.add(new StringPart("content", descriptions.get(9)));
        parts.add(new StringPart("fid", fid));
        parts.add(new StringPart("province_id", selected_jphprovince.getId()));
        parts.add(new StringPart("city_id", selected_jphcity.getId()));
        parts.add(new StringPart("shopping_id", product_id));

        // j counts only local pictures, so the upload parts are numbered without gaps: a list
        // [web, local, web, local] sends pics[0] from index 1 and pics[1] from index 3. Each file
        // is the one returned by FileUtils.ResizeImg.
        int j = 0;
        for (int i = 0; i < Bimp.selectBitmap.size(); i++) {
            if (!Bimp.selectBitmap.get(i).isWeb()) {
                parts.add(new FilePart("pics[" + j + "]", new FileUtils().ResizeImg(Bimp.selectBitmap.get(i).getImagePath())));
                j++;
            }
        }
        Ion.with(this)
                .load(ApplicationParams.api_url_get_edit_shopping)
                .addMultipartParts(parts)
                .as(new TypeToken<JPHModelNoData>() {
                })
                .setCallback(new FutureCallback<JPHModelNoData>() {
                    @Override
                    public void onCompleted(Exception e, JPHModelNoData result) {
                        progressDialog.dismiss();
                        if (e == null) {
                            // On success the caller gets RESULT_OK and this screen closes; on
                            // failure it stays open with the values kept.
                            if ("success".equals(result.getStatus())) {
                                setResult(RESULT_OK);
                                EditShoppingActivity.this.finish();
                            } else {
                                Toast.makeText(EditShoppingActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(EditShoppingActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Eight-row mapping: 0 title, 1 price, 2 brand, 3 type, 4 specification, 5 storage and 7
     * content. The city text at row 6 is replaced by the province and city ids, and the record id
     * goes as "shop_id".
     */
    private void sendShopData(List<String> descriptions) {
        progressDialog.show();
        List<Part> parts = new ArrayList<Part>();
        parts.add(new StringPart("mobile_username", mobile_username));
        parts.add(new StringPart("mobile_sid", mobile_sid));
        parts.add(new StringPart("title", descriptions.get(0)));
        parts.add(new StringPart("price", descriptions.get(1)));
        parts.add(new StringPart("brand", descriptions.get(2)));
        parts.add(new StringPart("shoptype", descriptions.get(3)));
        parts.add(new StringPart("specification", descriptions.get(4)));
        parts.add(new StringPart("storage", descriptions.get(5)));
        parts.add(new StringPart("content", descriptions.get(7)));
        parts.add(new StringPart("fid", fid));
        parts.add(new StringPart("province_id", selected_jphprovince.getId()));
        parts.add(new StringPart("city_id", selected_jphcity.getId()));
        parts.add(new StringPart("shop_id", product_id));

        int j = 0;
        for (int i = 0; i < Bimp.selectBitmap.size(); i++) {
            if (!Bimp.selectBitmap.get(i).isWeb()) {
                parts.add(new FilePart("pics[" + j + "]", new FileUtils().ResizeImg(Bimp.selectBitmap.get(i).getImagePath())));
                j++;
            }
        }
        Ion.with(this)
                .load(ApplicationParams.api_url_get_edit_shop)
                .addMultipartParts(parts)
                .as(new TypeToken<JPHModelNoData>() {
                })
                .setCallback(new FutureCallback<JPHModelNoData>() {
                    @Override
                    public void onCompleted(Exception e, JPHModelNoData result) {
                        progressDialog.dismiss();
                        if (e == null) {
                            if ("success".equals(result.getStatus())) {
                                setResult(RESULT_OK);
                                EditShoppingActivity.this.finish();
                            } else {
                                Toast.makeText(EditShoppingActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(EditShoppingActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Builds a new list on every call and also stores it in names; the row count and order must
     * stay in step with getDescriptions, the send methods and the submit checks.
     */
    private List<String> getNames() {
        names = new ArrayList<String>();
        if ("shopping".equals(channel)) {
            names.add("商品名称:");
            names.add("商品价格:");
            names.add("市场价格:");
            names.add("品牌:");
            names.add("型号:");
            names.add("规格:");
            names.add("库存:");
            names.add("重量:");
            names.add("所在城市:");
            names.add("描述:");
        } else {
            names.add("产品名称:");
            names.add("产品价格:");
            names.add("品牌:");
            names.add("型号:");
            names.add("规格:");
            names.add("库存:");
            names.add("所在城市:");
            names.add("描述:");
        }
        return names;
    }

    /**
     * Converts the record into row values; storage and weight are joined with "" so any value type
     * becomes a string.
     */
    private List<String> getDescriptions(ShoppingDetail shoppingDetail) {
        descriptions = new ArrayList<String>();
        if ("shopping".equals(channel)) {
            descriptions.add(shoppingDetail.getTitle());
            descriptions.add(shoppingDetail.getPrice());
            descriptions.add(shoppingDetail.getMarket_price());
            descriptions.add(shoppingDetail.getBrand());
            descriptions.add(shoppingDetail.getShoptype());
            descriptions.add(shoppingDetail.getSpecification());
            descriptions.add("" + shoppingDetail.getStorage());
            descriptions.add("" + shoppingDetail.getWeight());
            // Seeds the selected province and city from the record, so submitting works even if
            // the user never opens the choosers; the city row shows the province name followed
            // directly by the city name.
            selected_jphprovince = new JPHProvince();
            selected_jphcity = new JPHCity();
            selected_jphprovince.setId(shoppingDetail.getProvince_id());
            selected_jphprovince.setName(shoppingDetail.getProvince_name());
            selected_jphcity.setId(shoppingDetail.getCity_id());
            selected_jphcity.setName(shoppingDetail.getCity_name());
            descriptions.add(selected_jphprovince.getName()+selected_jphcity.getName());
            descriptions.add(shoppingDetail.getContent());
        } else {
            descriptions.add(shoppingDetail.getTitle());
            descriptions.add(shoppingDetail.getPrice());
            descriptions.add(shoppingDetail.getBrand());
            descriptions.add(shoppingDetail.getShoptype());
            descriptions.add(shoppingDetail.getSpecification());
            descriptions.add("" + shoppingDetail.getStorage());
            selected_jphprovince = new JPHProvince();
            selected_jphcity = new JPHCity();
            selected_jphprovince.setId(shoppingDetail.getProvince_id());
            selected_jphprovince.setName(shoppingDetail.getProvince_name());
            selected_jphcity.setId(shoppingDetail.getCity_id());
            selected_jphcity.setName(shoppingDetail.getCity_name());
            descriptions.add(selected_jphprovince.getName()+selected_jphcity.getName());
            descriptions.add(shoppingDetail.getContent());
        }
        return descriptions;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_menu:
                if ("shopping".equals(channel)) {
                    // Blocks submit when there are no pictures or a required row still holds the
                    // placeholder "必填". The shopping form checks rows 0, 1, 6, 7 and 9 (name,
                    // price, storage, weight, description).
                    if (Bimp.selectBitmap.size() == 0 || "必填".equals(simpleEditListAdapter.getDescription(0)) || "必填".equals(simpleEditListAdapter.getDescription(1))
                            || "必填".equals(simpleEditListAdapter.getDescription(6)) || "必填".equals(simpleEditListAdapter.getDescription(7)) || "必填".equals(simpleEditListAdapter.getDescription(9))) {
                        Toast.makeText(this, "信息未完善，请完善相关信息", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog is shown first and the send runs 100 ms later from the
                        // handler, on the main thread, where the parts are built and the image
                        // files are resized.
                        progressDialog.show();
                        mHideHandler.postDelayed(shoppingRunnable, 100);

                    }
                } else {
                    // The other form checks rows 0, 1, 5 and 7 (name, price, storage,
                    // description).
                    if (Bimp.selectBitmap.size() == 0 || "必填".equals(simpleEditListAdapter.getDescription(0)) || "必填".equals(simpleEditListAdapter.getDescription(1))
                            || "必填".equals(simpleEditListAdapter.getDescription(5)) || "必填".equals(simpleEditListAdapter.getDescription(7))) {
                        Toast.makeText(this, "信息未完善，请完善相关信息", Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialog.show();
                        mHideHandler.postDelayed(shopRunnable, 100);
                    }

                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the camera target so that a recreated activity can still read the captured
        // photo.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The request codes are tested by separate ifs rather than else-if; code 1000 is handled
        // only with RESULT_OK, while 1001 is handled whatever the result.
        if (resultCode == RESULT_OK && requestCode == SELECT_PHOTO_BY_TAKE_PHOTO) {
            doPhoto(requestCode, data);
        }

        if (requestCode == SELECT_PHOTO_FROM_MOBILE) {
            doPhoto(requestCode, data);
        }

        // Refreshes the grid for the picker whatever the result code.
        if (requestCode == REQUEST_GET_PICTURE) {
            pickPicGridViewAdapter.notifyDataSetChanged();
        }

        // For a successful capture, queries the path and media id of the row made in takePhoto and
        // appends a selected local ImageItem, which the send methods will upload.
        if (resultCode == RESULT_OK && requestCode == REQUEST_TAKE_PHOTO) {

            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            Cursor cursor = this.getContentResolver().query(photoUri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int _id_index = cursor.getColumnIndex(MediaStore.Images.Media._ID);

                cursor.moveToFirst();
                photo_path = cursor.getString(column_index);
                String image_id = cursor.getString(_id_index);
                cursor.close();

                ImageItem imageItem = new ImageItem();
                imageItem.setImagePath(photo_path);
                imageItem.setThumbnailPath(photo_path);
                imageItem.setImageId(image_id);
                imageItem.setSelected(true);
                Bimp.selectBitmap.add(imageItem);
            }

            pickPicGridViewAdapter.notifyDataSetChanged();
        }

        if (requestCode == REQUEST_DELETE_PHOTO) {
            pickPicGridViewAdapter.notifyDataSetChanged();
        }

        // -1 is Activity.RESULT_OK. Editor results use the row position as request code, so
        // editing row 3 sets descriptions[3]; codes such as 1002 exceed the at most ten rows and
        // are skipped.
        if (-1 == resultCode) {
            if (requestCode == SELECT_CITY) {
                selected_city = (City) data.getSerializableExtra("city");
                descriptions.set(SELECT_CITY - 123, selected_city.getName());
                simpleEditListAdapter.setData(names, descriptions);
                simpleEditListAdapter.notifyDataSetChanged();
            } else if (descriptions != null && requestCode < descriptions.size()) {
                // request codes of the text editor are list positions
                descriptions.set(requestCode, data.getStringExtra("edit_result"));
                simpleEditListAdapter.setData(names, descriptions);
                simpleEditListAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are matched by label text, so the city row is found in both layouts (position 8 or
        // 6).
        Log.d("所在城市:", names.get(position));
        if (!"所在城市:".equals(names.get(position))) {
            // Any other row opens the text editor with its current value and label, using the row
            // position as request code so the result lands on that row.
            startActivityForResult(
                    new Intent(this, EditTextActivity.class)
                            .putExtra("description", ((SimpleEditListAdapter) parent.getAdapter()).getDescription(position))
                            .putExtra("title", (String) parent.getAdapter().getItem(position)), position);
        } else {
            // Remembers which row shows the city; the province dialog is created once and reused
            // on later clicks.
            CITY_POSITION = position;
            if (provinceChooserDialog == null) {
                provinceChooserDialog = JPHProvinceChooserDialog.newInstance();
            }
            provinceChooserDialog.show(getSupportFragmentManager(), "province");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared static picture list; addBimp only appends, so without this the
        // pictures would pile up across editor sessions.
        Bimp.selectBitmap.clear();
    }

    JPHProvinceChooserDialog provinceChooserDialog;
    JPHCityChooserDialog cityChooserDialog;

    /**
     * Row index that citySelected overwrites with the new province and city text.
     */
    private  int CITY_POSITION;

    /**
     * Holds the chosen province until a city is picked, so the selected pair changes only when
     * both are chosen.
     */
    private JPHProvince pending_jphprovince;    // 城市选择前暂存的省

    @Override
    public void citySelected(JPHCity jphCity) {
        // Commits the pending province together with the chosen city.
        selected_jphprovince = pending_jphprovince;
        selected_jphcity = jphCity;
        // The province held in provinceSelected is stored together with the city, so the text
        // shown is the new province name followed by the city name.
        simpleEditListAdapter.setDescription(CITY_POSITION, selected_jphprovince.getName()+selected_jphcity.getName());
        simpleEditListAdapter.notifyDataSetChanged();
    }

    @Override
    public void provinceSelected(JPHProvince jphProvince) {
        // Opens a new city dialog for the chosen province's id each time; the selection is not
        // committed until citySelected runs.
        pending_jphprovince = jphProvince;
        cityChooserDialog = JPHCityChooserDialog.newInstance(pending_jphprovince.getId());
        cityChooserDialog.show(getSupportFragmentManager(), "city");
        }
}
