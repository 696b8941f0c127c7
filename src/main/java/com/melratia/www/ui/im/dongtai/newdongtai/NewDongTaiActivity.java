/*
 * Compose screen for a new post: a text box capped at MAX_CHAR with a live remaining-count label,
 * and a three-column grid of picked images followed by an upload tile while fewer than MAX_SIZE
 * are picked. Picked media arrive through onActivityResult into mList and the grid is refreshed;
 * the top-right button submits text only or text with images through NewDongTaiPresenter, whose
 * errors are toasted and whose postSuccess closes the screen. Back asks for confirmation before
 * discarding.
 */
package com.melratia.www.ui.im.dongtai.newdongtai;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.ui.PhotoPagerActivity;
import com.melratia.www.utils.ImageSelector;
import com.melratia.www.utils.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class NewDongTaiActivity extends BaseActivity<NewDongTaiPresenter,NewDongTaiView> implements NewDongTaiView {
    @BindView(R.id.new_et)
    EditText mEditText;
    @BindView(R.id.new_left)
    TextView mTextView;
    @BindView(R.id.new_rv)
    RecyclerView mRecyclerView;

    /**
     * Picked media in pick order; grid positions 0 to size-1 map to these entries and position
     * size is the upload tile.
     */
    private List<LocalMedia> mList = new ArrayList<>();
    public static final int MAX_SIZE = 9;
    public static final int MAX_CHAR = 500;
    private ImageSelector mImageSelector = new ImageSelector();

    @Override
    protected NewDongTaiPresenter createPresenter() {
        return new NewDongTaiPresenter(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_new_dongtai;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTop();
        initRecyclerView();
        getPresenter().error.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toast(s);
            }
        });
        mImageSelector.attach(this);
        // The length filter stops input beyond MAX_CHAR characters, so the remaining count shown
        // below stays at zero or above.
        InputFilter[] filters = {new InputFilter.LengthFilter(MAX_CHAR)};
        mEditText.setFilters(filters);
        // Set once here because the watcher only fires on later edits.
        mTextView.setText("还能输入" + MAX_CHAR + "字");
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, 120 characters typed leaves 500 - 120 = 380.
                int num = MAX_CHAR - s.length();
                mTextView.setText("还能输入" + num + "字");
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    /**
     * Square cell size for the three-column grid: screen width less Utils.dp2px(40), split three
     * ways; e.g. 1080 px with dp2px returning 120 gives (1080 - 120) / 3 = 320 px.
     */
    private int getWidthByImages() {
        int windowWidth = getResources().getDisplayMetrics().widthPixels;
        return (windowWidth - Utils.dp2px(NewDongTaiActivity.this, 40)) / 3;
    }

    private void initRecyclerView() {
        // Called again after picking images; an existing adapter is only notified instead of being
        // rebuilt.
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
            return;
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(NewDongTaiActivity.this, 3));
        mRecyclerView.setAdapter(new BaseAdapter() {
            @Override
            public int getLayoutID(int viewType) {
                return R.layout.item_dt_img_2;
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public void onBindView(BaseViewHolder holder, final int position) {
                ImageView rootView = (ImageView) holder.getRootView();
                ViewGroup.LayoutParams params = rootView.getLayoutParams();
                params.width = getWidthByImages();
                params.height = params.width;
                rootView.setLayoutParams(params);
                if (position == mList.size()) {
                    rootView.setImageResource(R.mipmap.im_upload);
                } else {
                    Utils.loadComonImage(NewDongTaiActivity.this, "file://" + mList.get(position).getPath(), rootView);
                }
            }

            @Override
            public void onItemClick(View v, int position) {
                if (position == mList.size()) {
                    // The selector is limited to the remaining slots, e.g. with 3 picked it allows
                    // up to 6 more.
                    mImageSelector.size(MAX_SIZE - mList.size()).image().start();
                } else {
                    // Tapping a picked image opens the pager over all picked paths, starting at
                    // the tapped one.
                    List<String> temp = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        temp.add(mList.get(i).getPath());
                    }
                    PhotoPagerActivity.startSelf(NewDongTaiActivity.this, temp, position);
                }
            }

            @Override
            public int getItemCount() {
                // One extra cell holds the upload tile until the limit: 3 picked gives 4 cells, 9
                // picked gives 9 cells and no tile.
                return mList.size() < MAX_SIZE ? mList.size() + 1 : MAX_SIZE;
            }
        });
    }

    private void initTop() {
        backClick();
        setTopTitle("发动态");
        setTopRight("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        // With no images, empty text is rejected with a toast; with images the text may be empty.
        if (mList.size() == 0) {
            if (TextUtils.isEmpty(mEditText.getText().toString())) {
                toast("未填写内容");
                return;
            }
            commitJustText();
        } else {
            List<String> files = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                files.add(mList.get(i).getPath());
            }
            getPresenter().commitImages(mEditText.getText().toString(), files);
        }
    }

    private void commitJustText() {
        getPresenter().commitJustText(mEditText.getText().toString());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for PictureConfig.CHOOSE_REQUEST is used; new picks are
        // appended after earlier ones.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
            mList.addAll(localMedia);
            initRecyclerView();
        }
    }

    @Override
    public void postSuccess() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Every back press shows a confirmation; only the positive button finishes the activity.
        new AlertDialog.Builder(this)
                .setTitle("退出发布")
                .setMessage("您发布的内容还没有提交、退出后内容将被清空！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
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
}
