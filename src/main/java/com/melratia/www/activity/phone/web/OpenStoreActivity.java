/*
 * Collects store details for creating a new store or editing an existing one, then uploads them as
 * one multipart request. The form has eight text rows, a logo image, a banner image and a
 * province/city pair. Text rows are edited in EditTextActivity and return through
 * onActivityResult, keyed by row position. Images come from the gallery or camera through request
 * codes above 100 and end up in logoPath or bannerPath. The Next button validates the fields,
 * shows a progress dialog and, after a short delay, calls OpenStore, whose server reply either
 * finishes the screen or opens ShippingSettingActivity. The isEdit extra chooses the upload URL,
 * which fields are required and whether images must be sent.
 */
package com.melratia.www.activity.phone.web;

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
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jph.EditTextActivity;
import com.melratia.www.adapter.phone.web.OpenStoreListAdapter;
import com.melratia.www.domain.jph.JPHCity;
import com.melratia.www.domain.jph.JPHModelNoData;
import com.melratia.www.domain.jph.JPHProvince;
import com.melratia.www.fragment.jph.JPHCityChooserDialog;
import com.melratia.www.fragment.jph.JPHProvinceChooserDialog;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.melratia.www.util.FileUtils;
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
 * Acts as its own listener for clicks, list rows, the adapter's city-row callback and both chooser
 * dialogs, so all form state is kept in the fields below.
 */
public class OpenStoreActivity extends DIYAcitonBarActivity implements View.OnClickListener, OpenStoreListAdapter.OpenStoreCityChooser, AdapterView.OnItemClickListener, JPHProvinceChooserDialog.OnProvinceSelectedLisenter, JPHCityChooserDialog.OnCitySelectedLisenter {
    private TextView title_name;
    private TextView title_menu;
    private ListView list;
    private ImageView logo;
    private ImageView banner;
    private List<String> names;
    /**
     * Labels and values share indices 0 to 7: 0 name, 1 introduction, 2 contact, 3 city, 4
     * location, 5 phone, 6 mobile, 7 verification code. onActivityResult writes edits into this
     * list and then notifies the adapter it was handed to.
     */
    private List<String> descriptions;
    private OpenStoreListAdapter openStoreListAdapter;
    private ProgressDialog progressDialog;
    /**
     * The selected pair is what gets uploaded, and in create mode it stays null until citySelected
     * runs. pending_province holds the first dialog's choice until a city is picked.
     */
    private JPHProvince selected_province;
    private JPHProvince pending_province;
    private JPHCity selected_city;
    private boolean isEdit,isYKB;

    /**
     * The endpoint is chosen once in onCreate from isEdit.
     */
    private String ion_url;

    /**
     * All six image request codes are above 100, so onActivityResult can tell them apart from list
     * row positions 0 to 7. LOGO_PUSH and LICENSE_PUSH only pick a branch in showPushDialog and
     * are never passed to startActivityForResult.
     */
    private final int LOGO_PUSH = 101;
    private final int LOGO_PUSH_FROM_MOBILE = 102;
    private final int LOGO_PUSH_BY_TAKE_PHOTO = 103;

    /**
     * Local file paths of images picked on this screen. They stay null until one is picked, and
     * create mode requires both to be non-null.
     */
    private String logoPath;
    private String bannerPath;

    /**
     * The banner ImageView is wired to these LICENSE codes.
     */
    private final int LICENSE_PUSH = 104;
    private final int LICENSE_PUSH_FROM_MOBILE = 105;
    private final int LICENSE_PUSH_BY_TAKE_PHOTO = 106;

    /**
     * photoUri is the MediaStore entry the camera writes into. photo_path is the last path
     * resolved by doPhoto.
     */
    private Uri photoUri;
    private String photo_path;

