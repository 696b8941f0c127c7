/*
 * Lets a seller pick a courier and set its shipping fee, then sends the settings as a multipart
 * request. onCreate fills the list with weight-mode rows and fetches the courier list. In edit
 * mode the reply preloads the first courier's saved config; otherwise it opens a chooser dialog,
 * whose choice arrives in expressSelected. Row taps toggle free shipping, switch between weight
 * and per-item pricing, or open EditTextActivity to edit a fee, whose result is written back into
 * the descriptions list by row index. setExpressageData later reads that same list by fixed
 * indices, so the row order built by the get...Names and get...Descriptions methods must match it.
 */
package com.melratia.www.activity.phone.web;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jph.EditTextActivity;
import com.melratia.www.adapter.phone.web.ShippingSettingListAdapter;
import com.melratia.www.domain.jph.Expressage;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.domain.jph.JPHModelNoData;
import com.melratia.www.fragment.JPHExpressListChooserDialog;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.async.http.body.StringPart;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

public class ShippingSettingActivity extends DIYAcitonBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, JPHExpressListChooserDialog.OnExpressSelectedLisenter {
    private TextView title_name, title_menu;
    private ShippingSettingListAdapter openStoreListAdapter;
    private ListView list;
    /**
     * Pricing mode: true builds and submits the weight rows, false the per-item rows.
     */
    private boolean isWeight = true;
    /**
     * Free-shipping flag toggled by row 1; when true the submission sends zero fees and ignores
     * the fee rows.
     */
    private boolean Free = false;
    /**
     * Read from the launching intent; when true the first entry of the fetched list is preloaded
     * instead of showing the chooser.
     */
    private boolean isEdit =false;
    private List<String> names;
    /**
     * Row values, parallel to names; holds the list built by the most recent get...Descriptions
     * call, which is also the list last passed to the adapter, and is edited in place by row
     * clicks and onActivityResult.
     */
    private List<String> descriptions;

    private ProgressDialog progressDialog;
    /**
     * Last courier-list reply; stays null until a fetch succeeds, and onItemClick uses that to
     * choose between refetching and reopening the chooser.
     */
    private JPHModel<List<Expressage>> data_of_ion;
    /**
     * Courier currently chosen; while it is null, submitting only shows a prompt.
     */
    private Expressage selected_expressage;
    /**
     * Saved free-money amount from the courier's user config, reused as the last row value
     * whenever description lists are rebuilt.
     */
    private String selected_free_mpney;

