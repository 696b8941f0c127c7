/*
 * Lets the user submit a new entry, or edit an existing one, made of a title and a banner image,
 * and uploads it as a multipart request. onCreate reads the intent for the mode, the tid and the
 * column, and in edit mode preloads the current title and banner URL. Tapping the title opens
 * EditTextActivity, and tapping the banner offers the gallery or the camera; onActivityResult
 * sends each result either into the title view or through doPhoto. doPhoto turns the picked image
 * into a file path and stores it in bannerPath. The submit button checks the title length, then
 * calls apply() or edit(); on server success the activity returns RESULT_OK and finishes.
 */
package com.melratia.www.activity.phone.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jph.EditTextActivity;
import com.melratia.www.domain.jph.JPHModelNoData;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.melratia.www.util.FileUtils;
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
 * @describtion 宜看榜申请/编辑
 */
public class YkbApplyActivity extends DIYAcitonBarActivity implements View.OnClickListener {

    private TextView title_menu;// 提交
    private TextView title_name;// 上传横幅
    private TextView title_of_apply;//　宜看榜标题
    private RelativeLayout title_ll;//　申请宜看榜名称的容器
    private ImageView banner;// 横幅图片
    private ImageLoader imageLoader;
    private ProgressDialog progressDialog;// 加载中dialog

    /**
     * Request code for the title editor; onActivityResult treats every other request code as an
     * image pick and passes it to doPhoto.
     */
    private final int Edit = 100;//　跳转到标题编辑页面时，回调返回的标识

    private String column;//　申请宜看榜所属栏目
    private String tid;
    /**
     * Last path resolved from the gallery or the camera, before the extension check; only a path
     * that passes the check is copied into bannerPath.
     */
    private String photo_path;
    /**
     * Stays null until a valid image is picked; apply() refuses to send without it, and edit()
     * sends a banner part only when it is set.
     */
    private String bannerPath;// 选择的横幅图片的路径
    /**
     * Content URI that takePhoto inserts and hands to the camera as its output target; doPhoto
     * later queries it to find the file path.
     */
    private Uri photoUri;
    private final int LICENSE_PUSH = 104;
    private final int LICENSE_PUSH_FROM_MOBILE = 105;// 从手机选择宜看榜图片回调标识
    private final int LICENSE_PUSH_BY_TAKE_PHOTO = 106; // 拍照获取宜看榜图片回调标识

    /**
     * Set from the "isEdit" intent extra; it decides whether submit calls edit() or apply().
     */
    private Boolean isEdit = false;// 判断是编辑还是申请的标志，默认是申请

    // 如果是编辑的话，如下变量保存编辑的标题和横幅图片
    private String editBanner;
    /**
     * Only shown in the title view at start-up; the text actually sent is whatever the title view
     * holds at submit time.
     */
    private String editTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target URI, because the camera result does not carry it and this
        // activity may be recreated while the camera app is in front.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.activity_ykb_apply);

        title_name = (TextView) findViewById(R.id.title_name);
        title_menu = (TextView) findViewById(R.id.title_menu);
        title_of_apply = (TextView) findViewById(R.id.title_of_apply);
        title_ll = (RelativeLayout) findViewById(R.id.title_ll);
        banner = (ImageView) findViewById(R.id.banner);

        imageLoader = ImageLoader.getInstance();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后");

