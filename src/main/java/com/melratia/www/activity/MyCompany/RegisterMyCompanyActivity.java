/*
 * Runs a form screen that registers a new company or edits an existing one, then uploads it as a
 * multipart request. onCreate reads the "isEdit" extra, which picks the endpoint and, in edit
 * mode, fills the form from a serialized JPHCompany. Taps on fields open chooser dialogs whose
 * listener callbacks write the choice back into text views and into shared fields such as
 * selected_province, selected_city and string_sort_id. Logo and banner taps open a
 * gallery-or-camera sheet, and the results come back through onActivityResult into doPhoto. The
 * submit button checks the required fields and calls register, which finishes with RESULT_OK on
 * success.
 */
package com.melratia.www.activity.MyCompany;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.SortName;
import com.melratia.www.domain.jph.JPHCity;
import com.melratia.www.domain.jph.JPHCompany;
import com.melratia.www.domain.jph.JPHModelNoData;
import com.melratia.www.domain.jph.JPHProvince;
import com.melratia.www.fragment.jph.BusinessModelChooserDialog;
import com.melratia.www.fragment.jph.CompanySortsChooserDialog;
import com.melratia.www.fragment.jph.CompanyTradeChooserDialog;
import com.melratia.www.fragment.jph.CompanyTypesChooserDialog;
import com.melratia.www.fragment.jph.JPHCityChooserDialog;
import com.melratia.www.fragment.jph.JPHProvinceChooserDialog;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.melratia.www.util.FileUtils;
import com.melratia.www.util.StringUtil;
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
 * Implements every chooser listener itself, so each dialog reports its choice by calling straight
 * back into this activity.
 */
