/*
 * Drives a form for publishing a new engineering project or editing an existing one: it loads the
 * dropdown lists it needs and posts the entered fields to a server endpoint. onCreate first sends
 * a logged-out user to the login screen. Without a projectId extra, getData checks the company
 * status, and UpdataUI loads the type, section and province lists and shows the form only when the
 * company is approved. With a projectId, the stored item is loaded and each list is preselected by
 * id, with province and city chained through getProvinceByCityId, getProvince and getCity, which
 * share the adapterCity field. commit validates the fields, converts the chosen dates to seconds
 * and posts to the publish or edit endpoint chosen by projectId.
 */
package com.melratia.www.activity.MyPublish;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.LoginActivity;
import com.melratia.www.activity.MyCompany.RegisterMyCompanyActivity;
import com.melratia.www.adapter.GCXMTypeAdapter;
import com.melratia.www.domain.GcxmSort;
import com.melratia.www.domain.ProvinceInfoContainer;
import com.melratia.www.domain.jph.JPHCompany;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.domain.response.GCXMContainer;
import com.melratia.www.domain.response.ParseGCXMProjectType;
import com.melratia.www.domain.response.ParseMyGCXM;
import com.melratia.www.domain.response.ParseStatusResult;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.EditTextUtils;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PublishGCXMActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in onCreate with its own progress dialog turned off. It carries the list requests,
     * the registration checks and the submit in commit.
     */
    private WTHttpUtils wtHttpUtils;
    private TextView showOwnerMsg;
    private TextView ownerIn;
    private EditText projectTitle, projectAddress, projectIntroduce, ownerAddress, projectLink, projectOwnerTel, projectOwnerMobile, projectOwnerAddress, projectArea, projectPrice;
    private TextView projectFinishTime, projectTime, publishCommit;
    /**
     * DatePicker from the layout; its current year, month and day are used only as the starting
     * date of both DatePickerDialogs.
     */
    private DatePicker dialog1;
    private Spinner spinnerProvince, spinnerCity, projectType, projectSection;
    /**
     * adapterCity is assigned twice in turn: getProvince sets it to the province list and getCity
     * replaces it with the city list. commit relies on comparing it with the city spinner's
     * adapter to know which one it currently holds.
     */
    private GCXMTypeAdapter adapterCity, adapterType, adapterSection;
    private LinearLayout unPublishGcxm, publishGcxm;
    /**
     * Written by the two date listeners. commit does not read these strings; it parses the text of
     * projectTime and projectFinishTime instead.
     */
    private String startTime, finishTime;
    private Date finishDate, startDate;
    /**
     * Shared "yyyy-MM-dd" format, used both to display loaded timestamps and to parse the date
     * views in commit.
     */
    private SimpleDateFormat format;
    private ProgressDialog progressDialog;
    private Boolean LoadingCity = false;
    /**
     * Stays null for a new project and is set from the intent extra for an edit. It decides the
     * endpoint used in onClick and whether item_id is sent.
     */
    private String projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_gcxm);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Progress display is turned off here, so the screen's own progressDialog is shown only
        // around getData.
        wtHttpUtils = new WTHttpUtils(this);
        wtHttpUtils.setProgressDialogVisiable(false);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后");
        // init must run before the branches below, because they and every network callback use the
        // view fields and format that it assigns.
        init();
        // When not logged in, the login screen is started and the branch below is skipped; the
        // login result reloads the company status.
        if (!ApplicationParams.isLogin) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, 100);
            return;
        }
        // With no projectId extra this is a new publish, and getData must confirm the company
        // before the form is shown.
        if (getIntent().getStringExtra("projectId") == null) {
            getData();
        } else {
            projectId = getIntent().getStringExtra("projectId");
            // The edit path shows the form at once and never calls getData, so the company status
            // is not rechecked here.
            publishGcxm.setVisibility(View.VISIBLE);
            // Fetches the stored item using the session id, the username and item_id. A failed
            // status shows the server message, and a transport error shows a generic toast.
            Ion.with(PublishGCXMActivity.this).load(ApplicationParams.api_url_myitem_gczx)
                    .setMultipartParameter("mobile_sid", ApplicationParams.mobile_sid)
                    .setMultipartParameter("mobile_username", ApplicationParams.user.getUsername())
                    .setMultipartParameter("item_id", projectId).as(new TypeToken<GCXMContainer>() {
            }).setCallback(new FutureCallback<GCXMContainer>() {
                @Override
                public void onCompleted(Exception e, GCXMContainer result) {
                    if (e == null) {
                        if ("success".equals(result.getStatus())) {
                            projectTitle.setText(result.getItem().getTitle());
                            projectArea.setText(result.getItem().getBuildingArea());
                            projectPrice.setText(result.getItem().getCostPrice());
                            projectAddress.setText(result.getItem().getItemAddress());
                            ownerAddress.setText(result.getItem().getCompanyName());
                            projectIntroduce.setText(result.getItem().getIntroduction());
                            projectLink.setText(result.getItem().getLinkman());
                            projectOwnerTel.setText(result.getItem().getTel());
                            projectOwnerMobile.setText(result.getItem().getMobile());
                            projectOwnerAddress.setText(result.getItem().getAddress());
                            // The server stores dates in seconds, so they are multiplied by 1000
                            // to get milliseconds for format. For example, 86400 becomes 86400000
                            // ms. A non-numeric string makes Long.valueOf throw.
                            projectTime.setText(format.format(Long.valueOf(result.getItem().getItemStartDate())*1000));
                            projectFinishTime.setText(format.format(Long.valueOf(result.getItem().getItemEndDate())*1000));
                            // Each list is fetched by its own request, with the stored id passed
                            // along for preselection. The type and section requests each touch
                            // only their own spinner and adapter, so their order of arrival does
                            // not matter.
                            getGCXMType(result.getItem().getSortID());
                            getGCXMSection(result.getItem().getStep());
                            // The district id is a city id. Its province is resolved first so that
                            // the province list can be selected before the matching city list is
                            // loaded.
                            getProvinceByCityId(result.getItem().getDistrictID());
                        } else {
                            Toast.makeText(PublishGCXMActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PublishGCXMActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Asks the server which province the given city belongs to. On success it passes that province
     * id, together with the original city id, to getProvince, which then loads and preselects both
     * spinners. On failure it only shows a toast.
     */
    private void getProvinceByCityId(final String cityId) {
        Ion.with(PublishGCXMActivity.this).load(ApplicationParams.api_url_get_province_by_cityid)
                .setMultipartParameter("id", cityId)
                .as(new TypeToken<ProvinceInfoContainer>() {
                }).setCallback(new FutureCallback<ProvinceInfoContainer>() {
            @Override
            public void onCompleted(Exception e, ProvinceInfoContainer result) {
                if (e == null) {
                    if ("success".equals(result.getStatus())) {
                        getProvince(result.getInfo().getProvince_id(), cityId);
                    } else {
                        Toast.makeText(PublishGCXMActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PublishGCXMActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Binds every view field and creates format. It registers this activity as the click listener
     * for four views, and onClick tells them apart by id.
     */
    private void init() {
        projectTitle = (EditText) findViewById(R.id.project_title);
        projectArea = (EditText) findViewById(R.id.project_area);
        projectPrice = (EditText) findViewById(R.id.project_price);
        projectTime = (TextView) findViewById(R.id.project_time);
        projectFinishTime = (TextView) findViewById(R.id.project_finish_time);
        projectAddress = (EditText) findViewById(R.id.project_address);

        projectIntroduce = (EditText) findViewById(R.id.project_introduce);
        ownerAddress = (EditText) findViewById(R.id.owner_address);
        projectLink = (EditText) findViewById(R.id.project_link);
        projectOwnerTel = (EditText) findViewById(R.id.project_owner_tel);
        projectOwnerMobile = (EditText) findViewById(R.id.project_owner_mobile);
        projectOwnerAddress = (EditText) findViewById(R.id.project_owner_address);

        spinnerProvince = (Spinner) findViewById(R.id.spinner_province);
        spinnerCity = (Spinner) findViewById(R.id.spinner_city);
        projectType = (Spinner) findViewById(R.id.project_type);
        projectSection = (Spinner) findViewById(R.id.project_section);
        publishCommit = (TextView) findViewById(R.id.publish_commit);
        ownerIn = (TextView) findViewById(R.id.owner_in);

        unPublishGcxm = (LinearLayout) findViewById(R.id.un_publish_gcxm);
        publishGcxm = (LinearLayout) findViewById(R.id.publish_gcxm);
        showOwnerMsg = (TextView) findViewById(R.id.show_owner_msg);
        dialog1 = (DatePicker) findViewById(R.id.date_picker);
        format = new SimpleDateFormat("yyyy-MM-dd");

        publishCommit.setOnClickListener(this);
        ownerIn.setOnClickListener(this);
        projectTime.setOnClickListener(this);
        projectFinishTime.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.owner_in:
                Intent intent = new Intent(this, RegisterMyCompanyActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.project_time:
                // The dialog opens at the layout DatePicker's current date. The chosen date
                // reaches projectTime only through MyDatePickerDialog1.
                MyDatePickerDialog1 myDatePickerDialog = new MyDatePickerDialog1();

                DatePickerDialog timePickerDialog = new DatePickerDialog(
                        this,
                        myDatePickerDialog, dialog1.getYear(), dialog1
                        .getMonth(), dialog1.getDayOfMonth());
                timePickerDialog.show();
                break;
            case R.id.project_finish_time:
                // Same pattern as above, but the result goes to projectFinishTime through
                // MyDatePickerDialog2.
                MyDatePickerDialog2 myDatePickerDialog2 = new MyDatePickerDialog2();

                DatePickerDialog timePickerDialog2 = new DatePickerDialog(
                        this,
                        myDatePickerDialog2, dialog1.getYear(), dialog1
                        .getMonth(), dialog1.getDayOfMonth());
                timePickerDialog2.show();
                break;
            case R.id.publish_commit:
                // A null projectId posts to the publish endpoint. Otherwise the edit endpoint is
                // used and the id is sent as item_id.
                if (projectId == null) {
                    commit(ApplicationParams.api_url_publish_gcxm, null);
                } else {
                    commit(ApplicationParams.api_url_edit_gcxm, projectId);
                }

                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the login request (100) and the company registration request (101) refresh the
        // company state, but only when the result is RESULT_OK. A cancelled login closes this
        // screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    getData();
                    break;
                case 100:
                    getData();
                    break;
            }
        } else if (requestCode == 100) {
            finish();
        }
    }

    /**
     * Writes the chosen start date into projectTime. monthOfYear is zero-based, hence the +1: year
     * Y, monthOfYear 2 and day 5 give "Y-3-5". The missing zero padding still parses with format,
     * because SimpleDateFormat reads numeric fields separated by '-' regardless of their digit
     * count.
     */
    private class MyDatePickerDialog1 implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            startTime = String.valueOf(year) + '-'
                    + String.valueOf((monthOfYear + 1)) + '-'
                    + String.valueOf(dayOfMonth);
            projectTime.setText(startTime);
        }

    }

    /**
     * Same conversion for the completion date, written to projectFinishTime. Because both views
     * are read independently in commit, nothing here checks that the end date is after the start
     * date.
     */
    private class MyDatePickerDialog2 implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            finishTime = String.valueOf(year) + '-'
                    + String.valueOf((monthOfYear + 1)) + '-'
                    + String.valueOf(dayOfMonth);
            projectFinishTime.setText(finishTime);
        }

    }


    /**
     * Shows progressDialog, then requests the current user's company record. The dialog is
     * dismissed at the start of the callback, so it closes on both success and network failure.
     */
    private void getData() {
        progressDialog.show();
        Ion.with(PublishGCXMActivity.this).load(ApplicationParams.api_url_get_my_company_v2)
                .setMultipartParameter("mobile_sid", ApplicationParams.getMobile_sid())
                .setMultipartParameter("mobile_username", ApplicationParams.getUserName()).as(new TypeToken<JPHModel<JPHCompany>>() {
        }).setCallback(new FutureCallback<JPHModel<JPHCompany>>() {
            @Override
            public void onCompleted(Exception e, JPHModel<JPHCompany> result) {
                progressDialog.dismiss();
                if (e == null) {
                    UpdataUI(result);
                } else {
                    Toast.makeText(PublishGCXMActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Handles three outcomes. An approved company loads the lists and shows the form. Any other
     * state of an existing company shows the review-pending message. The "company_null" message
     * shows the register panel. Any other failed status leaves the views unchanged.
     */
    private void UpdataUI(JPHModel<JPHCompany> jphCompanyJPHModel) {
        if ("success".equals(jphCompanyJPHModel.getStatus())) {
            // Only the exact string "1" in the Yz field counts as approved. Any other value,
            // including null, takes the pending branch.
            if ("1".equals(jphCompanyJPHModel.getData().getYz())) {
                // The three list requests start together. commit refuses to submit until all three
                // adapters exist and the city list has replaced the province list in adapterCity.
                getGCXMType(null);
                getGCXMSection(null);
                getProvince(null, null);
                publishGcxm.setVisibility(View.VISIBLE);
                unPublishGcxm.setVisibility(View.GONE);
            } else {
                showOwnerMsg.setText("需3-5个工作日审核入驻信息，请稍后发布工程项目");
                // Hides the register button so that only the pending message remains in the panel.
                ownerIn.setVisibility(View.GONE);
                unPublishGcxm.setVisibility(View.VISIBLE);
                publishGcxm.setVisibility(View.GONE);
            }
        } else if ("company_null".equals(jphCompanyJPHModel.getMsg())) {
            // Unlike the pending branch, ownerIn stays visible here, so the user can open
            // RegisterMyCompanyActivity; its RESULT_OK reruns getData.
            publishGcxm.setVisibility(View.GONE);
            unPublishGcxm.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Posts the base request parameters to the registration check. Only json(Object) acts: a
     * checked-in user continues to ifOwner, and anyone else gets the register panel. The other
     * callback methods do nothing.
     */
    private void ifRegister() {
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_if_register, 1,
                map, ParseStatusResult.class, new OnWTHttpRequestCompleteCallback() {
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
                        if (parseStatusResult.isCheckin()) {
                            ifOwner();
                        } else {
                            publishGcxm.setVisibility(View.GONE);
                            unPublishGcxm.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    /**
     * Requests the user's projects with status 3. An "error" status shows the review-pending
     * panel, and "success" loads the three lists and shows the form. Any other status changes
     * nothing. getStatus must be non-null here because equals is called on it.
     */
    private void ifOwner() {
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        map.put("status", 3);
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_my_gcxm, 1,
                map, ParseMyGCXM.class, new OnWTHttpRequestCompleteCallback() {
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
                        ParseMyGCXM parseMyGCXM = (ParseMyGCXM) o;
                        if (parseMyGCXM.getStatus().equals("error")) {
                            showOwnerMsg.setText("需3-5个工作日审核入驻信息，请稍后发布工程项目");
                            ownerIn.setVisibility(View.GONE);
                            unPublishGcxm.setVisibility(View.VISIBLE);
                            publishGcxm.setVisibility(View.GONE);
                        } else if (parseMyGCXM.getStatus().equals("success")) {
                            getGCXMType(null);
                            getGCXMSection(null);
                            getProvince(null, null);
                            publishGcxm.setVisibility(View.VISIBLE);
                            unPublishGcxm.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * The checks run in order and the first failure returns, so each tap shows at most one
     * message. The second argument of each EditTextUtils.isEmpty call is the text handed to that
     * helper for its field.
     */
    private void commit(String url, final String id) {
        if (EditTextUtils.isEmpty(projectTitle, "项目标题不能为空")) {
            return;
        }
        if (EditTextUtils.isEmpty(projectAddress, "项目地址不能为空")) {
            return;
        }
        if (EditTextUtils.isEmpty(projectIntroduce, "工程介绍不能为空")) {
            return;
        }
        if (EditTextUtils.isEmpty(ownerAddress, "业主单位不能为空")) {
            return;
        }
        if (EditTextUtils.isEmpty(projectLink, "联系人不能为空")) {
            return;
        }
        if (EditTextUtils.isEmpty(projectOwnerTel, "电话不能为空")) {
            return;
        }
        // When EditTextUtils.isMobile returns true for the mobile field, the submit stops at this
        // point.
        if (EditTextUtils.isMobile(projectOwnerMobile)) {
            return;
        }
        if (EditTextUtils.isEmpty(projectOwnerAddress, "地址不能为空")) {
            return;
        }
        // A parse failure is logged, shows a message and stops the submit.
        try {
            startDate = format.parse(projectTime.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(this, "请选择开工时间", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The completion date is parsed only after the start date has succeeded, so a missing
            // start date is reported first.
            finishDate = format.parse(projectFinishTime.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(this, "请选择竣工时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each adapter stays null until its list arrives. The last condition confirms that
        // adapterCity currently holds the city list rather than the province list, because
        // getProvince assigns the province list before getCity replaces it.
        if (adapterCity == null || adapterType == null || adapterSection == null
                || spinnerCity.getAdapter() != adapterCity) {
            Toast.makeText(this, "请稍后", Toast.LENGTH_SHORT).show();
            return;
        }

        // Starts from the shared base parameters and adds every form field, so the publish and
        // edit endpoints receive the same keys except item_id.
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        map.put("title", projectTitle.getText().toString());
        // district_id, sort and step are whatever each adapter's getItem returns for the spinner's
        // selected position.
        map.put("district_id", adapterCity.getItem(spinnerCity.getSelectedItemPosition()));
        map.put("sort", adapterType.getItem(projectType.getSelectedItemPosition()));
        map.put("step", adapterSection.getItem(projectSection.getSelectedItemPosition()));
        map.put("area", projectArea.getText().toString());
        map.put("cost_price", projectPrice.getText().toString());
        // Milliseconds are divided by 1000, matching the multiplication applied on load. Integer
        // division truncates, so 1500 ms becomes 1.
        map.put("start_time", startDate.getTime() / 1000);
        map.put("end_time", finishDate.getTime() / 1000);
        map.put("item_address", projectAddress.getText().toString());
        map.put("introduction", projectIntroduce.getText().toString());
        map.put("company_name", ownerAddress.getText().toString());
        map.put("linkman", projectLink.getText().toString());
        map.put("tel", projectOwnerTel.getText().toString());
        map.put("mobile", projectOwnerMobile.getText().toString());
        map.put("address", projectOwnerAddress.getText().toString());
        if (id != null) {
            map.put("item_id", id);
        }
        // Only json(Object) acts on the response. A non-success status therefore leaves the form
        // as it is, with no message.
        wtHttpUtils.doHttpRequest(url, 1, map, ParseStatusResult.class,
                new OnWTHttpRequestCompleteCallback() {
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
                        if (parseStatusResult.getStatus().equals("success")) {
                            // An edit returns RESULT_OK to the caller and closes. A new publish
                            // opens PublishSuccessActivity and finishes, so Back does not return
                            // to the filled form.
                            if (id != null) {
                                Toast.makeText(PublishGCXMActivity.this, "修改完成", Toast.LENGTH_SHORT).show();
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Intent intent = new Intent(PublishGCXMActivity.this, PublishSuccessActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * Fetches every project type and always builds a new adapter, then attaches it to projectType.
     * When sortID is given, it selects the entry whose id equals it. The loop does not break, so
     * with duplicate ids the last match wins. With no match, the spinner keeps its default
     * position.
     */
    private void getGCXMType(final String sortID) {
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_gcxm_allsorts, 1,
                ParseGCXMProjectType.class, new OnWTHttpRequestCompleteCallback() {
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
                        ParseGCXMProjectType parseGCXMProjectType = (ParseGCXMProjectType) o;
                        if (parseGCXMProjectType.getStatus().equals("success")) {
                            adapterType = new GCXMTypeAdapter(PublishGCXMActivity.this, parseGCXMProjectType.getLists());
                            projectType.setAdapter(adapterType);
                            if (sortID != null) {
                                for (int i = 0; i < parseGCXMProjectType.getLists().size(); i++) {
                                    if (parseGCXMProjectType.getLists().get(i).getId().equals(sortID)) {
                                        projectType.setSelection(i);
                                    }
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Same flow as getGCXMType for the project section list, preselecting by Step. A later
     * response replaces adapterSection, which commit reads.
     */
    private void getGCXMSection(final String Step) {
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_project_section, 1,
                ParseGCXMProjectType.class, new OnWTHttpRequestCompleteCallback() {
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
                        ParseGCXMProjectType parseGCXMProjectType = (ParseGCXMProjectType) o;
                        if (parseGCXMProjectType.getStatus().equals("success")) {
                            adapterSection = new GCXMTypeAdapter(PublishGCXMActivity.this, parseGCXMProjectType.getLists());
                            projectSection.setAdapter(adapterSection);
                            if (Step != null) {
                                for (int i = 0; i < parseGCXMProjectType.getLists().size(); i++) {
                                    if (parseGCXMProjectType.getLists().get(i).getId().equals(Step)) {
                                        projectSection.setSelection(i);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Loads the province list into spinnerProvince through adapterCity. It then loads the cities
     * of either the matching province or the first entry, and installs a selection listener that
     * reloads cities. province_code is compared with each entry's id, while getCity is sent the
     * entry's code.
     */
    private void getProvince(final String province_code, final String cityId) {
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_project_province, 1,
                ParseGCXMProjectType.class, new OnWTHttpRequestCompleteCallback() {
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
                            adapterCity = new GCXMTypeAdapter(PublishGCXMActivity.this, parseGCXMProjectType.getLists());
                            spinnerProvince.setAdapter(adapterCity);
                            if (province_code != null) {
                                for (int i = 0; i < parseGCXMProjectType.getLists().size(); i++) {
                                    if (parseGCXMProjectType.getLists().get(i).getId().equals(province_code)) {
                                        // getCity runs once for every entry whose id matches, so
                                        // duplicate ids would start several city requests.
                                        getCity(parseGCXMProjectType.getLists().get(i).getCode(), cityId);
                                        spinnerProvince.setSelection(i);
                                    }
                                }
                            } else {
                                // With no province to match, the first entry's cities are loaded.
                                // This requires the list to have at least one entry.
                                getCity(parseGCXMProjectType.getLists().get(0).getCode(), null);
                            }

                            // The listener is attached after the initial selection. It keeps the
                            // captured cityId, so picking another province also tries to preselect
                            // that city id, which only matches if it exists in the new list.
                            spinnerProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    getCity(parseGCXMProjectType.getLists().get(position).getCode(), cityId);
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
     * Posts only the province code, with no base session parameters. On success it replaces
     * adapterCity with the city list, attaches it to spinnerCity and selects the entry whose id
     * equals cityId. As in the other lists, the last match wins.
     */
    private void getCity(String code, final String cityId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_project_city, 1,
                map, ParseGCXMProjectType.class, new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String s) {
                        // Only logs the raw text. The list itself is applied in json(Object).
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
                            adapterCity = new GCXMTypeAdapter(PublishGCXMActivity.this, parseGCXMProjectType.getLists());
                            spinnerCity.setAdapter(adapterCity);
                            if (cityId != null) {
                                for (int i = 0; i < parseGCXMProjectType.getLists().size(); i++) {
                                    if (parseGCXMProjectType.getLists().get(i).getId().equals(cityId)) {
                                        spinnerCity.setSelection(i);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen, and the item is still passed on to the
        // superclass handler.
        if (item.getItemId() == android.R.id.home) {
            PublishGCXMActivity.this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
