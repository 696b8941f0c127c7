/*
 * Shows bidding notices for a chosen city: a row of city radio buttons built from the local
 * database with a national entry first, category tabs, three post cards and an auto-scrolling
 * banner. Checking a city or tab calls getCategoryData, whose response is split by set name across
 * the three cards; a city change also reloads the banner, the options menu and the search spinner.
 * ztbCity, categoryId and _copyFrom are shared state read by the loaders, the search box and the
 * menu. Membership checks in getMemberInfo lead into dialogs, trial requests, orders and payment,
 * and onActivityResult resumes each flow by its request code.
 */
package com.melratia.www.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.ui.MainActivity;
import com.melratia.www.adapter.BannersPagerAdapter;
import com.melratia.www.domain.NewsImgData;
import com.melratia.www.domain.ZTBCity;
import com.melratia.www.domain.ZTBNewsSet;
import com.melratia.www.domain.response.CreateOrderContainer;
import com.melratia.www.domain.response.ParseNewsImage;
import com.melratia.www.domain.response.ZTBRequestContainer;
import com.melratia.www.fragment.cards.ZTBPostsCard;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DatabaseHelper;
import com.melratia.www.view.AutoScrollViewPager;
import com.melratia.www.view.CirclePageIndicator;
import com.i5tong.wtandroid.common.WTTextViewUtils;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Acts as listener for both radio groups and the city label; onCheckedChanged tells the two groups
 * apart by view id.
 */
