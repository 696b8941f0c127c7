/*
 * Runs the company verification screen: a form with company name, address, legal representative,
 * phone, credit code and a licence picture. The "state" extra from the launching intent picks the
 * starting mode. Zero opens an empty editable form. Any other value fetches the saved record and
 * shows it read-only. The top-right action either submits, or (for states 2 and -1) swaps in an
 * empty editable form. A submission validates the inputs, uploads the picked picture, posts the
 * form with the returned URL, and then refreshes the user's info before closing.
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
import com.melratia.www.bean.ComAuthBean;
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

public class ComAuthActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.pic_1)
    ImageView pic1;
    @BindView(R.id.c_right)
    TextView mRight;
    @BindView(R.id.name_et)
    EditText name;
    @BindView(R.id.address_et)
    EditText address;
    @BindView(R.id.faren_et)
    EditText faren;
    @BindView(R.id.mobile_et)
    EditText mobile;
    @BindView(R.id.vcode_et)
    EditText vCode;
    @BindView(R.id.auth_state)
    TextView mAuthState;
    @BindView(R.id.tips)
    TextView tips;
    /**
     * Record returned by the fetch; while null, initUI clears every input instead of filling it,
     * and rightClick sets it back to null to start over.
     */
    private ComAuthBean mComAuthBean;
    /**
     * Status code from the intent; 0 means an editable new submission, 2 and -1 offer
     * re-verification, and it also picks the status label text and colour.
     */
    private int mState;
    /**
     * Decides whether tapping the picture opens the image picker (true) or the full-screen viewer
     * (false), and whether the name input is enabled.
     */
    private boolean editEnable = false;
    /**
     * Id of the fetched record, sent with a submission only when non-empty.
     */
    private String id;
    /**
     * Local path of the picked licence picture, set only in onActivityResult; commit refuses to
     * run while it is empty.
     */
    private String path1;

    @Override
    protected IPresenter createPresenter() {
        // No presenter; this screen makes its requests directly through OkHttp.
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_comauth;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        initTop();
        // Defaults to 0, so launching without the extra gives an empty editable form.
        mState = getIntent().getIntExtra("state", 0);
        if (mState != 0) {
            // initUI runs only once the fetch succeeds, so until then neither the picture nor the
            // action button has a click listener.
            loadData();
            editEnable = false;
        } else {
            editEnable = true;
            initUI();
        }
    }

    /**
     * Posts type "1" to the fetch endpoint; after() closes the loading dialog on both outcomes,
     * and success stores the record and its id before drawing it.
     */
    private void loadData() {
        loading();
        OkHttp.post(this, "http://app.portal.example/api/user/getauth")
                .param("type", "1")
                .build()
                .queue(new NormalCallBack2<ComAuthBean>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String message) {
                        toast(message);
                    }

                    @Override
                    public void success(ComAuthBean comAuthBean) {
                        mComAuthBean = comAuthBean;
                        id = mComAuthBean.getId();
                        initUI();
                    }
                });
    }


    /**
     * Redraws the whole screen from mComAuthBean, editEnable and mState, so callers change those
     * fields first and then call this.
     */
    private void initUI() {
        if (mComAuthBean == null) {
            name.setText("");
            address.setText("");
            faren.setText("");
            mobile.setText("");
            vCode.setText("");
            Utils.loadSpecialImage(this, R.mipmap.default_auth, "", pic1);
        } else {
            name.setText(mComAuthBean.getTitle());
            address.setText(mComAuthBean.getAddress());
            faren.setText(mComAuthBean.getLegal());
            mobile.setText(mComAuthBean.getPhone());
            vCode.setText(mComAuthBean.getCreditcode());
            Utils.loadSpecialImage(this, R.mipmap.default_auth, mComAuthBean.getLicence(), pic1);
        }
        if (editEnable) {
            name.setEnabled(true);
            pic1.setEnabled(true);
            tips.setVisibility(View.VISIBLE);
        } else {
            // Only the name input is switched off here; the other inputs keep the enabled state
            // they already had.
            name.setEnabled(false);
            tips.setVisibility(View.GONE);
        }
        // The picture stays clickable in read-only mode too, because a tap there opens the viewer.
        pic1.setClickable(true);
        pic1.setOnClickListener(this);
        mAuthState.setText(Utils.getVIPNameByCode(mState));
        mAuthState.setTextColor(getResources().getColor(Utils.getVIPNameColorByCode(mState)));
        if (mState == 0) {
            mAuthState.setVisibility(View.GONE);
        } else {
            mAuthState.setVisibility(View.VISIBLE);
        }
        // Action button: state 0 shows the submit label, states 2 and -1 show the re-verify label,
        // and every other state hides it.
        if (mState == 0) {
            mRight.setText("提交");
            mRight.setVisibility(View.VISIBLE);
        } else if (mState == 2) {
            mRight.setVisibility(View.VISIBLE);
            mRight.setText("重新认证");
        } else if (mState == -1) {
            mRight.setVisibility(View.VISIBLE);
            mRight.setText("重新认证");
        } else {
            mRight.setVisibility(View.GONE);
        }
        // The handler reads mState at click time, so it follows any later state change without
        // being set again.
        mRight.setOnClickListener(this);


    }


    private void initTop() {
        backClick();
        setTopTitle("企业认证");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.c_right:
                rightClick();
                break;
            case R.id.pic_1:
                // Read-only mode opens the loaded licence URL in the photo viewer at index 0.
                if (!editEnable) {
                    List<String> strings = new ArrayList<>();
                    strings.add(mComAuthBean.getLicence());
                    PhotoPagerActivity.startSelf(this, strings, 0);
                } else {
                    // One image only. The result comes back through onActivityResult with request
                    // code PictureConfig.CHOOSE_REQUEST.
                    new ImageSelector()
                            .attach(this)
                            .size(1)
                            .image()
                            .start();
                }

                break;
        }
    }

    /**
     * In state -1 or 2 this only switches to an empty editable form with state 0; nothing is sent
     * until the next tap calls commit. The id is cleared for state 2 but kept for -1, so a
     * re-submission from -1 still carries "id". Any other state does nothing.
     */
    private void rightClick() {
        if (mState == 0) {
            commit();
        } else if (mState == -1 || mState == 2) {
            if (mState == 2) {
                id = "";
            }
            mState = 0;
            mComAuthBean = null;
            editEnable = true;
            initUI();
        }

    }

    /**
     * Inputs are checked in order and the first empty one shows its toast and stops. Example: with
     * every input filled but no picture picked, only the licence toast appears.
     */
    private void commit() {
        if (TextUtils.isEmpty(name.getText())) {
            toast("请输入企业名称");
            return;
        }
        if (TextUtils.isEmpty(address.getText())) {
            toast("请输入企业地址");
            return;
        }
        if (TextUtils.isEmpty(faren.getText())) {
            toast("请输入法人代表");
            return;
        }
        if (TextUtils.isEmpty(mobile.getText())) {
            toast("请输入联系电话");
            return;
        }
        if (TextUtils.isEmpty(vCode.getText())) {
            toast("请输入信用代码");
            return;
        }
        if (TextUtils.isEmpty(path1)) {
            toast("请上传营业执照");
            return;
        }
        loading();
        List<String> paths = new ArrayList<>();
        paths.add(path1);
        Utils.postImages(paths, "auth")
                .subscribe(new Observer<UploadImageBean>() {
                    // Set by onNext and read by onComplete; if the stream completes without an
                    // item, commitReal receives null.
                    private String url1;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UploadImageBean uploadImageBean) {
                        // The upload returns a relative path, which is joined to the CDN host to
                        // form the full licence URL.
                        url1 = "http://cdn.portal.example/" + uploadImageBean.getUrl();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // commitReal never runs on this path, so the loading dialog must be closed
                        // here.
                        dismiss();
                        toast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        commitReal(url1);
                    }
                });

    }

    /**
     * The loading dialog opened by commit stays up through this request and is closed either in
     * error() or by finishUp.
     */
    private void commitReal(String url1) {
        PostBuilder postBuilder = OkHttp.post(this, "http://app.portal.example/api/user/authcom")
                .param("title", name.getText().toString())
                .param("address", address.getText().toString())
                .param("phone", mobile.getText().toString())
                .param("legal", faren.getText().toString())
                .param("creditcode", vCode.getText().toString())
                .param("licence", url1);
        if (!TextUtils.isEmpty(id)) {
            postBuilder.param("id", id);
        }

        postBuilder.build()
                .queue(new NormalCallBack<ws_ret>() {
                    @Override
                    public void error(String message) {
                        dismiss();
                        toast(message);
                    }

                    @Override
                    public void success(ws_ret baseResult) {
                        // U.S judges the returned code; a failing code reuses error(), which
                        // closes the dialog and shows the server message.
                        if (U.S(baseResult.getCode())) {
                            toast("已提交");
                            finishUp();
                        } else {
                            error(baseResult.getMessage());
                        }

                    }
                });
    }

    /**
     * Reloads the stored user info, presumably so other screens see the new status. Both outcomes
     * close the dialog and the screen, so a failed reload never keeps the user here.
     */
    private void finishUp() {
        new UserInfoHelper(this)
                .setCallBack(new UserInfoHelper.CallBack() {
                    @Override
                    public void success() {
                        dismiss();
                        finish();
                    }

                    @Override
                    public void error(String message) {
                        dismiss();
                        finish();
                    }
                })
                .execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) return;
        // result of the image picker
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            if (medias.size() == 1) {
                path1 = medias.get(0).getPath();
                Utils.loadComonImage(this, "file://" + path1, pic1);
            }
        }
    }
}
