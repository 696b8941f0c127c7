/*
 * Shows the signed-in user's profile, lets the user edit it field by field, and saves each change
 * to the server. Each edit, whether from a dialog, a bottom sheet, a picker screen's result or an
 * image upload, ends in updateUserInfo, which posts one option name and its value. Only when the
 * server accepts does updateSuccess write the value into the cached UserModel, store it through
 * UserInfo.setUserInfo and call initCommon to redraw. initCommon runs on every onResume, so
 * screens that save by themselves show up here after they return. The certificate grid reads from
 * zizhiStr, and initCommon refreshes that list each time it runs.
 */
package com.melratia.www.ui.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.UploadImageBean;
import com.melratia.www.bean.UserModel;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.CityActivity;
import com.melratia.www.ui.PhotoPagerActivity;
import com.melratia.www.ui.im.dongtai.DongTaiActivity;
import com.melratia.www.ui.user.BindPhone1Activity;
import com.melratia.www.ui.user.TagActivity;
import com.melratia.www.utils.ImageSelector;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.melratia.www.utils.UploadFile;
import com.melratia.www.utils.Utils;
import com.melratia.www.view.BottomHelper;
import com.melratia.www.view.QRCodeDialog;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.nickname)
    TextView nickName;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.sex)
    TextView sex;

    @BindView(R.id.city)
    TextView city;

    @BindView(R.id.intro)
    TextView intro;

    @BindView(R.id.mobile)
    TextView mobile;

    @BindView(R.id.email)
    TextView email;

    @BindView(R.id.tag)
    TextView tag;


    @BindView(R.id.rl_com_v)
    RelativeLayout comVLayout;
    @BindView(R.id.com_v)
    TextView comV;

    @BindView(R.id.rl_person_v)
    RelativeLayout person;
    @BindView(R.id.person_v)
    TextView personV;


    @BindView(R.id.certificates)
    RecyclerView certificates;


    /**
     * Kept as a field so the sheet's own itemClick callback can dismiss it before acting on the
     * choice.
     */
    private BottomHelper mHelper;
    /**
     * Cached profile: initCommon reloads it from UserInfo, and updateSuccess changes it and writes
     * it back, so both read the same object.
     */
    private UserModel mUserInfo;
    /**
     * Backing list for the certificate grid. It holds remote URLs or local paths, and initZiZHi
     * refills it from mUserInfo on every redraw.
     */
    private List<String> zizhiStr = new ArrayList<>();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("个人信息");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing here, and not only in initView, picks up profile changes that other screens
        // saved while this one was paused.
        initCommon();
    }

    private void initCommon() {
        mUserInfo = UserInfo.getUserInfo(UserInfoActivity.this);
        initZiZHi();
        // Utils maps the personal and company status codes to a label and a text colour, so both
        // badges follow whatever the stored profile holds.
        personV.setText(Utils.getVIPNameByCode(UserInfo.getUserInfo(UserInfoActivity.this).getUserstatus()));
        personV.setTextColor(getResources().getColor(Utils.getVIPNameColorByCode(UserInfo.getUserInfo(UserInfoActivity.this).getUserstatus())));
        comV.setText(Utils.getVIPNameByCode(UserInfo.getUserInfo(UserInfoActivity.this).getCompanystatus()));
        comV.setTextColor(getResources().getColor(Utils.getVIPNameColorByCode(UserInfo.getUserInfo(UserInfoActivity.this).getCompanystatus())));

        new RequestOptions().circleCrop();
        Utils.loaduserIcon(UserInfoActivity.this, mUserInfo.getFace(), icon);

        // A View keeps only one click listener, so this replaces the one bound by the click
        // method's annotation. Both paths start the same screen with the same state extra.
        comVLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, ComAuthActivity.class);
                intent.putExtra("state", UserInfo.getUserInfo(UserInfoActivity.this).getCompanystatus());
                startActivity(intent);
            }
        });

        person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, PersonAuthActivity.class);
                intent.putExtra("state", UserInfo.getUserInfo(UserInfoActivity.this).getUserstatus());
                startActivity(intent);
            }
        });

        icon.setClickable(true);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no face URL the tap does nothing. Otherwise the viewer gets a one-element
                // list and opens at index 0.
                if (!TextUtils.isEmpty(mUserInfo.getFace())) {
                    List<String> strings = new ArrayList<>();
                    strings.add(mUserInfo.getFace());
                    PhotoPagerActivity.startSelf(UserInfoActivity.this, strings, 0);
                }
            }
        });
        // An empty field leaves the view's current text in place, so the layout's default, or the
        // previous value, stays on screen.
        if (!TextUtils.isEmpty(mUserInfo.getNickname())) {
            nickName.setText(mUserInfo.getNickname());
        }

        if (!TextUtils.isEmpty(mUserInfo.getUsername())) {
            name.setText(mUserInfo.getUsername());
        }

        // The sex field is an int and is passed to Utils.getSexName as its string form.
        sex.setText(Utils.getSexName(String.valueOf(mUserInfo.getSex())));

        if (!TextUtils.isEmpty(mUserInfo.getCity())) {
            city.setText(mUserInfo.getCity());
        }
        if (!TextUtils.isEmpty(mUserInfo.getSignature())) {
            intro.setText(mUserInfo.getSignature());
        }
        if (!TextUtils.isEmpty(mUserInfo.getMobile())) {
            mobile.setText(mUserInfo.getMobile());
        }
        if (!TextUtils.isEmpty(mUserInfo.getEmail())) {
            email.setText(mUserInfo.getEmail());
        }
        if (!TextUtils.isEmpty(mUserInfo.getTags())) {
            tag.setText(mUserInfo.getTags());
        }


    }

    /**
     * Rebuilds the three-column grid from scratch on each call. A new layout manager and adapter
     * are attached every time, so the grid always matches the freshly copied list.
     */
    private void initZiZHi() {
        zizhiStr.clear();
        zizhiStr.addAll(mUserInfo.getCertificates());
        certificates.setLayoutManager(new GridLayoutManager(this, 3));
        certificates.setAdapter(new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                ImageView image = holder.getView(R.id.image);
                ImageView close = holder.getView(R.id.close);
                // The one position equal to the list size is the trailing add tile. It has no
                // delete button and shows a fixed placeholder image.
                if (position == zizhiStr.size()) {
                    close.setVisibility(View.GONE);
                    Utils.loadSpecialImage(UserInfoActivity.this, R.mipmap.max_nine, "", image);
                } else {
                    close.setVisibility(View.VISIBLE);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the entry from a copy, then sends the whole remaining list
                            // as one comma-joined string; zizhiStr changes once the server accepts.
                            List<String> zizhiStr = new ArrayList<>(UserInfoActivity.this.zizhiStr);
                            zizhiStr.remove(position);
                            StringBuffer buffer = new StringBuffer();
                            if (zizhiStr.size() == 0) {
                                buffer.append(" ");
                            } else {

                                for (int i = 0; i < zizhiStr.size(); i++) {
                                    buffer.append(zizhiStr.get(i));
                                    buffer.append(",");
                                }
                            }
                            // The trailing comma is cut off. For example, [a,b,c] with position 1
                            // removed builds "a,c," and sends "a,c". An emptied list builds " "
                            // and sends "", which updateSuccess turns into an empty list.
                            updateUserInfo(KEY.certificates, buffer.substring(0, buffer.length() - 1));
                        }
                    });

                    if (zizhiStr.get(position).startsWith("http")) {
                        Utils.loadSpecialImage(UserInfoActivity.this, R.mipmap.zhulian_defalut_bg, zizhiStr.get(position), image);
                    } else {
                        Utils.loadSpecialImage(UserInfoActivity.this, R.mipmap.zhulian_defalut_bg, "file://" + zizhiStr.get(position), image);
                    }
                }
            }

            @Override
            public void onItemClick(View v, int position) {
                if (position == zizhiStr.size()) {
                    // Limits the picker so the total stays at nine or fewer. With 4 certificates
                    // the user may pick at most 5 more, and the result arrives under request code
                    // 102.
                    new ImageSelector()
                            .attach(UserInfoActivity.this)
                            .size(9 - zizhiStr.size())
                            .image().start(102);
                } else {
                    PhotoPagerActivity.startSelf(UserInfoActivity.this, zizhiStr, position);
                }
            }

            @Override
            public int getItemCount() {
                // Below nine entries one extra add tile is shown, so 4 certificates give 5 items.
                // At nine or more the add tile disappears and every position is an image.
                return zizhiStr.size() >= 9 ? zizhiStr.size() : zizhiStr.size() + 1;
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int viewType) {
                return R.layout.image_layout;
            }
        });
    }


    @OnClick({R.id.rl_mobile, R.id.rl_city, R.id.rl_intro, R.id.rl_name, R.id.rl_email, R.id.rl_tag, R.id.rl_sex_layout, R.id.rl_home, R.id.rl_person_v, R.id.rl_com_v, R.id.rl_qrcode_layout, R.id.rl_icon, 2131231525})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.rl_mobile:
                startActivity(new Intent(UserInfoActivity.this, BindPhone1Activity.class));
                break;
            case R.id.rl_city:
                // Opens the city picker with the current name and id. Its result comes back under
                // request code 100.
                Intent i = new Intent(this, CityActivity.class);
                i.putExtra("opened", false);
                i.putExtra("name", mUserInfo.getCity());
                i.putExtra("id", mUserInfo.getCity_id() + "");
                i.putExtra("allcountry", true);

                startActivityForResult(i, 100);
                break;
            case R.id.rl_person_v:
                Intent intent = new Intent(this, PersonAuthActivity.class);
                intent.putExtra("state", UserInfo.getUserInfo(UserInfoActivity.this).getUserstatus());
                startActivity(intent);
                break;
            case R.id.rl_com_v:
                Intent intent1 = new Intent(this, ComAuthActivity.class);
                intent1.putExtra("state", UserInfo.getUserInfo(UserInfoActivity.this).getCompanystatus());
                startActivity(intent1);
                break;
            case R.id.rl_intro:
                // The shared edit screen gets the current signature, a 50-character limit and a
                // title. Its result comes back under request code 101.
                Intent intent2 = new Intent(this, EditCommonActivity.class);
                intent2.putExtra("content", mUserInfo.getSignature());
                intent2.putExtra("max", 50);
                intent2.putExtra("title", "个人介绍");
                startActivityForResult(intent2, 101);
                break;
            case R.id.rl_name:
                changeNickName();
                break;
            case R.id.rl_email:
                setEmail();
                break;
            case R.id.rl_tag:
                // Tags are not read back from a result. The tag screen's change shows up through
                // initCommon when this screen resumes.
                Intent intent4 = new Intent(this, TagActivity.class);
                intent4.putExtra("type", 893);
                intent4.putExtra("tag", mUserInfo.getTags());
                startActivity(intent4);
                break;
            case R.id.rl_sex_layout:
                updateSex();
                break;
            case R.id.rl_home:
                Intent dongTai = new Intent(this, DongTaiActivity.class);
                dongTai.putExtra("homepage", true);
                dongTai.putExtra("fromDongTai", true);
                startActivity(dongTai);
                break;
            case R.id.rl_qrcode_layout:
                // The dialog gets the stored QR code and nickname, plus a URL that Utils.getQRUrl
                // builds from type 1 and the user id.
                new QRCodeDialog(this, mUserInfo.getQrcode(),
                        "我的", mUserInfo.getNickname(),
                        Utils.getQRUrl(this, 1, UserInfo.getUID(this))).show();
                break;
            case R.id.rl_icon:
                // Request code PictureConfig.CHOOSE_REQUEST. The picker allows a single image cropped to
                // a 1:1 ratio, and onActivityResult reads its crop path.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .isCamera(true)
                        .previewImage(true)
                        .enableCrop(true)
                        .scaleEnabled(true)
                        .withAspectRatio(1, 1)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
        }
    }

    /**
     * Offers three sex choices plus a cancel entry in a bottom sheet.
     */
    private void updateSex() {
        List<String> datas = new ArrayList<>();
        datas.add("男");
        datas.add("女");
        datas.add("保密");
        datas.add("取消");
        mHelper = BottomHelper
                .newInstance(this)
                .setData(new BottomHelper.CallBack() {

                    @Override
                    public void bindView(BaseViewHolder viewHolder, int position) {
                        viewHolder.setText(R.id.title, datas.get(position));
                    }

                    @Override
                    public void itemClick(int position) {
                        mHelper.dismiss();
                        // The last entry is cancel, so it only closes the sheet. Any other label
                        // is turned into an id by Utils.getSexID and sent as text.
                        if (position == datas.size() - 1) {
                            return;
                        }

                        int i = Utils.getSexID(datas.get(position));
                        updateUserInfo(KEY.sex, i + "");
                    }

                    @Override
                    public int getSize() {
                        return datas.size();
                    }
                });
        mHelper.show();
    }



    /**
     * Prompts for the email in a one-line dialog filled with the current value. An empty entry is
     * refused with a toast instead of being sent.
     */
    private void setEmail() {
        final EditText editText = new EditText(this);
        editText.setHint("输入邮箱");
        editText.setText(mUserInfo.getEmail());
        editText.setLines(1);
        editText.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
        inputDialog.setTitle("输入邮箱").setView(editText);
        inputDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            toast("邮箱不能为空");
                        } else {
                            dialog.dismiss();
                            updateEmail(editText.getText().toString());
                        }

                    }
                }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        inputDialog.create().show();
    }

    private void updateEmail(String email) {
        updateUserInfo(KEY.email, email);

    }

    /**
     * Same dialog pattern as setEmail, but the field starts blank. An empty nickname is refused.
     */
    private void changeNickName() {

        final EditText editText = new EditText(this);
        editText.setHint("输入昵称");
        editText.setLines(1);
        editText.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));


        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
        inputDialog.setTitle("昵称").setView(editText);
        inputDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            toast("昵称不能为空");
                        } else {
                            dialog.dismiss();
                            updateNickName(editText.getText().toString());
                        }
                    }
                }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        inputDialog.create().show();
    }


    private void updateNickName(String nickname) {
        updateUserInfo(KEY.nickname, nickname);


    }

    /**
     * Carries the chosen city name from onActivityResult to updateSuccess, because only the id is
     * sent to the server.
     */
    public static String tempName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and editors are ignored. Each request code below matches the screen
        // that click or the grid launched.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Only a single selection is accepted. The cropped file's path is uploaded as the
                // new avatar.
                if (selectList.size() == 1) {
                    uploadImage(selectList.get(0).getCutPath());
                }

            } else if (requestCode == 100) {
                String name = data.getStringExtra("name");
                String id = data.getStringExtra("id");
                tempName = name;
                updateUserInfo(KEY.city_id, id);
            } else if (requestCode == 101) {
                //个人简介
                String intro = data.getStringExtra("content");
                updateUserInfo(KEY.signature, intro);
            } else if (requestCode == 102) {
                // Certificate picks use the original paths, not crop paths, and are uploaded
                // together through uploadImages.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                List<String> data1 = new ArrayList<>();
                for (LocalMedia e : selectList) {
                    data1.add(e.getPath());
                }

                uploadImages(data1);

            }
        }

    }

    /**
     * Uploads the picked images one by one through Utils.postImages. It then saves the old
     * certificates with the new ones added as a single comma-joined value.
     */
    private void uploadImages(List<String> paths) {
        loading();
        List<String> tempResult = new ArrayList<>();
        Utils.postImages(paths, "auth")
                .subscribe(new Observer<UploadImageBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UploadImageBean iResponse) {
                        String url = iResponse.getUrl();
                        // The server returns a relative url, which gets the CDN base prefix. Urls
                        // are collected in the order they arrive.
                        tempResult.add("http://cdn.sample-site.example/" + url);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error, onComplete is not called, so no certificate update is
                        // sent.
                        dismiss();
                        toast("上传失败");
                    }

                    @Override
                    public void onComplete() {
                        // Existing entries come first and new uploads follow them. For example,
                        // [a] plus uploaded x and y gives "a,x,y" once the trailing comma is cut
                        // off.
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < zizhiStr.size(); i++) {
                            builder.append(zizhiStr.get(i));
                            builder.append(",");
                        }
                        for (int i = 0; i < tempResult.size(); i++) {
                            builder.append(tempResult.get(i));
                            builder.append(",");
                        }

                        updateUserInfo(KEY.certificates, builder.substring(0, builder.length() - 1));
                    }
                });
    }


    /**
     * Uploads the cropped avatar file to the save path that Utils.generateIconImageUrl builds. The
     * url field of the JSON reply becomes the new face value.
     */
    private void uploadImage(String path) {
        loading();
        new UploadFile()
                .setFile(new File(path))
                .setSavePath(Utils.generateIconImageUrl(path))
                .setCallBack(new UploadFile.CallBack() {
                    @Override
                    public void success(String result) {
                        dismiss();
                        try {
                            JSONObject object = new JSONObject(result);
                            updateUserInfo(KEY.face, "http://cdn.sample-site.example/" + object.optString("url"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON goes to the same error path as a
                            // failed upload: the loading state is dismissed and a toast is shown.
                            error(e.getMessage());
                        }
                    }

                    @Override
                    public void error(String error) {
                        dismiss();
                        toast(error);

                    }

                    @Override
                    public void progress(int progress) {

                    }
                })
                .upload();
    }

    /**
     * Option names sent as opt to the save endpoint. updateSuccess switches on the same constants
     * to know which model field to change.
     */
    public static class KEY {
        public static final String remark = "remark";
        public static final String sex = "sex";
        public static final String signature = "signature";
        public static final String city_id = "city_id";
        public static final String email = "email";
        public static final String nickname = "nickname";
        public static final String face = "face";
        public static final String certificates = "certificates";
    }

    /**
     * Every profile edit passes through here. The loading state ends in after() whatever the
     * outcome, and the model is only changed when U.S(result.getCode()) returns true.
     */
    public void updateUserInfo(final String opt, final String value) {
        loading();
        OkHttp.post(this, "http://app.sample-site.example/api/user/savebaseinfo")
                .param("opt", opt)
                .param("value", value)
                .build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void after() {
                dismiss();
            }

            @Override
            public void error(String error) {
                toast(error);
            }

            @Override
            public void success(ws_ret result) {
                if (U.S(result.getCode())) {
                    updateSuccess(opt, value);
                }else{
                    // A rejected result goes to the same error callback as a network failure, so
                    // the server's message is shown as a toast.
                    error(result.getMessage());
                }

            }
        });
    }

    /**
     * Applies a value the server has accepted to the cached model, stores the model, then redraws
     * with initCommon so the grid and the labels show it.
     */
    private void updateSuccess(final String opt, final String value) {
        switch (opt) {
            case KEY.remark:
                // A remark value is stored in the model's tags field.
                mUserInfo.setTags(value);
                break;
            case KEY.email:
                mUserInfo.setEmail(value);
                break;
            case KEY.face:
                mUserInfo.setFace(value);
                break;
            case KEY.sex:
                // Sex and city id arrive as text and must parse as integers here.
                mUserInfo.setSex(Integer.valueOf(value));
                break;
            case KEY.certificates:
                List<String> list = new ArrayList<>();
                if (!TextUtils.isEmpty(value)) {
                    // A comma-joined value is split back into a list, so "a,b" becomes [a,b]. An
                    // empty string gives an empty list and not [""].
                    list.addAll(Arrays.asList(value.split(",")));
                }
                mUserInfo.setCertificates(list);
                break;
            case KEY.city_id:
                mUserInfo.setCity_id(Integer.valueOf(value));
                // The city name comes from tempName, which onActivityResult set before sending the
                // id.
                mUserInfo.setCity(tempName);
                break;
            case KEY.nickname:
                mUserInfo.setNickname(value);
                break;
            case KEY.signature:
                mUserInfo.setSignature(value);
                break;

        }
        // Storing before the redraw matters, because initCommon reloads mUserInfo from UserInfo
        // and would otherwise show the old values.
        UserInfo.setUserInfo(UserInfoActivity.this, mUserInfo);
        initCommon();
    }

}
