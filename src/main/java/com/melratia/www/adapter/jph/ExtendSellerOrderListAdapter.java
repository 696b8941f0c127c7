/*
 * Lists a seller's orders. Each row shows the order's products in a nested list, plus company,
 * item count, shipping and total, and one action button whose label and handler depend on the pay
 * and send flags: edit the amount, enter a tracking number, or delete. With more than four orders
 * the list starts collapsed to three order rows plus a view-more row that expands it. Each action
 * goes through a dialog to an Ion multipart request. On success the callback updates or removes
 * the order and calls notifyDataSetChanged, and shipping also notifies the host, which must
 * implement OrderRefreshListener.
 */
package com.melratia.www.adapter.jph;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jph.JPHProductDetailActivity;
import com.melratia.www.domain.jph.JPHModelNoData;
import com.melratia.www.domain.jph.JPHProductsContainer;
import com.melratia.www.domain.jph.JPHProductsInfo;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.ViewHolder;
import com.melratia.www.view.FullSizeListView;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.List;

public class ExtendSellerOrderListAdapter extends BaseAdapter {
    private ProductListAdapter productListAdapter;
    private Context context;
    private List<JPHProductsContainer> productsContainers;
    /**
     * True when every order is shown. It is false only in the collapsed state, where getView
     * renders three orders and a view-more row; nothing but the constructor ever sets it false.
     */
    private Boolean isExtend;
    /**
     * Row count returned by getCount: 4 while collapsed (three orders plus the view-more row),
     * otherwise the full list size. Example: 10 orders give 4 rows, then 10 after expanding.
     */
    private int sise;
    /**
     * Replaced on each order row that getView builds; delete_order shows whichever instance was
     * created last.
     */
    private ProgressDialog progressDialog;
    private OrderRefreshListener mListener;

