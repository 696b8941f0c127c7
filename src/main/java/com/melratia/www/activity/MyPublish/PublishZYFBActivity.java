/*
 * Lets a logged-in user create or edit a subcontract listing through one form. onCreate binds the
 * views with init and first makes sure the user is logged in. Without a projectId extra it checks
 * the user's company with getData, and UpdataUI then shows either the form or the not-verified
 * panel. With a projectId it loads the listing into the form, then runs getProvinceByCityId,
 * getProvince and getCity in turn to fill and preselect both location spinners. commit validates
 * the fields, converts the dates to seconds and posts to the publish or edit URL. The shared
 * adapter field is replaced by each list load, and commit reads it with the city spinner's
 * position.
 */
package com.melratia.www.activity.MyPublish;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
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
import com.melratia.www.domain.ProvinceInfoContainer;
import com.melratia.www.domain.jph.JPHCompany;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.domain.response.ParseGCXMProjectType;
import com.melratia.www.domain.response.ParseMyGCXM;
import com.melratia.www.domain.response.ParseStatusResult;
import com.melratia.www.domain.response.ZYFBContainer;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.EditTextUtils;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PublishZYFBActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * unPublishZyfb is the not-verified panel with the register entry; publishZyfb holds the form.
     * The code keeps exactly one of them visible.
     */
    private LinearLayout unPublishZyfb,publishZyfb;
    private TextView showOwnerMsg,ownerIn,publishCommit,zyfbTime,zyfbFinishTime;
    private EditText zyfbTitle,zyfbAddress,zyfbPrice,zyfbArea,zyfbContent,zyfbRemark,zyfbOwner,
                    zyfbLink,zyfbOwnerTel,zyfbOwnerMobile,zyfbOwnerAddress;
    private Spinner spinnerProvince,spinnerCity;
    private DatePicker datePicker;
    private WTHttpUtils wtHttpUtils;
    /**
     * A null projectId means a new listing. A non-null value selects the edit URL and adds item_id
     * in commit. startTime and finishTime only keep the last string the date listeners wrote.
     */
    private String projectId,startTime,finishTime;
    /**
     * Filled by commit from the two date text views just before they are sent.
     */
    private Date startDate,finishDate;
    /**
     * A single "yyyy-MM-dd" pattern formats server timestamps for display and parses the same text
     * back in commit. Both directions must therefore agree on it.
     */
    private SimpleDateFormat format;
    /**
     * Replaced by getProvince and then by getCity. Once the city list has loaded it holds the city
     * entries, which commit indexes with the city spinner's position.
     */
    private GCXMTypeAdapter adapter;
    /**
     * Shown only around the company-status request in getData.
     */
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_zyfb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wtHttpUtils = new WTHttpUtils(this);
        // The helper's own progress UI is turned off, so requests through wtHttpUtils run without
        // a dialog.
        wtHttpUtils.setProgressDialogVisiable(false);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后");
        // Must run before any request is made, because every callback writes to the view fields
        // that init assigns.
        init();
        // When not logged in, the login screen is started and the branch below is skipped; the
        // login result reloads the company status.
        if(ApplicationParams.isLogin == false)
        {
            Intent intent = new Intent();
            intent.setClass(this,LoginActivity.class);
            this.startActivityForResult(intent,100);
            return;
        }
        // Create mode: the company must be verified before the form is shown, so the form stays
        // hidden until getData answers.
        if(this.getIntent().getStringExtra("projectId")==null)
        {
            getData();
        }
        else
        {
            // Edit mode skips the company check and shows the form directly, then fills it from
            // the server.
            projectId = this.getIntent().getStringExtra("projectId");
            //隐藏未认证，显示已认证
            publishZyfb.setVisibility(View.VISIBLE);
            // Sends the session id, the username and the listing id. The callback runs later and
            // fills the fields in place.
            Ion.with(this).load(ApplicationParams.api_url_mysubpackage)
                .setMultipartParameter("mobile_sid", ApplicationParams.mobile_sid)
                .setMultipartParameter("mobile_username", ApplicationParams.user.getUsername())
                .setMultipartParameter("subpackage_id", projectId)
                .as(new TypeToken<ZYFBContainer>() {})
                .setCallback(new FutureCallback<ZYFBContainer>() {
                    @Override
                    public void onCompleted(Exception e, ZYFBContainer result) {
                        if (e == null) {
                            if("success".equals(result.getStatus())){
                               zyfbTitle.setText(result.getSubpackage().getTitle());
                               zyfbArea.setText(result.getSubpackage().getBuildingArea());
                               zyfbPrice.setText(result.getSubpackage().getCostPrice());
                               zyfbAddress.setText(result.getSubpackage().getItemAddress());
                               zyfbRemark.setText(result.getSubpackage().getRemarks());
                               zyfbOwner.setText(result.getSubpackage().getCompanyName());
                               zyfbContent.setText(result.getSubpackage().getIntroduction());
                               zyfbLink.setText(result.getSubpackage().getLinkman());
                               zyfbOwnerTel.setText(result.getSubpackage().getTel());
                               zyfbOwnerMobile.setText(result.getSubpackage().getMobile());
                               zyfbOwnerAddress.setText(result.getSubpackage().getAddress());
                               // The server sends start and end as seconds, so they are multiplied
                               // by 1000 before formatting. For example, 1500 seconds becomes
                               // 1,500,000 ms. commit divides by 1000 to reverse this.
                               zyfbTime.setText(format.format(new Long(Long.valueOf(result.getSubpackage().getItemStartDate())*1000)));
                               zyfbFinishTime.setText(format.format(new Long(Long.valueOf(result.getSubpackage().getItemEndDate())*1000)));
                               // The response carries only a district id, so the province is
                               // looked up first, then the province list and the city list are
                               // loaded in order to preselect both spinners.
                               getProvinceByCityId(result.getSubpackage().getDistrictID());
                            }else {
                                Toast.makeText(PublishZYFBActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(PublishZYFBActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        }

    }

    /**
     * Binds every view, creates the shared date format, and registers this activity as the click
     * handler for exactly four views: the register entry, the submit button and the two date
     * fields.
     */
    private void init() {
       unPublishZyfb = (LinearLayout)this.findViewById(R.id.un_publish_zyfb);
       publishZyfb = (LinearLayout)this.findViewById(R.id.publish_zyfb);
       showOwnerMsg = (TextView)this.findViewById(R.id.show_owner_msg);
       ownerIn = (TextView)this.findViewById(R.id.owner_in);
       publishCommit = (TextView)this.findViewById(R.id.publish_commit);
       zyfbTime = (TextView)this.findViewById(R.id.zyfb_time);
       zyfbFinishTime = (TextView)this.findViewById(R.id.zyfb_finish_time);
       zyfbTitle = (EditText)this.findViewById(R.id.zyfb_title);
       zyfbAddress= (EditText)this.findViewById(R.id.zyfb_address);
       zyfbPrice = (EditText)this.findViewById(R.id.zyfb_price);
       zyfbArea = (EditText)this.findViewById(R.id.zyfb_area);
       zyfbContent = (EditText)this.findViewById(R.id.zyfb_content);
       zyfbRemark = (EditText)this.findViewById(R.id.zyfb_remark);
       zyfbOwner = (EditText)this.findViewById(R.id.zyfb_owner);
       zyfbLink = (EditText)this.findViewById(R.id.zyfb_link);
       zyfbOwnerTel = (EditText)this.findViewById(R.id.zyfb_owner_tel);
       zyfbOwnerMobile = (EditText)this.findViewById(R.id.zyfb_owner_mobile);
       zyfbOwnerAddress = (EditText)this.findViewById(R.id.zyfb_owner_address);
       spinnerProvince = (Spinner)this.findViewById(R.id.spinner_province);
       spinnerCity = (Spinner)this.findViewById(R.id.spinner_city);
       datePicker = (DatePicker)this.findViewById(R.id.date_picker);
       format = new SimpleDateFormat("yyyy-MM-dd");
       ownerIn.setOnClickListener(this);
       publishCommit.setOnClickListener(this);
       zyfbTime.setOnClickListener(this);
       zyfbFinishTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each handled id opens a dialog, submits the form or starts registration. Any other id is
        // ignored.
        switch (v.getId())
        {
            case R.id.zyfb_time:
                MyDatePickerDialog1 myDatePickerDialog=new MyDatePickerDialog1();
                // The dialog starts from the layout's DatePicker values, not from the text already
                // shown. The listener then overwrites the start-date text.
                DatePickerDialog timePickerDialog=new DatePickerDialog(this,myDatePickerDialog,datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth());
                timePickerDialog.show();
                break;
            case R.id.zyfb_finish_time:
                MyDatePickerDialog2 myDatePickerDialog2=new MyDatePickerDialog2();
                // Same as above for the finish date, with the second listener.
                DatePickerDialog timePickerDialog2=new DatePickerDialog(this,myDatePickerDialog2,datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth());
                timePickerDialog2.show();
                break;
            case R.id.publish_commit:
                // The endpoint is chosen by mode; commit also uses projectId to decide whether to
                // add item_id.
                if(projectId==null)
                {
                    commit(ApplicationParams.api_url_publish_zyfb, null);
                }else {
                    commit(ApplicationParams.api_url_edit_zyfb,projectId);
                }

                break;
            case R.id.owner_in:
                Intent intent = new Intent(this,RegisterMyCompanyActivity.class);
                // Request code 101 makes onActivityResult call getData again when registration
                // returns RESULT_OK, so the panels refresh.
                startActivityForResult(intent, 101);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the session id and username. The dialog is dismissed before any branching, so it
     * closes on failure too. Only a successful transport hands the result to UpdataUI.
     */
    private void getData() {
        progressDialog.show();
        Ion.with(this).load(ApplicationParams.api_url_get_my_company_v2)
                .setMultipartParameter("mobile_sid", ApplicationParams.getMobile_sid())
                .setMultipartParameter("mobile_username",ApplicationParams.getUserName())
                .as(new TypeToken<JPHModel<JPHCompany>>() {})
                .setCallback(new FutureCallback<JPHModel<JPHCompany>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<JPHCompany> result) {
                        progressDialog.dismiss();
                        if(e==null)
                        {
                            UpdataUI(result);
                        }else {
                            Toast.makeText(PublishZYFBActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Handles three outcomes. A success status with getYz() equal to "1" loads provinces and shows
     * the form. Any other success shows the pending-review text and hides the register entry. A
     * non-success with msg "company_null" shows the not-verified panel with the register entry
     * left visible. Any other non-success leaves the views unchanged.
     */
    private void UpdataUI(JPHModel<JPHCompany> jphModel) {
        if("success".equals(jphModel.getStatus()))
        {
            if("1".equals(jphModel.getData().getYz()))
            {
                // With no province or city given, getProvince selects the first province and loads
                // its cities with nothing preselected.
                getProvince(null,null);
                //隐藏未认证，显示已认证
                publishZyfb.setVisibility(View.VISIBLE);
                unPublishZyfb.setVisibility(View.GONE);
            }else {
                showOwnerMsg.setText("需3-5个工作日审核入驻信息，请稍后发布专业承包");
                ownerIn.setVisibility(View.GONE);
                //显示未认证，隐藏已认证
                unPublishZyfb.setVisibility(View.VISIBLE);
                publishZyfb.setVisibility(View.GONE);
            }
        }else {
            if("company_null".equals(jphModel.getMsg()))
            {
                //显示未认证，隐藏已认证
                publishZyfb.setVisibility(View.GONE);
                unPublishZyfb.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Asks whether the user is registered. Only the json(Object) callback acts: when isCheckin()
     * is true it continues with ifOwner. The other callbacks do nothing.
     */
    private void ifRegister() {
        Map<String,Object> map = ApplicationParams.getBaseRequestParams();
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_if_register, 1, map, ParseStatusResult.class,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String message) {

                    }
                    @Override
                    public void fail(String message) {
                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {
                    }

                    @Override
                    public void json(Object object) {
                        ParseStatusResult parseStatusResult = (ParseStatusResult) object;
                        if(parseStatusResult.isCheckin())
                        {
                            ifOwner();
                        }
                    }
                });
    }

    /**
     * Requests the user's listings with status 3 added to the base parameters. An "error" status
     * shows the pending-review panel, and a "success" status loads provinces and shows the form.
     * Any other status changes nothing.
     */
    private void ifOwner() {
        Map<String,Object> map = ApplicationParams.getBaseRequestParams();
        map.put("status",3);
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_my_zyfb, 1, map, ParseMyGCXM.class,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String message) {

                    }
                    @Override
                    public void fail(String message) {
                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {

                    }

                    @Override
                    public void json(Object object) {
                        ParseMyGCXM parseMyGCXM = (ParseMyGCXM) object;
                        if(parseMyGCXM.getStatus().equals("error")) {
                            showOwnerMsg.setText("需3-5个工作日审核入驻信息，请稍后发布专业承包");
                            ownerIn.setVisibility(View.GONE);
                            //显示未认证，隐藏已认证
                            unPublishZyfb.setVisibility(View.VISIBLE);
                            publishZyfb.setVisibility(View.GONE);
                        }else if(parseMyGCXM.getStatus().equals("success")){
                            getProvince(null,null);
                            publishZyfb.setVisibility(View.VISIBLE);
                            unPublishZyfb.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * The projectId parameter shadows the field and is final so the response callback can read it.
     */
    private void commit(String url,final String projectId) {
        // The block runs only when every check returns false. Because && short-circuits, checks
        // after the first one that returns true are not evaluated. Area, price and remark are not
        // checked and may be sent empty.
        if(!EditTextUtils.isEmpty(zyfbTitle,"项目标题不能为空")&&
                !EditTextUtils.isEmpty(zyfbAddress,"工程地址不能为空")&&
                !EditTextUtils.isEmpty(zyfbContent,"分包内容不能为空") &&
                !EditTextUtils.isEmpty(zyfbOwner,"发包方不能为空")&&
                !EditTextUtils.isEmpty(zyfbLink,"联系人不能为空")&&
                !EditTextUtils.isEmpty(zyfbOwnerTel,"电话不能为空")&&
                !EditTextUtils.isMobile(zyfbOwnerMobile)&&
                !EditTextUtils.isEmpty(zyfbOwnerAddress,"地址不能为空"))
        {
            // If parsing fails, a message is shown and nothing is sent; the same holds for
            // finishDate below.
            try {
                // The field's text must match the "yyyy-MM-dd" pattern. The picker writes months
                // and days without zero padding, and parsing still accepts them because numeric
                // fields read any number of digits.
                startDate = format.parse(zyfbTime.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(PublishZYFBActivity.this,"请选择开始时间",Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                finishDate = format.parse(zyfbFinishTime.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(PublishZYFBActivity.this,"请选择结束时间",Toast.LENGTH_SHORT).show();
                return;
            }
            // Starts from the shared base parameters and adds the form fields under the server's
            // key names.
            Map<String,Object> map = ApplicationParams.getBaseRequestParams();
            map.put("title", zyfbTitle.getText().toString());
            // Sends the city entry at the city spinner's position. This relies on adapter holding
            // the city list, which getCity assigns after getProvince has assigned the province
            // list.
            map.put("district_id", adapter.getItem(spinnerCity.getSelectedItemPosition()));
            map.put("item_address", zyfbAddress.getText().toString());
            map.put("introduction", zyfbContent.getText().toString());
            map.put("company_name", zyfbOwner.getText().toString());
            map.put("linkman", zyfbLink.getText().toString());
            map.put("tel", zyfbOwnerTel.getText().toString());
            map.put("mobile", zyfbOwnerMobile.getText().toString());
            map.put("address", zyfbOwnerAddress.getText().toString());
            map.put("area", zyfbArea.getText().toString());
            map.put("cost_price", zyfbPrice.getText().toString());
            // Converts milliseconds back to the seconds the server uses. For example, 1,500,000 ms
            // is sent as 1500. Integer division drops any remainder.
            map.put("start_time", startDate.getTime()/1000);
            map.put("end_time", finishDate.getTime()/1000);
            map.put("remark", zyfbRemark.getText().toString());
            // The id is added only in edit mode.
            if(projectId!=null)
            {
                map.put("item_id",projectId);
            }
            wtHttpUtils.doHttpRequest(url, 1, map, ParseGCXMProjectType.class,
                    new OnWTHttpRequestCompleteCallback() {
                        @Override
                        public void success(String message) {

                        }

                        @Override
                        public void fail(String message) {
                        }

                        @Override
                        public void json(Map<String, Object> stringObjectMap) {

                        }

                        @Override
                        public void json(Object object) {
                            ParseGCXMProjectType parseGCXMProjectType = (ParseGCXMProjectType) object;
                            // On success, an edit returns RESULT_OK and closes the screen so the
                            // caller can react. A new listing opens the success screen and closes
                            // this one. A failure shows the server's message and keeps the form.
                            if (parseGCXMProjectType.getStatus().equals("success")) {
                                if(projectId!=null)
                                {
                                    Toast.makeText(PublishZYFBActivity.this,"修改完成",Toast.LENGTH_SHORT).show();
                                    setResult(RESULT_OK);
                                    PublishZYFBActivity.this.finish();
                                }else {
                                    Intent intent = new Intent(PublishZYFBActivity.this, PublishSuccessActivity.class);
                                    PublishZYFBActivity.this.startActivity(intent);
                                    PublishZYFBActivity.this.finish();
                                }

                            } else {
                                Toast.makeText(PublishZYFBActivity.this, parseGCXMProjectType.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Converts a city id into its province id. getProvince then receives both ids, so the province
     * and the city can be reselected when an existing listing is edited.
     */
    private void getProvinceByCityId(final String cityId) {
        Ion.with(this).load(ApplicationParams.api_url_get_province_by_cityid)
                .setMultipartParameter("id", cityId)
                .as(new TypeToken<ProvinceInfoContainer>() {})
                .setCallback(new FutureCallback<ProvinceInfoContainer>() {
                    @Override
                    public void onCompleted(Exception e, ProvinceInfoContainer result) {
                        if (e == null) {
                            if("success".equals(result.getStatus())){
                                getProvince(result.getInfo().getProvince_id(), cityId);
                            }else {
                                Toast.makeText(PublishZYFBActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(PublishZYFBActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Loads the full province list with no parameters and installs it in the province spinner.
     * With a province id it loads the cities of the entry whose id matches and selects that entry.
     * Without one it loads the cities of entry 0, so the list must hold at least one entry.
     */
    private void getProvince(final String province_code,final String cityId) {
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_project_province, 1, ParseGCXMProjectType.class,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String message) {
                    }

                    @Override
                    public void fail(String message) {
                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {
                    }

                    @Override
                    public void json(Object object) {

                        final ParseGCXMProjectType parseGCXMProjectType = (ParseGCXMProjectType) object;
                        if (parseGCXMProjectType.getStatus().equals("success")) {
                            adapter = new GCXMTypeAdapter(PublishZYFBActivity.this, parseGCXMProjectType.getLists());
                            spinnerProvince.setAdapter(adapter);
                            if(province_code!=null)
                            {
                                for(int i = 0;i<parseGCXMProjectType.getLists().size();i++)
                                {
                                    // Entries are matched by getId(), but cities are requested
                                    // with that entry's getCode(). If nothing matches, no city
                                    // request is made here.
                                    if(parseGCXMProjectType.getLists().get(i).getId().equals(province_code))
                                    {
                                        getCity(parseGCXMProjectType.getLists().get(i).getCode(), cityId);
                                        spinnerProvince.setSelection(i);
                                    }
                                }

                            }else {
                                getCity(parseGCXMProjectType.getLists().get(0).getCode(), null);
                            }
                            // The listener is set after the initial selection. The spinner can
                            // still report its current item once it is laid out, which runs
                            // getCity again for the same province. When the user picks another
                            // province, cityId matches no entry in that list and the city spinner
                            // keeps its first item.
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
     * Requests the cities for a province code, replaces the shared adapter and installs it in the
     * city spinner. When cityId is given, it selects the matching entry; the loop does not stop,
     * so with duplicate ids the last match wins.
     */
    private void getCity(String code, final String cityId) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_project_city, 1, map, ParseGCXMProjectType.class,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String message) {

                    }

                    @Override
                    public void fail(String message) {
                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {

                    }

                    @Override
                    public void json(Object object) {

                        ParseGCXMProjectType parseGCXMProjectType = (ParseGCXMProjectType) object;
                        if (parseGCXMProjectType.getStatus().equals("success")) {
                            adapter = new GCXMTypeAdapter(PublishZYFBActivity.this, parseGCXMProjectType.getLists());
                            spinnerCity.setAdapter(adapter);
                            if(cityId!=null)
                            {
                                for(int i = 0;i<parseGCXMProjectType.getLists().size();i++)
                                {
                                    if(parseGCXMProjectType.getLists().get(i).getId().equals(cityId))
                                    {
                                        spinnerCity.setSelection(i);
                                    }
                                }
                            }

                        }
                    }
                });

    }

    /**
     * Request code 100 (login) and 101 (company registration) both reload the company status with
     * getData on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    getData();
                    break;
                case 101:
                    getData();
                    break;
                default:
                    break;
            }
        } else {
            switch (requestCode) {
                // If login does not return RESULT_OK, this screen closes as well. A non-OK result
                // from registration leaves the panels unchanged.
                case 100:
                    PublishZYFBActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen, and the event still goes to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives the start date from its dialog and writes it into the start field as
     * year-month-day.
     */
    private class MyDatePickerDialog1 implements DatePickerDialog.OnDateSetListener {

        public MyDatePickerDialog1() {
            super();
        }
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months start at 0, hence the +1. For example, monthOfYear 0 and
            // dayOfMonth 5 produce "-1-5" after the year, without zero padding, which commit's
            // parser still accepts.
            startTime = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth);
            zyfbTime.setText(startTime);

        }

    }
    /**
     * Receives the finish date from the second dialog the same way. The shown code never compares
     * the finish date with the start date.
     */
    private class MyDatePickerDialog2 implements DatePickerDialog.OnDateSetListener {

        public MyDatePickerDialog2() {
            super();
        }
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            finishTime = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth);
            zyfbFinishTime.setText(finishTime);

        }

    }
}
