/*
 * Lets a user sign up as an owner: it collects company details, a logo and a license image, and a
 * province and city, then posts them together with a verification code sent to their mobile.
 * onCreate binds the views, requests the province list and wires the click handlers. The province
 * response fills the province spinner and loads that province's cities into the city spinner.
 * Image picking runs from showPushDialog through startActivityForResult and onActivityResult into
 * doPhoto, which stores logoPath and licensePath for ownerCommit to send. A successful commit
 * returns RESULT_OK to the caller and closes the screen.
 */
package com.melratia.www.activity.MyCompany;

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
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.GCXMTypeAdapter;
import com.melratia.www.domain.response.ParseGCXMProjectType;
import com.melratia.www.domain.response.ParseStatusResult;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.EditTextUtils;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册业主
 */
public class RegisterAsOwnerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Form inputs; ownerCommit reads every one of them, and getCode reads ownerMobile as well.
     */
    private EditText ownerName, ownerIntroduce, ownerCompanyAddress, ownerLink, ownerMobile, ownerCode, ownerQq;
    private ImageView ownerLogo, ownerLicense;
    private TextView ownerLogoPush, ownerLicensePush, ownerGetCode, ownerCommit;
    private Spinner spinnerProvince, spinnerCity;
    /**
     * Shared by both spinners: getProvince first sets it to the province adapter, and each city
     * response replaces it with the city adapter. ownerCommit therefore reads the district from
     * whichever list arrived last.
     */
    private GCXMTypeAdapter adapterCity;

    private WTHttpUtils wtHttpUtils;
    private ImageLoader imageLoader;

    /**
     * Path of the image picked or photographed most recently; doPhoto fills it and then copies it
     * into logoPath or licensePath.
     */
    private String photo_path;
    /**
     * Content URI the camera writes to. It is kept across recreation because the result arrives
     * after the camera app returns.
     */
    private Uri photoUri;
    /**
     * Local file paths of the chosen logo and license. They are set only by doPhoto after its
     * extension check passes, and ownerCommit sends them as File values.
     */
    private String logoPath, licensePath;

    /**
     * LOGO_PUSH and LICENSE_PUSH only tell showPushDialog which image is wanted. The other four
     * are the request codes that doPhoto tells apart when results come back.
     */
    private final int LOGO_PUSH = 1;
    private final int LOGO_PUSH_FROM_MOBILE = 2;
    private final int LOGO_PUSH_BY_TAKE_PHOTO = 3;
    private final int LICENSE_PUSH = 4;
    private final int LICENSE_PUSH_FROM_MOBILE = 5;
    private final int LICENSE_PUSH_BY_TAKE_PHOTO = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that a camera result delivered to a recreated activity
        // can still query the image it wrote.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.activity_register_as_owner);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        wtHttpUtils = new WTHttpUtils(this);
        imageLoader = ImageLoader.getInstance();

        // init must run before getProvince and the listener setup below, since both use the fields
        // it binds.
        init();
        getProvince();

        ownerLogoPush.setOnClickListener(this);
        ownerLicensePush.setOnClickListener(this);
        ownerGetCode.setOnClickListener(this);
        ownerCommit.setOnClickListener(this);
    }

    private void init() {
        ownerName = (EditText) findViewById(R.id.owner_name);
        ownerIntroduce = (EditText) findViewById(R.id.owner_introduce);
        ownerCompanyAddress = (EditText) findViewById(R.id.owner_company_address);
        ownerLink = (EditText) findViewById(R.id.owner_link);
        ownerMobile = (EditText) findViewById(R.id.owner_mobile);
        ownerCode = (EditText) findViewById(R.id.owner_code);
        ownerQq = (EditText) findViewById(R.id.owner_qq);

        ownerLogo = (ImageView) findViewById(R.id.owner_logo);
        ownerLicense = (ImageView) findViewById(R.id.owner_license);
        ownerLogoPush = (TextView) findViewById(R.id.owner_logo_push);
        ownerLicensePush = (TextView) findViewById(R.id.owner_license_push);
        ownerGetCode = (TextView) findViewById(R.id.owner_get_code);
        ownerCommit = (TextView) findViewById(R.id.owner_commit);

        spinnerProvince = (Spinner) findViewById(R.id.spinner_province);
        spinnerCity = (Spinner) findViewById(R.id.spinner_city);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, so the four TextViews registered in onCreate are the only sources
        // of click events.
        switch (v.getId()) {
            case R.id.owner_logo_push:
                showPushDialog(LOGO_PUSH);
                break;
            case R.id.owner_license_push:
                showPushDialog(LICENSE_PUSH);
                break;
            case R.id.owner_get_code:
                getCode();
                break;
            case R.id.owner_commit:
                ownerCommit();
                break;
        }
    }

    /**
     * Shows a bottom sheet offering gallery, camera or cancel. type picks the matching request
     * code, for example LICENSE_PUSH with gallery gives LICENSE_PUSH_FROM_MOBILE (5).
     */
    private void showPushDialog(final int type) {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        // The custom layout is set on the window after show(), once the dialog has built its own
        // content, so the select_photo layout is what the user sees.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.select_photo);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dilog_animstyle);

        Button selectFromMobile = (Button) window.findViewById(R.id.select_from_mobile);
        Button selectByTakePhoto = (Button) window.findViewById(R.id.select_by_take_photo);
        Button btnPushCancel = (Button) window.findViewById(R.id.btn_push_cancel);

        selectFromMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches open the same gallery picker; only the request code differs, and
                // doPhoto later uses it to route the result to the logo or the license.
                if (type == LOGO_PUSH) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, RegisterAsOwnerActivity.this.LOGO_PUSH_FROM_MOBILE);
                } else if (type == LICENSE_PUSH) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, LICENSE_PUSH_FROM_MOBILE);
                }
                // The dialog is dismissed whichever option runs, and the picker result arrives
                // later through onActivityResult.
                dlg.cancel();
            }
        });

        selectByTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == LOGO_PUSH) {
                    takePhoto(LOGO_PUSH_BY_TAKE_PHOTO);
                } else if (type == LICENSE_PUSH) {
                    takePhoto(LICENSE_PUSH_BY_TAKE_PHOTO);
                }
                dlg.cancel();
            }
        });

        btnPushCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // The code is requested only when EditTextUtils.isMobile returns false, and the same check
        // guards ownerCommit.
        if (!EditTextUtils.isMobile(ownerMobile)) {
            Map<String, Object> map = ApplicationParams.getBaseRequestParams();
            map.put("mobile", ownerMobile.getText().toString());
            wtHttpUtils.doHttpRequest(ApplicationParams.api_url_get_code, 1, map, ParseStatusResult.class, new OnWTHttpRequestCompleteCallback() {
                @Override
                public void success(String s) {

                }

                @Override
                public void fail(String s) {

                }

                @Override
                public void json(Map<String, Object> stringObjectMap) {

                }

                @Override
                public void json(Object o) {
                    ParseStatusResult parseStatusResult = (ParseStatusResult) o;
                    // Only a "success" status or an "exists" message shows a toast; any other
                    // reply leaves the screen silent.
                    if (parseStatusResult.getStatus().equals("success")) {
                        Toast.makeText(RegisterAsOwnerActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                    } else if (parseStatusResult.getMsg().equals("exists")) {
                        Toast.makeText(RegisterAsOwnerActivity.this, "手机号已存在", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void ownerCommit() {
        // The checks short-circuit left to right, so validation stops at the first failing field.
        // The QQ field, the images and the district are not checked here.
        if (!EditTextUtils.isEmpty(ownerName, "业主名称不能为空") && !EditTextUtils.isEmpty(ownerIntroduce, "企业介绍不能为空") &&
                !EditTextUtils.isEmpty(ownerCompanyAddress, "公司地址不能为空") && !EditTextUtils.isEmpty(ownerLink, "联系人不能为空") &&
                !EditTextUtils.isMobile(ownerMobile) && !EditTextUtils.isEmpty(ownerCode, "验证码不能为空")) {
            // The request map starts from the shared base parameters and adds the form values. The
            // logo and license are put in as File objects, not as strings.
            Map<String, Object> map = ApplicationParams.getBaseRequestParams();
            map.put("company_name", ownerName.getText().toString());
            map.put("introduction", ownerIntroduce.getText().toString());
            map.put("address", ownerCompanyAddress.getText().toString());
            map.put("linkman", ownerLink.getText().toString());
            map.put("mobile", ownerMobile.getText().toString());
            map.put("vcode", ownerCode.getText().toString());
            map.put("qq", ownerQq.getText().toString());
            map.put("logo", new File(logoPath));
            map.put("license", new File(licensePath));
            // Takes the item at the city spinner's position from adapterCity, which after a city
            // response holds that city list.
            map.put("district_id", adapterCity.getItem(spinnerCity.getSelectedItemPosition()));
            wtHttpUtils.doHttpRequest(ApplicationParams.api_url_owner_in, 1, map, ParseStatusResult.class, new OnWTHttpRequestCompleteCallback() {
                @Override
                public void success(String s) {

                }

                @Override
                public void fail(String s) {

                }

                @Override
                public void json(Map<String, Object> stringObjectMap) {

                }

                @Override
                public void json(Object o) {
                    ParseStatusResult parseStatusResult = (ParseStatusResult) o;
                    // On success the caller receives RESULT_OK and the activity closes; any other
                    // status shows a generic failure toast and keeps the form filled.
                    if (parseStatusResult.getStatus().equals("success")) {
                        Toast.makeText(RegisterAsOwnerActivity.this, "成功入驻为业主", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(RegisterAsOwnerActivity.this, "入驻为业主失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 获取省
     */
    private void getProvince() {
        // Province data is parsed as ParseGCXMProjectType, the same type used for cities, so
        // GCXMTypeAdapter can back both spinners.
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_project_province, 1, ParseGCXMProjectType.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String s) {

            }

            @Override
            public void json(Map<String, Object> stringObjectMap) {

            }

            @Override
            public void json(Object o) {
                final ParseGCXMProjectType parseGCXMProjectType = (ParseGCXMProjectType) o;
                if (parseGCXMProjectType.getStatus().equals("success")) {
                    adapterCity = new GCXMTypeAdapter(RegisterAsOwnerActivity.this, parseGCXMProjectType.getLists());
                    spinnerProvince.setAdapter(adapterCity);
                    // Loads the cities of the first province at once, so the city spinner has a
                    // list before the user touches the province spinner.
                    getCity(parseGCXMProjectType.getLists().get(0).getCode());
                    // The province list is captured in the final local, so a selected position
                    // maps straight to its code; position 2, for example, loads the cities of the
                    // third province.
                    spinnerProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            getCity(parseGCXMProjectType.getLists().get(position).getCode());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 根据省获取市
     *
     * @param code 省编码
     */
    private void getCity(String code) {
        // Only the province code is sent here, without the base request parameters.
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_project_city, 1, map, ParseGCXMProjectType.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {
                Log.d("success--", s);
            }

            @Override
            public void fail(String s) {
                Log.d("fail--", s);
            }

            @Override
            public void json(Map<String, Object> stringObjectMap) {

            }

            @Override
            public void json(Object o) {
                ParseGCXMProjectType parseGCXMProjectType = (ParseGCXMProjectType) o;
                if (parseGCXMProjectType.getStatus().equals("success")) {
                    // Replaces adapterCity with the city list, which ownerCommit later reads for
                    // district_id.
                    adapterCity = new GCXMTypeAdapter(RegisterAsOwnerActivity.this, parseGCXMProjectType.getLists());
                    spinnerCity.setAdapter(adapterCity);
                }
            }
        });
    }

    /**
     * 拍照
     *
     * @param type 拍照请求码
     */
    private void takePhoto(int type) {
        // The camera is used only when external storage is mounted, because the photo is written
        // to a new row in the external image store.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // Inserting empty ContentValues creates a new image entry and returns its URI. The
            // camera writes to that URI through EXTRA_OUTPUT, and doPhoto queries the same URI for
            // its file path.
            ContentValues values = new ContentValues();
            photoUri = this.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            if (type == LOGO_PUSH_BY_TAKE_PHOTO)
                startActivityForResult(intent, LOGO_PUSH_BY_TAKE_PHOTO);
            else if (type == LICENSE_PUSH_BY_TAKE_PHOTO)
                startActivityForResult(intent, LICENSE_PUSH_BY_TAKE_PHOTO);
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target URI so that onCreate can restore it.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves the current image and path unchanged.
        if (resultCode == RESULT_OK) {
            doPhoto(requestCode, data);
        }
    }

    private void doPhoto(int requestCode, Intent data) {
        // Gallery results carry the chosen image URI in data, which is then resolved to a file
        // path through the DATA column.
        if (requestCode == LOGO_PUSH_FROM_MOBILE || requestCode == LICENSE_PUSH_FROM_MOBILE) {
            if (data == null) {
                return;
            }
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // Reset before the lookup, so a missing cursor, empty row or absent column leads to
            // the invalid-image toast rather than reusing an older path.
            photo_path = null;
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    photo_path = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        }
        // Camera results are looked up through the saved photoUri, not through data.
        if (requestCode == LOGO_PUSH_BY_TAKE_PHOTO || requestCode == LICENSE_PUSH_BY_TAKE_PHOTO) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(photoUri, filePathColumn, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                cursor.moveToFirst();
                photo_path = cursor.getString(column_index);
                cursor.close();
            }
        }

        // Accepts only paths whose lower-cased name ends in a listed image extension; "IMG_1.JPG"
        // passes, while "a.webp" or a null path shows the toast.
        if (photo_path != null && (photo_path.toLowerCase().endsWith(".jpg") || photo_path.toLowerCase().endsWith(".jpeg") || photo_path.toLowerCase().endsWith(".png")
                || photo_path.toLowerCase().endsWith(".gif") || photo_path.toLowerCase().endsWith(".bmp"))) {
            // The request code decides which preview and which stored path receive the image; both
            // gallery and camera codes map to the same target.
            if (requestCode == LOGO_PUSH_FROM_MOBILE || requestCode == LOGO_PUSH_BY_TAKE_PHOTO) {
                imageLoader.displayImage("file://" + photo_path, ownerLogo);
                logoPath = photo_path;
            } else if (requestCode == LICENSE_PUSH_FROM_MOBILE || requestCode == LICENSE_PUSH_BY_TAKE_PHOTO) {
                imageLoader.displayImage("file://" + photo_path, ownerLicense);
                licensePath = photo_path;
            }
        } else {
            Toast.makeText(RegisterAsOwnerActivity.this, "请选择正确的图片", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home arrow, enabled in onCreate, closes the screen without setting a
        // result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
