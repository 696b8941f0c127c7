/*
 * Provides a shared text-editing screen. The "content", "title", "max" and "position" extras set
 * the starting text, the title, the length limit and a caller tag. Input is capped at the limit
 * and a live "count/max" label follows it. The top-right button returns the text and the untouched
 * position tag as RESULT_OK. startSelf launches it for a result but sets no "position", so those
 * results carry -1.
 */
package com.melratia.www.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;

public class EditCommonActivity extends BaseActivity {

    @BindView(R.id.et)
    EditText mEditText;
    @BindView(R.id.count)
    TextView mCount;


    private String mTitle;
    /**
     * Limit used when the intent has no "max" extra.
     */
    public int MAX_LENGTH = 1000;
    private String mContent;
    private int mMax;
    private int mPosition;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_edittext_common;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mContent = getIntent().getStringExtra("content");
        mTitle = getIntent().getStringExtra("title");
        mMax = getIntent().getIntExtra("max", MAX_LENGTH);
        // -1 when absent; it is returned unchanged so a caller can tell which item was edited.
        mPosition = getIntent().getIntExtra("position", -1);

        backClick();
        setTopTitle(mTitle);
        setTopRight("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("content", mEditText.getText().toString());
                intent.putExtra("position", mPosition);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The filter is installed before setText, so starting content longer than mMax is cut to
        // mMax characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(mMax)};
        mEditText.setFilters(filters);
        // The watcher is added before the starting text is set, so the counter shows the real
        // length at once, e.g. "12/1000".
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mCount.setText(charSequence.length() + "/" + mMax);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEditText.setText(mContent);
    }

    /**
     * Callers read the edited text from the "content" extra of the result for requestCode.
     */
    public static void startSelf(Activity activity, String content, int max, String title, int requestCode) {
        Intent intent = new Intent(activity, EditCommonActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("title", title);
        intent.putExtra("max", max);
        activity.startActivityForResult(intent, requestCode);
    }
}
