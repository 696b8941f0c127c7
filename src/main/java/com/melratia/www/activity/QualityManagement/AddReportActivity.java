/*
 * Screen for filing a report against a TaskTag taken from the "Tag" intent extra: the user enters
 * a name and content, attaches images, and submits everything as one multipart request through
 * Ion. Attached images live in the static list Bimp.selectBitmap, which the picker, viewer and
 * camera flows add to or change; each return to this screen refreshes the grid and calls getFile
 * to rebuild the upload parts from that list. The list is cleared in onDestroy, and a reply with
 * status 1 sets RESULT_OK and closes the screen.
 */
package com.melratia.www.activity.QualityManagement;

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
import android.provider.MediaStore;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.DynamicImageGridViewActivity;
import com.melratia.www.activity.DynamicPhotoActivity;
import com.melratia.www.adapter.PickPicGridViewAdapter;
import com.melratia.www.domain.Bimp;
import com.melratia.www.domain.ImageItem;
import com.melratia.www.domain.qmdomain.BFV4WithoutDataModel;
import com.melratia.www.domain.qmdomain.TaskTag;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.FileUtils;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.body.FilePart;
import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功能：汇报任务
 */
public class AddReportActivity extends AppCompatActivity {

    /**
     * MediaStore row created in takePhoto for the camera to write into; it is queried back when
     * REQUEST_TAKE_PHOTO returns.
     */
    private Uri photoUri;
    /**
     * File path most recently read from a MediaStore cursor, either in doPhoto or after the camera
     * returns.
     */
    private String photo_path;
    /**
     * Posts mHideRunnable to the main thread, so getFile runs after the current onActivityResult
     * call has returned.
     */
    private Handler mHideHandler = new Handler();
    private ImageView publish_photo;
    private EditText et_report_name, et_report_content;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ProgressDialog progressDialog;
    private TextView submit;
    private TaskTag Tag;
    /**
     * Codes 0 and 1 are handled by doPhoto; the activities started in this class use only codes 2,
     * 3 and 4.
     */
    public static final int SELECT_PHOTO_BY_TAKE_PHOTO = 0;
    public static final int SELECT_PHOTO_FROM_MOBILE = 1;
    public final int REQUEST_GET_PICTURE = 2;
    public final int REQUEST_TAKE_PHOTO = 3;
    public final int REQUEST_DELETE_PHOTO = 4;
    /**
     * Parts appended to the submit request; getFile replaces them whenever the selection changes.
     */
    private List<Part> parts;
    private PickPicGridViewAdapter pickPicGridViewAdapter;
    private GridView pic_grid_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent().getSerializableExtra("Tag") != null) {
            Tag = (TaskTag) getIntent().getSerializableExtra("Tag");
        }
        pickPicGridViewAdapter = new PickPicGridViewAdapter(this);
        publish_photo = (ImageView) findViewById(R.id.publish_photo);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The preview is a square a quarter of the screen wide, for example 270 x 270 px on a 1080
        // px wide display.
        int width = metric.widthPixels / 4;
        ViewGroup.LayoutParams params = publish_photo.getLayoutParams();
        params.width = width;
        params.height = params.width;
        publish_photo.setLayoutParams(params);
        // Starts as the base request parts; getFile() replaces them with the picture parts of the
        // current selection, or with the base parts again when nothing is selected.
        parts = ApplicationParams.getBaseRequestParts();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后");
        et_report_name = (EditText) findViewById(R.id.et_report_name);
        et_report_content = (EditText) findViewById(R.id.et_report_content);
        pic_grid_view = (GridView) findViewById(R.id.pic_grid_view);
        pic_grid_view.setAdapter(pickPicGridViewAdapter);
        pic_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断如果是最后一个就弹出选择照片方式的  dialog
                if (position == Bimp.selectBitmap.size()) {
                    showPublishDialog();
                } else {
                    Intent intent = new Intent(AddReportActivity.this, DynamicPhotoActivity.class);
                    // The index is passed as "ID" so the viewer can find that entry in the shared
                    // list; on return the grid and parts are refreshed.
                    intent.putExtra("ID", position);
                    startActivityForResult(intent, REQUEST_DELETE_PHOTO);
                }
            }
        });
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown before validation, so the failing branch has to
                // dismiss it itself.
                progressDialog.show();
                if (et_report_name != null && et_report_content != null
                        && et_report_name.getText().length() > 0 && et_report_content.getText().length() > 0) {
                    submit();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(AddReportActivity.this, "请完善汇报信息", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    private void showPublishDialog() {
        // The dialog is shown first and then its window gets the custom layout, gravity and
        // animation.
        final AlertDialog dlg = new AlertDialog.Builder(AddReportActivity.this).create();
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面,changebg_way_dialog.xml文件中定义view内容
        window.setContentView(R.layout.changebg_way_dialog);
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dilog_animstyle); // 添加动画

        Button camara_btn = (Button) window.findViewById(R.id.camera_bg_btn);
        Button picture_btn = (Button) window.findViewById(R.id.picture_bg_btn);
        camara_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the camera; the photo joins the selection when REQUEST_TAKE_PHOTO
                // returns.
                takePhoto();
                dlg.cancel();
            }
        });

        picture_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery picker; on return, onActivityResult refreshes the grid and
                // rebuilds the parts from Bimp.selectBitmap.
                Intent intent1 = new Intent(AddReportActivity.this, DynamicImageGridViewActivity.class);
                startActivityForResult(intent1, REQUEST_GET_PICTURE);
                dlg.cancel();
            }
        });

    }

    /**
     * 拍照事件
     */
    private void takePhoto() {

        String status = Environment.getExternalStorageState();
        // 判断是否有SD卡
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // Inserting empty ContentValues creates a new image row, and its Uri is passed as
            // EXTRA_OUTPUT so the camera saves the full picture there.
            photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 处理拍照和从手机选择图片
     *
     * @param requestCode
     * @param data
     */
    private void doPhoto(int requestCode, Intent data) {
        // Sizes the preview exactly as onCreate does, a square a quarter of the screen wide.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels / 4;
        ViewGroup.LayoutParams params = publish_photo.getLayoutParams();
        params.width = width;
        params.height = params.width;
        publish_photo.setLayoutParams(params);
        if (requestCode == SELECT_PHOTO_FROM_MOBILE) // 从手机选择
        {
            // A gallery result without data leaves photo_path and the preview unchanged.
            if (data == null) {
                return;
            }
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // The file path comes from the DATA column of the returned content Uri.
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            photo_path = cursor.getString(columnIndex);
            cursor.close();
        }
        if (requestCode == SELECT_PHOTO_BY_TAKE_PHOTO) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor;
            // A photo taken with the camera is looked up through the Uri inserted in takePhoto.
            cursor = getContentResolver().query(photoUri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                photo_path = cursor.getString(column_index);
                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                    cursor.close();
                }
            }
        }
        // The extension check is case-insensitive, so "IMG.JPG" is shown, while a ".webp" path
        // only gets the toast.
        if (photo_path.toLowerCase().endsWith(".jpg") || photo_path.toLowerCase().endsWith(".jpeg") || photo_path.toLowerCase().endsWith(".png") || photo_path.toLowerCase().endsWith(".gif") || photo_path.toLowerCase().endsWith(".bmp")) {
            imageLoader.displayImage("file://" + photo_path, publish_photo);
        } else {
            Toast.makeText(this, "请选择正确的图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends one "picFile" part per selected image, all under the same field name, each resized by
     * FileUtils. An empty selection goes back to the base request parts.
     */
    private void getFile() {
        parts = ApplicationParams.getBaseRequestParts();
        if (!Bimp.selectBitmap.isEmpty()) {
            parts.clear();
            for (int i = 0; i < Bimp.selectBitmap.size(); i++) {
                // Each selected path goes through ResizeImg, and the returned file is added as a
                // part, keeping the order of the selection.
                parts.add(new FilePart("picFile", new FileUtils().ResizeImg(Bimp.selectBitmap.get(i).getImagePath())));
            }
        }

    }


    /**
     * 提交参数
     */
    private void submit() {
        // The Tag supplies projectId and tagId, the two fields supply name and content, then sid
        // and the picture parts are added; Gson parses the reply into BFV4WithoutDataModel.
        Ion.with(this)
                .load(ApplicationParams.api_url_add_report)
                .setMultipartParameter("projectId", String.valueOf(Tag.getProjectId()))
                .setMultipartParameter("tagId", String.valueOf(Tag.getId()))
                .setMultipartParameter("name", et_report_name.getText().toString())
                .setMultipartParameter("content", et_report_content.getText().toString())
                .setMultipartParameter("sid", ApplicationParams.mobile_sid)
                .addMultipartParts(parts).as(new TypeToken<BFV4WithoutDataModel>() {
        }).setCallback(new FutureCallback<BFV4WithoutDataModel>() {
            @Override
            public void onCompleted(Exception e, BFV4WithoutDataModel result) {
                // Dismissed first so that success, server refusal and network failure all close
                // the progress dialog.
                AddReportActivity.this.progressDialog.dismiss();
                if (e == null) {
                    // Status 1 means accepted: the caller gets RESULT_OK and this screen finishes;
                    // any other status shows the server's message.
                    if (1 == result.getStatus()) {
                        AddReportActivity.this.setResult(RESULT_OK);
                        AddReportActivity.this.finish();
                        Toast.makeText(AddReportActivity.this, "您的汇报已提交", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AddReportActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddReportActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        // The action-bar up arrow simply finishes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is handled only with RESULT_OK; code 1 below is handled for any result, and
        // doPhoto returns early when data is null.
        if (resultCode == RESULT_OK && requestCode == SELECT_PHOTO_BY_TAKE_PHOTO) {
            doPhoto(requestCode, data);
        }
        if (requestCode == SELECT_PHOTO_FROM_MOBILE) //如果是从手机选择图片
        {
            doPhoto(requestCode, data);
        }
        // The picker's result is handled whatever its result code, because the shared list may
        // have changed either way.
        if (requestCode == REQUEST_GET_PICTURE) {
            pickPicGridViewAdapter.notifyDataSetChanged();
            getFile();
        }
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            // Both the file path and the MediaStore id of the captured image are read from the row
            // created in takePhoto.
            String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID};
            Cursor cursor = getContentResolver().query(photoUri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(projection[0]);
                int idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                cursor.moveToFirst();
                photo_path = cursor.getString(column_index);
                String image_id = cursor.getString(idIndex);
                cursor.close();
                // 把拍好的照片作为已选图片加入集合
                ImageItem takePhoto = new ImageItem();
                takePhoto.setImagePath(photo_path);
                takePhoto.setThumbnailPath(photo_path);
                takePhoto.setImageId(image_id);
                takePhoto.setSelected(true);
                // Appending to the shared list makes the photo both a grid cell and an upload
                // part, once getFile runs.
                Bimp.selectBitmap.add(takePhoto);
            }
            pickPicGridViewAdapter.notifyDataSetChanged();
            // getFile is posted rather than called directly, so it runs after this callback
            // returns.
            mHideHandler.post(mHideRunnable);
        }

        // The viewer may have removed images from the shared list, so the grid is redrawn and the
        // parts are rebuilt.
        if (requestCode == REQUEST_DELETE_PHOTO) {
            pickPicGridViewAdapter.notifyDataSetChanged();
            mHideHandler.post(mHideRunnable);
        }

    }

    Runnable mHideRunnable = new Runnable() {

        @Override
        public void run() {
            getFile();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //让静态集合清空
        Bimp.selectBitmap.clear();
    }
}
