/*
 * Shows the signed-in user's membership level, its benefits and, for paid members, the validity
 * period, all read from ApplicationParams.user, which must already be set when this screen opens.
 * initUI binds the views and picks one of three presentations: group id "9" or "10", an is_ztb
 * flag that is "0" or null, or any other is_ztb value. Tapping the renew icon or the buy banner
 * opens a web page for buying membership that carries the user's sid and username.
 */
package com.melratia.www.activity.mycenter;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.WebViewActivity;
import com.melratia.www.util.ApplicationParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MemberServiceActivity extends AppCompatActivity implements View.OnClickListener{
	
	private TextView tvMemberValidity;
	private LinearLayout llMemberValifdity;
	private TextView tvModifyHead;
	private LinearLayout llBuyForthwithNews;
	private RoundedImageView member_head_pic;
	private ImageView ivRenew;
	private TextView tvReadMessage;
	private TextView tvOnlineTransaction;
	private TextView tvOfficialWebsite;
	private TextView tvMobileWebsite;
	private TextView tvRecruitmentService;
	private ImageView ivNewReadMessage;
	private ImageView ivNewOnlineTransaction;
	private ImageView ivNewOfficialWebsite;
	private ImageView ivNewMobileWebsite;
	private ImageView ivNewRecruitmentService;
	private RelativeLayout readMessage;
	private RelativeLayout onlineTransaction;
	private RelativeLayout recruitmentService;
	private RelativeLayout mobileWebsite;
	private RelativeLayout officialWebsite;
	private ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_service);
		// Enables the up arrow that onOptionsItemSelected handles by closing the screen.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initUI();
	}
	
	public void initUI() {
		tvMemberValidity = (TextView) findViewById(R.id.tv_member_validity);
		llMemberValifdity = (LinearLayout) findViewById(R.id.ll_member_validity);
		tvModifyHead = (TextView) findViewById(R.id.tv_modify_head);
		llBuyForthwithNews = (LinearLayout) findViewById(R.id.ll_buy_forthwith_news);
		member_head_pic = (RoundedImageView) findViewById(R.id.member_head_pic);
		ivRenew = (ImageView) findViewById(R.id.iv_renew);
				
		tvReadMessage = (TextView) findViewById(R.id.tv_read_message);
		tvOnlineTransaction = (TextView) findViewById(R.id.tv_online_transaction);
		tvOfficialWebsite = (TextView) findViewById(R.id.tv_official_website);
		tvMobileWebsite = (TextView) findViewById(R.id.tv_mobile_website);
		tvRecruitmentService = (TextView) findViewById(R.id.tv_recruitment_service);
		
		ivNewRecruitmentService = (ImageView) findViewById(R.id.iv_recruitment_service);
		
		// Group ids 9 and 10 get the instant-service texts whatever their is_ztb value, and no
		// validity range is shown for them.
		if ("9".equals(ApplicationParams.user.getGroup_id())||"10".equals(ApplicationParams.user.getGroup_id())) {
			tvModifyHead.setText("信息即时服务会员");
			ivRenew.setVisibility(View.VISIBLE);
			tvReadMessage.setText("免费查看最新招投标信息");
			tvOnlineTransaction.setText("免费查看最新工程项目及承包信息");
			tvOfficialWebsite.setText("免费查看最新成本控制文档");
			tvMobileWebsite.setText("免费加入建友汇群");
			tvRecruitmentService.setText("建筑行业专家视频讲座服务");
			// INVISIBLE keeps the row's space in the layout, unlike GONE.
			llMemberValifdity.setVisibility(View.INVISIBLE);
			ivNewRecruitmentService.setVisibility(View.VISIBLE);
			ivRenew.setVisibility(View.GONE);
		} else {
			// A missing is_ztb flag is treated the same as "0", meaning an ordinary member with
			// free benefits and no validity row.
			if ("0".equals(ApplicationParams.user.getIs_ztb())||ApplicationParams.user.getIs_ztb()==null) {
				tvModifyHead.setText("普通会员");
				llMemberValifdity.setVisibility(View.INVISIBLE);
				tvReadMessage.setText("免费查看建筑头条信息");
				tvOnlineTransaction.setText("免费开通店铺，提供在线交易");
				tvOfficialWebsite.setText("免费制作企业官方网站");
				tvMobileWebsite.setText("免费自定义制作手机网");
				tvRecruitmentService.setText("免费提供人才招聘服务");
				ivRenew.setVisibility(View.GONE);
			}else{
				tvModifyHead.setText("信息即时服务会员");
				ivRenew.setVisibility(View.VISIBLE);
				tvReadMessage.setText("免费查看最新招投标信息");
				tvOnlineTransaction.setText("免费查看最新工程项目及承包信息");
				tvOfficialWebsite.setText("免费查看最新成本控制文档");
				tvMobileWebsite.setText("免费加入建友汇群");
				tvRecruitmentService.setText("建筑行业专家视频讲座服务");
				llMemberValifdity.setVisibility(View.VISIBLE);
				// Both values are expected to be numeric strings of seconds since the epoch; they
				// are multiplied by 1000 below because Date takes milliseconds.
				String ztbStartDate = ApplicationParams.user.getZtb_start_date();
				String ztbEndDate = ApplicationParams.user.getZtb_end_date();
				ivNewRecruitmentService.setVisibility(View.VISIBLE);
				// Example: a start value of "86400" becomes 86400000 ms, one day past the epoch,
				// and is formatted as year.month.day in the device's time zone; start and end are
				// then joined with "-".
				SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
				String startDate = format.format(new Date(Long.parseLong(ztbStartDate) * 1000));
				String endDate = format.format(new Date(Long.parseLong(ztbEndDate) * 1000));
				tvMemberValidity.setText(startDate + "-" + endDate);
			}
		} 
		// Loads the head picture URL into the rounded image view through the Universal Image
		// Loader singleton.
		imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(ApplicationParams.user.getHeadPic(),
				member_head_pic);
		ImageLoader.getInstance().displayImage(ApplicationParams.user.getHeadPic(),
                member_head_pic);
		
		// Only these two views get this activity as their click listener, and onClick gives both
		// the same action.
		llBuyForthwithNews.setOnClickListener(this);
		ivRenew.setOnClickListener(this);
	

		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar up arrow closes this screen; the call still falls through to the
		// superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// iv_renew falls through to ll_buy_forthwith_news, so both open the same purchase page.
		case R.id.iv_renew:
		case R.id.ll_buy_forthwith_news:
			Intent intent = new Intent(this, WebViewActivity.class);
			// The sid and username are appended as query parameters so the web page can identify
			// the signed-in user.
			String url = ApplicationParams.url_buy_member+"?mobile_sid="+ApplicationParams.user.getSid()+"&mobile_username="+ApplicationParams.user.getUsername();
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		}
		
	}

}