        title_name.setText("上传横幅");
        title_menu.setText("提交");
        // In edit mode the existing banner is only displayed from its URL and is not uploaded
        // again unless the user picks a new one.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit) { // 编辑时获取传入的标题和横幅图片
            editBanner = getIntent().getStringExtra("banner");
            editTitle = getIntent().getStringExtra("editTitle");
            imageLoader.displayImage(editBanner, banner);
            title_of_apply.setText(editTitle);
        }
        tid = getIntent().getStringExtra("tid");
        column = getIntent().getStringExtra("column");

        title_menu.setOnClickListener(this);
        title_ll.setOnClickListener(this);
        title_of_apply.setOnClickListener(this);
        banner.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_menu://　“提交”按钮
                // The limit is measured in bytes of the default charset, not in characters; under
                // UTF-8 a Chinese character takes 3 bytes and an ASCII letter takes 1.
                int title_of_apply_length = title_of_apply.getText().toString().getBytes().length;
                // Accepts 15 to 60 bytes: 5 Chinese characters (15 bytes) pass and 4 (12 bytes)
                // fail, matching the 5 to 20 character message; 15 to 60 ASCII letters also pass.
                if (14 < title_of_apply_length && title_of_apply_length < 61) {
                    if (isEdit) {
                        edit();// 执行编辑的网络请求
                    } else {
                        apply();// 执行申请的网络请求
                    }
                } else {
                    Toast.makeText(this, "网站标题长度请在5到20个汉字之间", Toast.LENGTH_SHORT).show();
                }
                break;
            // The current title is passed as the editor's starting text; the edited text comes
            // back in the "edit_result" extra handled in onActivityResult.
            case R.id.title_of_apply:// 点击标题区域跳转到编辑页面
                startActivityForResult(new Intent(this, EditTextActivity.class)
                        .putExtra("description", title_of_apply.getText().toString())
                        .putExtra("title", "网站标题"), Edit);
                break;
            case R.id.title_ll:// 同上
                startActivityForResult(new Intent(this, EditTextActivity.class)
                        .putExtra("description", title_of_apply.getText().toString())
                        .putExtra("title", "网站标题"), Edit);
                break;
            case R.id.banner:// 点击横幅，进行图片的添加
                showPushDialog();
                break;
        }
    }

    /**
     * Creating an entry requires both a non-empty title and a chosen banner; the image is passed
     * through FileUtils.ResizeImg before upload, and the base request parts are added ahead of
     * tid, column and title.
     */
    private void apply() {
        if (!title_of_apply.getText().toString().isEmpty() && bannerPath != null) {
            progressDialog.show();
            Ion.with(this)
                    .load(ApplicationParams.api_url_ykb_apply)
                    .addMultipartParts(ApplicationParams.getBaseRequestParts())
                    .setMultipartParameter("tid", tid)
                    .setMultipartParameter("column", column)
                    .setMultipartParameter("title", title_of_apply.getText().toString())
                    .setMultipartFile("banner", new FileUtils().ResizeImg(bannerPath))
                    .as(new TypeToken<JPHModelNoData>() {
                    })
                    .setCallback(new FutureCallback<JPHModelNoData>() {
                        @Override
                        public void onCompleted(Exception e, JPHModelNoData result) {
                            // The dialog is dismissed on every outcome (success, server error or
                            // network error) before the result is inspected.
                            progressDialog.dismiss();
                            if (e == null) {
                                // Only the status "success" counts as done; any other status shows
                                // the server's own message and keeps the form open so the user can
                                // retry.
                                if ("success".equals(result.getStatus())) {
                                    Toast.makeText(YkbApplyActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Toast.makeText(YkbApplyActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                e.printStackTrace();
                                Toast.makeText(YkbApplyActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(this, "请完善相关信息", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike apply(), editing needs only a non-empty title; the parts list is built by hand so the
     * banner file part can be left out when no new image was picked.
     */
    private void edit() {
        if (!title_of_apply.getText().toString().isEmpty()) {
            progressDialog.show();
            List<Part> parts = new ArrayList<>();
            parts.add(new StringPart("tid", tid));
            parts.add(new StringPart("column", column));
            parts.add(new StringPart("title", title_of_apply.getText().toString()));
            // Without a new pick the request carries no banner part.
            if (bannerPath != null) {
                parts.add(new FilePart("banner", new FileUtils().ResizeImg(bannerPath)));
            }
            Ion.with(this)
                    .load(ApplicationParams.api_url_ykb_edit)
                    .addMultipartParts(ApplicationParams.getBaseRequestParts())
                    .addMultipartParts(parts)
                    .as(new TypeToken<JPHModelNoData>() {
                    })
                    .setCallback(new FutureCallback<JPHModelNoData>() {
                        @Override
                        public void onCompleted(Exception e, JPHModelNoData result) {
                            progressDialog.dismiss();
                            if (e == null) {
                                if ("success".equals(result.getStatus())) {
                                    Toast.makeText(YkbApplyActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Toast.makeText(YkbApplyActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                e.printStackTrace();
                                Toast.makeText(YkbApplyActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(this, "请完善相关信息", Toast.LENGTH_SHORT).show();
        }
    }

    // 显示选择横幅的方式，可以选择从相册和照相得到
    private void showPushDialog() {
        // The custom layout is installed on the window after show(), because an AlertDialog builds
        // its own content when it is first shown and would replace a layout set earlier.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.select_photo);
        // Anchors the chooser at the bottom of the screen, with the dialog animation style
        // applied.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dilog_animstyle);
        Button selectFromMobile = (Button) window
                .findViewById(R.id.select_from_mobile);
        Button selectByTakePhoto = (Button) window
                .findViewById(R.id.select_by_take_photo);
        Button btnPushCancel = (Button) window.findViewById(R.id.btn_push_cancel);
        selectFromMobile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // 取得相对应的资源数据
                startActivityForResult(intent, LICENSE_PUSH_FROM_MOBILE);
                dlg.cancel();
            }
        });
        selectByTakePhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                takePhoto();
                dlg.cancel();
            }
        });
        btnPushCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    /**
     * Needs mounted external storage, because the photo's target is an empty row inserted into
     * external MediaStore images; otherwise only a toast is shown.
     */
    private void takePhoto() {
        if ((Environment.getExternalStorageState()).equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // The camera writes into the row behind this URI; photoUri keeps it so doPhoto can
            // look up the file path once the capture returns.
            photoUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, LICENSE_PUSH_BY_TAKE_PHOTO);
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves the picked or captured image to a file path through the MediaStore DATA column, and
     * accepts it as the banner only if the path ends in jpg, jpeg, png, gif or bmp, compared
     * case-insensitively.
     */
    private void doPhoto(int requestCode, Intent data) {
        if (requestCode == LICENSE_PUSH_FROM_MOBILE) {
            if (data == null) {
                return;
            }
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // Cleared before the lookup, so a missing cursor, a missing column or an empty result
            // leaves it null and leads to the "choose a valid image" toast.
            photo_path = null;
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    photo_path = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        }
        // The camera result is read through the saved photoUri and not through data, which is why
        // photoUri must survive recreation.
        if (requestCode == LICENSE_PUSH_BY_TAKE_PHOTO) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(photoUri, projection, null,
                    null, null);
            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                photo_path = cursor.getString(column_index);
                cursor.close();
            }
        }
        // A path such as "/sdcard/a.JPG" passes because it is lower-cased before the comparison,
        // while "/sdcard/a.webp" is rejected.
        if (photo_path == null || !((photo_path.toLowerCase().endsWith(".jpg")) || (photo_path
                .toLowerCase().endsWith(".jpeg"))
                || (photo_path.toLowerCase().endsWith(".png"))
                || (photo_path.toLowerCase().endsWith(".gif")) || (photo_path
                .toLowerCase().endsWith(".bmp")))) {
            Toast.makeText(YkbApplyActivity.this, "请选择正确的图片", Toast.LENGTH_SHORT).show();
        } else {
            if (requestCode == LICENSE_PUSH_FROM_MOBILE
                    || requestCode == LICENSE_PUSH_BY_TAKE_PHOTO) {
                imageLoader.displayImage("file://" + photo_path, banner);
                bannerPath = photo_path;
            }
        }
    }

    /**
     * Saves the camera target so the restore in onCreate can find it after the activity is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored entirely, so the title and the banner keep their previous
        // values.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case Edit: // 获取编辑界面回调的内容
                    title_of_apply.setText(data.getStringExtra("edit_result"));
                    break;
                default:
                    break;
            }
            // Any result except the title editor's is treated as an image pick.
            if (Edit != requestCode) {
                doPhoto(requestCode, data);
            }
        }
    }
}
