/*
 * Fetches the list of templates from the server, shows them in a ViewPager and lets the user move
 * on to ColumnActivity with the chosen one. The chosen index is SelectedPosition;
 * setSelectedPosition changes it and refreshes the pager. In edit mode the index is preset to the
 * template whose tid matches the intent. The Next button does nothing until templates have loaded,
 * and a RESULT_OK from ColumnActivity is passed back to this activity's caller as it finishes.
 */
package com.melratia.www.activity.phone.web;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.phone.web.TemplatePagerAdapter;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.domain.phone.web.Template;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.Serializable;
import java.util.List;

public class SellectTemplateActivity extends DIYAcitonBarActivity {
    private TextView title_name;
    private TextView title_menu;
    private ViewPager view_pager;
    private TemplatePagerAdapter templatePagerAdapter;
    private List<Template> templates;
    protected ProgressDialog progressDialog;
    /**
     * Index into templates; it defaults to 0, the first template.
     */
    private int SelectedPosition = 0;
    private Boolean isEdit = false;

    /**
     * Filled from the intent only after a successful load. editTid picks the starting position,
     * and editBanner and editTitle are forwarded to ColumnActivity.
     */
    private String editTid;
    private String editBanner;
    private String editTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sellect_template);

        title_name = (TextView) findViewById(R.id.title_name);
        title_menu = (TextView) findViewById(R.id.title_menu);
        view_pager = (ViewPager) findViewById(R.id.view_pager);

        progressDialog = new ProgressDialog(SellectTemplateActivity.this);
        progressDialog.setMessage("数据加载中，请稍后");
        isEdit = getIntent().getBooleanExtra("isEdit", false);

        title_name.setText("选择模块");
        title_menu.setText("下一步");

        getData();

        title_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // templates are not loaded yet or the request failed
                if (templates == null || templates.isEmpty()) {
                    return;
                }
                if (isEdit) {
                    // Edit mode also forwards the original banner and title. Both branches use
                    // request code 100, which onActivityResult checks for. The Serializable cast
                    // requires Template objects to be Serializable.
                    startActivityForResult(new Intent(SellectTemplateActivity.this, ColumnActivity.class)
                            .putExtra("templates", (Serializable) templates.get(SelectedPosition))
                            .putExtra("banner", editBanner)
                            .putExtra("editTitle", editTitle)
                            .putExtra("isEdit", true), 100);
                } else {
                    startActivityForResult(new Intent(SellectTemplateActivity.this, ColumnActivity.class)
                            .putExtra("templates", (Serializable) templates.get(SelectedPosition))
                            .putExtra("isEdit", false), 100);
                }

            }
        });

    }

    /**
     * Notifying the adapter makes the pager redraw its pages with the new selection.
     */
    public void setSelectedPosition(int selectedPosition) {
        SelectedPosition = selectedPosition;
        templatePagerAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the index without notifying. In getData it runs before templatePagerAdapter exists, so
     * calling notifyDataSetChanged there would dereference a null adapter.
     */
    public void setEditSelectedPosition(int selectedPosition) {
        SelectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return SelectedPosition;
    }

    /**
     * Shows the progress dialog and requests templates with the base request parts. On success
     * templates is replaced and a new pager adapter is built; otherwise a toast is shown and
     * templates stays null.
     */
    private void getData() {
        progressDialog.show();
        Ion.with(SellectTemplateActivity.this)
                .load(ApplicationParams.api_url_jph_shop_m_get_template)
                .addMultipartParts(ApplicationParams.getBaseRequestParts())
                .as(new TypeToken<JPHModel<List<Template>>>() {
                })
                .setCallback(new FutureCallback<JPHModel<List<Template>>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<List<Template>> result) {
                        progressDialog.dismiss();
                        if (e == null) {
                            if ("success".equals(result.getStatus())) {
                                templates = result.getData();
                                if (isEdit) {
                                    editTid = getIntent().getStringExtra("tid");
                                    editBanner = getIntent().getStringExtra("banner");
                                    editTitle = getIntent().getStringExtra("title");

                                    // There is no break, so if several templates share the tid the
                                    // last one wins. With no match, or a null tid extra, the
                                    // position stays 0.
                                    for (int i = 0; i < templates.size(); i++) {
                                        if (templates.get(i).getTid().equals(editTid)) {
                                            setEditSelectedPosition(i);
                                        }
                                    }
                                }
                                // The adapter is built only after the edit position is set, so it
                                // starts with the right selection.
                                templatePagerAdapter = new TemplatePagerAdapter(getSupportFragmentManager(), templates);
                                view_pager.setAdapter(templatePagerAdapter);
                            } else {
                                Toast.makeText(SellectTemplateActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(SellectTemplateActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a success from request 100 finishes this screen with RESULT_OK, passing
        // ColumnActivity's outcome up one level. A cancelled ColumnActivity leaves the user here
        // to choose again.
        if (-1 == resultCode) {
            // 通过requestCode来识别是否同一个请求
            if (100 == requestCode) {
                setResult(RESULT_OK);
                finish();
            }

        }


    }
}
