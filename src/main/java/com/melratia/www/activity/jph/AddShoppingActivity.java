/*
 * Lets the user fill in and submit a goods or product listing made of a photo grid, an editable
 * list of labelled rows and a province-then-city choice. The channel extra decides which set of
 * rows is shown and which endpoint receives the upload. Photos live in the static list
 * Bimp.selectBitmap: the grid adapter draws it, the camera result appends to it, the gallery and
 * photo viewer results only refresh the grid from it, and onDestroy clears it. Row values sit in
 * the descriptions list by position. Text rows are edited in EditTextActivity and written back in
 * onActivityResult, while the city row is filled by the two chooser dialogs. Submitting checks the
 * required rows, then posts a multipart request and opens the success screen when the status is
 * "success".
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
import com.melratia.www.domain.jph.JPHModelNoData;
import com.melratia.www.domain.jph.JPHProvince;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品||产品发布
 */
public class AddShoppingActivity extends DIYAcitonBarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        JPHProvinceChooserDialog.OnProvinceSelectedLisenter,
        JPHCityChooserDialog.OnCitySelectedLisenter {
    /**
     * 选择图片
     **/
    private ImageView publish_photo;
    /**
     * These two codes are the only ones for which doPhoto reads a new image path; onActivityResult
     * hands them to doPhoto to refresh the single preview image.
     */
    public final static int SELECT_PHOTO_BY_TAKE_PHOTO = 1000;
    public final static int SELECT_PHOTO_FROM_MOBILE = 1001;
    /**
     * Request codes for the gallery screen, the camera and the photo viewer. Text-edit requests
     * use the row position as their code, so these values must stay above the row count (at most
     * 10) or an edit result would be taken for a photo result.
     */
    public final int REQUEST_GET_PICTURE = 1002;
    public final int REQUEST_TAKE_PHOTO = 1003;
    public final int REQUEST_DELETE_PHOTO = 1004;
    private JPHProvince selected_jphprovince;   //当前选择的省
    private JPHProvince pending_jphprovince;    //城市选择前暂存的省
    private JPHCity selected_jphcity;     //当前选择的城市
    /**
     * File path of the most recent image read from the media store; doPhoto and the camera result
     * both overwrite it.
     */
    private String photo_path;
    /**
     * Media-store row created before the camera is launched; the camera writes the picture into
     * it. It is saved in onSaveInstanceState and restored in onCreate so the capture result can
     * still be resolved if the activity is recreated while the camera is open.
     */
    private Uri photoUri;
    private TextView title_name;
    private TextView title_menu;
    private ScrollView scrollView;
    private UnScrollListView listView;
    private GridView pic_grid_view;
    private PickPicGridViewAdapter pickPicGridViewAdapter;
    private SimpleEditListAdapter simpleEditListAdapter;
    /**
     * Parallel lists with one entry per form row: names holds the labels and descriptions the
     * entered values. The send methods and onClick read values by fixed index, so the row order in
     * getNames must match the indices used there.
     */
    private List<String> names;
    private List<String> descriptions;
    private ImageLoader imageLoader;
    /**
     * Taken unchanged from the launching Intent and sent as the fid form part.
     */
    private String fid;
    private String channel;     //选择的频道（shopping：商品，否则：产品）
    /**
     * Request code for a result carrying a City under the "city" extra; it is larger than any row
     * index, so it never collides with a text-edit result.
     */
    private int SELECT_CITY = 123;
    private ProgressDialog progressDialog;
    JPHProvinceChooserDialog provinceChooserDialog;
    JPHCityChooserDialog cityChooserDialog;
    private City selected_city;     //当前选择的城市


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target so a capture result delivered after recreation can still find
        // its media-store row.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.activity_add_shopping);
        title_name = (TextView) findViewById(R.id.title_name);
        title_menu = (TextView) findViewById(R.id.title_menu);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        listView = (UnScrollListView) findViewById(R.id.list);

        pickPicGridViewAdapter = new PickPicGridViewAdapter(this);
        publish_photo = (ImageView) findViewById(R.id.publish_photo);

        //图片宽高设为屏幕宽度的四分之一
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Integer division: on a 1080-pixel-wide screen the preview becomes 270 by 270, because
        // the height is copied from the width.
        int width = metric.widthPixels / 4;
        ViewGroup.LayoutParams params = publish_photo.getLayoutParams();
        params.width = width;
        params.height = params.width;
        publish_photo.setLayoutParams(params);

        pic_grid_view = (GridView) findViewById(R.id.pic_grid_view);
        pic_grid_view.setAdapter(pickPicGridViewAdapter);
        pic_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the photo count, one past the last photo, opens the
                // add-photo dialog. With 3 photos, position 3 adds a photo, and positions 0 to 2
                // open DynamicPhotoActivity at that index, whose result refreshes the grid.
                if (position == Bimp.selectBitmap.size()) {
                    showPublishDialog();
                } else {
                    Intent intent = new Intent(AddShoppingActivity.this, DynamicPhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivityForResult(intent, REQUEST_DELETE_PHOTO);
                }
            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后");
        imageLoader = ImageLoader.getInstance();

        fid = getIntent().getStringExtra("fid");
        channel = getIntent().getStringExtra("channel");

        // Any channel other than "shopping", including a missing extra, gets the product wording
        // and product rows.
        if ("shopping".equals(channel)) {
            title_name.setText("发布商品");
        } else {
            title_name.setText("发布产品");
        }

        if (ApplicationParams.selectedCity != null) {
            selected_city = ApplicationParams.selectedCity;
        }
        title_menu.setText("提交");
        title_menu.setOnClickListener(this);

        // getNames and getDescriptions must run after channel is read, because both branch on it
        // to build 10 rows for shopping or 8 for products.
        simpleEditListAdapter = new SimpleEditListAdapter(this, getNames(), getDescriptions());
        listView.setAdapter(simpleEditListAdapter);
        listView.setOnItemClickListener(this);

        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * 弹出图片选择框
     */
    private void showPublishDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(AddShoppingActivity.this).create();
        // The dialog is shown first and its window content is replaced afterwards, so the custom
        // camera/gallery layout appears at the bottom with the slide animation.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.changebg_way_dialog);
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dilog_animstyle);
        Button camara_btn = (Button) window.findViewById(R.id.camera_bg_btn);
        Button picture_btn = (Button) window.findViewById(R.id.picture_bg_btn);
        camara_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                //拍照
                takePhoto();
                dlg.cancel();
            }
        });

        picture_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                //图库选择图片
                Intent intent1 = new Intent(AddShoppingActivity.this, DynamicImageGridViewActivity.class);
                startActivityForResult(intent1, REQUEST_GET_PICTURE);
                dlg.cancel();
            }
        });
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        String storageState = Environment.getExternalStorageState();
        // The camera writes into external storage, so when it is not mounted a toast is shown and
        // nothing is launched.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // An empty media-store row is inserted first and its Uri is passed as EXTRA_OUTPUT, so
            // the camera saves the full image there. onActivityResult deletes this row again if
            // the capture does not return OK.
            photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } else {
            Toast.makeText(AddShoppingActivity.this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 根据从图库或拍照得到的图片路径加载图片
     *
     * @param requestCode
     * @param data
     */
    private void doPhoto(int requestCode, Intent data) {

        //图片宽高设为屏幕宽度的四分之一
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels / 4;
        ViewGroup.LayoutParams params = publish_photo.getLayoutParams();
        params.width = width;
        params.height = params.width;
        publish_photo.setLayoutParams(params);

        // Reads the picked image's file path from the media store's DATA column. A null Intent
        // returns early and leaves the preview unchanged.
        if (requestCode == SELECT_PHOTO_FROM_MOBILE) {
            if (data == null) {
                return;
            }
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            photo_path = cursor.getString(columnIndex);
            cursor.close();
        }

        if (requestCode == SELECT_PHOTO_BY_TAKE_PHOTO) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // Resolves the camera output path through photoUri. If the query returns null,
            // photo_path keeps its previous value.
            Cursor cursor = this.getContentResolver().query(photoUri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                photo_path = cursor.getString(column_index);
                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                    cursor.close();
                }
            }
        }

        if (photo_path.toLowerCase().endsWith(".jpg")
                || photo_path.toLowerCase().endsWith(".jpeg")
                || photo_path.toLowerCase().endsWith(".png")
                || photo_path.toLowerCase().endsWith(".gif")
                || photo_path.toLowerCase().endsWith(".bmp")
                ) {
            imageLoader.displayImage("file://" + photo_path, publish_photo);
        } else {
            Toast.makeText(this, "请选择正确的图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created while the activity is built, so the runnables posted to it run on the main thread;
     * it handles no messages of its own.
     */
    Handler mHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * 发送商品数据
     */
    Runnable shoppingRunnable = new Runnable() {
        @Override
        public void run() {
            sendShoppingData();
        }
    };

    /**
     * 发送产品数据
     */
    Runnable shopRunnable = new Runnable() {
        @Override
        public void run() {
            sendShopData();
        }
    };

    /**
     * 发送商品数据
     */
    private void sendShoppingData() {
        progressDialog.show();
        List<Part> parts = new ArrayList<Part>();
        parts.add(new StringPart("mobile_username", mobile_username));
        parts.add(new StringPart("mobile_sid", mobile_sid));
        // Indices follow the shopping rows in getNames: 0 title, 1 price, 2 market price, 3 brand,
        // 4 model, 5 specification, 6 stock, 7 weight, 9 description. Row 8 is the city row and is
        // sent as province_id and city_id instead.
        parts.add(new StringPart("title", descriptions.get(0))); //标题
        parts.add(new StringPart("price", descriptions.get(1))); //价格
        parts.add(new StringPart("market_price", descriptions.get(2))); //市场价格
        parts.add(new StringPart("brand", descriptions.get(3))); //品牌
        parts.add(new StringPart("shoptype", descriptions.get(4))); //型号
        parts.add(new StringPart("specification", descriptions.get(5))); //规格
        parts.add(new StringPart("storage", descriptions.get(6))); //库存
        parts.add(new StringPart("weight", descriptions.get(7))); //重量
        parts.add(new StringPart("content", descriptions.get(9))); //描述
        parts.add(new StringPart("fid", fid));
        // onClick posts this runnable only after checking that both province and city are
        // non-null.
        parts.add(new StringPart("province_id", String.valueOf(selected_jphprovince.getId())));//省id
        parts.add(new StringPart("city_id", String.valueOf(selected_jphcity.getId())));//城市id
        // Each photo is resized through FileUtils.ResizeImg before upload and sent as pics[0],
        // pics[1] and so on, in list order.
        if (Bimp.selectBitmap.size() != 0) {
            for (int i = 0; i < Bimp.selectBitmap.size(); i++) {
                parts.add(new FilePart("pics[" + i + "]", (new FileUtils()).ResizeImg(Bimp.selectBitmap.get(i).getImagePath())));
            }
        }
        // The response is parsed into JPHModelNoData. A "success" status opens the success screen
        // with the same channel and closes this form; any other status toasts the server message;
        // a request or parse error toasts a network failure. The progress dialog is dismissed in
        // every case.
        Ion.with(this)
                .load(ApplicationParams.api_url_get_add_shopping)
                .addMultipartParts(parts)
                .as(new TypeToken<JPHModelNoData>() {
                })
                .setCallback(new FutureCallback<JPHModelNoData>() {
                    @Override
                    public void onCompleted(Exception e, JPHModelNoData result) {
                        progressDialog.dismiss();
                        if (e == null) {
                            if ("success".equals(result.getStatus())) {
                                startActivity(new Intent(AddShoppingActivity.this, AddShoppingSuccessedActivity.class).putExtra("channel", channel));
                                finish();
                            } else {
                                Toast.makeText(AddShoppingActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(AddShoppingActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 发送产品数据
     */
    private void sendShopData() {
        progressDialog.show();
        List<Part> parts = new ArrayList<Part>();
        parts.add(new StringPart("mobile_username", mobile_username));
        parts.add(new StringPart("mobile_sid", mobile_sid));
        // Product rows have no market price or weight, so the indices shift: 0 title, 1 price, 2
        // brand, 3 model, 4 specification, 5 stock, 7 description, with row 6 being the city.
        parts.add(new StringPart("title", descriptions.get(0))); //标题
        parts.add(new StringPart("price", descriptions.get(1))); //价格
        parts.add(new StringPart("brand", descriptions.get(2))); //品牌
        parts.add(new StringPart("shoptype", descriptions.get(3))); //型号
        parts.add(new StringPart("specification", descriptions.get(4))); //规格
        parts.add(new StringPart("storage", descriptions.get(5))); //库存
        parts.add(new StringPart("content", descriptions.get(7))); //描述
        parts.add(new StringPart("fid", fid));
        parts.add(new StringPart("province_id", String.valueOf(selected_jphprovince.getId())));//省id
        parts.add(new StringPart("city_id", String.valueOf(selected_jphcity.getId())));//城市id
        if (Bimp.selectBitmap.size() != 0) {
            for (int i = 0; i < Bimp.selectBitmap.size(); i++) {
                parts.add(new FilePart("pics[" + i + "]", (new FileUtils()).ResizeImg(Bimp.selectBitmap.get(i).getImagePath())));
            }
        }
        Ion.with(this)
                .load(ApplicationParams.api_url_get_add_shop)
                .addMultipartParts(parts)
                .as(new TypeToken<JPHModelNoData>() {
                })
                .setCallback(new FutureCallback<JPHModelNoData>() {
                    @Override
                    public void onCompleted(Exception e, JPHModelNoData result) {
                        progressDialog.dismiss();
                        if (e == null) {
                            if ("success".equals(result.getStatus())) {
                                startActivity(new Intent(AddShoppingActivity.this, AddShoppingSuccessedActivity.class).putExtra("channel", channel));
                                finish();
                            } else {
                                Toast.makeText(AddShoppingActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(AddShoppingActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 设置名字
     *
     * @return
     */
    private List<String> getNames() {
        // The row order defines the indices used by the send methods, by onClick and by
        // citySelected. The "所在城市:" label is also the exact string onItemClick compares against to
        // open the city chooser instead of the text editor, so both places must stay identical.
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
     * 设置描述
     *
     * @return
     */
    private List<String> getDescriptions() {
        // One empty value per row, 10 for shopping and 8 for products, matching getNames so
        // positions line up. onClick treats an empty string as an unfilled required row.
        descriptions = new ArrayList<String>();
        if ("shopping".equals(channel)) {
            descriptions.add("");
            descriptions.add("");
            descriptions.add("");
            descriptions.add("");
            descriptions.add("");
            descriptions.add("");
            descriptions.add("");
            descriptions.add("");
            descriptions.add("");
            descriptions.add("");
        } else {
            descriptions.add("");
            descriptions.add("");
            descriptions.add("");
            descriptions.add("");
            descriptions.add("");
            descriptions.add("");
            descriptions.add("");
            descriptions.add("");
        }
        return descriptions;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_menu:
                // Logs every selected photo path before the required fields are checked.
                for (int i = 0; i < Bimp.selectBitmap.size(); i++) {
                    Log.d("Bimp.selectBitmap[" + i + "]", Bimp.selectBitmap.get(i).getImagePath());
                }
                // Required rows for shopping are: at least one photo, title (0), price (1), stock
                // (6), weight (7), description (9), and a chosen province and city. For products
                // they are: at least one photo, title (0), price (1), stock (5), description (7),
                // and a province and city. Values are read through the adapter's getDescription.
                if ("shopping".equals(channel)) {
                    //商品
                    if (Bimp.selectBitmap.size() == 0
                            || "".equals(simpleEditListAdapter.getDescription(0))
                            || "".equals(simpleEditListAdapter.getDescription(1))
                            || "".equals(simpleEditListAdapter.getDescription(6))
                            || "".equals(simpleEditListAdapter.getDescription(7))
                            || "".equals(simpleEditListAdapter.getDescription(9))
                            || selected_jphprovince == null || selected_jphcity == null) {
                        Toast.makeText(AddShoppingActivity.this, "信息未完善，请完善相关信息", Toast.LENGTH_SHORT).show();
                    } else {
                        // The upload is posted 100 ms later through mHideHandler, which gives the
                        // progress dialog a chance to appear before the images are resized on the
                        // main thread.
                        progressDialog.show();
                        mHideHandler.postDelayed(shoppingRunnable, 100);
                    }
                } else {
                    //产品
                    if (Bimp.selectBitmap.size() == 0
                            || "".equals(simpleEditListAdapter.getDescription(0))
                            || "".equals(simpleEditListAdapter.getDescription(1))
                            || "".equals(simpleEditListAdapter.getDescription(5))
                            || "".equals(simpleEditListAdapter.getDescription(7))
                            || selected_jphprovince == null || selected_jphcity == null) {
                        Toast.makeText(AddShoppingActivity.this, "信息未完善，请完善相关信息", Toast.LENGTH_SHORT).show();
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

    /**
     * 调用图库选择的返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera-photo code is handled only on RESULT_OK, while the gallery code is passed to
        // doPhoto whatever the result, and doPhoto itself returns early on a null Intent.
        if (resultCode == RESULT_OK && requestCode == SELECT_PHOTO_BY_TAKE_PHOTO) {
            doPhoto(requestCode, data);
        }
        if (requestCode == SELECT_PHOTO_FROM_MOBILE) {
            doPhoto(requestCode, data);
        }
        // Only the grid is redrawn from Bimp.selectBitmap; no data is read from this result.
        if (requestCode == REQUEST_GET_PICTURE) {
            pickPicGridViewAdapter.notifyDataSetChanged();
        }
        // A capture that does not return OK deletes the empty media-store row created in
        // takePhoto, so no blank entry is left behind.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode != RESULT_OK) {
            if (photoUri != null) {
                this.getContentResolver().delete(photoUri, null, null);
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            // A successful capture reads the new row's file path and media id and appends it to
            // the shared photo list as a selected item, with the full image path also used as the
            // thumbnail path. The grid is then redrawn to show it.
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            Cursor cursor = this.getContentResolver().query(photoUri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                cursor.moveToFirst();
                photo_path = cursor.getString(column_index);
                String image_id = cursor.getString(idIndex);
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
        // Returning from the photo viewer only redraws the grid from the shared list.
        if (requestCode == REQUEST_DELETE_PHOTO) {
            pickPicGridViewAdapter.notifyDataSetChanged();
        }

        // Text edits come back under their row position as the request code, with the new value in
        // "edit_result".
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_CITY) {   //设置所在城市
                selected_city = (City) data.getSerializableExtra("city");
                descriptions.set(requestCode - SELECT_CITY, selected_city.getName());
                simpleEditListAdapter.notifyDataSetChanged();
            } else if (requestCode < descriptions.size()) {
                descriptions.set(requestCode, data.getStringExtra("edit_result"));
                simpleEditListAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 条目点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are told apart by their label. Every row except the city row opens EditTextActivity
        // with its current value and label, using the row position as the request code so
        // onActivityResult knows which value to replace.
        if (!"所在城市:".equals(parent.getAdapter().getItem(position))) {
            startActivityForResult(new Intent(this, EditTextActivity.class)
                            .putExtra("description", ((SimpleEditListAdapter) parent.getAdapter()).getDescription(position))
                            .putExtra("title", (String) parent.getAdapter().getItem(position)),
                    position
            );
        } else {
            // Remembered so citySelected writes into the right row: 8 for shopping, 6 for
            // products.
            CITY_POSITION = position;
            // The province dialog is created once and then reused, while the city dialog is
            // rebuilt for each chosen province.
            if (provinceChooserDialog == null) {
                provinceChooserDialog = JPHProvinceChooserDialog.newInstance();
            }
            provinceChooserDialog.show(getSupportFragmentManager(), "province");
        }
    }

    /**
     * Row index of the city entry. It is set each time that row is tapped and read in
     * citySelected.
     */
    private int CITY_POSITION;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bimp.selectBitmap is static, so it is cleared here to keep photos from carrying over
        // into the next form.
        Bimp.selectBitmap.clear();
    }

    /**
     * 点击选择省
     *
     * @param jphProvince
     */
    @Override
    public void provinceSelected(JPHProvince jphProvince) {
        // Choosing a province immediately opens the city dialog for that province. The province is
        // only kept, and the city row filled, once a city is picked.
        pending_jphprovince = jphProvince;
        // The city dialog is built for this province's id, which is why a new instance is made
        // each time.
        cityChooserDialog = JPHCityChooserDialog.newInstance(pending_jphprovince.getId());
        cityChooserDialog.show(getSupportFragmentManager(), "city");
    }

    /**
     * 点击选择城市
     *
     * @param jphCity
     */
    @Override
    public void citySelected(JPHCity jphCity) {
        // The pending province is committed only together with the city. The row shows both names
        // joined with no separator, so province "甲" and city "乙" display as "甲乙".
        selected_jphprovince = pending_jphprovince;
        selected_jphcity = jphCity;
        descriptions.set(CITY_POSITION, selected_jphprovince.getName() + selected_jphcity.getName());
        simpleEditListAdapter.notifyDataSetChanged();
    }
}
