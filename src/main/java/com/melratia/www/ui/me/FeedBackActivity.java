/*
 * Collects a feedback submission: a type chosen from options the server supplies, free text with a
 * live character counter, and up to nine local images shown in a three-column grid. On start the
 * option list is fetched and its first entry is preselected. Tapping the type row reuses the
 * cached list or fetches it again, then opens a picker. Submitting checks type and text, uploads
 * any images through an Observer that joins their URLs, then posts everything and opens the
 * success screen. The images, id and options fields are shared by the grid adapter, the picker and
 * the submit path.
 */
package com.melratia.www.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.JianLiOptionBean;
import com.melratia.www.bean.UploadImageBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.PhotoPagerActivity;
import com.melratia.www.utils.ImageSelector;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.melratia.www.utils.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.images)
    RecyclerView mRecyclerView;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.rl3)
    RelativeLayout R13;
    /**
     * Local file paths of the chosen images, in pick order; the grid shows one cell per path and
     * the submit path uploads each of them.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Id of the selected feedback type; it stays null until the first options fetch succeeds or
     * the user picks, and commit refuses to submit while it is empty.
     */
    private String id = null;
    /**
     * Cache of fetched type options, so later taps on the type row open the picker without another
     * request.
     */
    List<JianLiOptionBean> options = new ArrayList<>();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_feedback;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTop();
        initRecyclerView();
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 1000; for example, 37 typed characters give
                // 37/1000.
                FeedBackActivity.this.count.setText(s.length() + "/1000");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        R13.setClickable(true);
        R13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType(false);
            }
        });
        // Runs once at startup with first=true, so the fetched list fills the type label and id
        // without showing the picker.
        chooseType(true);
    }

    /**
     * With cached options the picker opens at once. Otherwise options are fetched with
     * opt=feedback; on success the cache is replaced, and then either the first entry is
     * preselected (first) or the picker is shown.
     */
    private void chooseType(boolean first) {
        if (options.size() > 0) {
            chooseReal(options);
        } else {
            loading();
            OkHttp.post(this, "http://app.service.example/api/im/getoptions")
                    .param("opt", "feedback")
                    .build().queue(new NormalCallBack2<List<JianLiOptionBean>>() {
                @Override
                public void after() {
                    dismiss();
                }

                @Override
                public void error(String msg) {
                    toast(msg);
                }

                @Override
                public void success(List<JianLiOptionBean> list) {
                    options.clear();
                    options.addAll(list);
                    if (first) {
                        type.setText(list.get(0).getName());
                        id = list.get(0).getId();
                    } else {
                        chooseReal(list);
                    }
                }
            });
        }
    }

    private void chooseReal(List<JianLiOptionBean> choices) {

        // Picker rows are the option names in list order, so the selected index options1 maps
        // straight back to an entry in choices.
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < choices.size(); i++) {
            strings.add(choices.get(i).getName());
        }

        OptionsPickerView pickerView = new OptionsPickerBuilder(FeedBackActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                type.setText(choices.get(options1).getName());
                // Only the first picker column is used; options2 and options3 are ignored.
                id = choices.get(options1).getId();
            }
        }).build();

        pickerView.setPicker(strings);
        pickerView.show();
    }

    private void initRecyclerView() {
        // After the first call the adapter already exists, so later calls, such as the one from
        // onActivityResult, only refresh it.
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
            return;
        }

        mRecyclerView.setLayoutManager(new GridLayoutManager(FeedBackActivity.this, 3));

        mRecyclerView.setAdapter(new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                if (position == images.size()) {
                    Utils.loadSpecialImage(FeedBackActivity.this, R.mipmap.max_nine, "", (ImageView) holder.getRootView());
                } else {
                    Utils.loadComonImage(FeedBackActivity.this, "file://" + images.get(position), (ImageView) holder.getRootView());
                }
            }

            @Override
            public void onItemClick(View v, int position) {
                if (position == images.size()) {
                    // The add tile opens the selector with the remaining slot count; for example,
                    // 4 chosen images pass 5.
                    new ImageSelector().attach(FeedBackActivity.this).size(9 - images.size()).image().start();
                } else {
                    // A photo cell opens the pager on the full list, starting at the tapped
                    // position.
                    PhotoPagerActivity.startSelf(FeedBackActivity.this, images, position);
                }
            }

            @Override
            public int getItemCount() {
                // One cell per image plus the add tile until nine images exist: 4 images give 5
                // cells, and 9 images give exactly 9 cells with no add tile.
                return images.size() >= 9 ? images.size() : images.size() + 1;
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int position) {
                return R.layout.image;
            }
        });
    }

    private void initTop() {
        backClick();
        setTopTitle("意见反馈");
        setTopRight("提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });
    }

    private void commit() {

        // Without a type, the user is asked to choose one and the type row is clicked in code,
        // which opens the picker through chooseType(false).
        if (TextUtils.isEmpty(id)) {
            toast("请选择反馈类型");
            R13.performClick();
            return;
        }

        if (TextUtils.isEmpty(et.getText().toString())) {
            toast("请填写内容");
            return;
        }

        // With no images the request is sent with an empty images value; otherwise the upload runs
        // first and the post follows.
        if (images.size() == 0) {
            commitReal("");
        }else {
            loading();
            Utils.postImages(images).subscribe(new Observer<UploadImageBean>() {
                // Collects one URL per uploaded image, each followed by a comma; for example, two
                // uploads give a,b, and that string is passed on unchanged.
                StringBuffer mStringBuffer = new StringBuffer();
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(UploadImageBean uploadImageBean) {
                    mStringBuffer.append(uploadImageBean.getUrl()).append(",");
                }

                @Override
                public void onError(Throwable e) {
                    // On upload failure the spinner is closed and nothing is posted.
                    dismiss();
                    toast(e.getMessage());
                }

                @Override
                public void onComplete() {
                    // The post starts only when the upload stream completes, so every emitted URL
                    // is included.
                    commitReal(mStringBuffer.toString());
                }
            });
        }
    }

    private void commitReal(String imgStr) {
        // Shows the spinner again; when images were uploaded, commit has already shown it.
        loading();
        OkHttp.post(this, "http://app.service.example/api/user/feedback")
                .param("type", id)
                .param("content", et.getText().toString())
                .param("images",imgStr)
                .build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void after() {
                dismiss();
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }

            @Override
            public void success(ws_ret result) {
                if (U.S(result.getCode())) {
                    // On success the success screen opens and this screen finishes, so going back
                    // does not return to the filled form.
                    startActivity(new Intent(FeedBackActivity.this, FeedBackSuccessActivity.class));
                    finish();
                } else {
                    // A result code that is not accepted goes through error, so the server message
                    // is toasted the same way as a network error.
                    error(result.getMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which leaves images unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // picture selector request
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> select = PictureSelector.obtainMultipleResult(data);
                if (select.size() > 0) {
                    for (int i = 0; i < select.size(); i++) {
                        // Paths are appended to earlier picks, and the grid is then refreshed
                        // through the existing adapter.
                        images.add(select.get(i).getPath());
                    }
                    initRecyclerView();
                }
                break;
            default:
                break;
        }
    }
}
