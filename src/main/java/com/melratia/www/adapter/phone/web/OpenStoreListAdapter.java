/*
 * Builds a store-opening form as a list of rows, one per label in names, whose editable values sit
 * at the same index in descriptions. getView sets each row's input type, hint and side button by
 * matching its label text. Edits are copied back into descriptions on Enter, when the field loses
 * focus, and after each change once it has gained focus. The 手机号 row switches between a locked
 * number with a change button and an editable number whose button requests a verification code.
 * The 所在城市 row hands city selection to the hosting context through OpenStoreCityChooser and shows
 * whatever setCityName stored.
 */
package com.melratia.www.adapter.phone.web;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.jph.JPHModelNoData;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.ViewHolder;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class OpenStoreListAdapter extends BaseAdapter {

    private Context          context;

    private List<String>     names;
    private List<String>     descriptions;
    private String           city_name;
    /**
     * Controls whether the phone field is editable, and also whether the last row is shown, since
     * getCount drops the final row while this is false; the phone row's button sets it to true.
     */
    private Boolean          isPhoneEditable;
    /**
     * Row count seen by the list; the constructor, setData and reSise set it from names.size(),
     * and setSise sets it directly.
     */
    private int              sise;
    OpenStoreCityChooser     openStoreCityChooser;

    public OpenStoreListAdapter(Context context, List<String> names,
                                List<String> descriptions,
                                Boolean isPhoneEditable) {
        this.context = context;
        this.names = names;
        this.descriptions = descriptions;
        sise = names.size();
        this.isPhoneEditable = isPhoneEditable;
        // The hosting context must implement OpenStoreCityChooser, or this cast throws
        // ClassCastException when the adapter is built.
        openStoreCityChooser=(OpenStoreCityChooser)context;
    }

    /**
     * Replaces both lists and resets the count without calling notifyDataSetChanged, so the caller
     * has to refresh the list.
     */
    public void setData(List<String> names, List<String> descriptions) {
        this.names = names;
        this.descriptions = descriptions;
        sise = names.size();
    }

    public void setSise(int sise) {
        this.sise = sise;
    }

    public void reSise() {
        sise = names.size();
    }

    @Override
    public int getCount() {
        // With five names and a locked phone the list shows four rows, leaving out the last name
        // until editing is turned on.
        return isPhoneEditable?sise:sise-1;
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getDescription(int position) {
        return descriptions.get(position);
    }

    public List<String> getDescriptions() {
        return descriptions;
    }

    public void setDescription(int position, String description) {
        descriptions.set(position, description);
        this.notifyDataSetChanged();
    }

    /**
     * The city row shows this value rather than its descriptions entry, so the chosen city is kept
     * here and the row is redrawn.
     */
    public void setCityName(String city_name) {
        this.city_name = city_name;
        this.notifyDataSetChanged();
    }

    public interface OpenStoreCityChooser {
        public void openStoreCityChooser();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so each bind starts
        // from the layout defaults before the label-specific setup below.
        convertView =
                LayoutInflater.from(context)
                        .inflate(R.layout.open_store_list_item_normal, parent,
                                false);
        final TextView tv_name = ViewHolder.get(convertView, R.id.name);
        final TextView get_vcode = ViewHolder.get(convertView, R.id.get_vcode);
        final EditText description =
                ViewHolder.get(convertView, R.id.description);
        tv_name.setText(names.get(position));
        // Enter saves the field's text at this row's index; returning false leaves the key to the
        // EditText's normal handling.
        description.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    EditText editText = (EditText) view;
                    descriptions.set(position, editText.getText().toString());
                }
                return false;
            }
        });
        // Losing focus saves the text, and gaining focus adds a watcher that saves after each
        // edit, so descriptions follows typing without waiting for Enter or blur.
        description.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    EditText editText = (EditText) view;
                    descriptions.set(position, editText.getText().toString());
                } else {
                    description.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence charSequence,
                                                      int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence,
                                                  int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            descriptions
                                    .set(position, editable.toString());
                        }
                    });
                }
            }
        });
        // Rows are set up by their label text, so a label not listed here gets only its name. The
        // city row is the one that reads city_name instead of descriptions.
        switch (names.get(position)) {
            case "店铺名称":
                description.setVisibility(View.VISIBLE);
                description.setSingleLine();
                description.setInputType(InputType.TYPE_CLASS_TEXT);
                description.setText(descriptions.get(position));
                get_vcode.setVisibility(View.GONE);
                description.setHint("必填");
                break;
            case "店铺介绍":
                description.setVisibility(View.VISIBLE);
                description.setSingleLine();
                description.setInputType(InputType.TYPE_CLASS_TEXT);
                description.setText(descriptions.get(position));
                get_vcode.setVisibility(View.GONE);
                break;
            case "联系人":
                description.setVisibility(View.VISIBLE);
                description.setSingleLine();
                description.setInputType(InputType.TYPE_CLASS_TEXT);
                description.setText(descriptions.get(position));
                get_vcode.setVisibility(View.GONE);
                description.setHint("必填");
                break;
            case "手机号":
                description.setVisibility(View.VISIBLE);
                description.setSingleLine();
                description.setInputType(InputType.TYPE_CLASS_PHONE);
                description.setText(descriptions.get(position));
                get_vcode.setVisibility(View.VISIBLE);
                get_vcode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // While editable, a tap requests a code for the typed number. While
                        // locked, the first tap unlocks the field and redraws, which through
                        // getCount also brings back the last row.
                        if(isPhoneEditable){
                            getVCode(description.getText().toString());
                        }else{
                            get_vcode.setText("获取验证码");
                            isPhoneEditable=true;
                            description.requestFocus();
                            description.setEnabled(true);
                            OpenStoreListAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
                // The button text and the field's enabled state follow isPhoneEditable on every
                // bind, because notifyDataSetChanged rebuilds this row.
                if(!isPhoneEditable){
                    get_vcode.setText("修改手机号");
                    description.setEnabled(false);
                }else{
                    get_vcode.setText("获取验证码");
                    description.requestFocus();
                    description.setEnabled(true);
                }
                break;
            case "验证码":
                description.setVisibility(View.VISIBLE);
                description.setSingleLine();
                description.setInputType(InputType.TYPE_CLASS_TEXT);
                description.setText(descriptions.get(position));
                description.setHint("必填");
                get_vcode.setVisibility(View.GONE);
                break;
            case "所在城市":
                description.setVisibility(View.VISIBLE);
                description.setSingleLine();
                description.setInputType(InputType.TYPE_CLASS_TEXT);
                // city_name stays null until setCityName is called, and then the field shows no
                // text. The field is disabled, so the city changes only through the chooser.
                description.setText(city_name);
                description.setEnabled(false);
                get_vcode.setVisibility(View.VISIBLE);
                get_vcode.setText("设置");
                get_vcode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openStoreCityChooser.openStoreCityChooser();
                    }
                });
                break;
            case "所在位置":
                description.setVisibility(View.VISIBLE);
                description.setSingleLine();
                description.setInputType(InputType.TYPE_CLASS_TEXT);
                description.setText(descriptions.get(position));
                get_vcode.setVisibility(View.GONE);
                get_vcode.setText("");
                break;
            case "电话号码":
                description.setVisibility(View.VISIBLE);
                description.setSingleLine();
                description.setInputType(InputType.TYPE_CLASS_NUMBER);
                description.setText(descriptions.get(position));
                get_vcode.setVisibility(View.GONE);
                get_vcode.setText("");
                break;
            default:
        }
        return convertView;
    }

    /**
     * Posts the number with the shared base multipart parts to the verification-code endpoint and
     * parses the reply as JPHModelNoData.
     */
    public void getVCode(String mobile) {
        String table_name = descriptions.get(0);
        Ion.with(context)
                .load(ApplicationParams.api_url_jph_get_vcode)
                .addMultipartParts(ApplicationParams.getBaseRequestParts())
                .setMultipartParameter("mobile", mobile)
                .as(new TypeToken<JPHModelNoData>() {
                })
                .setCallback(new FutureCallback<JPHModelNoData>() {
                    @Override
                    public void onCompleted(Exception e, JPHModelNoData result) {
                        // A null exception means a reply arrived: status "success" shows a
                        // confirmation toast and any other status shows the server's msg. A failed
                        // request prints the trace and shows a generic failure toast.
                        if (e == null) {
                            if ("success".equals(result.getStatus())) {
                                Toast.makeText(context, "验证码发送成功",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, result.getMsg(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(context, "网络请求失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
