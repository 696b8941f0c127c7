/*
 * Composes a post of text plus photos and sends it to the publish endpoint. Picked photos live in
 * the shared Bimp.selectBitmap list. The grid adapter draws one cell per entry plus a trailing add
 * cell, up to nine cells. The add cell opens a bottom dialog for the camera or for
 * DynamicImageGridViewActivity, and any other cell opens DynamicPhotoActivity to view or delete.
 * onActivityResult adds camera shots to the list and refreshes the grid. The publish menu action
 * resizes each selected image and posts it with the text under an isPublishing guard; on success
 * it clears the list and finishes, and onDestroy clears the list too.
 */
package com.melratia.www.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.Bimp;
import com.melratia.www.domain.ImageItem;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.FileUtils;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class DynamicPublishActivity extends AppCompatActivity {
    private EditText publish_text;
    private GridView publish_gridView;
    private GridViewAdapter gridViewAdapter;
    /**
     * Sends the publish request; it is created in onCreate with this activity.
     */
    private WTHttpUtils wtHttpUtils;

    private ImageLoader imageLoader=ImageLoader.getInstance();

    //--------------------publish_by_pic------------------------
    private ImageView publish_photo;
    /**
     * MediaStore row created in takePhoto before the camera starts; onActivityResult later queries
     * it or deletes it, so it must outlive the camera activity.
     */
    private Uri photoUri;
    /**
     * Last resolved image path, filled from MediaStore queries.
     */
    private String photo_path;
    /**
     * Resized upload file from Publish; it is deleted after a successful post.
     */
    private File file;
    /**
     * Codes 0 and 1 are routed to doPhoto, while the REQUEST_* codes are the ones passed to
     * startActivityForResult in this class.
     */
    public static final int SELECT_PHOTO_BY_TAKE_PHOTO = 0;
    public static final int SELECT_PHOTO_FROM_MOBILE= 1;
    public final int REQUEST_GET_PICTURE = 2;
    public final int REQUEST_TAKE_PHOTO = 3;
    public final int REQUEST_DELETE_PHOTO = 4;
    //--------------------publish_by_pic------------------------

    private Menu menu;
    /**
     * Stops a second tap from sending a duplicate post while a request is in flight.
     */
    private boolean isPublishing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_publish);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wtHttpUtils=new WTHttpUtils(this);
        publish_photo = (ImageView) findViewById(R.id.publish_photo);
        publish_text = (EditText) findViewById(R.id.publish_text);
        publish_gridView = (GridView) findViewById(R.id.gridview);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The preview becomes a square a quarter of the screen wide, e.g. 270x270 on a
        // 1080-pixel-wide screen.
        int width = metric.widthPixels / 4;
        ViewGroup.LayoutParams params=publish_photo.getLayoutParams();
        params.width=width;
        params.height=params.width;
        publish_photo.setLayoutParams(params);

        // The caller must supply if_pic, since equals is called on it. "0" hides the grid for a
        // text-only post, and gridViewAdapter then stays null.
        if(getIntent().getStringExtra("if_pic").equals("0")){
            publish_gridView.setVisibility(GridView.GONE);
        }else{
            gridViewAdapter=new GridViewAdapter();
            publish_gridView.setAdapter(gridViewAdapter);

            publish_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    // The cell at index size is the add cell. For example, with 3 photos,
                    // positions 0 to 2 open the viewer and position 3 opens the dialog.
                    if (position == Bimp.selectBitmap.size()) {
                        showPublishDialog();

                    } else {
                        // Only ID is sent; the viewer edits Bimp.selectBitmap in place, and the
                        // REQUEST_DELETE_PHOTO result refreshes the grid on return.
                        Intent intent = new Intent(DynamicPublishActivity.this, DynamicPhotoActivity.class);
                        intent.putExtra("ID", position);
                        startActivityForResult(intent, REQUEST_DELETE_PHOTO);
                    }
                }
            });
        }

    }

