/*
 * Entry screen for opening the service, the moments feed, scanning and publishing. initView loads
 * the publish types and wires the clicks. It then sets a status label from the stored service id
 * and end time, and a text watcher recolors that label whenever one of the three status texts is
 * set. The publish button opens a bottom sheet listing the types, and each entry opens
 * ListActivity with its numeric type. A scan whose result type is 1 is passed to SaoYiSao.
 */
package com.melratia.www.ui.zhulian;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.im.dongtai.DongTaiActivity;
import com.melratia.www.ui.zhulian.publish.ListActivity;
import com.melratia.www.utils.SaoYiSao;
import com.melratia.www.utils.Utils;
import com.melratia.www.view.BottomHelper;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class ZhuLianPublishActivity extends BaseActivity {
    /**
     * Created on the first publish tap and reused after that.
     */
    private BottomHelper bottomHelper;
    /**
     * Each pair holds the type code sent to ListActivity and the label shown in the sheet. List
     * order is display order, so the codes read 1, 3, 2 from top to bottom.
     */
    private List<Pair<Integer, String>> types = new ArrayList<>();

    private TextView kaitongtip;

    private RelativeLayout fabu;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.act_zhulian_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        InitTypeData();
        setTopTitle("筑脸");
        backClick(true);
        viewclick();

        kaitongtip=(TextView)findViewById(R.id.kaitong_tip) ;
        // Attached before the status text is set below, so the first status is colored too. Any
        // text other than the three statuses keeps the current color.
        kaitongtip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("未开通".equals(s.toString())){
                    kaitongtip.setTextColor(Color.parseColor("#9B9B9B"));
                }else  if ("已过期".equals(s.toString())){
                    kaitongtip.setTextColor(Color.parseColor("#D63E3E"));
                }else  if ("已开通".equals(s.toString())){
                    kaitongtip.setTextColor(Color.parseColor("#2AA515"));
                }
            }
        });


        // A missing id or a missing end time counts as not opened, and the time is not checked.
        if (TextUtils.isEmpty(UserInfo.getZhuLianID(this)) || TextUtils.isEmpty(UserInfo.getZhuLianEndTime(this))){
            kaitongtip.setText("未开通");
        }else {

        try {
            long now = System.currentTimeMillis();
            // Seconds are scaled to milliseconds here as well: "1700000000" becomes 1700000000000.
            // An end equal to now counts as still open.
            long end = Long.valueOf(UserInfo.getZhuLianEndTime(this)) * 1000;

            if (end < now) {
                kaitongtip.setText("已过期");
            }else{
                kaitongtip.setText("已开通");
            }
        } catch (Exception e) {
            // A non-numeric end time throws, and the label is then left unset here.
            e.printStackTrace();
            //时间错误

        }


        }
    }

    private void InitTypeData() {
        // Clearing first keeps the list from doubling if this method runs again.
        types.clear();
        types.add(new Pair<>(1, "资讯"));
        types.add(new Pair<>(3, "项目"));
        types.add(new Pair<>(2, "招聘"));
    }

    private void showPublish() {
        // Later taps show the existing sheet rather than building a new one.
        if (bottomHelper != null) {
            bottomHelper.show();
            return;
        }

        bottomHelper = new BottomHelper(this);
        bottomHelper.setData(new BottomHelper.CallBack() {
            @Override
            public void bindView(BaseViewHolder holder, int position) {
                // Each row shows the pair's label, and the sheet's size comes from getSize below.
                holder.setText(R.id.title, types.get(position).second);
            }

            @Override
            public int getSize() {
                return types.size();
            }

            @Override
            public void itemClick(int position) {
                // The sheet is dismissed before ListActivity opens, and the chosen pair's code
                // goes in the "type" extra.
                bottomHelper.dismiss();
                Intent intent = new Intent(ZhuLianPublishActivity.this, ListActivity.class);
                intent.putExtra("type", types.get(position).first);
                startActivity(intent);
            }
        });
        bottomHelper.show();
    }

    private void viewclick(){
        Utils.viewClick(findViewById(R.id.kaitong), new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // With no stored service id the guide opens; otherwise the main screen opens, and
                // its onResume runs the expiry check.
                if (TextUtils.isEmpty(UserInfo.getZhuLianID(ZhuLianPublishActivity.this))) {
                    startActivity(new Intent(ZhuLianPublishActivity.this, ZhuLianGuideActivity.class));
                } else {
                    startActivity(new Intent(ZhuLianPublishActivity.this, ZhuLianMainActivity.class));
                }
            }
        });

        Utils.viewClick(findViewById(R.id.dongtai), new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(ZhuLianPublishActivity.this, DongTaiActivity.class);
                intent.putExtra("homepage", true);
                intent.putExtra("needAdd", true);
                startActivity(intent);
            }
        });

        Utils.viewClick(findViewById(R.id.saoyisao), new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) throws Exception {
        Intent intent = new Intent(ZhuLianPublishActivity.this, CaptureActivity.class);
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(intent, 100);
            }
        });

        Utils.viewClick(findViewById(R.id.fabu), new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                showPublish();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads only a successful result for request 100. result_type defaults to 2, so a missing
        // extra is ignored, and only type 1 passes result_string to SaoYiSao.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                int resultType = data.getIntExtra("result_type", 2);
                if (resultType == 1) {
                    String idStr = data.getStringExtra("result_string");
                    SaoYiSao saoYiSao = new SaoYiSao(this);
                    saoYiSao.execute(idStr);
                }
            }
        }
    }

    @Override
    public boolean bindImmersionBar() {
        return true;
    }
}