public class ZTBActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    public RadioGroup ztb_category_rg;
    public RadioGroup city_rg;
    public RelativeLayout searchContainer;
    public LinearLayout main_ztb_list;

    public WTHttpUtils wtHttpUtils;
    /**
     * Kept parallel to city_rg's children: index i is the city for the i-th radio button, with the
     * national entry at index 0, because refreshCity builds both from the same list in the same
     * order.
     */
    public List<ZTBCity> cities;
    /**
     * Currently selected city, set when a city radio button is checked. getCategoryData, the
     * search action and the detail menu item dereference it, so a city has to be chosen before
     * they run.
     */
    public ZTBCity ztbCity;
    /**
     * Last category requested by getCategoryData, kept as text; a city change reloads it and the
     * search intent forwards it.
     */
    private  String categoryId;

    public ZTBPostsCard ztbFragment1;
    public ZTBPostsCard ztbFragment2;
    public ZTBPostsCard ztbFragment3;

    private AutoScrollViewPager banners_viewpager;
    private CirclePageIndicator banners_viewpagerindictor;
    private List<NewsImgData> newsImgDatas;
    private BannersPagerAdapter banners_adapter;
    public RelativeLayout banner_rela;
    
    /**
     * Login started from the news menu item uses this code; a successful result opens MainActivity
     * directly.
     */
    public static final int REQUEST_CODE_JX_LOGIN = 203;

    public DatabaseHelper databaseHelper;

    public RelativeLayout cityselect;
    public TextView modifyCity;
    public Spinner search_type;
    private ArrayAdapter<String> arrayAdapter;
    private List<String> cityList;
    private String[] select_city;
    public EditText search_edittext;

    private MenuItem action_news;
    /**
     * When non-null, category requests carry it as uid, the title is left as is, and city changes
     * are ignored.
     */
    private String _copyFrom = null;

    /**
     * date1 is stamped in onCreate and is the baseline for the elapsed-milliseconds logs in the
     * category and banner response handlers.
     */
    Date date1;
    Date date2;
    Date date3;
    Date date4;
    Date date5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ztb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        banners_viewpager = (AutoScrollViewPager) this.findViewById(R.id.banners_viewpager);
        banners_viewpager.setInterval(2000);
        banners_viewpagerindictor = (CirclePageIndicator) this.findViewById(R.id.banners_viewpagerindictor);
        banner_rela = (RelativeLayout) this.findViewById(R.id.banner_rela);
        this.searchContainer = (RelativeLayout) findViewById(R.id.search_container);
        ztb_category_rg = (RadioGroup) this.findViewById(R.id.ztb_data_type_rg);
        city_rg = (RadioGroup) this.findViewById(R.id.citys_rb);
        main_ztb_list = (LinearLayout) findViewById(R.id.main_ztb_list);
        cityselect = (RelativeLayout) findViewById(R.id.cityselect);
        modifyCity = (TextView) findViewById(R.id.select_city);
        search_type = (Spinner) findViewById(R.id.search_type);
        search_edittext = (EditText) findViewById(R.id.search_edittext);
        search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action with non-empty text opens the results;
                // returning false in every other case leaves the event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!WTTextViewUtils.hasEmpty(search_edittext)) {
                        Intent intent = new Intent(ZTBActivity.this, GenericListView.class);
                        intent.putExtra("channel", "search_ztb");
                        intent.putExtra("cName","招投标搜索");
                        intent.putExtra("keyword", v.getText().toString());
                        // Dereferences ztbCity, which is set once the first city check has run
                        // during onCreate.
                        intent.putExtra("cityId", ztbCity.getFid());
                        intent.putExtra("categoryId", categoryId);
                        ZTBActivity.this.startActivity(intent);
                        return true;
                    }
                }
                return false;
            }
        });
        ((RadioButton) ztb_category_rg.getChildAt(0)).setChecked(true);
        // The first tab is checked before this listener is registered, so no load runs for it. At
        // that point ztbCity is still null, and getCategoryData would dereference it.
        ztb_category_rg.setOnCheckedChangeListener(this);
        modifyCity.setOnClickListener(this);
        city_rg.setOnCheckedChangeListener(this);
        // Cards are created on every create; in the restored branch below they are replaced by the
        // fragments the manager kept under the same tags.
        ztbFragment1 = ZTBPostsCard.newInstance("招投标公告",336);
        ztbFragment2 = ZTBPostsCard.newInstance("中标公示",339);
        ztbFragment3 = ZTBPostsCard.newInstance("中标结果",339);
        // Each card is added in its own transaction. The cards are added in this order, so that is
        // the order in which they stack in main_ztb_list.
        // After recreation the restored cards are reused instead of adding new ones.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(main_ztb_list.getId(), ztbFragment1, "ztb_card_1").commit();
            getSupportFragmentManager().beginTransaction().add(main_ztb_list.getId(), ztbFragment2, "ztb_card_2").commit();
            getSupportFragmentManager().beginTransaction().add(main_ztb_list.getId(), ztbFragment3, "ztb_card_3").commit();
        } else {
            ztbFragment1 = (ZTBPostsCard) getSupportFragmentManager().findFragmentByTag("ztb_card_1");
            ztbFragment2 = (ZTBPostsCard) getSupportFragmentManager().findFragmentByTag("ztb_card_2");
            ztbFragment3 = (ZTBPostsCard) getSupportFragmentManager().findFragmentByTag("ztb_card_3");
        }
        // Both helpers must exist before refreshCity runs: it queries databaseHelper, and its
        // radio check reaches onCheckedChanged, which sends requests through wtHttpUtils.
        wtHttpUtils = new WTHttpUtils(this);
        databaseHelper = new DatabaseHelper(this);
        date1 = new Date();
        // Builds the city buttons and checks the first. With city_rg's listener registered above,
        // that check selects the national city and loads the first category and the banner.
        refreshCity(false);
        changeCity();
    }

    private boolean firstShow = true;
    /**
     * Fills the search spinner with exactly one entry: the current city's name, or "全国" when no
     * city is chosen yet.
     */
    public void changeCity(){
        if(ztbCity != null)
            select_city = new String[]{ztbCity.getName()};
        else
            select_city = new String[]{"全国"};
        cityList = new ArrayList<String>();
        for (int i = 0; i < select_city.length; i++) {
            cityList.add(select_city[i]);
        }
        arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cityList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        search_type.setAdapter(arrayAdapter);
    }

    /**
     * Requests the sets for one category and hands each returned set to a card by name. With
     * category_id -1 or the national city (fid 339, see getNationalCity) the request has no
     * city_id. For example, category 195 with a city of fid 12 sends city_id "12".
     */
    public void getCategoryData(int category_id,String copyFrom) {
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        map.put("categoryId", String.valueOf(category_id));
        map.put("isZtb", "yes");
        this.categoryId = String.valueOf(category_id);
        this._copyFrom = copyFrom;
        if(category_id != -1 && ztbCity.getFid() != 339){
            map.put("city_id", String.valueOf(ztbCity.getFid()));
        }else{
            map.remove("city_id");
        }
        if(this._copyFrom != null ) {
            map.put("uid", _copyFrom);
        }else{
            // Title follows the selected city; the national city gives "全国招投标".
            setTitle(ztbCity.getName() + "招投标");
        }
        Log.e("ztb",map.toString());
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_ztb_main_news, 1, map, ZTBRequestContainer.class,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String s) {

                    }

                    @Override
                    public void fail(String s) {
                        Toast.makeText(ZTBActivity.this,"加载数据失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {

                    }

                    @Override
                    public void json(Object o) {
                        date2 = new Date();
                        // Milliseconds elapsed since onCreate.
                        Log.e("getCategoryData",String.valueOf(date2.getTime() - date1.getTime()));
                        ZTBRequestContainer container = (ZTBRequestContainer) o;
                        if (container.getData() != null) {
                            for (ZTBNewsSet ztbNewsSet: container.getData()){
                                // Names are matched by substring, and the first matching branch
                                // wins. A set whose name contains none of the three phrases is
                                // dropped. Each card receives the city fid, _copyFrom and the
                                // set's id along with its posts.
                                if(ztbNewsSet.getName().contains("招标公告")){
                                   ztbFragment1.display(ztbNewsSet.getNewsSet(),ztbCity.getFid(),_copyFrom,ztbNewsSet.getId());
                                }else if(ztbNewsSet.getName().contains("中标公示")){
                                    ztbFragment2.display(ztbNewsSet.getNewsSet(),ztbCity.getFid(),_copyFrom,ztbNewsSet.getId());
                                }else if(ztbNewsSet.getName().contains("中标结果")){

                                    ztbFragment3.display(ztbNewsSet.getNewsSet(),ztbCity.getFid(),_copyFrom,ztbNewsSet.getId());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * type 1 :refresh city data
     * type 2 :add city
     */
    public void getMemberInfo(final int type) {
        // With no user, login starts under code 103; success there calls getMemberInfo(1), and a
        // cancel finishes this activity.
        if (ApplicationParams.user == null) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(this, LoginActivity.class), 103);
        }else {
            Map<String, Object> params = ApplicationParams.getBaseRequestParams();
            params.put("uid", String.valueOf(ApplicationParams.user.getUid()));
            wtHttpUtils.doHttpRequest(ApplicationParams.get_member_data, 1, params,
                    new OnWTHttpRequestCompleteCallback() {
                        @Override
                        public void success(String s) {

                        }

                        @Override
                        public void fail(String s) {
                            Toast.makeText(ZTBActivity.this, "获取信息失败！请重试！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void json(Map<String, Object> stringObjectMap) {
                            // String.valueOf turns a missing key into the text "null", so none of
                            // these five strings is ever null.
                            String isZtb= String.valueOf(stringObjectMap.get("isZtb"));
                            String ztbStartDate= String.valueOf(stringObjectMap.get("ztbStartDate"));
                            String ztbEndDate= String.valueOf(stringObjectMap.get("ztbEndDate"));
                            String trial = String.valueOf(stringObjectMap.get("trial"));
                            String mobYz = String.valueOf(stringObjectMap.get("mobYz"));
                            if(type == 1){
                                // A user whose flag is "0" sees only the national city; otherwise
                                // the saved cities are reloaded. A missing flag reads as "null",
                                // which is not "0", so it takes the second branch.
                                if(isZtb == null || isZtb.equals("0")){
                                    refreshCity(true);
                                }else{
                                    refreshCity(false);
                                }
                            }else{
                                // Order of checks for adding a city: mobile bound, then
                                // membership, then days left. Each failed check shows the matching
                                // dialog type.
                                if (mobYz != null && mobYz.equals("1")) {

                                    if(isZtb != null && isZtb.equals("1")){
                                        // ztbEndDate is read as epoch seconds and has to parse as
                                        // a long. The day count truncates toward zero: 6.5 days
                                        // (561600 s) gives 6, so the renewal reminder shows. An
                                        // end date already in the past gives a negative count and
                                        // shows the reminder too.
                                        long endDate = Long.parseLong(ztbEndDate) - System.currentTimeMillis()/1000;
                                        int day = (int) (endDate/60/60/24);
                                        if(day < 7){
                                            //alert to continue payment
                                            showDialog(ZTBActivity.this, 4);
                                        }
                                        else {
                                            // City management returns under request 102, which
                                            // rebuilds the city row.
                                            Intent intent = new Intent(ZTBActivity.this,ZTBCityManageAdd.class);
                                            ZTBActivity.this.startActivityForResult(intent, 102);
                                        }
                                    } else {
                                        // A user whose trial value is "1" is offered renewal;
                                        // anyone else is offered a trial.
                                        if (trial != null && trial.equals("1")) {
                                            //change to payment user
                                            showDialog(ZTBActivity.this, 3);
                                        } else {
                                            //alert to apply try
                                            showDialog(ZTBActivity.this, 2);
                                        }
                                    }
                                } else {
                                    showDialog(ZTBActivity.this, 1);
                                }
                            }
                        }

                        @Override
                        public void json(Object o) {

                        }
                    }
            );
        }
    }

    /**
     * Loads banner news for the current city, using the same city_id rule as getCategoryData; a
     * null ztbCity also leaves city_id out.
     */
    private void getBannerInfo(){
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        if(ztbCity != null && ztbCity.getFid() != 339){
            map.put("city_id", String.valueOf(ztbCity.getFid()));
        }else{
            map.remove("city_id");
        }

        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_ztb_top_news, 1, map, ParseNewsImage.class,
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
                        date3 = new Date();
                        Log.e("getBannerInfo",String.valueOf(date3.getTime() - date1.getTime()));
                        ParseNewsImage parseNewsImage = (ParseNewsImage) o;
                           // Only a "success" message rebuilds the pager; any other message leaves
                           // it as it was.
                           if (parseNewsImage.getMessage().equals("success")) {
                            newsImgDatas = new ArrayList<>();
                            newsImgDatas =parseNewsImage.getData();
                            // A new adapter is built for each successful response and is given the
                            // current city's fid.
                            banners_adapter = new BannersPagerAdapter(getSupportFragmentManager(), newsImgDatas,ztbCity.getFid());
                            banners_viewpager.setAdapter(banners_adapter);
                            banners_viewpager.startAutoScroll();
                            banners_adapter.notifyDataSetChanged();
                            banners_viewpagerindictor.setViewPager(banners_viewpager);
                        }
                    }
                });
    }

    /**
     * Requests a trial for the logged-in user. It is reached from dialog type 2, which
     * getMemberInfo shows only after confirming a user exists. A non-error status refreshes
     * membership through getMemberInfo(1); an "error" status does nothing.
     */
    public void ApplyTry() {
        Map<String, Object> params = ApplicationParams.getBaseRequestParams();
        params.put("uid", String.valueOf(ApplicationParams.user.getUid()));
        wtHttpUtils.doHttpRequest(ApplicationParams.apply_one_month_try, 1, params,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String s) {

                    }

                    @Override
                    public void fail(String s) {
                        Toast.makeText(ZTBActivity.this, "申请失败，请重试!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {

                        String extras = stringObjectMap.get("extras").toString();
                        String status = stringObjectMap.get("status").toString();
                        if (status.equals("error")) {
                        } else {
                            Toast.makeText(ZTBActivity.this, "申请试用成功!", Toast.LENGTH_SHORT).show();
                            getMemberInfo(1);
                        }
                    }

                    @Override
                    public void json(Object o) {
                    }
                });
    }

    /**
     * Creates a renewal order. When the response reports success, its feedback URL, price,
     * description and sn go to PaymentActivity under request code 100; otherwise the response's
     * error text is toasted.
     */
    public void CreateOrder() {
        Map<String, Object> params = ApplicationParams.getBaseRequestParams();
        params.put("uid", String.valueOf(ApplicationParams.user.getUid()));
        wtHttpUtils.doHttpRequest(ApplicationParams.create_order, 1, params, CreateOrderContainer.class,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String s) {
                    }

                    @Override
                    public void fail(String s) {
                        Toast.makeText(ZTBActivity.this, "创建订单失败，请重试!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {

                    }

                    @Override
                    public void json(Object o) {
                        CreateOrderContainer createOrderContainer = (CreateOrderContainer) o;
                        boolean processResult = createOrderContainer.isProcessResult();
                        String ErrorMsg = createOrderContainer.getErrorMsg();
                        if (processResult) {
                            String feedbackUrl = createOrderContainer.getResultMap().getFeedbackUrl();
                            BigDecimal price = createOrderContainer.getResultMap().getOrder().getPrice();
                            String description = createOrderContainer.getResultMap().getOrder().getDescription();
                            String sn = createOrderContainer.getResultMap().getOrder().getSn();
                            Intent intent = new Intent(ZTBActivity.this,PaymentActivity.class);
                            intent.putExtra("feedbackUrl",feedbackUrl);
                            // price is a BigDecimal, so it travels as a Serializable extra.
                            intent.putExtra("price",price);
                            intent.putExtra("description",description);
                            intent.putExtra("sn",sn);
                            ZTBActivity.this.startActivityForResult(intent,100);
                        } else {
                            Toast.makeText(ZTBActivity.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

      /************************************************************************
     * showDialog 输入参数context：上下文；type：对话框类型
     * 对话框有确定和取消两个按钮
     ************************************************************************/
    public void showDialog(Context context, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Type 1 asks for mobile binding (request 101), type 2 offers a trial through ApplyTry,
        // and types 3 and 4 offer renewal through CreateOrder. Any other type shows the builder
        // with nothing set.
        switch (type) {
            case 1:
                builder.setTitle("此功能需要绑定手机号");
                builder.setMessage("请先绑定手机，即可免费使用");
                builder.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // A successful binding comes back under 101, which reruns getMemberInfo(2)
                        // so the add-city checks continue.
                        ZTBActivity.this.startActivityForResult(new Intent(ZTBActivity.this, BindMobileActivity.class), 101);
                    }
                });
                builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int whichButton){
                        dialog.dismiss();
                    }
                });
                break;
            case 2:
                builder.setTitle("付费用户功能");
                builder.setMessage("点击申请，您即可拥有一个月的免费试用期，有奖反馈热线：4001234567，QQ：123456789");
                builder.setPositiveButton("申请", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ApplyTry();
                    }
                });
                builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int whichButton){
                        dialog.dismiss();
                    }
                });
                break;
            case 3:
                builder.setTitle("付费用户功能");
                builder.setMessage("您的服务已到期，请续费。");
                builder.setPositiveButton("续费", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                       CreateOrder();
                    }
                });
                builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int whichButton){
                        dialog.dismiss();
                    }
                });
                break;
            case 4:
                builder.setTitle("会员即将过期");
                builder.setMessage("您的服务即将到期，请及时续费！");
                builder.setPositiveButton("续费", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                      CreateOrder();
                    }
                });
                builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int whichButton){
                        dialog.dismiss();
                    }
                });
                break;
            default:
        }
        builder.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt on every prepare, so supportInvalidateOptionsMenu after a city
        // change is enough to update it.
        menu.clear();
        getMenuInflater().inflate(R.menu.ztb, menu);
        action_news = menu.findItem(R.id.action_news);
        MenuItem action_detail = menu.findItem(R.id.action_detail);
        // The detail item is only ever made visible here, for any city other than the national
        // one.
        if(ztbCity != null && !"全国".equals(ztbCity.getName())){
            action_detail.setVisible(true);
        }
        if(firstShow){
            firstShow = false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_news:
                // Login goes out with REQUEST_CODE_JX_LOGIN; onActivityResult opens MainActivity
                // when it succeeds.
                if(!ApplicationParams.isLogin){
                    Intent intent = new Intent(this,
                            LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_JX_LOGIN);
                    break;
                }
                 if (ApplicationParams.isJianxin) {
                    startActivity(new Intent(ZTBActivity.this, MainActivity.class));
                } else {
                    Toast.makeText(ZTBActivity.this, "建信服务暂停使用，请重新登录~", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_detail:
                Intent intent = new Intent(this, GenericListView.class);
                intent.putExtra("channel", "ztb_subsites");
                // ztbCity is passed whole as an extra, so ZTBCity has to be Parcelable or
                // Serializable for this call to compile.
                intent.putExtra("cName",ztbCity.getName() + "招投标");
                intent.putExtra("city", ztbCity);
                startActivity(intent);
                break;
        }
        // Every item, handled or not, is reported as consumed.
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab maps to a fixed category id; for example, the third tab loads 215.
        if (group.getId() == R.id.ztb_data_type_rg) {
            switch (checkedId) {
                case R.id.ztb_tab_1:
                    getCategoryData(195,_copyFrom);
                    break;
                case R.id.ztb_tab_2:
                    getCategoryData(205,_copyFrom);
                    break;
                case R.id.ztb_tab_3:
                    getCategoryData(215,_copyFrom);
                    break;
                case R.id.ztb_tab_4:
                    getCategoryData(216,_copyFrom);
                    break;
                case R.id.ztb_tab_5:
                    getCategoryData(226,_copyFrom);
                    break;
                default:
                    break;
            }
        }
        else if (group.getId() == R.id.citys_rb) {
            // While _copyFrom is set, city checks change nothing.
            if(_copyFrom != null)
                return;
            // The checked button's position among city_rg's children is its index in cities. This
            // holds because refreshCity adds one button per city in list order.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getId() == checkedId) {
                    this.ztbCity = cities.get(i);
                    supportInvalidateOptionsMenu();
                    // A city change reloads the current category, or 195 (the first tab) before any load.
                    getCategoryData(categoryId != null ? Integer.parseInt(categoryId) : 195,_copyFrom);
                    // After the category reload, the banner and the search spinner also switch to
                    // the new city.
                    getBannerInfo();
                    changeCity();
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_city:
                Intent intent = new Intent(this,ZTBCityManageAdd.class);
                intent.putExtra("tag","ZTB");
                // Result OK under 102 rebuilds the city row from the database.
                ZTBActivity.this.startActivityForResult(intent,102);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 100 payment, 101 mobile binding, 102 city management, 103 login.
        // REQUEST_CODE_JX_LOGIN is checked in its own test below.
        if(requestCode == 100){
            if(resultCode ==  RESULT_OK){
                Toast.makeText(this,"订单支付成功",Toast.LENGTH_SHORT).show();
                // A successful payment refreshes membership and returns, which skips the failure
                // toast.
                getMemberInfo(1);
                return;
            }
            Toast.makeText(this,"订单支付未成功",Toast.LENGTH_SHORT).show();
        }else if(requestCode == 101) {
            if(resultCode == RESULT_OK){
                databaseHelper = new DatabaseHelper(this);
                getMemberInfo(2);
            }
        }else if(requestCode == 102){
            if(resultCode == RESULT_OK){
                databaseHelper = new DatabaseHelper(this);
                refreshCity(false);
            }
        }else if(requestCode == 103){
            if(resultCode == RESULT_OK){
                databaseHelper = new DatabaseHelper(this);
                getMemberInfo(1);
            }else{
                // Leaving login without success closes this screen, since getMemberInfo cannot
                // continue without a user.
                finish();
            }
        }
        if(requestCode == REQUEST_CODE_JX_LOGIN && RESULT_OK == resultCode){
            startActivity(new Intent(ZTBActivity.this, MainActivity.class));
        }
    }

    /**
     * Builds the national pseudo-city. The loaders test fid 339 to leave out city_id, and the menu
     * tests the name "全国" to keep the detail item hidden.
     */
    private ZTBCity getNationalCity(){
        ZTBCity ztbCity = new ZTBCity();
        ztbCity.setFid(339);
        ztbCity.setName("全国");
        return ztbCity;
    }
    /**
     * flag true shows only the national city; false loads the saved cities first. The national
     * entry is inserted at index 0 in both cases. One button is then inflated per city in list
     * order, and the first is checked, which goes through onCheckedChanged and reloads data for
     * that city.
     */
    private void refreshCity(boolean flag){
        if(!flag)
            cities = databaseHelper.queryZtbCities();
        else
            cities = new ArrayList<ZTBCity>();
        cities.add(0,getNationalCity());
        city_rg.removeAllViews();
        for (ZTBCity city : cities) {
            RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.item_ztb_city_rb, null);
            rb.setText(city.getName());
            city_rg.addView(rb);
        }
        ((RadioButton) city_rg.getChildAt(0)).setChecked(true);
    }
}
