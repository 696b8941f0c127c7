/*
 * Shows and submits the user's personal identity verification: real name, ID number, and front and
 * back ID photos. initView reads the "state" extra. A non-zero state fetches the existing record
 * read-only, while zero opens an empty editable form; initUI then fills the views and sets the
 * right-hand button for the state. Picture taps either preview the stored image or open a
 * selector, whose result onActivityResult stores as a local path. Submitting validates the form,
 * uploads any newly picked images, posts the fields, then refreshes user info before closing.
 */
package com.melratia.www.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.AuthPersonBean;
import com.melratia.www.bean.UploadImageBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.PhotoPagerActivity;
import com.melratia.www.utils.ImageSelector;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.melratia.www.utils.UserInfoHelper;
import com.melratia.www.utils.Utils;
import com.bravirio.okhttptask.builder.PostBuilder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PersonAuthActivity extends BaseActivity implements View.OnClickListener {
    /**
     * When false, name and ID fields are disabled and tapping a picture previews the stored image
     * instead of picking a new one.
     */
    private boolean editEnable = false;
    /**
     * Slot the next selector result belongs to: 1 means front, and any other value (including the
     * initial 0) is treated as back in onActivityResult.
     */
    private int selectPosition = 0;
    /**
     * Local file paths of images picked in this session; a non-empty path means that side must be
     * uploaded before submitting.
     */
    private String path1, path2;
    /**
     * Server record id from loadData, sent with the submission only when non-empty; rightClick
     * clears it when resubmitting from state 2.
     */
    private String id;
    @BindView(R.id.pic_1)
    ImageView pic1;
    @BindView(R.id.pic_2)
    ImageView pic2;
    @BindView(R.id.c_right)
    TextView mRight;
    @BindView(R.id.name_et)
    EditText name;
    @BindView(R.id.id_et)
    EditText ID;
    @BindView(R.id.auth_state)
    TextView mAuthState;
    @BindView(R.id.tips)
    TextView tips;
    /**
     * Verification state from the intent; 0 is the editable submit form, and -1 and 2 get their
     * own button handling in initUI and rightClick.
     */
    private int mState;
    /**
     * Record fetched from the server, null until loadData succeeds; its front or back URL is set
     * to null once the user picks a replacement for that side.
     */
    AuthPersonBean mAuthPersonBean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTop();
        // A missing extra defaults to 0, so the screen opens as an empty editable form.
        mState = getIntent().getIntExtra("state", 0);
        if (mState != 0) {
            // initUI runs only from the success callback, so views and click listeners are set up
            // only after the record arrives.
            loadData();
            editEnable = false;
        } else {
            editEnable = true;
            initUI();
        }
    }

    private void loadData() {
        // The loading indicator shown here is dismissed in after(), for success and error alike.
        loading();
        OkHttp.post(this, "http://app.service.example/api/user/getauth")
                .param("type", "0")
                .build()
                .queue(new NormalCallBack2<AuthPersonBean>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String message) {
                        toast(message);
                    }

                    @Override
                    public void success(AuthPersonBean authPersonBean) {
                        mAuthPersonBean = authPersonBean;
                        id = mAuthPersonBean.getId();
                        initUI();
                    }
                });
    }

    private void initUI() {
        // With no record, both fields are blanked and both pictures show the select placeholder.
        if (mAuthPersonBean == null) {
            ID.setText("");
            name.setText("");
            Utils.loadSpecialImage(this, R.mipmap.default_selct_pic, "", pic1);
            Utils.loadSpecialImage(this, R.mipmap.default_selct_pic, "", pic2);
        } else{
            ID.setText(mAuthPersonBean.getIdcard());
            name.setText(mAuthPersonBean.getTruename());
            Utils.loadSpecialImage(this, R.mipmap.default_auth, mAuthPersonBean.getCard_front(), pic1);
            Utils.loadSpecialImage(this, R.mipmap.default_auth, mAuthPersonBean.getCard_back(), pic2);
        }
        if (editEnable) {
            name.setEnabled(true);
            ID.setEnabled(true);
            pic1.setEnabled(true);
            pic2.setEnabled(true);
            tips.setVisibility(View.VISIBLE);
        } else {
            ID.setEnabled(false);
            name.setEnabled(false);
            tips.setVisibility(View.GONE);
        }
        pic1.setClickable(true);
        pic1.setOnClickListener(this);
        pic2.setClickable(true);
        pic2.setOnClickListener(this);

        // The label text and colour both come from Utils lookups on mState; the label is hidden
        // for state 0.
        mAuthState.setText(Utils.getVIPNameByCode(mState));
        mAuthState.setTextColor(getResources().getColor(Utils.getVIPNameColorByCode(mState)));
        if (mState == 0) {
            mAuthState.setVisibility(View.GONE);
        } else {
            mAuthState.setVisibility(View.VISIBLE);
        }
        // Button per state: 0 shows the submit label, -1 shows the re-verify label, and 2 or any
        // other value hides it.
        if (mState == 0) {
            mRight.setText("提交");
            mRight.setVisibility(View.VISIBLE);
        } else if (mState == 2) {
            mRight.setVisibility(View.GONE);
        } else if (mState == -1) {
            mRight.setVisibility(View.VISIBLE);
            mRight.setText("重新认证");
        } else {
            mRight.setVisibility(View.GONE);
        }
        mRight.setOnClickListener(this);
    }

    private void initTop() {
        backClick();
        setTopTitle("个人认证");
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_personauth;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.c_right:
                rightClick();
                break;
            case R.id.pic_1:
                // Read-only mode previews the single stored URL for this side, starting at index
                // 0, and never opens the selector.
                if (!editEnable) {
                    List<String> list = new ArrayList<>();
                    list.add(mAuthPersonBean.getCard_front());
                    PhotoPagerActivity.startSelf(this, list,0);
                    return;
                }
                // selectPosition can be set after start() because the picked image comes back
                // later through onActivityResult.
                new ImageSelector().attach(this).size(1).image().start();
                selectPosition = 1;
                break;
            case R.id.pic_2:
                if (!editEnable) {
                    List<String> list = new ArrayList<>();
                    list.add(mAuthPersonBean.getCard_back());
                    PhotoPagerActivity.startSelf(this, list,0);
                    return;
                }
                new ImageSelector().attach(this).size(1).image().start();
                selectPosition = 2;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only a result with exactly one item is used; any other count is ignored.
            if (selectList.size() == 1) {
                String path1 = selectList.get(0).getPath();
                if (selectPosition == 1) {
                    this.path1 = path1;
                    // Nulling the stored URL makes commit treat this side as needing the new local
                    // file rather than the old server image.
                    if (mAuthPersonBean != null) {
                        mAuthPersonBean.setCard_front(null);
                    }
                    Utils.loadComonImage(this, "file://" + path1, pic1);
                } else {
                    this.path2 = path1;
                    if (mAuthPersonBean != null) {
                        mAuthPersonBean.setCard_back(null);
                    }
                    Utils.loadComonImage(this, "file://" + path1, pic2);

                }
            }
        }
    }

    private void rightClick() {
        // State 0 submits. States -1 and 2 switch to an editable state 0 and redraw, keeping the
        // fetched record so its images still count as uploaded.
        if (mState == 0) {
            commit();
        } else if (mState == -1 || mState == 2) {
            if (mState == 2) {
                id = "";
            }
            mState = 0;
            editEnable = true;
            initUI();
        }
    }

    private void commit() {
        if (TextUtils.isEmpty(name.getText())) {
            toast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(ID.getText())) {
            toast("请输入身份证");
            return;
        }
        // A side passes if the record still holds a non-empty URL for it or a new local path was
        // picked. For example, a record with a front URL plus a freshly picked back image passes
        // both checks.
        if (!(mAuthPersonBean != null && !TextUtils.isEmpty(mAuthPersonBean.getCard_front())) && TextUtils.isEmpty(path1)) {
            toast("请上传身份证正面");
            return;
        }
        if (!(mAuthPersonBean != null && !TextUtils.isEmpty(mAuthPersonBean.getCard_back())) && TextUtils.isEmpty(path2)) {
            toast("请上传身份证反面");
            return;
        }

        loading();
        // Front is added before back, so with two images the front is index 0; the list holds
        // zero, one or two paths.
        final List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(path1))
            list.add(path1);
        if (!TextUtils.isEmpty(path2))
            list.add(path2);
        // With nothing new picked, both URLs must come from the record, which the checks above
        // guarantee is non-null.
        if (list.size() == 0) {
            commitReal(mAuthPersonBean.getCard_front(), mAuthPersonBean.getCard_back());
            return;
        }
        // onNext assembles the two URLs from uploaded results and record URLs, and onComplete
        // submits them.
        Utils.postImages(list, "auth")
                .subscribe(new Observer<UploadImageBean>() {
                    private String url1, url2;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UploadImageBean imageBean) {
                        // With two uploads, position 0 is taken as the front image, matching the
                        // order the paths were added.
                        if (list.size() == 2) {
                            if (imageBean.getPosition() == 0) {
                                url1 = "http://cdn.service.example/" + imageBean.getUrl();
                            } else {
                                url2 = "http://cdn.service.example/" + imageBean.getUrl();
                            }
                        } else {
                            // With one upload, an empty path1 means the uploaded file is the back,
                            // so the front URL is reused from the record; the next branch is the
                            // reverse.
                            if (TextUtils.isEmpty(path1)) {
                                url1 = mAuthPersonBean.getCard_front();
                                url2 = "http://cdn.service.example/" + imageBean.getUrl();
                            } else if (TextUtils.isEmpty(path2)) {
                                url2 = mAuthPersonBean.getCard_back();
                                url1 = "http://cdn.service.example/" + imageBean.getUrl();

                            } else {
                                url1 = mAuthPersonBean.getCard_front();
                                url2 = mAuthPersonBean.getCard_back();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismiss();
                        toast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        commitReal(url1, url2);
                    }
                });
    }

    private void commitReal(String imageUrl1, String imageUrl2) {
        // The record id is added only when present, so a first submission or a state 2
        // resubmission sends none.
        PostBuilder builder = OkHttp.post(this, "https://app.service.example/api/user/authuser")
                .param("truename", name.getText().toString())
                .param("idcard", ID.getText().toString())
                .param("front", imageUrl1)
                .param("back", imageUrl2);
        if(!TextUtils.isEmpty(id))
            builder.param("id",id);
        builder.build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void error(String message) {
                dismiss();
                toast(message);
            }

            @Override
            public void success(ws_ret result) {
                // When U.S accepts the code, the loading indicator stays up until finishUp's
                // callback. Otherwise the server message goes through error, which dismisses it
                // and shows the message.
                if (U.S(result.getCode())) {
                    toast("已提交");
                    finishUp();
                } else {
                    error(result.getMessage());
                }
            }
        });
    }

    private void finishUp() {
        // Both callbacks dismiss and finish, so the screen closes after a successful submit even
        // when the user-info refresh fails.
        new UserInfoHelper(this).setCallBack(new UserInfoHelper.CallBack() {
            @Override
            public void success() {
                dismiss();
                finish();
            }

            @Override
            public void error(String msg) {
                dismiss();
                finish();
            }
        }).execute();
    }
}
