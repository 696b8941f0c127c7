/*
 * Lists shipping settings as read-only label and value rows taken from two parallel lists. Only
 * the 手机号 row shows a button, which sends the displayed number to the verification-code endpoint.
 * The row count is kept apart in sise, so callers can show fewer rows than names holds.
 */
package com.melratia.www.adapter.phone.web;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.jph.JPHModelNoData;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.ViewHolder;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShippingSettingListAdapter extends BaseAdapter {

    private Context      context;
    private List<String> names;
    private List<String> descriptions;
    /**
     * Row count reported to the list. After setSise it can differ from names.size(), but it must
     * not exceed either list's size, or getView indexes past the end.
     */
    private int          sise;
    private ImageLoader  imageLoader;

    public ShippingSettingListAdapter(Context context, List<String> names,
                                      List<String> descriptions) {
        this.context = context;
        this.names = names;
        this.descriptions = descriptions;
        imageLoader = ImageLoader.getInstance();
        sise = names.size();
    }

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
        return sise;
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

    /**
     * Stores the value without calling notifyDataSetChanged, so the row shows it only after the
     * next redraw.
     */
    public void setDescription(int position, String description) {
        descriptions.set(position, description);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, which is why the else branch below hides the button and clears its
        // listener: a view that was once the phone row would otherwise keep them.
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(context).inflate(
                            R.layout.shipping_setting_list_item_normal, parent,
                            false);
        }
        final TextView tv_name = ViewHolder.get(convertView, R.id.name);
        final TextView description =
                ViewHolder.get(convertView, R.id.description);
        final TextView get_vcode = ViewHolder.get(convertView, R.id.get_vcode);
        tv_name.setText(names.get(position));
        description.setText(descriptions.get(position));
        if ("手机号".equals(names.get(position))) {
            get_vcode.setVisibility(View.VISIBLE);
            get_vcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the number from the row's TextView at tap time, so it sends the value
                    // last bound there.
                    getVCode(description.getText().toString());
                }
            });
        } else {
            get_vcode.setVisibility(View.GONE);
            get_vcode.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Posts the number with the base parts and toasts the outcome: a confirmation on "success",
     * the server's msg for any other status, and a failure toast after printing any exception.
     */
    public void getVCode(String mobile) {
        Ion.with(context).load(ApplicationParams.api_url_jph_get_vcode)
                .addMultipartParts(ApplicationParams.getBaseRequestParts())
                .setMultipartParameter("mobile", mobile)
                .as(new TypeToken<JPHModelNoData>() {})
                .setCallback(new FutureCallback<JPHModelNoData>() {

                    @Override
                    public void onCompleted(Exception e, JPHModelNoData result) {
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