    public ExtendSellerOrderListAdapter(Context context, List<JPHProductsContainer> productsContainers) {
        this.context = context;
        this.productsContainers = productsContainers;

        // Collapse only above four orders; with exactly four, all four fit and no view-more row is
        // needed.
        if(productsContainers.size() > 4){
            isExtend = false;
            sise = 4;
        }else {
            isExtend = true;
            sise = productsContainers.size();
        }
        // The context is required to implement OrderRefreshListener; otherwise construction fails
        // with a ClassCastException naming the context.
        try {
            mListener = (OrderRefreshListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement "+"OrderRefreshListener");
        }
    }

    public int getCount() {
        return sise;
    }

    /**
     * Switches to showing every order; callers must follow with notifyDataSetChanged so the list
     * re-queries getCount.
     */
    public void doExtend(){
        isExtend = true;
        sise = productsContainers.size();
    }

    /**
     * Indexes the full list, so in collapsed mode position 3 maps to the fourth order rather than
     * the view-more row.
     */
    public JPHProductsContainer getItem(int position) {
        return productsContainers.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // In expanded mode a fresh row is inflated on every call, because convertView may be a
        // recycled view-more layout that lacks the nested list.
        if(isExtend) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jph_order_list, parent, false);
            FullSizeListView fullSizeListView = (FullSizeListView) convertView.findViewById(R.id.product_of_order_list_view);
            // Each row gets its own adapter over that order's products; the field keeps only the
            // last one built.
            productListAdapter = new ProductListAdapter(context, productsContainers.get(position).getProducts_info());
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("请稍后");
            fullSizeListView.setAdapter(productListAdapter);
            // position is the order row and next_position the product within it; the fid and pid
            // strings are parsed with Integer.valueOf, which throws NumberFormatException on
            // non-numeric text.
            fullSizeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int next_position, long id) {
                    context.startActivity(new Intent(context, JPHProductDetailActivity.class)
                            .putExtra("product_type", "shopping")
                            .putExtra("fid", Integer.valueOf(productsContainers.get(position).getProducts_info().get(next_position).getFid()))
                            .putExtra("id", Integer.valueOf(productsContainers.get(position).getProducts_info().get(next_position).getPid())));
                }
            });
            TextView company_name = ViewHolder.get(convertView, R.id.company_name);
            TextView order_status = ViewHolder.get(convertView, R.id.order_status);
            TextView num = ViewHolder.get(convertView, R.id.num);
            TextView shipping_price = ViewHolder.get(convertView, R.id.shipping_price);
            TextView totalmoney = ViewHolder.get(convertView, R.id.totalmoney);
            TextView operate = ViewHolder.get(convertView, R.id.operate);
            TextView call_linkman = ViewHolder.get(convertView, R.id.call_linkman);
            call_linkman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Call_Linkman();
                }
            });

            company_name.setText(productsContainers.get(position).getCompany_name());
            num.setText("共" + productsContainers.get(position).getNums() + "样");
            shipping_price.setText(productsContainers.get(position).getShipping_name() + " ￥" + productsContainers.get(position).getShipping_price());
            totalmoney.setText("￥" + productsContainers.get(position).getTotalmoney());

            // Unpaid ("0") offers amount editing; paid but unsent offers shipping with a tracking
            // number; anything else counts as sent and offers deletion. Handlers capture position,
            // so they act on whichever order sits at that index when clicked.
            if("0".equals(productsContainers.get(position).getIfpay())){
                order_status.setText("待付款");
                operate.setText("修改金额");
                operate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEditMoneyDialog(position);
                    }
                });
            }else {
                if("0".equals(productsContainers.get(position).getIfsend())){
                    order_status.setText("待发货");
                    operate.setText("立即发货");
                    operate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showEditExpressNoDialog(position);
                        }
                    });
                }else {
                    order_status.setText("已发货");
                    operate.setText("删除订单");
                    operate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delete_order(position);
                        }
                    });
                }
            }
        }else {
            // Collapsed mode: positions 0 to 2 are orders, and position 3 (the last, since
            // getCount is 4) is the view-more row.
            if (position < 3){
                // A recycled view is reused only if it is an order layout; the check_more layout
                // lacks the nested list and must be replaced.
                if(convertView == null || convertView.findViewById(R.id.product_of_order_list_view) == null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_jph_order_list, parent, false);
                }
                FullSizeListView fullSizeListView = (FullSizeListView) convertView.findViewById(R.id.product_of_order_list_view);
                productListAdapter = new ProductListAdapter(context, productsContainers.get(position).getProducts_info());
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("请稍后");
                fullSizeListView.setAdapter(productListAdapter);
                fullSizeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int next_position, long id) {
                        context.startActivity(new Intent(context, JPHProductDetailActivity.class)
                                .putExtra("product_type", "shopping")
                                .putExtra("fid", Integer.valueOf(productsContainers.get(position).getProducts_info().get(next_position).getFid()))
                                .putExtra("id", Integer.valueOf(productsContainers.get(position).getProducts_info().get(next_position).getPid())));
                    }
                });
                TextView company_name = ViewHolder.get(convertView, R.id.company_name);
                TextView order_status = ViewHolder.get(convertView, R.id.order_status);
                TextView num = ViewHolder.get(convertView, R.id.num);
                TextView shipping_price = ViewHolder.get(convertView, R.id.shipping_price);
                TextView totalmoney = ViewHolder.get(convertView, R.id.totalmoney);
                TextView operate = ViewHolder.get(convertView, R.id.operate);
                TextView call_linkman = ViewHolder.get(convertView, R.id.call_linkman);
                call_linkman.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Call_Linkman();
                    }
                });

                company_name.setText(productsContainers.get(position).getCompany_name());
                num.setText("共" + productsContainers.get(position).getNums() + "样");
                shipping_price.setText(productsContainers.get(position).getShipping_name() + " ￥" + productsContainers.get(position).getShipping_price());
                totalmoney.setText("￥" + productsContainers.get(position).getTotalmoney());

                if("0".equals(productsContainers.get(position).getIfpay())){
                    order_status.setText("待付款");
                    operate.setText("修改金额");
                    operate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showEditMoneyDialog(position);
                        }
                    });
                }else {
                    if("0".equals(productsContainers.get(position).getIfsend())){
                        order_status.setText("待发货");
                        operate.setText("立即发货");
                        operate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showEditExpressNoDialog(position);
                            }
                        });
                    }else {
                        order_status.setText("已发货");
                        operate.setText("删除订单");
                        operate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delete_order(position);
                            }
                        });
                    }
                }
            } else{
                // The view-more row is always inflated anew. Tapping it expands to the full list
                // and refreshes, so every order renders.
                convertView = LayoutInflater.from(context).inflate(R.layout.check_more, parent, false);
                RelativeLayout viewMore = (RelativeLayout) convertView.findViewById(R.id.view_more);
                viewMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doExtend();
                        ExtendSellerOrderListAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }

        return convertView;
    }

    private void showEditMoneyDialog(final int position) {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        // Clearing FLAG_ALT_FOCUSABLE_IM, and giving the dialog an EditText before show(), let the
        // soft keyboard open for the custom layout's input field.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        EditText editText = new EditText(context);
        dlg.setView(editText);
        dlg.show();
        Window window = dlg.getWindow();
        // The layout is swapped in after show(), since AlertDialog installs its own content while
        // showing and would overwrite an earlier setContentView.
        window.setContentView(R.layout.jph_order_edit_money_dialog);
        window.setGravity(Gravity.CENTER);

        TextView title = (TextView) window.findViewById(R.id.title);
        final EditText edittext = (EditText) window.findViewById(R.id.edittext);
        TextView confirm = (TextView) window.findViewById(R.id.confirm);
        TextView cancel = (TextView) window.findViewById(R.id.cancel);

        title.setText("请输入金额");
        // TYPE_CLASS_NUMBER alone accepts digits only, so the amount sent is a whole-number
        // string, possibly empty.
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        edittext.requestFocus();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request, and the entered text, even if empty, goes
                // straight to modify_money.
                dlg.cancel();
                modify_money(edittext.getText().toString(), position);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    /**
     * Same dialog setup as showEditMoneyDialog, reusing its layout, but without restricting the
     * input type here, so the tracking number text is passed on unchanged.
     */
    private void showEditExpressNoDialog(final int position) {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        EditText editText = new EditText(context);
        dlg.setView(editText);
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.jph_order_edit_money_dialog);
        window.setGravity(Gravity.CENTER);

        TextView title = (TextView) window.findViewById(R.id.title);
        final EditText edittext = (EditText) window.findViewById(R.id.edittext);
        TextView confirm = (TextView) window.findViewById(R.id.confirm);
        TextView cancel = (TextView) window.findViewById(R.id.cancel);

        title.setText("请输入快递单号");
        edittext.requestFocus();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
                send_order(edittext.getText().toString(), position);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    /**
     * Callback the hosting context must implement; send_order reaches it through onOrderRefresh.
     */
    public interface OrderRefreshListener {
        public void onFragmentInteraction(int position);
    }

    /**
     * Forwards to the host; mListener is set in the constructor, so the null check only matters if
     * that assignment is bypassed.
     */
    public void onOrderRefresh(int position) {
        if (mListener != null) {
            mListener.onFragmentInteraction(position);
        }
    }

    /**
     * Posts the order id and new amount with the session id and username from ApplicationParams.
     * The order object is captured before the request, so the callback updates that object even if
     * the list changed meanwhile.
     */
    private void modify_money(final String money, final int position){
        final JPHProductsContainer order = productsContainers.get(position);
        Ion.with(context)
                .load(ApplicationParams.api_url_jph_order_modify_money)
                .setMultipartParameter("mobile_sid", ApplicationParams.mobile_sid)
                .setMultipartParameter("mobile_username", ApplicationParams.user.getUsername())
                .setMultipartParameter("id", productsContainers.get(position).getId())
                .setMultipartParameter("money", money)

                .as(new com.google.gson.reflect.TypeToken<JPHModelNoData>() {
                })
                .setCallback(new FutureCallback<JPHModelNoData>() {
                    @Override
                    public void onCompleted(Exception e, JPHModelNoData result) {
                        // Any transport or parse error shows a generic network-failure toast and
                        // leaves the order untouched.
                        if(e != null){
                            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // On success the local total is set to the entered string as-is and the
                        // rows are redrawn; otherwise the server's msg is shown.
                        if("success".equals(result.getStatus())){
                            Toast.makeText(context, "订单金额修改成功", Toast.LENGTH_SHORT).show();
                            order.setTotalmoney(money);
                            notifyDataSetChanged();
                        }else {
                            Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sends the order id and tracking number. On success the order leaves this list and the host
     * is notified.
     */
    private void send_order(String express_no, final int position) {
        final JPHProductsContainer order = productsContainers.get(position);
        Ion.with(context)
                .load(ApplicationParams.api_url_jph_order_send)
                .setMultipartParameter("mobile_sid", ApplicationParams.mobile_sid)
                .setMultipartParameter("mobile_username", ApplicationParams.user.getUsername())
                .setMultipartParameter("id", productsContainers.get(position).getId())
                .setMultipartParameter("express_no", express_no)

                .as(new com.google.gson.reflect.TypeToken<JPHModelNoData>() {
                })
                .setCallback(new FutureCallback<JPHModelNoData>() {
                    @Override
                    public void onCompleted(Exception e, JPHModelNoData result) {
                        if (e != null) {
                            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("success".equals(result.getStatus())){
                            Toast.makeText(context, "发货成功", Toast.LENGTH_SHORT).show();
                            // Removes by object, not by index, so a removal that lands while this
                            // request is in flight does not delete the wrong order.
                            productsContainers.remove(order);
                            // keep the shown row count within the shrunk list
                            if (isExtend || productsContainers.size() <= 4) {
                                // Example: collapsed with 5 orders, shipping one leaves 4, so the
                                // list expands to show all 4; with 6, 5 remain and it stays
                                // collapsed at 4 rows.
                                isExtend = true;
                                sise = productsContainers.size();
                            }
                            notifyDataSetChanged();
                            // Tells the host through onFragmentInteraction, always with the fixed
                            // value 3.
                            onOrderRefresh(3);
                        }else {
                            Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void delete_order(final int position) {
        // Captured locally so the callback dismisses the same dialog it showed, even if getView
        // replaces the field meanwhile.
        final ProgressDialog dialog = progressDialog;
        dialog.show();
        final JPHProductsContainer order = productsContainers.get(position);
        Ion.with(context)
                .load(ApplicationParams.api_url_jph_order_delete_seller_order)
                .setMultipartParameter("mobile_sid", ApplicationParams.mobile_sid)
                .setMultipartParameter("mobile_username", ApplicationParams.user.getUsername())
                .setMultipartParameter("id", productsContainers.get(position).getId())

                .as(new com.google.gson.reflect.TypeToken<JPHModelNoData>() {
                })
                .setCallback(new FutureCallback<JPHModelNoData>() {
                    @Override
                    public void onCompleted(Exception e, JPHModelNoData result) {
                        // Dismissed first, whether the request failed or succeeded.
                        dialog.dismiss();
                        if (e == null) {
                            if ("success".equals(result.getStatus())) {
                                Toast.makeText(context, "删除订单成功", Toast.LENGTH_SHORT).show();
                                // Same removal and row-count rule as in send_order, but the host
                                // is not notified here.
                                productsContainers.remove(order);
                                // keep the shown row count within the shrunk list
                                if (isExtend || productsContainers.size() <= 4) {
                                    isExtend = true;
                                    sise = productsContainers.size();
                                }
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void Call_Linkman(){
        Toast.makeText(context, "联系买家，功能未实现", Toast.LENGTH_SHORT).show();
    }
}
