/*
 * Shows and edits the signed-in user's profile, which is read from and written back to the shared
 * ApplicationParams.user object. onCreate fills the labels and loads the head picture, and onClick
 * opens one dialog per field. Each dialog updates its label at once and sends one key/value pair
 * through UpdateUserProfile, whose callbacks either copy the value into ApplicationParams.user or
 * restore the label from it. The head picture goes from a gallery pick (request 100) to a crop
 * (request 101), then to a saved file uploaded by UpdateHeadImg. Changing the city first fetches
 * the city list through GetAllCityTask and only then offers a picker.
 */
package com.melratia.www.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.appcompat.app.AppCompatActivity;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.City;
import com.melratia.www.domain.response.CitiesContainer;
import com.melratia.www.domain.response.ParseStatusResult;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.FileUtils;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PersonalProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_head;
    private TextView tv_name, tv_gender, tv_city, tv_tel, tv_signature;
    private RelativeLayout change_sex, change_tel, change_city, change_sign;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;
    /**
     * Filled by GetAllCityTask. The city dialog's item index maps straight back into this list, so
     * the list must not be replaced while that dialog is open.
     */
    private List<City> allCities;
    /**
     * The single request helper used by UpdateHeadImg, UpdateUserProfile and GetAllCityTask. It is
     * created at the end of onCreate.
     */
    private WTHttpUtils wtHttpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_imformation);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        iv_head = (ImageView) findViewById(R.id.person_information_iv_head);
        tv_name = (TextView) findViewById(R.id.person_imformation_tv_name);
        tv_gender = (TextView) findViewById(R.id.person_imformation_tv_sex);
        tv_city = (TextView) findViewById(R.id.person_imformation_tv_city);
        tv_tel = (TextView) findViewById(R.id.person_imformation_tv_tel);
        tv_signature = (TextView) findViewById(R.id.person_imformation_tv_signature);
        change_sex = (RelativeLayout) findViewById(R.id.change_sex);
        change_tel = (RelativeLayout) findViewById(R.id.change_tel);
        change_city = (RelativeLayout) findViewById(R.id.change_city);
        change_sign = (RelativeLayout) findViewById(R.id.change_sign);

        iv_head.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        change_sex.setOnClickListener(this);
        change_tel.setOnClickListener(this);
        change_city.setOnClickListener(this);
        change_sign.setOnClickListener(this);

        imageLoader = ImageLoader.getInstance();
        // Both caches are emptied here and the options below disable caching, so each time the
        // screen opens the head picture is loaded again instead of from a cached copy.
        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false)
                .showImageOnLoading(R.drawable.head_pic)
                .showImageOnFail(R.drawable.no_image).build();
        // 获取用户头像
        imageLoader.displayImage(ApplicationParams.user.getHeadPic(), iv_head, imageOptions);
        // 获取用户信息
        tv_name.setText(ApplicationParams.user.getUsername() == null?"未知用户"+ApplicationParams.user.getUid():ApplicationParams.user.getUsername());
        setUserGender();// 性别
        tv_tel.setText(ApplicationParams.user.getMobile() == null ? "" : ApplicationParams.user.getMobile());// 电话
        tv_city.setText(ApplicationParams.user.getResidecity() == null ? "" : ApplicationParams.user.getResidecity());// 城市
        tv_signature.setText(ApplicationParams.user.getSightml() == null ? "" : ApplicationParams.user.getSightml());// 签名

        wtHttpUtils = new WTHttpUtils(this);
    }

    /**
     * 设置性别
     */
    private void setUserGender() {
        // Gender is stored as a string code. "1" shows 男, "2" shows 女, and null, "0" or any other
        // value shows 保密. The same codes serve as indices into the choice dialog in onClick.
        if (ApplicationParams.user.getGender() == null) {
            tv_gender.setText("保密");
        } else if (ApplicationParams.user.getGender().equals("1")) {
            tv_gender.setText("男");
        } else if (ApplicationParams.user.getGender().equals("2")) {
            tv_gender.setText("女");
        } else {
            tv_gender.setText("保密");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击头像弹出选择图片框
            case R.id.person_information_iv_head:
                // The picked image comes back in onActivityResult under request code 100, which
                // then starts the crop step.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 100);
                break;
            // 设置性别
            case R.id.change_sex:
                // The array order matches the stored codes, so the selected index is also the
                // value sent. Picking 女 gives which 2 and sends gender "2", and a null gender
                // preselects index 0.
                final String gender[] = new String[]{"保密", "男", "女"};
                new AlertDialog.Builder(PersonalProfileActivity.this)
                        .setTitle("性别")
                        .setSingleChoiceItems(gender, Integer.parseInt(ApplicationParams.user.getGender() == null ? "0" : ApplicationParams.user.getGender()), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The label changes before the server answers. If the request
                                // fails, UpdateUserProfile's fail callback restores it from
                                // ApplicationParams.user.
                                tv_gender.setText(gender[which]);
                                UpdateUserProfile("gender", String.valueOf(which), "性别");
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            // 设置联系方式
            case R.id.change_tel:
                final EditText user_phone = new EditText(PersonalProfileActivity.this);
                user_phone.setInputType(InputType.TYPE_CLASS_PHONE);
                // The field is prefilled with the current mobile, and the typed text is sent as
                // is, including an empty string.
                user_phone.setText(ApplicationParams.user.getMobile() == null ? "" : ApplicationParams.user.getMobile());
                new AlertDialog.Builder(PersonalProfileActivity.this).setTitle("电话").setView(user_phone)
                        .setPositiveButton("保存", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_tel.setText(user_phone.getText().toString());
                                UpdateUserProfile("mobile", user_phone.getText().toString(), "电话");
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            // 设置所在城市
            case R.id.change_city:
                // The city dialog is shown only after the city list has arrived.
                GetAllCityTask();
                break;
            // 设置个性签名
            case R.id.change_sign:
                final EditText user_sign = new EditText(PersonalProfileActivity.this);
                // The field is prefilled with the current signature, which is sent under the key
                // sightml on save.
                user_sign.setText(ApplicationParams.user.getSightml() == null ? "" : ApplicationParams.user.getSightml());
                new AlertDialog.Builder(PersonalProfileActivity.this).setTitle("个性签名").setView(user_sign)
                        .setPositiveButton("保存", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_signature.setText(user_sign.getText().toString());
                                UpdateUserProfile("sightml", user_sign.getText().toString(), "个人签名");
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 选择照片后设置压缩
            case 100:
                // A cancelled pick returns null data, and then no crop is started.
                if (data != null) {
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                }
                break;
            // 获取压缩过的图片，立即修改
            case 101:
                // The crop activity returns the small cropped bitmap inline in the "data" extra,
                // because startPhotoZoom set return-data.
                if (data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    Bitmap bitmap = (Bitmap) extras.getParcelable("data");
                    // The saved file is named after the current time plus ".jpg" and placed under
                    // MelraTia/headImg.
                    String timeStamp = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
                    // This saved file is what gets uploaded, and on success its path becomes the
                    // user's head picture. The bitmap is shown before the upload result, and
                    // UpdateHeadImg's failure paths redisplay the previous picture.
                    File headFile = new FileUtils().write2SDFromBitmap("MelraTia/headImg", timeStamp + ".jpg", bitmap);
                    // 立即显示
                    iv_head.setImageBitmap(bitmap);
                    // 提交修改
                    UpdateHeadImg(headFile);
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 压缩图片
     */
    public void startPhotoZoom(Uri uri) {
        // Starts the system crop action on the picked image. The cropped result is handled in
        // onActivityResult under request code 101.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例,这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 101);
    }

    /**
     * 立即修改头像
     */
    private void UpdateHeadImg(final File headFile) {
        // The photo file is added to the base request parameters, and the reply is parsed into
        // ParseStatusResult, which is handed to json(Object).
        Map<String, Object> params = ApplicationParams.getBaseRequestParams();
        params.put("photo", headFile);
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_modify_head, 1,
                params, ParseStatusResult.class, new OnWTHttpRequestCompleteCallback() {

                    @Override
                    public void success(String url) {
                        // Evicts the current head picture URL from both ImageLoader caches, so a
                        // later load of that URL fetches a fresh copy.
                        DiskCacheUtils.removeFromCache(ApplicationParams.user.getHeadPic(), imageLoader.getDiskCache());
                        MemoryCacheUtils.removeFromCache(ApplicationParams.user.getHeadPic(), imageLoader.getMemoryCache());
                    }

                    @Override
                    public void fail(String error) {
                        // Redisplays the picture from the unchanged user record, replacing the
                        // cropped bitmap shown in onActivityResult.
                        Toast.makeText(PersonalProfileActivity.this, "头像修改失败", Toast.LENGTH_SHORT).show();
                        imageLoader.displayImage(ApplicationParams.user.getHeadPic(), iv_head, imageOptions);
                    }

                    @Override
                    public void json(Map<String, Object> map) {
                    }

                    @Override
                    public void json(Object obj) {
                        ParseStatusResult parseResult = (ParseStatusResult) obj;
                        if (parseResult.getStatus().equals("upload_successfully")) {
                            Toast.makeText(PersonalProfileActivity.this, "头像修改成功", Toast.LENGTH_SHORT).show();
                            ApplicationParams.user.setHeadPic("file://" + headFile.getPath());
                            imageLoader.displayImage(ApplicationParams.user.getHeadPic(), iv_head, imageOptions);
                            if ("1".equals(ApplicationParams.user.getIf_homepage())) {
                                if (!"0".equals(ApplicationParams.user.getCompanyid())) {

                                }
                            }

                        } else {
                            // Any other status is treated like a failed request, and the previous
                            // picture is shown again.
                            Toast.makeText(PersonalProfileActivity.this, "头像修改失败", Toast.LENGTH_SHORT).show();
                            imageLoader.displayImage(ApplicationParams.user.getHeadPic(), iv_head, imageOptions);
                        }
                    }
                });
    }

    /**
     * 修改性别,电话,城市,个性签名中的一项
     */
    private void UpdateUserProfile(final String key, final String value, final String desc) {
        // Each call sends exactly one field: the key and value, plus type "0", added on top of the
        // base parameters.
        Map<String, Object> params = ApplicationParams.getBaseRequestParams();
        params.put(key, value);
        params.put("type", "0");
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_modify, 1,
                params, new OnWTHttpRequestCompleteCallback() {

                    @Override
                    public void success(String s) {
                    }

                    @Override
                    public void fail(String error) {
                        // ApplicationParams.user still holds the old value here, so each label is
                        // restored from it. Any key not listed, which in this screen means
                        // residecity, falls to the city label, which shows 未选择 when no city is
                        // set.
                        Toast.makeText(PersonalProfileActivity.this, desc + "修改失败", Toast.LENGTH_SHORT).show();
                        if (key.equals("gender")) {
                            setUserGender();
                        } else if (key.equals("mobile")) {
                            tv_tel.setText(ApplicationParams.user.getMobile() == null ? "" : ApplicationParams.user.getMobile());
                        } else if (key.equals("sightml")) {
                            tv_signature.setText(ApplicationParams.user.getSightml() == null ? "" : ApplicationParams.user.getSightml());
                        } else {
                            tv_city.setText(ApplicationParams.user.getResidecity() == null ? "未选择" : ApplicationParams.user.getResidecity());
                        }
                    }

                    @Override
                    public void json(Map<String, Object> map) {
                        // The new value is copied into ApplicationParams.user only when the
                        // reply's status equals "success". This is what makes the next dialog open
                        // with the updated value.
                        if (map.get("status").equals("success")) {
                            if (key.equals("sightml")) {
                                ApplicationParams.user.setSightml(value);
                            } else if(key.equals("residecity")){
                                ApplicationParams.user.setResidecity(value);
                            }else if(key.equals("mobile")){
                                ApplicationParams.user.setMobile(value);
                            }else if(key.equals("gender")){
                                ApplicationParams.user.setGender(value);
                            }
                        } else {
                            // For any other status only the failure toast is shown.
                            Toast.makeText(PersonalProfileActivity.this, desc + "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void json(Object obj) {

                    }
                });
    }

    /**
     * 更换城市列表提交
     */
    private void GetAllCityTask() {
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_AllCities, 1,
                CitiesContainer.class, new OnWTHttpRequestCompleteCallback() {

                    @Override
                    public void success(String s) {

                    }

                    @Override
                    public void fail(String s) {

                    }

                    @Override
                    public void json(Map<String, Object> map) {
                    }

                    @Override
                    public void json(Object obj) {
                        // When data is null no dialog appears. Because fail is empty, a failed
                        // fetch also shows nothing.
                        CitiesContainer container = (CitiesContainer) obj;
                        if (container.getData() != null) {
                            allCities = container.getData();
                            // Names are copied in list order, so the dialog's index which
                            // addresses the same City in allCities.
                            final String[] cities = new String[allCities.size()];
                            for (int i = 0; i < allCities.size(); i++) {
                                cities[i] = allCities.get(i).getName();
                            }
                            new AlertDialog.Builder(PersonalProfileActivity.this)
                                    .setItems(cities, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Selecting a city updates the label at once and sends
                                            // the city's name, not an id, as residecity.
                                            tv_city.setText(allCities.get(which).getName());
                                            UpdateUserProfile("residecity", allCities.get(which).getName(), "城市");
                                        }
                                    }).setTitle("选择城市")
                                    .setNegativeButton("取消", null)
                                    .show();
                        }
                    }
                });
    }
}
