/*
 * Shows one supply listing identified by the "fid" and "id" intent extras. onCreate binds the text
 * views, builds the share link and then starts two independent requests: one asks whether the
 * listing is collected, the other loads its details. The detail response stores the Product in
 * _product and fills the views, and the photo, phone, SMS, chat and share actions do nothing until
 * it is set. Collection state is shared by IsCollect, CollectSupply and onCreateOptionsMenu
 * through _collected and _menu, because the collect check may finish before or after the menu
 * exists. The options menu leads to chat, the message list, leave-message, collect and the two
 * share flows.
 */
package com.melratia.www.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.ui.ChatActivity;
import com.melratia.www.domain.Product;
import com.melratia.www.domain.ShareDynamicType;
import com.melratia.www.domain.response.ParseIsCollectResult;
import com.melratia.www.domain.response.ParseSupplyDetail;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.StringUtil;
import com.melratia.www.util.UmengSocialUtil;
import com.google.gson.Gson;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class SupplyDetailActivity extends AppCompatActivity {
    private TextView title;
    private TextView price;
    private TextView area;
    private TextView publishtime;
    private TextView publisher;
    private TextView contact;
    private TextView phone;

    private TextView supplyContent;
    private WTHttpUtils wtHttpUtils;

    /**
     * Read from the intent in onCreate. The detail request and the leave-message screen get both
     * values, while the two collect requests send only id.
     */
    private String fid;
    private String id;
    private String share_url;

    /**
     * Stays null until the detail response arrives, and every handler that reads product fields
     * checks it first.
     */
    private Product _product;

    private MenuItem action_more;
    private MenuItem action_news;
    /**
     * _menu is kept from onCreateOptionsMenu so that network callbacks can restyle the collect
     * item later. _collected holds a "has collected" answer that arrived before the menu was
     * built, so onCreateOptionsMenu can apply it then.
     */
    private Menu _menu;
    private boolean _collected;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wtHttpUtils=new WTHttpUtils(this);
        title= (TextView) findViewById(R.id.title);
        price= (TextView) findViewById(R.id.price);
        area= (TextView) findViewById(R.id.area);
        publishtime= (TextView) findViewById(R.id.publishtime);
        publisher= (TextView) findViewById(R.id.publisher);
        contact= (TextView) findViewById(R.id.contact);
        phone= (TextView) findViewById(R.id.phone);

        supplyContent= (TextView) findViewById(R.id.supply_content);

        Intent intent=getIntent();
        fid=intent.getStringExtra("fid");
        id=intent.getStringExtra("id");

        // For example, fid "12" and id "34" give the share base URL followed by "?fid=12&id=34".
        // The same link is used by both share paths.
        share_url= ApplicationParams.api_url_supply_share+"?fid="+fid+"&id="+id;
        // Both requests run asynchronously, and their callbacks may arrive in either order. The
        // collect check only touches the menu and _collected, and the detail load only touches
        // _product and the views.
        IsCollect();
        getSupplyDetail();
    }

    /**
     * Posts the base parameters plus id and reads the result as ParseIsCollectResult. Only the
     * typed json(Object) callback acts. Any status other than "has collected" leaves the default
     * "not collected" menu state.
     */
    public void IsCollect(){
        Map<String,Object> map= ApplicationParams.getBaseRequestParams();
        map.put("id",id);
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_supply_is_collect, 1, map, ParseIsCollectResult.class, new OnWTHttpRequestCompleteCallback() {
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
            public void json(Object o) {
                ParseIsCollectResult parseIsCollectResult= (ParseIsCollectResult) o;
                // The collect item is reached by position: item 1 of the submenu of the first menu
                // item. R.menu.product_detail must keep it there, because CollectSupply and
                // onCreateOptionsMenu use the same path.
                if (parseIsCollectResult.getStatus().equals("has collected")){
                    _collected = true;
                    // If the menu does not exist yet, only _collected is set, and
                    // onCreateOptionsMenu applies the highlight once it inflates the menu.
                    if (_menu != null){
                        _menu.getItem(0).getSubMenu().getItem(1).setIcon(R.drawable.fav_highlight);
                        _menu.getItem(0).getSubMenu().getItem(1).setTitle("已收藏");
                    }
                }
            }
        });
    }

    /**
     * Sends the same id to the collect endpoint, which toggles the state on the server. The reply
     * says which way it went, and the collect item's icon and title are set to match.
     */
    public void CollectSupply(){
        Map<String,Object> map= ApplicationParams.getBaseRequestParams();
        map.put("id",id);
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_supply_collect, 1, map, ParseIsCollectResult.class, new OnWTHttpRequestCompleteCallback() {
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
            public void json(Object o) {
                ParseIsCollectResult parseIsCollectResult= (ParseIsCollectResult) o;
                // The status strings are compared exactly. Any other status changes neither the
                // menu nor shows a toast.
                if (parseIsCollectResult.getStatus().equals("collect_successfully")){
                    _menu.getItem(0).getSubMenu().getItem(1).setIcon(R.drawable.fav_highlight);
                    _menu.getItem(0).getSubMenu().getItem(1).setTitle("已收藏");
                    Toast.makeText(SupplyDetailActivity.this,"收藏成功",Toast.LENGTH_SHORT).show();
                }
                else if (parseIsCollectResult.getStatus().equals("cancel_collection_success")){
                    _menu.getItem(0).getSubMenu().getItem(1).setIcon(R.drawable.favorite);
                    _menu.getItem(0).getSubMenu().getItem(1).setTitle("收藏");
                    Toast.makeText(SupplyDetailActivity.this,"取消收藏",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the listing for fid and id. A failure only shows a toast, which leaves _product null
     * so the product-dependent actions stay inert.
     */
    private void getSupplyDetail() {
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        map.put("fid", fid);
        map.put("id", id);
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_supply_detail, 1, map, ParseSupplyDetail.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String s) {
                Toast.makeText(SupplyDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void json(Map<String, Object> map) {

            }

            @Override
            public void json(Object o) {
                ParseSupplyDetail parseProductResult = (ParseSupplyDetail) o;
                // _product is assigned before the views are filled. From this point the action
                // handlers stop returning early.
                _product=parseProductResult.getTips();
                setTitle(_product.getTitle());
                title.setText(_product.getTitle());
                price.setText("价格："+_product.getSellprice());
                area.setText("区域："+_product.getAddress());
                try
                {
                    // posttime is treated as Unix seconds in a string, e.g. "1500000000" becomes
                    // 1500000000000 ms and is formatted in the device time zone. A null or
                    // non-numeric value makes parseLong throw, and the catch then shows the raw
                    // text.
                    publishtime.setText("发布时间："+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(_product.getPosttime()) * 1000L)));
                }catch (Exception ex)
                {
                    publishtime.setText("发布时间："+_product.getPosttime());
                }
                publisher.setText("发布人："+_product.getUsername());
                contact.setText("联系人："+_product.getLinkman());
                phone.setText("联系电话："+_product.getMobphone());
                supplyContent.setText(_product.getContent());
            }
        });
    }

    /**
     * Opens DynamicBigPhotoActivity with the product's picture URL under "imagePath". It does
     * nothing before the details have loaded.
     */
    public void ViewPhotos(View view){
        if (_product == null) return;
        Intent intent=new Intent(this,DynamicBigPhotoActivity.class);
        intent.putExtra("imagePath",_product.getPicurl());
        startActivity(intent);
    }

    public void CallPhone(View view){
        if (_product == null) return;
        // isGlobalPhoneNumber returns false for an empty or null number, so listings without a
        // usable number show the toast instead of opening the dialer.
        if(PhoneNumberUtils.isGlobalPhoneNumber(_product.getMobphone())){
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+_product.getMobphone()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else
            Toast.makeText(this, "暂无联系电话", Toast.LENGTH_SHORT).show();
    }

    public void SendSms(View view){
        if (_product == null) return;
        // Uses the same phone check as CallPhone, so the SMS app opens only for a number that
        // passes it.
        if(PhoneNumberUtils.isGlobalPhoneNumber(_product.getMobphone())){
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + _product.getMobphone()));
            // Opens the SMS app addressed to the number, with a greeting that names the contact
            // person and the listing title. The user still sends it.
            intent.putExtra("sms_body", _product.getLinkman() + "您好,我在建筑网看到您发布的\"" + _product.getTitle() + "\",我很有兴趣,希望能够与你进一步交流.");
            startActivity(intent);
        }
        else
            Toast.makeText(this, "暂无联系电话", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Every case ends by falling through to the super call at the bottom, so the return value is
     * always the superclass's.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int item_id = item.getItemId();
        final AlertDialog dlg;
        switch (item_id)
        {
            case android.R.id.home:
                finish();
                break;
            case R.id.call_linkman:
                // The chat peer is the product's cname, so this needs the loaded product as well
                // as the isJianxin flag. Otherwise a toast asks the user to log in again.
                if (_product == null) break;
                if(ApplicationParams.isJianxin)
                    startActivity(new Intent(SupplyDetailActivity.this, ChatActivity.class).putExtra("userId", _product.getCname()));
                else
                    Toast.makeText(this, "建信服务暂停使用，请重新登录~", Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_news:
                if(ApplicationParams.isJianxin)
                    startActivity(new Intent(SupplyDetailActivity.this, com.melratia.www.activity.jianxin.chatuidemo.ui.MainActivity.class));
                else
                    Toast.makeText(this,"建信服务暂停使用，请重新登录~",Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_leave_message:
                // Needs only the intent values, not _product, so it works before the details load.
                Intent intent=new Intent(this,SuggestionActivity.class);
                intent.putExtra("supply_fid",fid);
                intent.putExtra("supply_id",id);
                startActivity(intent);
                break;
            case R.id.action_collect:
                // The menu item never changes its own state here; the server reply handled in
                // CollectSupply decides the new icon and title.
                CollectSupply();
                break;
            case R.id.action_share:
                if (_product == null) break;
                // The dialog is shown first and its window content is replaced afterwards. That
                // lets the share_dynamic layout, bottom gravity and animation style apply to the
                // dialog's window.
                dlg= new AlertDialog.Builder(this).create();
                dlg.show();
                Window window = dlg.getWindow();
                window.setContentView(R.layout.share_dynamic);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.dilog_animstyle);
                Button other_share = (Button) window.findViewById(R.id.other_share);
                Button dynamic_share = (Button) window.findViewById(R.id.dynamic_share);
                Button btn_publish_cancel = (Button)window.findViewById(R.id.btn_publish_cancel);
                other_share.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v){
                        // Shares through UmengSocialUtil with fallbacks. An empty title becomes
                        // the default slogan and an empty picture URL becomes the app_logo
                        // resource. The link is always share_url.
                        UmengSocialUtil.Share(SupplyDetailActivity.this,"建筑网",
                                StringUtil.isEmpty(_product.getTitle())?"建筑网,铸就美好生活!":_product.getTitle(),
                                StringUtil.isEmpty(_product.getPicurl())? R.drawable.app_logo:_product.getPicurl(), share_url);
                        dlg.cancel();
                    }
                });
                dynamic_share.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v){
                        // Opens a second dialog to collect a comment. The bottom share dialog is
                        // cancelled right after it is shown.
                        View view = LayoutInflater.from(SupplyDetailActivity.this).inflate(R.layout.dynamic_edittext, null);
                        final EditText editText = (EditText) view.findViewById(R.id.edittext);
                        new AlertDialog.Builder(SupplyDetailActivity.this)
                                .setTitle("添加评论")
                                .setView(view)
                                .setPositiveButton("确认", new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which){
                                        // Builds a feed post. The "message" field is the JSON of a
                                        // ShareDynamicType of type "url" carrying the encoded
                                        // title, share_url, the comment and, when present, the
                                        // picture. The subject is the current local time.
                                        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
                                        ShareDynamicType shareDynamicType = new ShareDynamicType();
                                        shareDynamicType.setType("url");
                                        String w_title=_product.getTitle();
                                        try
                                        {
                                            // The title is URL-encoded as UTF-8, e.g. "A B"
                                            // becomes "A+B", and a null title is passed through
                                            // unencoded.
                                            if (w_title != null)
                                                w_title= URLEncoder.encode(_product.getTitle(), "UTF-8");
                                        } catch (UnsupportedEncodingException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        shareDynamicType.setTitle(w_title);
                                        shareDynamicType.setUrl(share_url);
                                        shareDynamicType.setComment(editText.getText().toString());
                                        map.put("friend", "0");
                                        map.put("subject",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                                        map.put("noreply", "0");
                                        map.put("makefeed", "1");
                                        // The picture goes into both the JSON message and the
                                        // "photo" parameter, and only when the listing has one.
                                        if (_product.getPicurl() != null)
                                        {
                                            shareDynamicType.setPicurl(_product.getPicurl());
                                            map.put("photo",_product.getPicurl());
                                        }
                                        map.put("message", new Gson().toJson(shareDynamicType));
                                        map.put("tag", "");
                                        // This call passes no parse class, so the reply arrives as
                                        // a map in json(Map) and its "status" is read from there.
                                        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_publish_dynamic, 1, map, new OnWTHttpRequestCompleteCallback()
                                        {
                                            @Override
                                            public void success(String s)
                                            {

                                            }

                                            @Override
                                            public void fail(String s)
                                            {

                                            }

                                            @Override
                                            public void json(Map<String, Object> map)
                                            {
                                                if (map.get("status").equals("success"))
                                                {
                                                    // Marks the result RESULT_OK so that an activity
                                                    // started for a result can see a share was
                                                    // published.
                                                    setResult(RESULT_OK);
                                                    Toast.makeText(SupplyDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void json(Object o)
                                            {

                                            }
                                        });

                                    }
                                })
                                .show();
                        // Cancels the bottom share dialog; the comment dialog just shown stays
                        // open on its own.
                        dlg.cancel();
                    }
                });
                btn_publish_cancel.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v){
                        // Closes the bottom share dialog without sharing.
                        dlg.cancel();
                    }
                });
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates the menu, keeps it in _menu for later network callbacks and applies any collected
     * state found earlier.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.product_detail, menu);
        _menu = menu;
        if (_collected){
            menu.getItem(0).getSubMenu().getItem(1).setIcon(R.drawable.fav_highlight);
            menu.getItem(0).getSubMenu().getItem(1).setTitle("已收藏");
        }
        action_more=menu.findItem(R.id.action_more);
        action_news=menu.findItem(R.id.action_news);
        MenuItem leave_message=menu.findItem(R.id.action_leave_message);
        MenuItem call_linkman=menu.findItem(R.id.call_linkman);
        MenuItem collect=menu.findItem(R.id.action_collect);
        // When not logged in, the leave-message, collect, message-list and chat items are hidden,
        // so those handlers cannot be reached from the menu.
        if(!ApplicationParams.isLogin){
            leave_message.setVisible(false);
            collect.setVisible(false);
            action_news.setVisible(false);
            call_linkman.setVisible(false);
        }
        return true;
    }

}