    /**
     * When set by the intent, the title menu opens ChooseFormworkActivity instead of submitting.
     */
    private boolean isYKB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_setting);

        title_name = (TextView) findViewById(R.id.title_name);
        title_menu = (TextView) findViewById(R.id.title_menu);

        title_name.setText("运费设置");
        title_menu.setText("提交");
        title_menu.setOnClickListener(this);

        isYKB = getIntent().getBooleanExtra("isYKB", false);
        isEdit=getIntent().getBooleanExtra("isEdit",false);

        list = (ListView) findViewById(R.id.list);
        // Starts in weight mode; selected_expressage is still null here, so the rows hold empty
        // placeholders until a courier is chosen.
        openStoreListAdapter = new ShippingSettingListAdapter(this, getWeightNames(), getWeightDescriptions());
        list.setAdapter(openStoreListAdapter);
        list.setOnItemClickListener(this);

        // One progress dialog is shared by both requests; each sets its own message and dismisses
        // it in its callback.
        progressDialog = new ProgressDialog(this);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_menu:
                // With isYKB no settings are submitted; a template chooser is opened instead.
                if (isYKB) {
                    Intent intent = new Intent(this, ChooseFormworkActivity.class);
                    startActivity(intent);
                } else {
                    setExpressageData();
                }
                break;
        }
    }

    /**
     * Fetches the courier list, sending mobile_sid and mobile_username as multipart parameters;
     * called from onCreate and again from row 0 when no list has been received yet.
     */
    public void getData() {
        progressDialog.setMessage("获取快递列表信息，请稍后");
        progressDialog.show();
        Ion.with(this).load(ApplicationParams.api_url_get_expressage_lists).setMultipartParameter("mobile_sid", mobile_sid).setMultipartParameter("mobile_username", mobile_username)
                .as(new TypeToken<JPHModel<List<Expressage>>>() {
                }).setCallback(new FutureCallback<JPHModel<List<Expressage>>>() {
            @Override
            public void onCompleted(Exception e, JPHModel<List<Expressage>> result) {
                progressDialog.dismiss();
                if (e == null) {
                    data_of_ion=result;
                    if (isEdit){
                        // Edit mode treats the first entry of the list as the store's current
                        // courier, so a missing or empty list is reported instead.
                        if (result.getData()==null||result.getData().isEmpty()){
                            Toast.makeText(ShippingSettingActivity.this, "快递列表为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Example: free_shipping "1" sets Free, and fee_compute_mode "by_weight"
                        // sets isWeight; any other mode value selects per-item mode.
                        selected_expressage=result.getData().get(0);
                        Free="1".equals(selected_expressage.getUser_default_config().getFree_shipping());
                        isWeight="by_weight".equals(selected_expressage.getUser_default_config().getFee_compute_mode());
                        // A null free_money leaves any earlier value in place.
                        if (selected_expressage.getUser_default_config().getFree_money()!=null){
                            selected_free_mpney=selected_expressage.getUser_default_config().getFree_money();
                        }
                        // The flags are set first because updateUi picks the row layout and the
                        // row 1 text from them.
                        updateUi(selected_expressage,0);
                    }else {
                        // Without edit mode the user picks a courier, and the choice comes back
                        // through expressSelected.
                        shouDialog();
                    }
                } else {
                    e.printStackTrace();
                    // A failed fetch leaves data_of_ion null, so tapping row 0 retries the
                    // request.
                    Toast.makeText(ShippingSettingActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the multipart body from the selected courier, the two flags and the row values, then
     * hands it to setExpressage.
     */
    public void setExpressageData() {
        if (selected_expressage == null) {
            Toast.makeText(this, "请完善快递信息", Toast.LENGTH_SHORT).show();
        } else {
            List<Part> parts = new ArrayList<>();
            parts.add(new StringPart("mobile_sid", mobile_sid));
            parts.add(new StringPart("mobile_username", mobile_username));
            // Shipping id "1" sends only the id, with no fee fields.
            if ("1".equals(selected_expressage.getShipping_id())) {
                parts.add(new StringPart("shipping_id", selected_expressage.getShipping_id()));
                Log.d("ION_shipping_id", selected_expressage.getShipping_id());
            } else {
                // Free shipping overrides the pricing mode and sends every fee as "0".
                if (Free) {
                    parts.add(new StringPart("shipping_id", selected_expressage.getShipping_id()));
                    parts.add(new StringPart("free_shipping", "1"));
                    parts.add(new StringPart("item_fee", "0"));
                    parts.add(new StringPart("base_fee", "0"));
                    parts.add(new StringPart("step_fee", "0"));
                } else {
                    if (isWeight) {
                        // Courier "9" uses the eight-row weight layout, so its indices differ:
                        // rows 3 to 7 hold the base, step, step_fee1, pack and free-money values.
                        if (!"9".equals(selected_expressage.getShipping_id())) {
                            parts.add(new StringPart("shipping_id", selected_expressage.getShipping_id()));
                            parts.add(new StringPart("free_shipping", "0"));
                            parts.add(new StringPart("fee_compute_mode", "by_weight"));
                            parts.add(new StringPart("item_fee", "0"));
                            // Example: descriptions ["X", "否", "重量", "10", "5", ""] sends base_fee
                            // "10", step_fee "5" and free_money "".
                            parts.add(new StringPart("base_fee", descriptions.get(3)));
                            parts.add(new StringPart("step_fee", descriptions.get(4)));
                            parts.add(new StringPart("free_money", descriptions.get(5)));
                        } else {
                            parts.add(new StringPart("shipping_id", selected_expressage.getShipping_id()));
                            parts.add(new StringPart("free_shipping", "0"));
                            parts.add(new StringPart("fee_compute_mode", "by_weight"));
                            parts.add(new StringPart("item_fee", "0"));
                            parts.add(new StringPart("base_fee", descriptions.get(3)));
                            parts.add(new StringPart("step_fee", descriptions.get(4)));
                            parts.add(new StringPart("step_fee1", descriptions.get(5)));
                            parts.add(new StringPart("pack_fee", descriptions.get(6)));
                            parts.add(new StringPart("free_money", descriptions.get(7)));
                        }
                    } else {
                        parts.add(new StringPart("shipping_id", selected_expressage.getShipping_id()));
                        parts.add(new StringPart("free_shipping", "0"));
                        // The per-item layout has five rows, so item_fee is row 3 and free_money
                        // row 4; base and step fees go as "0".
                        parts.add(new StringPart("fee_compute_mode", "by_number"));
                        parts.add(new StringPart("item_fee", descriptions.get(3)));
                        parts.add(new StringPart("base_fee", "0"));
                        parts.add(new StringPart("step_fee", "0"));
                        parts.add(new StringPart("free_money", descriptions.get(4)));
                    }
                }
            }

            setExpressage(parts);
        }
    }

    /**
     * Posts the prepared parts; a "success" status finishes the activity with RESULT_OK, and any
     * other status keeps it open and shows the server message.
     */
    public void setExpressage(List<Part> parts) {
        progressDialog.setMessage("提交快递信息，请稍后");
        progressDialog.show();
        Ion.with(this).load(ApplicationParams.api_url_set_expressage).addMultipartParts(parts).as(new TypeToken<JPHModelNoData>() {
        }).setCallback(new FutureCallback<JPHModelNoData>() {
            @Override
            public void onCompleted(Exception e, JPHModelNoData result) {
                progressDialog.dismiss();
                if (e == null) {
                    if ("success".equals(result.getStatus())) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(ShippingSettingActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    e.printStackTrace();
                    Toast.makeText(ShippingSettingActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Weight-mode row titles: courier "9" gets eight rows with two extra fee rows, while any other
     * courier, or none, gets six. Each call replaces the names field.
     */
    public List<String> getWeightNames() {
        names = new ArrayList<>();
        if (selected_expressage != null && "9".equals(selected_expressage.getShipping_id())) {
            names.add("快递选择");
            names.add("是否包邮");
            names.add("计算方式");
            names.add("1kg内运费");
            names.add("5kg以内续重每1kg费用");
            names.add("超过5kg后每kg");
            names.add("包装费用");
            names.add("达到多少交易额可免运费");
        } else {
            names.add("快递选择");
            names.add("是否包邮");
            names.add("计算方式");
            names.add("1kg内运费");
            names.add("超过后每kg");
            names.add("达到多少交易额可免运费");
        }
        return names;
    }

    /**
     * Per-item row titles: five rows, the same for every courier.
     */
    public List<String> getNumberNames() {
        names = new ArrayList<>();
        names.add("快递选择");
        names.add("是否包邮");
        names.add("计算方式");
        names.add("单件运费");
        names.add("达到多少交易额可免运费");
        return names;
    }

    /**
     * Weight-mode row values matching getWeightNames. With no courier the fee rows are empty;
     * otherwise they hold the courier name, "否" for free shipping, the mode label, the courier's
     * default fees, and the saved free money or "".
     */
    public List<String> getWeightDescriptions() {
        descriptions = new ArrayList<>();
        if (selected_expressage == null) {
            descriptions.add("");
            descriptions.add("否");
            descriptions.add("重量");
            descriptions.add("");
            descriptions.add("");
            descriptions.add("");
        } else {
            if ("9".equals(selected_expressage.getShipping_id())) {
                descriptions.add(selected_expressage.getShipping_name());
                descriptions.add("否");
                descriptions.add("重量");
                // Fees come from default_config, so values typed into these rows are replaced
                // whenever the list is rebuilt.
                descriptions.add(String.valueOf(selected_expressage.getDefault_config().getBase_fee().getDefault_value()));
                descriptions.add(String.valueOf(selected_expressage.getDefault_config().getStep_fee().getDefault_value()));
                descriptions.add(String.valueOf(selected_expressage.getDefault_config().getStep_fee1().getDefault_value()));
                descriptions.add(String.valueOf(selected_expressage.getDefault_config().getPack_fee().getDefault_value()));
                descriptions.add(selected_free_mpney != null ? selected_free_mpney : "");
            } else {
                descriptions.add(selected_expressage.getShipping_name());
                descriptions.add("否");
                descriptions.add("重量");
                descriptions.add(String.valueOf(selected_expressage.getDefault_config().getBase_fee().getDefault_value()));
                descriptions.add(String.valueOf(selected_expressage.getDefault_config().getStep_fee().getDefault_value()));
                descriptions.add(selected_free_mpney != null ? selected_free_mpney : "");
            }
        }
        return descriptions;
    }

    /**
     * Per-item row values matching getNumberNames; row 3 takes the courier's default item fee.
     */
    public List<String> getNumberDescriptions() {
        descriptions = new ArrayList<>();
        if (selected_expressage == null) {
            descriptions.add("");
            descriptions.add("否");
            descriptions.add("数量");
            descriptions.add("");
            descriptions.add("");
        } else {
            descriptions.add(selected_expressage.getShipping_name());
            descriptions.add("否");
            descriptions.add("数量");
            descriptions.add(String.valueOf(selected_expressage.getDefault_config().getItem_fee().getDefault_value()));
            descriptions.add(selected_free_mpney != null ? selected_free_mpney : "");
        }

        return descriptions;
    }

    /**
     * Opens the chooser with the fetched couriers, and does nothing when the reply carried no
     * list. The cast requires the parsed list to be an ArrayList.
     */
    private void shouDialog() {
        if (data_of_ion.getData()!=null){
            JPHExpressListChooserDialog.newInstance((ArrayList<Expressage>) data_of_ion.getData()).show(getSupportFragmentManager(), "expressage");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows 0 to 2 are handled in place; every later row is a fee value edited in
        // EditTextActivity.
        switch (position) {
            case 0:
                // If the first fetch failed or has not finished, row 0 fetches again instead.
                if (data_of_ion==null){
                    getData();
                }else {
                    shouDialog();
                }
                break;
            case 1:
                // Only the flag and the row 1 text change; the fee rows keep their values.
                if (!Free) {
                    openStoreListAdapter.setSise(2);
                    descriptions.set(position, "是");
                    Free = true;
                } else {
                    openStoreListAdapter.reSise();
                    descriptions.set(position, "否");
                    Free = false;
                }
                openStoreListAdapter.notifyDataSetChanged();
                break;
            case 2:
                // Switching mode rebuilds both lists from the selected courier's defaults, so fee
                // values typed earlier are dropped.
                if (isWeight) {
                    openStoreListAdapter.setData(getNumberNames(), getNumberDescriptions());
                    isWeight = false;
                } else {
                    openStoreListAdapter.setData(getWeightNames(), getWeightDescriptions());
                    isWeight = true;
                }
                openStoreListAdapter.notifyDataSetChanged();
                break;
            default:
                // The row position doubles as the request code, so onActivityResult knows which
                // description to overwrite; the row title and current value go as extras.
                startActivityForResult(new Intent(this, EditTextActivity.class).putExtra("title", ((String) parent.getAdapter().getItem(position))).putExtra("description", ((ShippingSettingListAdapter) parent.getAdapter()).getDescription(position)), position);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled edit leaves the row unchanged; on success, requestCode is the row index sent
        // by onItemClick.
        if (RESULT_OK == resultCode) {
            descriptions.set(requestCode, data.getStringExtra("edit_result"));
            openStoreListAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void expressSelected(Expressage expressage, int position) {
        selected_expressage = expressage;
        updateUi(selected_expressage, position);
    }

    /**
     * Refreshes the rows for the current courier using isWeight and Free, so callers must set
     * those flags first.
     */
    public void updateUi(Expressage expressage, int position) {
        // Courier "1" keeps the current lists and only changes the row 0 text.
        if ("1".equals(expressage.getShipping_id())) {
            openStoreListAdapter.setSise(1);
            descriptions.set(0, selected_expressage.getShipping_name());
        } else {
            // Any other courier gets fresh lists so the row count and defaults match it, e.g.
            // eight rows for "9" in weight mode.
            if (isWeight) {
                openStoreListAdapter.setData(getWeightNames(), getWeightDescriptions());
            } else {
                openStoreListAdapter.setData(getNumberNames(), getNumberDescriptions());
            }
            // The rebuilt lists always hold "否" in row 1, so the row 1 text is set here from Free.
            if (Free) {
                openStoreListAdapter.setSise(2);
                openStoreListAdapter.setDescription(1, "是");
            } else {
                openStoreListAdapter.reSise();
                openStoreListAdapter.setDescription(1, "否");
            }
        }

        openStoreListAdapter.notifyDataSetChanged();
    }
}
