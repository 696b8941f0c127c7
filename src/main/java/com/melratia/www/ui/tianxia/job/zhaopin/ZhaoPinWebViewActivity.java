/*
 * Shows the details of one job. The page at the "url" extra loads into a web view, while the
 * presenter fetches the detail fields for the "id" extra, which fill the header views and set the
 * favourite state. The save button toggles the favourite through the presenter, and saveSuccess
 * redraws the icon. The apply button posts an application directly from here, and the share icon
 * opens a bottom sheet for the same URL. Both buttons ignore taps until loadSuccess has stored the
 * model.
 */
package com.melratia.www.ui.tianxia.job.zhaopin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.BaseWebView;
import com.melratia.www.bean.ZhaoPinDetailBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.PhotoPagerActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.me.MyJianLiActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.PlatformType;
import com.melratia.www.utils.Utils;
import com.melratia.www.view.BottomSheetHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ZhaoPinWebViewActivity extends BaseActivity<ZhaoPinWebViewPresenter,ZHaoPinWebViewView> implements ZHaoPinWebViewView{

    /**
     * Job id from the intent; it is used for the detail request, the favourite toggle, the
     * application and the share sheet.
     */
    private String mMId;
    /**
     * Stays null until loadSuccess, which is why both click handlers return early while it is
     * null.
     */
    private ZhaoPinDetailBean mModel;
    /**
     * Set only after a successful application in this activity instance, so the "already applied"
     * check also works before the server's isoffer flag is reloaded.
     */
    private boolean mApplied;
    @BindView(R.id.job_vote)
    LinearLayout mVote;
    @BindView(R.id.job_save)
    LinearLayout mSave;
    @BindView(R.id.webview)
    BaseWebView mBaseWebView;
    private String mUrl;
    @BindView(R.id.job_save_icon)
    ImageView mSaveIcon;
    @BindView(R.id.job_save_title)
    TextView mSaveTv;
    @Override
    protected void initView(Bundle savedInstanceState) {
        mMId = getIntent().getStringExtra("id");
        mUrl = getIntent().getStringExtra("url");
        backClick();
        setTopTitle("招聘详情");
        // The share sheet shares mUrl, the same page shown in the web view; sharing errors and
        // cancellation are reported with a toast.
        setTopRightImage(R.mipmap.share, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final BottomSheetHelper sheetHelper = new BottomSheetHelper(mMId,ZhaoPinWebViewActivity.this,"sharejob");
                sheetHelper.setCallBack(new BottomSheetHelper.CallBack() {
                    @Override
                    public void click(PlatformType type) {
                        sheetHelper.shareUrl("招聘详情",mUrl,type, new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                toast(throwable.getMessage());
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                toast("已取消");
                            }
                        });

                    }
                });
                sheetHelper.show();

            }
        });

        // Click handlers are registered before the detail request starts, and they rely on the
        // mModel null check to wait for it.
        viewCLicked();

        // Failures from the presenter's requests reach this toast through the error channel, not
        // through a view method.
        getPresenter().error.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toast(s);
            }
        });

        // The detail request and the web page load run at the same time and do not depend on each
        // other.
        getPresenter().loadData(mMId);

        mBaseWebView.loadUrl(mUrl);
    }

    private void viewCLicked() {

        Utils.viewClick(mSave, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                if (mModel == null) return;
                if (!UserInfo.isLogined(ZhaoPinWebViewActivity.this)) {
                    MainActivity.loginDialog(ZhaoPinWebViewActivity.this, true);
                    return;
                }
                // Asks for the opposite of the current flag: isfollow "1" requests "0", and
                // anything else requests "1". The presenter hands this value back to saveSuccess
                // when the request succeeds.
                getPresenter().save(mMId,("1".equals(mModel.getIsfollow())) ? "0" :"1");
            }
        });

        Utils.viewClick(mVote, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                if (mModel == null) return;
                if (!UserInfo.isLogined(ZhaoPinWebViewActivity.this)) {
                    MainActivity.loginDialog(ZhaoPinWebViewActivity.this, true);
                    return;
                }

                // Both the local flag and the server's isoffer value of "1" stop a second
                // application.
                if (mApplied || "1".equals(mModel.getIsoffer())){
                    toast("你已申请过该职位");
                    return;
                }

                // The loading indicator is dismissed in after, which runs on success and on error.
                loading();
                OkHttp.post(ZhaoPinWebViewActivity.this, "http://app.jobsite.example/api/hr/offer")
                        .param("job_id",mMId)
                        .build()
                        .queue(new NormalCallBack2<Void>() {
                            @Override
                            public void after() {
                                dismiss();
                            }

                            @Override
                            public void error(String msg) {
                                toast(msg);
                            }

                            @Override
                            public void success(Void aVoid) {
                                mApplied = true;
                                toast("申请成功");
                            }
                        });

            }
        });

    }

    @Override
    protected ZhaoPinWebViewPresenter createPresenter() {
        return new ZhaoPinWebViewPresenter(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_webview_zhaopin;
    }

    /**
     * Stores the model first because initState and the click handlers read mModel, not the
     * argument.
     */
    @Override
    public void loadSuccess(ZhaoPinDetailBean model) {
        mModel = model;
        initData(model);
    }

    @Override
    public void saveSuccess(String isFollow) {
        // mModel is non-null here because the save click handler only calls the presenter once a
        // model has been loaded.
        mModel.setIsfollow(isFollow);
        initState();
    }

    /**
     * Called when the follow request returns the code "error". It offers to open the resume
     * screen.
     */
    @Override
    public void remind() {
        new AlertDialog.Builder(this)
                .setMessage("简历不完整，请完善后重新申请 ")
                .setPositiveButton("去完善", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(ZhaoPinWebViewActivity.this, MyJianLiActivity.class));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    /**
     * Fills the header views. The salary text is built by ZhaoPinFragment.getMoney from the lower
     * limit, the upper limit and the salary field.
     */
    private void initData(ZhaoPinDetailBean model) {
        setText(R.id.item_job_title,model.getTitle())
                .setText(R.id.item_job_money,ZhaoPinFragment.getMoney(model.getSalary_bottomlimit(),model.getSalary_toplimit(),model.getSalary()))
                .setText(R.id.item_job_location,model.getCityname())
                .setText(R.id.item_job_exprie,model.getWorkexperience())
                .setText(R.id.item_job_level,model.getEducation())
                .setText(R.id.item_job_icon_title,model.getCompanyname())
                .setText(R.id.item_job_type,model.getCategory())
                .setText(R.id.item_job_people,model.getBusinesssize())
                .setText(R.id.item_job_source,model.getTags());


        TextView salaryText = findViewById(R.id.item_job_money);
        // Reads back the text that was just set: the negotiable-salary wording gets one colour,
        // and every other salary text gets the other.
        if ("面议".equals(salaryText.getText())){
            salaryText.setTextColor(getResources().getColor(R.color._70C75E));
        }else{
            salaryText.setTextColor(getResources().getColor(R.color._F26C4F));
        }

        ImageView icon = findViewById(R.id.item_job_icon);
        Utils.loadComonImage(this,model.getLogo(),icon);
        icon.setClickable(true);
        // Tapping the logo opens the photo pager with a single image at index 0, taken from
        // mModel.
        icon.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                List<String> mData = new ArrayList<>();
                mData.add(mModel.getLogo());
                PhotoPagerActivity.startSelf(ZhaoPinWebViewActivity.this, mData, 0);
            }
        });

        TextView textView = findViewById(R.id.content);
        // The job description arrives as HTML and is rendered with Html.fromHtml, not shown as raw
        // markup.
        textView.setText(Html.fromHtml(model.getContent()));

        initState();
    }

    /**
     * Redraws the save button from mModel's isfollow, so it must only be called once a model
     * exists.
     */
    private void initState() {
        if ("1".equals(mModel.getIsfollow())){
            mSaveIcon.setImageResource(R.mipmap.tx_keep);
            mSaveTv.setText("取消收藏");
        }else{
            mSaveIcon.setImageResource(R.mipmap.tx_unkeep);
            mSaveTv.setText("收藏职位");
        }
    }

    /**
     * Returns the activity so that the text assignments in initData can be chained.
     */
    private ZhaoPinWebViewActivity setText(int id,String str){
        TextView textView = findViewById(id);
        textView.setText(str);
        return this;
    }
}