public class RegisterMyCompanyActivity extends DIYAcitonBarActivity implements View.OnClickListener,BusinessModelChooserDialog.OnBusinessModelSelectedListener,
        CompanyTypesChooserDialog.OnCompanyTypesSelectedListener,CompanyTradeChooserDialog.OnCompanyTradeSelectedListener
        ,CompanySortsChooserDialog.OnCompanySortsChooserListener ,JPHCityChooserDialog.OnCitySelectedLisenter
        ,JPHProvinceChooserDialog.OnProvinceSelectedLisenter{
    JPHProvinceChooserDialog provinceChooserDialog;
    JPHCityChooserDialog cityChooserDialog;
    /**
     * LOGO_PUSH and LICENSE_PUSH only tell showPushDialog which image the sheet is for. The other
     * four are request codes that come back in onActivityResult, and the LICENSE codes fill the
     * banner image.
     */
    private final int LOGO_PUSH = 101;
    private final int LOGO_PUSH_FROM_MOBILE = 102;
    private final int LOGO_PUSH_BY_TAKE_PHOTO = 103;
    private final int LICENSE_PUSH =104;
    private final int LICENSE_PUSH_FROM_MOBILE = 105;
    private final int LICENSE_PUSH_BY_TAKE_PHOTO = 106;
    private TextView title_name;
    private TextView title_menu;
    private TextView sorts;
    private TextView business_model;
    private TextView company_type;
    private ImageView logo;
    private ImageView banner;
    private TextView trade;
    private TextView city_name;
    /**
     * Null means no city has been chosen, and the submit check blocks on that. provinceSelected
     * resets it to null.
     */
    private JPHCity selected_city;
    private JPHProvince selected_province;
    private boolean isEdit;
    private JPHCompany myYellowCompany;
    private ProgressDialog progressDialog;
    /**
     * The image path most recently resolved by doPhoto, shared by the gallery and camera branches.
     */
    private String photo_path;
    /**
     * Chosen once in onCreate from the mode: the edit endpoint or the registration endpoint.
     */
    private String ion_url;
    /**
     * The MediaStore row created before the camera is launched. It must survive until
     * onActivityResult so that doPhoto can query the saved file's path.
     */
    private Uri photoUri;
    private ImageLoader imageLoader;
    private BusinessModelChooserDialog businessModelChooserDialog;
    private CompanyTypesChooserDialog companyTypesChooserDialog;
    private CompanyTradeChooserDialog companyTradeChooserDialog;
    private CompanySortsChooserDialog companySortsChooserDialog;
    private EditText name;
    private EditText content;
    private EditText registered_capital;
    private EditText address;
    private EditText linkman;
    private EditText tel;
    private EditText email;
    /**
     * Set only after doPhoto accepts an image. register attaches a file part only when this is
     * non-empty, so an edit can be submitted without a new logo or banner.
     */
    private String logoPath;
    private String bannerPath;
    private List<SortName> selectedSortNames;
    /**
     * Comma-joined sort IDs, for example IDs "3" and "7" give "3,7". It is sent as the "sorts"
     * field, and submit requires it to be non-empty.
     */
    private String string_sort_id;
    /**
     * The last sort list, chosen or loaded, which is handed back to the sorts dialog in edit mode
     * so it can preselect entries.
     */
    private List<SortName> editSelectedSortNames;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_my_company);
        title_name = (TextView) findViewById(R.id.title_name);
        title_menu = (TextView) findViewById(R.id.title_menu);
        sorts = (TextView) findViewById(R.id.sorts);
        trade = (TextView) findViewById(R.id.trade);
        logo = (ImageView) findViewById(R.id.logo);
        banner = (ImageView) findViewById(R.id.banner);
        imageLoader = ImageLoader.getInstance();
        business_model = (TextView) findViewById(R.id.business_model);
        company_type = (TextView) findViewById(R.id.company_type);
        city_name = (TextView) findViewById(R.id.city_name);
        name = (EditText) findViewById(R.id.name);
        content = (EditText) findViewById(R.id.content);
        registered_capital = (EditText) findViewById(R.id.registered_capital);
        address = (EditText) findViewById(R.id.address);
        linkman = (EditText) findViewById(R.id.linkman);
        tel = (EditText) findViewById(R.id.tel);
        email = (EditText) findViewById(R.id.email);
        // Defaults to false, so an intent without the extra opens the registration form.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if(isEdit){
            title_name.setText("编辑企业");
            ion_url = ApplicationParams.api_url_business_registration_edit;
            // Edit mode expects a serialized JPHCompany under "myYellowCompany"; the lines below
            // read from it without a check.
            myYellowCompany = (JPHCompany) getIntent().getSerializableExtra("myYellowCompany");
            name.setText(myYellowCompany.getTitle());
            content.setText(myYellowCompany.getContent());
            trade.setText(myYellowCompany.getTrade());
            imageLoader.displayImage(myYellowCompany.getLogo(), logo);
            imageLoader.displayImage(myYellowCompany.getBanner(), banner);
            business_model.setText(myYellowCompany.getBusiness_model());
            company_type.setText(myYellowCompany.getCompany_type());
            // Rebuilds the province and city objects from the company's stored IDs and names, so
            // register can send them without the user choosing them again.
            selected_province =new JPHProvince();
            selected_city = new JPHCity();
            selected_province.setName(myYellowCompany.getProvince_name());
            selected_province.setId(myYellowCompany.getProvince_id());
            selected_city.setName(myYellowCompany.getCity_name());
            selected_city.setId(myYellowCompany.getCity_id());
            // Province and city names are shown joined with no separator, the same as in
            // citySelected.
            city_name.setText(selected_province.getName()+selected_city.getName());
            registered_capital.setText(myYellowCompany.getRegistered_capital());
            address.setText(myYellowCompany.getAddress());
            linkman.setText(myYellowCompany.getLinkman());
            tel.setText(myYellowCompany.getTel());
            email.setText(myYellowCompany.getEmail());
            String string_sort = "";
            string_sort_id = "";
            // Builds the display names and the ID string together, with no comma before the first
            // item. For example, sorts A (id 1) and B (id 2) give "A,B" and "1,2", while an empty
            // list leaves both strings as "".
            Boolean isFirst = true;
            editSelectedSortNames = myYellowCompany.getSorts();
            for(SortName sortName:editSelectedSortNames){
                if(isFirst){
                    string_sort = sortName.getSortName();
                    string_sort_id = sortName.getId();
                    isFirst = false;
                }else{
                    string_sort = string_sort + ","+sortName.getSortName();
                    string_sort_id = string_sort_id + "," + sortName.getId();
                }
            }
            sorts.setText(string_sort);
        }else{
            title_name.setText("登记企业");
            ion_url = ApplicationParams.api_url_business_registration;
        }
        title_menu.setText("提交");
        // Created once and reused: register shows it, and the request callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后");
        // Every clickable field routes to the single onClick below, which switches on the view ID.
        title_menu.setOnClickListener(this);
        trade.setOnClickListener(this);
        sorts.setOnClickListener(this);
        business_model.setOnClickListener(this);
        company_type.setOnClickListener(this);
        city_name.setOnClickListener(this);
        logo.setOnClickListener(this);
        banner.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.city_name:
                // Each chooser dialog is created lazily on the first tap and the same instance is
                // reused afterwards, while the province dialog goes through newInstance.
                if(provinceChooserDialog==null){
                    provinceChooserDialog = JPHProvinceChooserDialog.newInstance();
                }
                provinceChooserDialog.show(getSupportFragmentManager(), "province");
                break;
            case R.id.logo:
                showPushDialog(LOGO_PUSH);
                break;
            case R.id.sorts:
                if(companySortsChooserDialog==null){
                    companySortsChooserDialog = new CompanySortsChooserDialog();
                }
                companySortsChooserDialog.show(getSupportFragmentManager(),"companySortsChooser");
                // In edit mode, passes the last known sort list so the dialog can mark the sorts
                // already chosen. It is called after show.
                if(isEdit){
                    companySortsChooserDialog.setSelectedSorts(editSelectedSortNames);
                }
                break;
            case R.id.trade:
                if(companyTradeChooserDialog==null){
                    companyTradeChooserDialog = new CompanyTradeChooserDialog();
                }
                companyTradeChooserDialog.show(getSupportFragmentManager(),"companyTradeChooser");
                break;
            case R.id.company_type:
                if(companyTypesChooserDialog==null){
                    companyTypesChooserDialog = new CompanyTypesChooserDialog();
                }
                companyTypesChooserDialog.show(getSupportFragmentManager(),"companyTypesChooser");
                break;
            case R.id.business_model:
                if(businessModelChooserDialog==null){
                    businessModelChooserDialog = new BusinessModelChooserDialog();
                }
                businessModelChooserDialog.show(getSupportFragmentManager(),"businessModelChooser");
                break;
            case R.id.banner:
                showPushDialog(LICENSE_PUSH);
                break;
            case R.id.title_menu:
                // Edit mode skips the logo and banner requirement because the company already has
                // images. Neither branch checks tel or email, so both may be sent empty.
                if(isEdit){
                    if(!StringUtil.isEmpty(name.getText().toString())&&
                            !StringUtil.isEmpty(content.getText().toString())&&
                            !StringUtil.isEmpty(trade.getText().toString())&&
                            !StringUtil.isEmpty(company_type.getText().toString())&&
                            !StringUtil.isEmpty(registered_capital.getText().toString())&&
                            !StringUtil.isEmpty(business_model.getText().toString())&&
                            !StringUtil.isEmpty(linkman.getText().toString())&&
                            !StringUtil.isEmpty(address.getText().toString())&&
                            !StringUtil.isEmpty(string_sort_id)&&selected_city!=null
                            ) {
                        register();
                    }else {
                        Toast.makeText(this,"请完善信息",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // Creating a company additionally requires both a logo path and a banner path,
                    // which are set only through doPhoto.
                    if(!StringUtil.isEmpty(name.getText().toString())&&
                            !StringUtil.isEmpty(content.getText().toString())&&
                            !StringUtil.isEmpty(trade.getText().toString())&&
                            !StringUtil.isEmpty(company_type.getText().toString())&&
                            !StringUtil.isEmpty(registered_capital.getText().toString())&&
                            !StringUtil.isEmpty(business_model.getText().toString())&&
                            !StringUtil.isEmpty(linkman.getText().toString())&&
                            !StringUtil.isEmpty(address.getText().toString())&&
                            !StringUtil.isEmpty(logoPath)&&!StringUtil.isEmpty(bannerPath)&&
                            !StringUtil.isEmpty(string_sort_id)&&selected_city!=null
                            ){
                        register();
                    }else{
                        Toast.makeText(this,"请完善信息",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Sends every form value as a string part, together with the session ID and user name from
     * ApplicationParams, and adds image files only when new ones were picked.
     */
    private void register() {
        progressDialog.show();
        List<Part> parts = new ArrayList<Part>();
        parts.add(new StringPart("mobile_sid", ApplicationParams.getMobile_sid()));
        parts.add(new StringPart("mobile_username", ApplicationParams.getUserName()));
        parts.add(new StringPart("name",name.getText().toString()));
        parts.add(new StringPart("content",content.getText().toString()));
        parts.add(new StringPart("trade",trade.getText().toString()));
        parts.add(new StringPart("company_type",company_type.getText().toString()));
        parts.add(new StringPart("registered_capital",registered_capital.getText().toString()));
        parts.add(new StringPart("business_model",business_model.getText().toString()));
        // Relies on selected_province being set, either from edit-mode data or from
        // provinceSelected, which must have run before any city could be picked.
        parts.add(new StringPart("province_id",selected_province.getId()));
        parts.add(new StringPart("city_id",selected_city.getId()));
        parts.add(new StringPart("linkman",linkman.getText().toString()));
        parts.add(new StringPart("address",address.getText().toString()));
        parts.add(new StringPart("tel",tel.getText().toString()));
        parts.add(new StringPart("email",email.getText().toString()));
        parts.add(new StringPart("sorts",string_sort_id));
        // Uploads the file that FileUtils.ResizeImg produces for the picked path rather than the
        // picked file itself.
        if(!StringUtil.isEmpty(logoPath)){
            parts.add(new FilePart("logo",new FileUtils().ResizeImg(logoPath)));
        }
        if(!StringUtil.isEmpty(bannerPath)){
            parts.add(new FilePart("banner",new FileUtils().ResizeImg(bannerPath)));
        }
        // Ion sends the multipart parts to the mode's URL and parses the response into
        // JPHModelNoData through Gson, using the TypeToken to name the target type.
        Ion.with(this).load(ion_url)
                .addMultipartParts(parts).as(new TypeToken<JPHModelNoData>() {
        }).setCallback(new FutureCallback<JPHModelNoData>() {
            @Override
            public void onCompleted(Exception e, JPHModelNoData result) {
                // The progress dialog is dismissed first so it closes on every outcome: success,
                // server error or failure.
                progressDialog.dismiss();
                if(e==null) {
                    // Only the status "success" counts. It returns RESULT_OK to the caller and
                    // closes the screen.
                    if("success".equals(result.getStatus())){
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        // Maps the one known error code "name_length_error" to a local message and
                        // shows any other server message as it arrives.
                        if("name_length_error".equals(result.getMsg())){
                            Toast.makeText(RegisterMyCompanyActivity.this,"企业名称应该大于等于5个中文字",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(RegisterMyCompanyActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    //注册失败
                    e.printStackTrace();
                    // A non-null exception means the request or the parsing of its response
                    // failed, so result is not read.
                    Toast.makeText(RegisterMyCompanyActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Shows a bottom-anchored sheet for picking an image source. type is LOGO_PUSH or
     * LICENSE_PUSH, and it is translated into the matching gallery or camera request code.
     */
    private void showPushDialog(final int type) {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        // The dialog is shown first, then its window content is replaced with the select_photo
        // layout; the buttons below are looked up in that window.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.select_photo);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dilog_animstyle);
        Button select_from_mobile = (Button) window.findViewById(R.id.select_from_mobile);
        Button select_by_take_photo = (Button) window.findViewById(R.id.select_by_take_photo);
        Button btn_push_cancel = (Button) window.findViewById(R.id.btn_push_cancel);
        select_from_mobile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (type == LOGO_PUSH) {

                    // Opens the system gallery picker on external images, and the chosen URI comes
                    // back in onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, LOGO_PUSH_FROM_MOBILE);
                } else if (type == LICENSE_PUSH) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, LICENSE_PUSH_FROM_MOBILE);
                }
                // Each button closes the sheet after starting its action.
                dlg.cancel();
            }
        });
        select_by_take_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (type == LOGO_PUSH) {
                    takePhoto(LOGO_PUSH_BY_TAKE_PHOTO);
                } else if (type == LICENSE_PUSH) {
                    takePhoto(LICENSE_PUSH_BY_TAKE_PHOTO);
                }

                dlg.cancel();
            }
        });
        btn_push_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
            }
        });

    }

    /**
     * Creates an empty row in MediaStore and passes its URI as EXTRA_OUTPUT, so the camera writes
     * the photo there. photoUri keeps that row for doPhoto. Without mounted external storage, it
     * only shows a toast.
     */
    private void takePhoto(int type) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) { // condition to check SD card existence
            //use standard intent to capture an image,
            ContentValues values = new ContentValues();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            //we will handle the returned data in onActivityResult
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Only the two camera request codes launch the camera; any other value returns after
            // the row has already been inserted.
            if (type == LOGO_PUSH_BY_TAKE_PHOTO)
                startActivityForResult(intent, LOGO_PUSH_BY_TAKE_PHOTO);
            else if (type == LICENSE_PUSH_BY_TAKE_PHOTO)
                startActivityForResult(intent, LICENSE_PUSH_BY_TAKE_PHOTO);
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns a picked or captured image into a file-system path, checks its extension, then shows
     * it in the logo or banner view and stores it as the upload path.
     */
    private void doPhoto(int requestCode, Intent data) {

        if ((requestCode == LOGO_PUSH_FROM_MOBILE) || (requestCode == LICENSE_PUSH_FROM_MOBILE)) {

            // Returns quietly, leaving the existing image, when the picker returns no data, the
            // query returns no cursor, or no path can be read.
            if (data == null) {
                return;
            }
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // Yields null if the cursor is empty or has no DATA column.
            photo_path = (cursor.moveToFirst() && columnIndex >= 0) ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (photo_path == null) {
                return;
            }
        }
        // Camera results carry no URI in data, so the path is read from the row that takePhoto
        // inserted.
        if ((requestCode == LOGO_PUSH_BY_TAKE_PHOTO) || (requestCode == LICENSE_PUSH_BY_TAKE_PHOTO)) {

            String[] pathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(photoUri, pathColumn, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(pathColumn[0]);
                cursor.moveToFirst();
                photo_path = cursor.getString(columnIndex);

                cursor.close();
            }
        }
        // The extension check ignores case: "/x/IMG.JPG" is accepted as ".jpg", while ".webp" gets
        // the toast and leaves logoPath and bannerPath unchanged.
        if (!(photo_path.toLowerCase().endsWith(".jpg")
                || photo_path.toLowerCase().endsWith(".jpeg")
                || photo_path.toLowerCase().endsWith(".png")
                || photo_path.toLowerCase().endsWith(".gif")
                || photo_path.toLowerCase().endsWith(".bmp"))) {
            Toast.makeText(this, "请选择正确的图片", Toast.LENGTH_SHORT).show();
        } else {
            if ((requestCode == LOGO_PUSH_FROM_MOBILE) || (requestCode == LOGO_PUSH_BY_TAKE_PHOTO)) {
                imageLoader.displayImage("file://" + photo_path, logo);
                logoPath = photo_path;
            } else if ((requestCode == LICENSE_PUSH_FROM_MOBILE) || (requestCode == LICENSE_PUSH_BY_TAKE_PHOTO)) {
                imageLoader.displayImage("file://" + photo_path, banner);
                bannerPath = photo_path;
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so a cancelled pick or capture never reaches doPhoto.
        if (-1 == resultCode) {
            doPhoto(requestCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The single-value choosers only set the text, and submit reads the text back from these
     * views.
     */
    @Override
    public void businessModeSelected(String s) {
        business_model.setText(s);
    }

    @Override
    public void companyTypeSelected(String s) {
        company_type.setText(s);
    }

    @Override
    public void companyTradeSelected(String s) {
        trade.setText(s);
    }

    /**
     * Replaces the stored sort list and rebuilds the comma-joined names and IDs the same way
     * onCreate does in edit mode.
     */
    @Override
    public void onCompanySortsSelected(List<SortName> sortNames) {
        selectedSortNames = new ArrayList<SortName>();
        editSelectedSortNames = sortNames;
        selectedSortNames = sortNames;
        Boolean isFirst = true;
        String string_sort = "";
        string_sort_id = "";
        for(SortName sortName:selectedSortNames){
            if(isFirst){
                string_sort = sortName.getSortName();
                string_sort_id = sortName.getId();
                isFirst = false;
            }else{
                string_sort = string_sort + ","+sortName.getSortName();
                string_sort_id = string_sort_id + "," + sortName.getId();
            }
        }
        sorts.setText(string_sort);
    }

    /**
     * Shows the province and city names together, using the province chosen just before.
     */
    @Override
    public void citySelected(JPHCity jphCity) {
        selected_city = jphCity;
        city_name.setText(selected_province.getName()+selected_city.getName());
    }

    /**
     * Choosing a province clears the city, so submit stays blocked until a city is picked. It then
     * opens a new city dialog scoped to that province's ID.
     */
    @Override
    public void provinceSelected(JPHProvince jphProvince) {
        selected_province = jphProvince;
        selected_city = null;
        city_name.setText(selected_province.getName());
        cityChooserDialog = JPHCityChooserDialog.newInstance(selected_province.getId());
        cityChooserDialog.show(getSupportFragmentManager(), "city");
    }
}
