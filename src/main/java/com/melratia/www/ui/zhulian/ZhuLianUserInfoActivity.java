/*
 * Loads the user's ZhuLian profile from the server into a ZhuLianUserInfoBean, shows it in an
 * editable form, and saves it back. The cover image, the certificate images, the tags, the
 * introduction and the category are changed in picker screens, and their results come back through
 * onActivityResult. The bean is the shared state for all of this: it is null until the first load
 * succeeds, and every picker result and every text field is written into it. Saving runs as a
 * fixed chain: validate, upload a locally picked cover, upload locally picked certificate images,
 * then post every field. An image path starting with "http" counts as already uploaded; any other
 * path is treated as a local file.
 */
package com.melratia.www.ui.zhulian;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.UploadImageBean;
import com.melratia.www.bean.zhulian.ZhuLianUserInfoBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.PhotoPagerActivity;
import com.melratia.www.ui.me.EditCommonActivity;
import com.melratia.www.ui.me.VIPActivity;
import com.melratia.www.ui.user.TagActivity;
import com.melratia.www.ui.zhulian.myzhulian.PropertyActivity;
import com.melratia.www.utils.ImageSelector;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ZhuLianUserInfoActivity extends BaseActivity {
    @BindView(R.id.renzhen)
    TextView renzhen;
    @BindView(R.id.select_img)
    LinearLayout select_img;
    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.nicheng)
    EditText nicheng;
    @BindView(R.id.companyname)
    EditText companyname;
    @BindView(R.id.zhiwei)
    EditText zhiwei;
    @BindView(R.id.zizhi)
    RecyclerView zizhi;
    @BindView(R.id.tag)
    TextView tags;
    @BindView(R.id.gerenjieshao)
    TextView gerenjieshao;
    @BindView(R.id.biaoqian_layout)
    RelativeLayout biaoqian_layout;
    @BindView(R.id.gerenjieshao_layout)
    RelativeLayout gerenjieshao_layout;
    @BindView(R.id.prototype_layout)
    RelativeLayout prototype_layout;
    @BindView(R.id.prototype)
    TextView prototype;
    /**
     * Null until loadUserInfo succeeds. Later handlers assume it is set, because they are wired
     * only from that success callback. The two exceptions are commit and onResume, which check it
     * themselves.
     */
    ZhuLianUserInfoBean zhuLianUserInfoBean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();
    }

    /**
     * The save button is attached before the load finishes, which is why commit has to check for a
     * null bean.
     */
    private void initViews() {
        setTopTitle("个人信息");
        backClick(true);
        setTopRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提交表单
                commit();
            }
        });
        loadUserInfo();
    }

    /**
     * Fetches the profile, stores it in the field, normalises it, and then fills every part of the
     * form. Most setup happens here rather than in initViews, because the helpers read the bean.
     */
    private void loadUserInfo() {
        loading();
        OkHttp.post(this, "http://app.sample-host.example/api/zl/getzhulian")
                .build().queue(new NormalCallBack2<ZhuLianUserInfoBean>() {
            @Override
            public void after() {
                // Closes the dialog opened by loading() above.
                dismiss();
            }

            @Override
            public void error(String message) {
                toast(message);
            }

            @Override
            public void success(ZhuLianUserInfoBean response) {
                zhuLianUserInfoBean = response;
                // The server sends the category as a nested value/text pair. It is copied into the
                // flat categoryid and categoryname fields, which the form, the validation and the
                // save request read.
                if (response.getCategory() != null) {
                    zhuLianUserInfoBean.setCategoryid(response.getCategory().getValue());
                    zhuLianUserInfoBean.setCategoryname(response.getCategory().getText());
                }
                // Replacing a null list with an empty one lets the grid adapter, onActivityResult
                // and the upload code call size() and add() without null checks.
                if (zhuLianUserInfoBean.getCertificates() == null) {
                    zhuLianUserInfoBean.setCertificates(new ArrayList<String>());
                }
                if (TextUtils.isEmpty(zhuLianUserInfoBean.getNickname()) == false) {
                    nicheng.setText(zhuLianUserInfoBean.getNickname());
                }
                if (TextUtils.isEmpty(zhuLianUserInfoBean.getJobname()) == false) {
                    zhiwei.setText(zhuLianUserInfoBean.getJobname());
                }
                // The order only matters in that each helper needs the bean already assigned.
                // initLayoutClick is wired here, so the picker screens cannot open before there is
                // data to edit.
                updateCover();
                updateRenZhenInfo();
                initRecyclerView();
                initLayoutClick();
                updateTag();
                updateGeRenJieShao();
                updateProperty();
                // A userstatus of 2 is the only state that shows the true name from the stored
                // auth info, in dark text, and copies that name into the bean. Any other status
                // shows a grey prompt with a highlighted link. onResume repeats this block.
                if (UserInfo.getUserInfo(ZhuLianUserInfoActivity.this).getUserstatus() == 2) {
                    renzhen.setTextColor(Color.parseColor("#212121"));
                    //真实姓名
                    zhuLianUserInfoBean.setTruename(UserInfo.getUserInfo(ZhuLianUserInfoActivity.this).getAuthuserinfo().getTruename());
                    renzhen.setText(zhuLianUserInfoBean.getTruename());
                } else {
                    renzhen.setTextColor(Color.parseColor("#9B9B9B"));
                    renzhen.setText(Html.fromHtml("需个人认证后显示，<font color='#007AFF'>去认证</font>"));
                }
            }
        });
    }

    /**
     * Pulls the three text fields into the bean, validates, and then starts the upload-and-save
     * chain. It does nothing if the profile has not loaded yet.
     */
    private void commit() {
        if (zhuLianUserInfoBean == null) {
            return;
        }
        //昵称
        zhuLianUserInfoBean.setNickname(nicheng.getText().toString());
        //公司名称
        zhuLianUserInfoBean.setCompanyname(companyname.getText().toString());
        //职位
        zhuLianUserInfoBean.setJobname(zhiwei.getText().toString());
        // Checks run in this order, and the first failure shows its message and stops the save.
        // Company name and job name are never checked, so they may be sent empty.
        if (TextUtils.isEmpty(zhuLianUserInfoBean.getCover())) {
            toast("请选择形象图片");
            return;
        }
        if (TextUtils.isEmpty(zhuLianUserInfoBean.getNickname())) {
            toast("请输入昵称");
            return;
        }
        if (TextUtils.isEmpty(zhuLianUserInfoBean.getCategoryid())) {
            toast("请选择属性");
            return;
        }
        if (TextUtils.isEmpty(zhuLianUserInfoBean.getTags())) {
            toast("请输入标签");
            return;
        }
        if (TextUtils.isEmpty(zhuLianUserInfoBean.getSignature())) {
            toast("请输入个人介绍");
            return;
        }
        // The loading dialog opened here stays up across both uploads. It is closed by an upload
        // failure or by the after callback of commitData.
        loading();
        // A cover that still starts with "http" is the one the server sent, so only a locally
        // picked cover is uploaded first. Its remote URL then replaces the local path before the
        // certificates step.
        if (zhuLianUserInfoBean.getCover().startsWith("http")) {
            //没有更改图片
            uploadZiZhi();
        } else {
            uploadCover(new UploadCallBack() {
                @Override
                public void fail(String message) {
                    dismiss();
                    toast(message);
                }

                @Override
                public void success(String url) {
                    zhuLianUserInfoBean.setCover(url);
                    uploadZiZhi();
                }
            });
        }
    }

    /**
     * Uploads only the certificate entries that are local paths and then saves. If the list is
     * empty, or every entry is already remote, it goes straight to commitData with no upload.
     */
    private void uploadZiZhi() {
        if (zhuLianUserInfoBean.getCertificates() == null || zhuLianUserInfoBean.getCertificates().size() == 0) {
            commitData();
            return;
        }
        List<String> strings = new ArrayList<>();
        for (String st : zhuLianUserInfoBean.getCertificates()) {
            // Entries that are already remote are left out of the upload, but they stay in the
            // list and are still sent.
            if (st.startsWith("http")) {
                continue;
            }
            strings.add(st);
        }
        if (strings.size() == 0) {
            commitData();
            return;
        }
        Utils.postImages(strings, "face").subscribe(new Observer<UploadImageBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UploadImageBean uploadImageBean) {
                // Each upload result is matched back to its list entry by the original local path.
                // Every entry equal to that path is swapped for the CDN URL. For example, a list
                // of [http-a, /sd/b.jpg] becomes [http-a, cdn/…] once the result for /sd/b.jpg
                // arrives.
                String old = uploadImageBean.getPath();
                for (int i = 0; i < zhuLianUserInfoBean.getCertificates().size(); i++) {
                    String str = zhuLianUserInfoBean.getCertificates().get(i);
                    if (str.equals(old)) {
                        zhuLianUserInfoBean.getCertificates().set(i, "http://cdn.sample-host.example/" + uploadImageBean.getUrl());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the loading dialog is closed, the error is shown and nothing is
                // submitted; the list keeps whatever entries were already swapped.
                dismiss();
                toast(e.getMessage());
            }

            @Override
            public void onComplete() {
                // The save is posted only after the whole upload stream completes, so by then
                // every uploaded entry has already been swapped to its URL.
                commitData();
            }
        });
    }

    /**
     * Sends the profile to the save endpoint, with the id taken from UserInfo. Certificates are
     * sent as one comma-joined string. On success the activity returns RESULT_OK to its caller and
     * closes.
     */
    private void commitData() {
        OkHttp.post(this, "http://app.sample-host.example/api/zl/savezhulian")
                .param("id", UserInfo.getZhuLianID(this))
                .param("cover", zhuLianUserInfoBean.getCover())
                .param("companyname", zhuLianUserInfoBean.getCompanyname())
                .param("jobname", zhuLianUserInfoBean.getJobname())
                .param("nickname", zhuLianUserInfoBean.getNickname())
                .param("categoryid", zhuLianUserInfoBean.getCategoryid())
                .param("tags", zhuLianUserInfoBean.getTags())
                .param("signature", zhuLianUserInfoBean.getSignature())
                .param("certificates", getZiZhi())
                .build()
                .queue(new NormalCallBack2<Void>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String message) {
                        toast(message);
                    }

                    @Override
                    public void success(Void response) {
                        toast("提交成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Joins the certificate entries with commas and drops the trailing comma. For example,
     * ["a","b"] builds "a,b," of length 4, and substring(0, 3) gives "a,b". An empty or null list
     * gives "".
     */
    private String getZiZhi() {
        if (zhuLianUserInfoBean.getCertificates() == null || zhuLianUserInfoBean.getCertificates().size() == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : zhuLianUserInfoBean.getCertificates()) {
            stringBuilder.append(str).append(",");
        }
        // The substring relies on toString() having the same length as the builder, which cuts off
        // exactly the final comma.
        return stringBuilder.toString().substring(0, stringBuilder.length() - 1);

    }

    /**
     * Uploads the single local cover path. The resulting URL is delivered through the callback
     * only when the stream completes; errors go to fail.
     */
    private void uploadCover(UploadCallBack uploadCallBack) {
        List<String> list = new ArrayList<>();
        list.add(zhuLianUserInfoBean.getCover());
        Utils.postImages(list, "face").subscribe(new Observer<UploadImageBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // Holds the URL from onNext until onComplete hands it to the callback. With one image
            // in the list, this is the value from that upload.
            String url;

            @Override
            public void onNext(UploadImageBean uploadImageBean) {
                // The URL is built the same way as the certificate URLs, so both kinds start with
                // "http" and are skipped on a later save.
                url = "http://cdn.sample-host.example/" + uploadImageBean.getUrl();
            }

            @Override
            public void onError(Throwable e) {
                uploadCallBack.fail(e.getMessage());
            }

            @Override
            public void onComplete() {
                uploadCallBack.success(url);
            }
        });
    }

    /**
     * Wires the four picker entries. Each one starts a screen with its own request code, and
     * onActivityResult dispatches on that code: 100 cover, 102 tags, 103 introduction, 104
     * category.
     */
    private void initLayoutClick() {
        Utils.viewClick(select_img, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                //选择图片, 单张图片
                new ImageSelector().size(1).attach(ZhuLianUserInfoActivity.this).caijian().start(100);
            }
        });
        Utils.viewClick(biaoqian_layout, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(ZhuLianUserInfoActivity.this, TagActivity.class);
                // The current tags are passed in so the tag screen can start from them. The result
                // comes back under the extra "data".
                intent.putExtra("type", 895);
                intent.putExtra("title", "个人标签");
                intent.putExtra("tag", zhuLianUserInfoBean.getTags());
                startActivityForResult(intent, 102);
            }
        });
        Utils.viewClick(gerenjieshao_layout, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(ZhuLianUserInfoActivity.this, EditCommonActivity.class);
                intent.putExtra("content", zhuLianUserInfoBean.getSignature());
                // Passes the current introduction and a limit of 80 to the editor, whose result
                // comes back under "content".
                intent.putExtra("max", 80);
                intent.putExtra("title", "个人介绍");
                startActivityForResult(intent, 103);
            }
        });
        Utils.viewClick(prototype_layout, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                //属性选择
                Intent intent = new Intent(ZhuLianUserInfoActivity.this, PropertyActivity.class);
                // The current category id is sent only when one is set, so the property screen can
                // mark it.
                if (TextUtils.isEmpty(zhuLianUserInfoBean.getCategoryid()) == false) {
                    intent.putExtra("id", zhuLianUserInfoBean.getCategoryid());
                }
                startActivityForResult(intent,104);
            }
        });
    }

    /**
     * Refreshes the renzhen line each time the screen returns to the front, for example after
     * VIPActivity. It is skipped until the profile has loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(zhuLianUserInfoBean==null){
            return;
        }
        if (UserInfo.getUserInfo(this).getUserstatus() == 2) {
            renzhen.setTextColor(Color.parseColor("#212121"));
            //真实姓名
            zhuLianUserInfoBean.setTruename(UserInfo.getUserInfo(this).getAuthuserinfo().getTruename());
            renzhen.setText(zhuLianUserInfoBean.getTruename());
        } else {
            renzhen.setTextColor(Color.parseColor("#9B9B9B"));
            renzhen.setText(Html.fromHtml("需个人认证后显示，<font color='#007AFF'>去认证</font>"));
        }
    }

    /**
     * Clicking renzhen opens VIPActivity only while userstatus is not 2. The company field is also
     * set up here, because whether it is locked depends on the stored account flags.
     */
    private void updateRenZhenInfo() {
        renzhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfo.getUserInfo(ZhuLianUserInfoActivity.this).getUserstatus() != 2) {
                    startActivity(new Intent(ZhuLianUserInfoActivity.this, VIPActivity.class));
                }
            }
        });
        // When getCom_auth is "1", the company name is shown from the bean and the field is
        // disabled, so commit sends it back unchanged. Otherwise the field stays editable, filled
        // with the saved name or cleared.
        if (UserInfo.getUserInfo(this).getCom_auth().equals("1")) {
            //认证企业用户
            companyname.setText(zhuLianUserInfoBean.getCompanyname());
            companyname.setEnabled(false);
        } else {
            //非认证企业用户
            if (zhuLianUserInfoBean != null && !TextUtils.isEmpty(zhuLianUserInfoBean.getCompanyname())) {
                companyname.setText(zhuLianUserInfoBean.getCompanyname());
            } else {
                companyname.setText("");
            }
            companyname.setEnabled(true);
        }

    }

    /**
     * Shows the certificate images in a three-column grid. When there is room, a trailing tile
     * opens the picker. The adapter reads the bean's list directly, so any change to that list
     * must be followed by notifyDataSetChanged.
     */
    private void initRecyclerView() {
        zizhi.setLayoutManager(new GridLayoutManager(this, 3));
        zizhi.setAdapter(new BaseAdapter() {
            @Override
            public void onBindView(final BaseViewHolder holder, final int position) {
                ImageView image = (ImageView) holder.getView(R.id.image);
                ImageView close = (ImageView) holder.getView(R.id.close);
                // The position one past the last image is the add tile, which has no close button.
                if (position == zhuLianUserInfoBean.getCertificates().size()) {
                    //最后一个配置按钮
                    close.setVisibility(View.GONE);
                    Utils.loadSpecialImage(ZhuLianUserInfoActivity.this, R.mipmap.max_nine, "", image);
                } else {
                    close.setVisibility(View.VISIBLE);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the entry and rebinds everything. A full refresh is needed
                            // because the position captured in this listener goes stale for the
                            // entries after it.
                            zhuLianUserInfoBean.getCertificates().remove(position);
                            notifyDataSetChanged();
                        }
                    });
                    if (zhuLianUserInfoBean.getCertificates().get(position).startsWith("http")) {
                        //加载网络图片
                        Utils.loadSpecialImage(ZhuLianUserInfoActivity.this, R.mipmap.zhulian_defalut_bg, zhuLianUserInfoBean.getCertificates().get(position), image);
                    } else {
                        //加载本地图片
                        Utils.loadSpecialImage(ZhuLianUserInfoActivity.this, R.mipmap.zhulian_defalut_bg, "file://" + zhuLianUserInfoBean.getCertificates().get(position), image);
                    }

                }
            }

            @Override
            public void onItemClick(View view, int position) {
                if (position == zhuLianUserInfoBean.getCertificates().size()) {
                    //选择图片
                    new ImageSelector().attach(ZhuLianUserInfoActivity.this).size(9 - zhuLianUserInfoBean.getCertificates().size()).image().start(101);
                } else {
                    //浏览图片
                    PhotoPagerActivity.startSelf(ZhuLianUserInfoActivity.this, zhuLianUserInfoBean.getCertificates(), position);
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int pos) {
                return R.layout.image_layout;
            }

            @Override
            public int getItemCount() {
                // Adds one cell for the add tile while there are fewer than nine images. For
                // example, 4 images give 5 cells and 9 images give 9 cells, with no add tile.
                return zhuLianUserInfoBean.getCertificates().size() >= 9 ? zhuLianUserInfoBean.getCertificates().size() : zhuLianUserInfoBean.getCertificates().size() + 1;
            }
        });

    }

    /**
     * Only successful results are handled. Every branch writes into the bean and then refreshes
     * its view, so the change is sent on the next save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // The cover comes back as a cropped local path. It is uploaded in commit because
                // it does not start with "http".
                if (selectList.size() == 1) {
                    String path = selectList.get(0).getCutPath();
                    zhuLianUserInfoBean.setCover(path);
                    updateCover();
                }
            } else if (requestCode == 101) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList) {
                    // New certificates are appended as local paths, and uploadZiZhi uploads them
                    // later.
                    zhuLianUserInfoBean.getCertificates().add(media.getPath());
                }
                zizhi.getAdapter().notifyDataSetChanged();
            } else if (requestCode == 102) {
                String tag = data.getStringExtra("data");
                zhuLianUserInfoBean.setTags(tag);
                updateTag();
            } else if (requestCode == 103) {
                String content = data.getStringExtra("content");
                zhuLianUserInfoBean.setSignature(content);
                updateGeRenJieShao();
            } else if (requestCode == 104) {
                String id = data.getStringExtra("id");
                String name=data.getStringExtra("name");
                zhuLianUserInfoBean.setCategoryid(id);
                zhuLianUserInfoBean.setCategoryname(name);
                updateProperty();
            }
        }
    }

    /**
     * The label is updated only when a category id is set. With no id, the label is left as it
     * was.
     */
    private void updateProperty() {
        if (TextUtils.isEmpty(zhuLianUserInfoBean.getCategoryid()) == false) {
            prototype.setText(zhuLianUserInfoBean.getCategoryname());
        }
    }

    private void updateGeRenJieShao() {
        if (TextUtils.isEmpty(zhuLianUserInfoBean.getSignature())) {
            gerenjieshao.setText("");
        } else {
            gerenjieshao.setText(zhuLianUserInfoBean.getSignature());
        }
    }

    private void updateTag() {
        if (TextUtils.isEmpty(zhuLianUserInfoBean.getTags())) {
            tags.setText("");
        } else {
            tags.setText(zhuLianUserInfoBean.getTags());
        }
    }

    /**
     * Hides the cover when it has no path. Otherwise the view is sized to three fifths of the
     * screen width, so a 1080-pixel-wide screen gives a height of 648, and the image is loaded
     * from the server or from a file path.
     */
    private void updateCover() {
        if (TextUtils.isEmpty(zhuLianUserInfoBean.getCover())) {
            cover.setVisibility(View.GONE);
        } else {
            cover.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
            layoutParams.height = ScreenUtils.getScreenWidth(this) * 3 / 5;
            cover.setLayoutParams(layoutParams);
            if (zhuLianUserInfoBean.getCover().startsWith("http")) {
                Utils.loadSpecialImage(ZhuLianUserInfoActivity.this, R.mipmap.zhulian_defalut_bg, zhuLianUserInfoBean.getCover(), cover);
            } else {
                Utils.loadSpecialImage(ZhuLianUserInfoActivity.this, R.mipmap.zhulian_defalut_bg, "file://" + zhuLianUserInfoBean.getCover(), cover);
            }
        }
    }

    /**
     * Reports the result of uploadCover: success gets the remote URL, and fail gets the error
     * message.
     */
    public interface UploadCallBack {
        void fail(String message);

        void success(String url);
    }

    /**
     * No presenter is used; all requests are made directly from this activity.
     */
    @Override
    protected IPresenter createPresenter() {
        return null;
    }


    @Override
    protected int getLayoutID() {
        return R.layout.act_zhulian_userinfo;
    }
}