/////////////////////////publish_by_pic///////////////////////////////////////
    private void showPublishDialog(){
        // The dialog is shown before its window content is replaced, so the custom layout set
        // afterward is the one that stays on screen.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        // *** set new content view
        window.setContentView(R.layout.changebg_way_dialog);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dilog_animstyle);

        Button camara_btn=(Button)window.findViewById(R.id.camera_bg_btn);
        Button picture_btn=(Button)window.findViewById(R.id.picture_bg_btn);
        camara_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                // Each button starts its action first and then dismisses the dialog.
                dlg.cancel();
            }
        });
        picture_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(DynamicPublishActivity.this,DynamicImageGridViewActivity.class);
                startActivityForResult(intent1, REQUEST_GET_PICTURE);
                dlg.cancel();
            }
        });
    }

    private void takePhoto(){
        // The camera output is written through MediaStore external storage, so mounted storage is
        // required.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            ContentValues values = new ContentValues();
            // Inserting empty values creates an image row whose Uri is given to the camera as
            // EXTRA_OUTPUT, so the full-size photo is written there.
            photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } else {
            Toast.makeText(this,"内存卡不存在",Toast.LENGTH_LONG).show();
        }

    }

    ///////////////////publish_by_pic////////////////////////////////

    private void Publish(){
        if(isPublishing == false) {
            isPublishing = true;
            // menu is set in onCreateOptionsMenu; Publish runs only from that menu, so it already
            // exists here.
            menu.findItem(R.id.action_publish).setTitle("发布中");
            menu.findItem(R.id.action_publish).setCheckable(false);
            Map<String,Object> params=ApplicationParams.getBaseRequestParams();
            params.put("friend","0");
            // The subject is the current local time, e.g. 2000-01-01 12:00:00.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String subject = formatter.format(new Date(System.currentTimeMillis()));
            params.put("subject", subject);
            params.put("noreply", "0");
            params.put("makefeed", "1");
            // An empty text box is sent as a single space rather than an empty message.
            params.put("message", publish_text.getText().toString().length() == 0 ? " " : publish_text.getText().toString());
            params.put("tag", "");

            if(!Bimp.selectBitmap.isEmpty()) {
                for (int i = 0; i < Bimp.selectBitmap.size(); i++) {
                    // Each selected image is resized and sent as photo[0], photo[1], and so on;
                    // file ends up holding the last resized file.
                    file = new FileUtils().ResizeImg(Bimp.selectBitmap.get(i).getImagePath());
                    params.put("photo[" + i + "]", file);
                }
            }
            wtHttpUtils.doHttpRequest(ApplicationParams.api_url_publish_dynamic, 1, params, new OnWTHttpRequestCompleteCallback() {
                @Override
                public void success(String s) {
                    menu.findItem(R.id.action_publish).setTitle("发布");
                    menu.findItem(R.id.action_publish).setCheckable(true);
                }

                @Override
                public void fail(String s) {
                    // A failed request restores the menu item, shows an error, and re-arms
                    // publishing so the user can retry.
                    menu.findItem(R.id.action_publish).setTitle("发布");
                    menu.findItem(R.id.action_publish).setCheckable(true);
                    Toast.makeText(DynamicPublishActivity.this,"发布动态失败",Toast.LENGTH_SHORT).show();
                    isPublishing = false;
                }

                @Override
                public void json(Map<String, Object> stringObjectMap) {
                    menu.findItem(R.id.action_publish).setTitle("发布");
                    menu.findItem(R.id.action_publish).setCheckable(true);
                    // Only status "success" finishes the screen; RESULT_OK tells the caller that a
                    // post was made, and the shared list is cleared for the next compose.
                    if (stringObjectMap.get("status").equals("success")) {
                        DynamicPublishActivity.this.setResult(Activity.RESULT_OK);
                        Bimp.selectBitmap.clear();
                        DynamicPublishActivity.this.finish();
                        // no resized file exists when publishing text only
                        if (file != null) {
                            file.delete();
                        }
                    }
                    // Any parsed response re-arms publishing, whether or not the status was
                    // success.
                    isPublishing = false;
                }

                @Override
                public void json(Object o) {

                }
            });
        } else {
            Toast.makeText(this, "正在发布中，请耐心等待", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dynamic_publish, menu);
        // Kept so Publish can change the publish item's title and checkable state.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                finish();
                break;
            case R.id.action_publish:
                Publish();
                break;
            default:
                break;
        }
        // Returning true marks every selection as handled, including unknown ids.
        return true;
    }

    public class GridViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One cell per photo plus the add cell, capped at nine: 0 photos give 1 cell, 8 give
            // 9, and 9 give 9 with no add cell.
            return (Bimp.selectBitmap.size() == 9) ? 9 : Bimp.selectBitmap.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // No item object is used; click handling reads Bimp.selectBitmap by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled cells keep their ImageView in the tag, so the lookup runs only when a cell
            // is first inflated.
            if (convertView == null){
                convertView = LayoutInflater.from(DynamicPublishActivity.this).inflate(R.layout.item_publish_gridview, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_grid_image);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            if(position == Bimp.selectBitmap.size()){
                imageLoader.displayImage("drawable://"+R.drawable.icon_addpic_focused,viewHolder.imageView);
                if(position == 9){
                    viewHolder.imageView.setVisibility(View.GONE);
                }
            }else{
                // Photo cells load the selected file from local storage.
                imageLoader.displayImage("file://"+ Bimp.selectBitmap.get(position).getImagePath(),viewHolder.imageView);
            }
            return convertView;
        }

        public class ViewHolder{
            ImageView imageView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //by pic
        if(resultCode == Activity.RESULT_OK && requestCode == 0){
            doPhoto(requestCode,data);
        }
        if(requestCode== SELECT_PHOTO_FROM_MOBILE){
            doPhoto(requestCode, data);
        }
        if(requestCode==REQUEST_GET_PICTURE){
            // The picker edits the shared list itself, so the grid only needs to redraw.
            gridViewAdapter.notifyDataSetChanged();
        }

        if(requestCode==REQUEST_TAKE_PHOTO){
            if(resultCode != Activity.RESULT_OK){
                // No picture was taken, so the empty row inserted in takePhoto is removed.
                if(photoUri != null){
                    getContentResolver().delete(photoUri, null, null);
                }
                return;
            }
            // Reads the file path and id of the row the camera filled and adds it as a selected
            // item, using the path as its thumbnail too.
            String[] pojo = {MediaStore.Images.Media.DATA,MediaStore.Images.Media._ID};
            Cursor cursor = getContentResolver().query(photoUri, pojo, null, null, null);
            if(cursor!=null) {
                int colunm_index = cursor.getColumnIndexOrThrow(pojo[0]);
                int image_id_index = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                cursor.moveToFirst();
                photo_path = cursor.getString(colunm_index);
                String image_id =cursor.getString(image_id_index);
                cursor.close();
                ImageItem imageItem = new ImageItem();
                imageItem.setImagePath(photo_path);
                imageItem.setThumbnailPath(photo_path);
                imageItem.setImageId(image_id);
                imageItem.setSelected(true);
                Bimp.selectBitmap.add(imageItem);
            }
            // The grid is refreshed even when the cursor is null, so it always matches the list.
            gridViewAdapter.notifyDataSetChanged();
        }
    if(requestCode==REQUEST_DELETE_PHOTO){
        // Shows any deletions made in DynamicPhotoActivity.
        gridViewAdapter.notifyDataSetChanged();
    }
    }

    /**
     * Sizes the preview square, resolves photo_path from the gallery Uri or from photoUri, then
     * shows the file only when its extension is an accepted image type.
     */
    private void doPhoto(int requestCode,Intent data)
    {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels / 4;
        ViewGroup.LayoutParams params=publish_photo.getLayoutParams();
        params.width=width;
        params.height=params.width;
        publish_photo.setLayoutParams(params);
        if (requestCode == SELECT_PHOTO_FROM_MOBILE)  //从相册取图片，有些手机有异常情况，请注意
        {
            // A null result means no image was picked, so the preview is left unchanged.
            if(data == null){
                return;
            }
            // Turns the content Uri into a file path through the DATA column.
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            photo_path = cursor.getString(columnIndex);
            cursor.close();
        }

        if (requestCode == SELECT_PHOTO_BY_TAKE_PHOTO)   //从相机取图片，有些手机有异常情况，请注意
        {
            String[] pojo = {MediaStore.Images.Media.DATA};
            // Camera shots are looked up through the Uri created in takePhoto, not through the
            // returned intent.
            Cursor cursor = getContentResolver().query(photoUri, pojo, null, null, null);
            if(cursor!=null) {
                int colunm_index = cursor.getColumnIndexOrThrow(pojo[0]);
                cursor.moveToFirst();
                photo_path = cursor.getString(colunm_index);
                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                    cursor.close();
                }
            }
        }

        // The extension is checked case-insensitively, e.g. "IMG_1.JPEG" matches ".jpeg"; anything
        // else only shows a toast.
        if (photo_path.toLowerCase().endsWith(".jpg")
                || photo_path.toLowerCase().endsWith(".jpeg")
                || photo_path.toLowerCase().endsWith(".png")
                || photo_path.toLowerCase().endsWith(".gif")
                || photo_path.toLowerCase().endsWith(".bmp")) {
            imageLoader.displayImage("file://"+photo_path,publish_photo);
        }else{
            Toast.makeText(this,"请选择正确的图片",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selection so it does not carry over to the next screen that reads
        // Bimp.selectBitmap.
        Bimp.selectBitmap.clear();
    }
}