    /**
     * The province dialog is created once and reused. A new city dialog is built for each chosen
     * province.
     */
    JPHProvinceChooserDialog provinceChooserDialog;
    JPHCityChooserDialog cityChooserDialog;

    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_store);
        // The camera app may run while this activity is destroyed and recreated. Restoring
        // photoUri lets doPhoto still find the captured image.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }

        title_name = (TextView) findViewById(R.id.title_name);
        title_menu = (TextView) findViewById(R.id.title_menu);
        list = (ListView) findViewById(R.id.list);
        logo = (ImageView) findViewById(R.id.logo);
        banner = (ImageView) findViewById(R.id.banner);

        imageLoader = ImageLoader.getInstance();

        isEdit = getIntent().getBooleanExtra("isEdit", false);

        if (isEdit) {
            title_name.setText("编辑店铺");
            ion_url = ApplicationParams.api_url_get_edit_store;
            imageLoader.displayImage(getIntent().getStringExtra("logo"), logo);
            imageLoader.displayImage(getIntent().getStringExtra("banner"), banner);
            // The caller must supply at least eight values in row order, because OpenStore reads
            // indices up to 7 and onActivityResult replaces values by index.
            descriptions = getIntent().getStringArrayListExtra("descriptions");

            // These objects are filled from extras, so the current province and city ids are
            // resent unchanged unless the user picks new ones.
            selected_province = new JPHProvince();
            selected_city = new JPHCity();
            selected_province.setName(getIntent().getStringExtra("province_name"));
            selected_province.setId(getIntent().getStringExtra("province_id"));
            selected_city.setName(getIntent().getStringExtra("city_name"));
            selected_city.setId(getIntent().getStringExtra("city_id"));

            openStoreListAdapter = new OpenStoreListAdapter(OpenStoreActivity.this, getNames(), descriptions, false);
            list.setAdapter(openStoreListAdapter);
            // Row 3 shows the province name followed by the city name, the same text citySelected
            // sets.
            openStoreListAdapter.setCityName(selected_province.getName() + selected_city.getName());

        } else {
            title_name.setText("开通店铺");
            ion_url = ApplicationParams.api_url_get_apply_company;
            // Create mode starts with eight empty strings, which the checks in onClick compare
            // against.
            openStoreListAdapter = new OpenStoreListAdapter(OpenStoreActivity.this, getNames(), getDescriptions(), true);
            list.setAdapter(openStoreListAdapter);
        }
        list.setOnItemClickListener(this);
        title_menu.setText("下一步");
        title_menu.setOnClickListener(this);
        logo.setOnClickListener(this);
        banner.setOnClickListener(this);

        // isYKB is only forwarded to ShippingSettingActivity after a successful create.
        isYKB = getIntent().getBooleanExtra("isYKB",false);

        progressDialog = new ProgressDialog(OpenStoreActivity.this);
        progressDialog.setMessage("请稍后");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target so it survives recreation; onCreate reads it back.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logo:
                showPushDialog(LOGO_PUSH);
                break;
            case R.id.banner:
                showPushDialog(LICENSE_PUSH);
                break;
            case R.id.title_menu:

                if (isEdit) {
                    // Edit mode requires only the name (row 0) and contact (row 2). Images,
                    // province and city may stay as loaded from the intent.
                    if (!"".equals(openStoreListAdapter.getDescription(0)) && !"".equals(openStoreListAdapter.getDescription(2))) {
                        progressDialog.show();
                        // The upload does not start inside this click. mHideHandler runs OpenStore
                        // about 100 ms later on the main looper, after show() has been called.
                        mHideHandler.postDelayed(mHideRunnable, 100);
                    } else {
                        Toast.makeText(OpenStoreActivity.this, "信息未完善，请完善相关信息", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Create mode also needs both images, a chosen province and city, and the
                    // verification code in row 7. Any missing value leaves the dialog hidden and
                    // shows a toast instead.
                    if (logoPath != null && bannerPath != null && selected_province != null && selected_city != null && !"".equals(openStoreListAdapter.getDescription(0)) && !"".equals(openStoreListAdapter.getDescription(2)) && !"".equals(openStoreListAdapter.getDescription(7))) {
                        progressDialog.show();
                        mHideHandler.postDelayed(mHideRunnable, 100);
                    } else {
                        Toast.makeText(OpenStoreActivity.this, "信息未完善，请完善相关信息", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }


    /**
     * handleMessage is empty; the handler is used only for postDelayed. It is created with the
     * activity, so the runnable runs on the main thread.
     */
    Handler mHideHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }
    };
    Runnable mHideRunnable = new Runnable() {

        @Override
        public void run() {
            OpenStore();
        }
    };

    /**
     * Builds the form parts and posts them to ion_url. Callers must have passed the onClick
     * checks: selected_province and selected_city are dereferenced here, and create mode resizes
     * logoPath and bannerPath without a null check.
     */
    public void OpenStore() {
        List<Part> parts = new ArrayList<Part>();
        // mobile_sid and mobile_username are not declared in this class and are inherited from
        // DIYAcitonBarActivity.
        parts.add(new StringPart("mobile_sid", mobile_sid));
        parts.add(new StringPart("mobile_username", mobile_username));
        // Rows map to server fields by index. Row 3 (city) is skipped because province_id and
        // city_id carry it.
        parts.add(new StringPart("name", openStoreListAdapter.getDescription(0)));
        parts.add(new StringPart("content", openStoreListAdapter.getDescription(1)));
        parts.add(new StringPart("linkman", openStoreListAdapter.getDescription(2)));
        parts.add(new StringPart("address", openStoreListAdapter.getDescription(4)));  //位置
        parts.add(new StringPart("tel", openStoreListAdapter.getDescription(5)));
        parts.add(new StringPart("mobile", openStoreListAdapter.getDescription(6)));
        parts.add(new StringPart("vcode", openStoreListAdapter.getDescription(7)));
        parts.add(new StringPart("province_id", selected_province.getId()));
        parts.add(new StringPart("city_id", selected_city.getId()));

        // In edit mode an image that was not replaced adds no part.
        if (isEdit) {
            if (logoPath != null) {
                // The file returned by FileUtils.ResizeImg becomes the uploaded part, not the
                // picked file itself.
                parts.add(new FilePart("logo", new FileUtils().ResizeImg(logoPath)));
            }
            if (bannerPath != null) {
                parts.add(new FilePart("banner", new FileUtils().ResizeImg(bannerPath)));
            }
        } else {
            parts.add(new FilePart("logo", new FileUtils().ResizeImg(logoPath)));
            parts.add(new FilePart("banner", new FileUtils().ResizeImg(bannerPath)));
        }

        Ion.with(OpenStoreActivity.this)
                .load(ion_url)
                .addMultipartParts(parts)
                .as(new TypeToken<JPHModelNoData>() {
                })
                .setCallback(new FutureCallback<JPHModelNoData>() {
                    @Override
                    public void onCompleted(Exception e, JPHModelNoData result) {
                        // Dismissing first clears the spinner on every outcome: success, server
                        // error or network failure.
                        progressDialog.dismiss();
                        if (e == null) {
                            // Only status "success" counts. Edit mode returns RESULT_OK to its
                            // caller. Create mode moves on to shipping settings, and finish()
                            // keeps Back from returning to this form.
                            if ("success".equals(result.getStatus())) {
                                if (isEdit) {
                                    Toast.makeText(OpenStoreActivity.this, "信息已提交", Toast.LENGTH_SHORT).show();
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    startActivity(new Intent(OpenStoreActivity.this, ShippingSettingActivity.class)
                                            .putExtra("isYKB",isYKB));
                                    finish();
                                }

                            } else {
                                // The server code name_length_error gets a local message about the
                                // minimum name length. Any other message is shown as received.
                                if ("name_length_error".equals(result.getMsg())) {
                                    Toast.makeText(OpenStoreActivity.this, "商铺名称应该大于等于5个中文长度", Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(OpenStoreActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(OpenStoreActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void ResizeImg() {
        FilePart logo_file = new FilePart("logo", new FileUtils().ResizeImg(logoPath));
        FilePart banner_file = new FilePart("banner", new FileUtils().ResizeImg(bannerPath));
    }


    /**
     * Replaces descriptions with eight empty strings, one per label in getNames. The sizes must
     * match because rows are indexed together.
     */
    public List<String> getDescriptions() {
        descriptions = new ArrayList<>();
        descriptions.add("");
        descriptions.add("");
        descriptions.add("");
        descriptions.add("");
        descriptions.add("");
        descriptions.add("");
        descriptions.add("");
        descriptions.add("");
        return descriptions;
    }

    /**
     * Rebuilds the eight labels. Each label's index is both its description index and the request
     * code used in onItemClick.
     */
    public List<String> getNames() {
        names = new ArrayList<>();
        names.add("店铺名称");
        names.add("店铺介绍");
        names.add("联系人");
        names.add("所在城市");
        names.add("所在位置");
        names.add("电话号码");
        names.add("手机号");
        names.add("验证码");
        return names;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position doubles as the request code. For example, tapping row 5 (phone)
        // requests code 5, and the edited text later lands in descriptions index 5. Positions stay
        // below 100, apart from the image codes.
        startActivityForResult(new Intent(OpenStoreActivity.this, EditTextActivity.class)
                .putExtra("title", (String) parent.getAdapter().getItem(position)), position);
    }

    /**
     * Shows a bottom-anchored chooser with gallery, camera and cancel. type picks which image the
     * result will fill: LOGO_PUSH maps to 102/103 and LICENSE_PUSH to 105/106.
     */
    private void showPushDialog(final int type) {

        final AlertDialog dlg = new AlertDialog.Builder(this).create();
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
            public void onClick(View view) {
                if (type == LOGO_PUSH) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, LOGO_PUSH_FROM_MOBILE);
                } else if (type == LICENSE_PUSH) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, LICENSE_PUSH_FROM_MOBILE);
                }
                // Each option closes the chooser after starting its request.
                dlg.cancel();
            }
        });
        selectByTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                dlg.cancel();
            }
        });
    }


    /**
     * Works only when external storage is mounted; otherwise it just shows a toast. An empty
     * MediaStore row is inserted to get a content URI, kept in photoUri and passed as
     * EXTRA_OUTPUT, so the camera stores its image there.
     */
    private void takePhoto(int type) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // sd card available
            ContentValues values = new ContentValues();
            photoUri = getContentResolver().insert(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            if (type == LOGO_PUSH_BY_TAKE_PHOTO) {
                startActivityForResult(intent, LOGO_PUSH_BY_TAKE_PHOTO);
            } else if (type == LICENSE_PUSH_BY_TAKE_PHOTO) {
                startActivityForResult(intent, LICENSE_PUSH_BY_TAKE_PHOTO);
            }

        } else {
            Toast.makeText(this, "内存卡不存在",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is RESULT_OK, so cancelled or failed results change nothing.
        if (-1 == resultCode) {
            // 通过requestCode来识别是否同一个请求
            if (requestCode > 100) {
                // Codes above 100 (102 to 106) are image results; codes 0 to 7 are row edits.
                doPhoto(requestCode, data);
            } else {
                // The edit_result text replaces the value at that row's index.
                descriptions.set(requestCode, data.getStringExtra("edit_result"));
                openStoreListAdapter.notifyDataSetChanged();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Turns a gallery or camera result into a file path in photo_path and checks its extension.
     * The image is then shown and stored as logoPath or bannerPath, depending on the request code.
     */
    private void doPhoto(int requestCode, Intent data) {
        if (requestCode == LOGO_PUSH_FROM_MOBILE || requestCode == LICENSE_PUSH_FROM_MOBILE) {

            // A gallery result without an intent returns silently, without the error toast.
            if (data == null) {
                return;
            }
            Uri selectedImage = data.getData();
            // 利用ContentProvider查询选择的图片
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // Cleared first so a failed lookup ends in the error toast below.
            photo_path = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // getColumnIndex returns -1 when the provider has no DATA column, which leaves
                    // photo_path null.
                    if (columnIndex >= 0) {
                        photo_path = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        if (requestCode == LOGO_PUSH_BY_TAKE_PHOTO || requestCode == LICENSE_PUSH_BY_TAKE_PHOTO) {

            String[] pojo = {MediaStore.Images.Media.DATA};
            // Get Cursor
            Cursor cursor = getContentResolver().query(photoUri, pojo,
                    null, null, null);
            if (cursor != null) {

                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                photo_path = cursor.getString(column_index);
                cursor.close();
            }

        }

        // Checks the lower-cased suffix. For example, /DCIM/IMG_1.JPG becomes .jpg and passes,
        // while a .webp path falls through to the toast.
        if (photo_path != null && (photo_path.toLowerCase().endsWith(".jpg") || photo_path.toLowerCase().endsWith(".jpeg") || photo_path.toLowerCase().endsWith(".png") || photo_path.toLowerCase().endsWith(".gif") || photo_path.toLowerCase().endsWith(".bmp"))) {
            if (requestCode == LOGO_PUSH_FROM_MOBILE || requestCode == LOGO_PUSH_BY_TAKE_PHOTO) {
                imageLoader.displayImage("file://" + photo_path, logo);
                logoPath = photo_path;
            } else if (requestCode == LICENSE_PUSH_FROM_MOBILE || requestCode == LICENSE_PUSH_BY_TAKE_PHOTO) {
                imageLoader.displayImage("file://" + photo_path, banner);
                bannerPath = photo_path;
            }
        } else {
            Toast.makeText(this, "请选择正确的图片", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void provinceSelected(JPHProvince jphProvince) {
        // The province is kept only once a city is picked. Choosing a province immediately opens
        // the city chooser for that province id.
        pending_province = jphProvince;
        cityChooserDialog = JPHCityChooserDialog.newInstance(pending_province.getId());
        cityChooserDialog.show(getSupportFragmentManager(), "city");
    }

    @Override
    public void citySelected(JPHCity jphCity) {
        // Committing province and city together means that closing the city dialog without a
        // choice keeps the earlier pair. Row 3 joins the two names without a separator, so
        // province "A" and city "B" show "AB".
        selected_province = pending_province;
        selected_city = jphCity;
        openStoreListAdapter.setCityName(selected_province.getName() + selected_city.getName());
    }

    @Override
    public void openStoreCityChooser() {

        // The province dialog is created on first use and shown again on later calls.
        if (provinceChooserDialog == null) {
            provinceChooserDialog = JPHProvinceChooserDialog.newInstance();
            provinceChooserDialog.show(getSupportFragmentManager(), "province");
        } else {
            provinceChooserDialog.show(getSupportFragmentManager(), "province");
        }
    }
}
