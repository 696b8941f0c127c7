/*
 * Shows a refreshable list of keywords loaded from the server and lets the user tick any number of
 * them. The ticked ones are returned as one comma-separated string. Ticks live in checkSet, which
 * is seeded from the comma-separated data extra and toggled by row clicks. The rows shown live in
 * keywords, and the adapter reads both on every bind. New words are entered in a dialog and
 * appended from the request callbacks, and the header count is redrawn after each load or add
 * finishes.
 */
package com.melratia.www.ui.zhulian.publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.KeyWordBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KwyWordActivity extends BaseActivity {
    @BindView(R.id.title2)
    TextView title2;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Rows in display order. If the same word appears twice, both rows tick together because ticks
     * are keyed by text.
     */
    private List<String> keywords = new ArrayList<>();

    /**
     * Ticked keywords by text. Words seeded from the data extra stay here, and are returned, even
     * if no row shows them.
     */
    private Set<String> checkSet = new HashSet<>();

    private AlertDialog addKeyWordDialog;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.act_keyword;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Example: a data extra of a,b,a seeds the set with a and b, since duplicates collapse.
        String data = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(data)) {
            checkSet.addAll(Arrays.asList(data.split(",")));
        }

        setTopTitle("关键词");
        backClick(true);

        setTopRight("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends each ticked word plus a comma, then cuts the last character. For {a, b}
                // this gives a,b, in HashSet order rather than list order. For an empty set the
                // single space is the character cut, so the result is an empty string.
                StringBuilder builder = new StringBuilder();
                if (checkSet.size() > 0) {
                    for (String s : checkSet) {
                        builder.append(s).append(",");
                    }
                } else {
                    builder.append(" ");
                }
                Intent intent = new Intent();
                intent.putExtra("data", builder.substring(0, builder.length() - 1));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        initUI();
        initViewClick();

        loadData();
    }

    private void initViewClick() {
        Utils.viewClick(title2, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                addKeyWord();
            }
        });
    }

    private void addKeyWord() {
        final EditText editText = new EditText(this);
        editText.setHint("请输入关键词");
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // AlertDialog buttons close the dialog, including after the empty-input toast, so an empty
        // entry has to be retyped in a new dialog.
        addKeyWordDialog = new AlertDialog.Builder(this)
                .setTitle("新增关键词")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.isEmpty(editText.getText())) {
                            toast("请输入关键词");
                        } else {
                            addKeyWords(editText.getText().toString());
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        addKeyWordDialog.setCanceledOnTouchOutside(false);
        addKeyWordDialog.show();
    }

    /**
     * The loading indicator stays up until the request ends. The new word goes to the end of
     * keywords unticked, and the header count is redrawn afterwards.
     */
    private void addKeyWords(final String content) {
        loading();
        OkHttp.post(this, "http://www.error").build().queue(new NormalCallBack2<Void>() {
            @Override
            public void after() {
                dismiss();
                mRecyclerView.getAdapter().notifyDataSetChanged();
                updateCount();
            }

            @Override
            public void error(String error) {
                keywords.add(content);
                mRecyclerView.getAdapter().notifyDataSetChanged();
                toast(error);
            }

            @Override
            public void success(Void bean) {
                keywords.add(content);
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * A successful response replaces the whole list rather than appending to it. Once the request
     * ends, the refresh spinner stops and the count is redrawn.
     */
    private void loadData() {
        OkHttp.post(this, "http://www.error").build().queue(new NormalCallBack2<KeyWordBean>() {
            @Override
            public void after() {
                mSwipeRefreshLayout.setRefreshing(false);
                updateCount();
            }

            @Override
            public void error(String error) {
                toast(error);
            }

            @Override
            public void success(KeyWordBean bean) {
                KwyWordActivity.this.keywords.clear();
                KwyWordActivity.this.keywords.addAll(bean.getKeyWords());
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    private void initUI() {
        // Pull-to-refresh reloads from the server. Ticks survive a reload because they live in
        // checkSet, not in the rows.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder helper, int position) {
                // The check mark is shown for rows whose text is in checkSet and set to GONE
                // otherwise, so a recycled row never keeps a stale tick.
                helper.setText(R.id.title, keywords.get(position));
                View view = helper.getView(R.id.check);
                if (checkSet.contains(keywords.get(position))) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public int getLayoutID(int viewType) {
                return R.layout.item_publish_leyword;
            }

            @Override
            public void onItemClick(View view, int position) {
                // Toggles the row's text in checkSet and redraws every row, which also updates
                // other rows with the same text.
                if (checkSet.contains(keywords.get(position))) {
                    checkSet.remove(keywords.get(position));
                } else {
                    checkSet.add(keywords.get(position));
                }
                notifyDataSetChanged();
            }

            @Override
            public int getItemCount() {
                return keywords.size();
            }

            @Override
            public boolean clickable() {
                return true;
            }

        });
        // Shows 0 at first, because keywords is still empty until loadData() answers.
        updateCount();
    }

    /**
     * Counts list rows, not ticked keywords.
     */
    private void updateCount() {
        title.setText(keywords.size() + "个关键词");
    }
}
