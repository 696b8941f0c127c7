/*
 * Feeds a seller's order list: each row shows one order's buyer, item count, shipping and total.
 * It nests a full-height list of that order's products and offers one action chosen by payment and
 * shipping state. The action either opens an input dialog whose confirm button posts an amount or
 * tracking number with Ion, or posts a delete directly; each request sends the session id, current
 * username and order id. Successful replies edit or remove the order in the shared list and call
 * notifyDataSetChanged. Shipping also notifies the host through OrderRefreshListener, which the
 * constructing Context must implement.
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
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.ui.ChatActivity;
import com.melratia.www.activity.jph.JPHProductDetailActivity;
import com.melratia.www.domain.jph.JPHModelNoData;
import com.melratia.www.domain.jph.JPHProductsContainer;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.ViewHolder;
import com.melratia.www.view.FullSizeListView;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class SellerOrderListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference from the caller; the network callbacks remove and edit entries in it, so
     * the caller's list changes too.
     */
    private List<JPHProductsContainer> productsContainers;
    private ProductListAdapter productListAdapter;
    /**
     * Replaced on every getView call, so delete_order shows the one created for the most recently
     * bound row.
     */
    private ProgressDialog progressDialog;
    private OrderRefreshListener mListener;

    public SellerOrderListAdapter(Context context, List<JPHProductsContainer> productsContainers) {
        this.context = context;
        this.productsContainers = productsContainers;
        // Construction fails at once when the Context is not an OrderRefreshListener, rethrowing
        // with the Context's string in the message, so mListener is set whenever construction
        // succeeds.
        try {
            mListener = (OrderRefreshListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OrderRefreshListener");
        }
    }


    @Override
    public int getCount() {
        return productsContainers.size();
    }

    @Override
    public JPHProductsContainer getItem(int position) {
        return productsContainers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; texts and listeners are all reassigned below, so nothing
        // from the previous order carries over.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jph_order_list, parent, false);
        }
        FullSizeListView fullSizeListView = (FullSizeListView) convertView.findViewById(R.id.product_of_order_list_view);
        // A new product adapter is built on each bind, so the nested list always shows this
        // position's products_info.
        productListAdapter = new ProductListAdapter(context, productsContainers.get(position).getProducts_info());
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("请稍后");
        fullSizeListView.setAdapter(productListAdapter);
        fullSizeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int next_position, long id) {
                // position selects the order and next_position the product in it; fid and pid go
                // through Integer.valueOf, so each must be a decimal integer string or the click
                // throws NumberFormatException.
                context.startActivity(new Intent(context, JPHProductDetailActivity.class).putExtra("product_type", "shopping")
                        .putExtra("fid", Integer.valueOf(productsContainers.get(position).getProducts_info().get(next_position).getFid()))
                        .putExtra("id", Integer.valueOf(productsContainers.get(position).getProducts_info().get(next_position).getPid())));
            }
        });
        TextView company_name, order_status, num, shipping_price, totalmoney, operate;
        TextView call_linkman = ViewHolder.get(convertView, R.id.call_linkman);
        // The buyer's username serves both as the shown company name and as the chat user id.
        call_linkman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Call_Linkman(productsContainers.get(position).getUsername());
            }
        });

        company_name = ViewHolder.get(convertView, R.id.company_name);
        order_status = ViewHolder.get(convertView, R.id.order_status);
        num = ViewHolder.get(convertView, R.id.num);
        shipping_price = ViewHolder.get(convertView, R.id.shipping_price);
        totalmoney = ViewHolder.get(convertView, R.id.totalmoney);
        operate = ViewHolder.get(convertView, R.id.operate);
        company_name.setText(productsContainers.get(position).getUsername());
        num.setText("共" + productsContainers.get(position).getNums() + "样");
        shipping_price.setText(productsContainers.get(position).getShipping_name() + " ￥" + productsContainers.get(position).getShipping_price());
        totalmoney.setText("￥" + productsContainers.get(position).getTotalmoney());
        // The first match wins: ifpay "0" means unpaid and offers an amount edit, otherwise ifsend
        // "0" means unsent and offers shipping, and anything else counts as shipped and offers
        // deletion. For example ifpay "1" with ifsend "0" gives the shipping action.
        if ("0".equals(productsContainers.get(position).getIfpay())) {
            order_status.setText("待付款");
            operate.setText("修改金额");
            operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditMoneyDialog(position);
                }
            });
        } else if ("0".equals(productsContainers.get(position).getIfsend())) {
            order_status.setText("待发货");
            operate.setText("立即发货");
            operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditExpressNoDialog(position);
                }
            });
        } else {
            order_status.setText("已发货");
            operate.setText("删除订单");
            operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete_order(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Builds a centered input dialog for a new order total. A placeholder EditText is set before
     * show() and FLAG_ALT_FOCUSABLE_IM is cleared so the soft keyboard can open. The real layout
     * is installed only after show(), replacing the content the dialog creates when shown, which
     * is why the fields are looked up through the window.
     */
    private void showEditMoneyDialog(final int position) {
        AlertDialog dlg = new AlertDialog.Builder(context).create();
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
        title.setText("请输入金额");
        // Limits entry to decimal numbers, but the text still goes on as a raw string, empty if
        // nothing was typed.
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edittext.requestFocus();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, so the outcome is reported only
                // through toasts.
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
     * Same setup and layout as showEditMoneyDialog, but for a tracking number, so no numeric input
     * type is set and any text is accepted.
     */
    private void showEditExpressNoDialog(final int position) {
        AlertDialog dlg = new AlertDialog.Builder(context).create();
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
     * Passes position straight to the host; send_order calls this with 3 after a successful
     * shipment.
     */
    public void onOrderRefresh(int position) {
        if (mListener != null) {
            mListener.onFragmentInteraction(position);
        }
    }

    /**
     * Implemented by the Context given to the constructor; it receives the value passed to
     * onOrderRefresh.
     */
    public interface OrderRefreshListener {
        public void onFragmentInteraction(int position);
    }

    /**
     * Posts the order id and entered amount as multipart fields and parses the reply as
     * JPHModelNoData. The order object is captured before the request, so the callback updates
     * that object even if the list is reordered in the meantime.
     */
    private void modify_money(String money, final int position) {
        final JPHProductsContainer order = productsContainers.get(position);
        Ion.with(context).load(ApplicationParams.api_url_jph_order_modify_money)
                .setMultipartParameter("mobile_sid", ApplicationParams.mobile_sid)
                .setMultipartParameter("mobile_username", ApplicationParams.user.getUsername())
                .setMultipartParameter("id", productsContainers.get(position).getId())
                .setMultipartParameter("money", money)
                .as(new TypeToken<JPHModelNoData>() {
                })
                .setCallback(new FutureCallback<JPHModelNoData>() {
                    @Override
                    public void onCompleted(Exception e, JPHModelNoData result) {
                        // The only success path is no exception plus status "success". Otherwise a
                        // toast shows the server's msg or a fixed network-failure text, and
                        // nothing local changes.
                        if (e == null) {
                            if ("success".equals(result.getStatus())) {
                                Toast.makeText(context, "订单金额修改成功", Toast.LENGTH_SHORT).show();
                                // The local total takes the raw entered string, not a value echoed
                                // by the server.
                                order.setTotalmoney(money);
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    private void send_order(String express_no, final int position) {
        // Captured by object, so remove(order) below drops the right order even if positions
        // shifted while the request was in flight.
        final JPHProductsContainer order = productsContainers.get(position);
        Ion.with(context).load(ApplicationParams.api_url_jph_order_send)
                .setMultipartParameter("mobile_sid", ApplicationParams.mobile_sid)
                .setMultipartParameter("mobile_username", ApplicationParams.user.getUsername())
                .setMultipartParameter("id", productsContainers.get(position).getId())
                .setMultipartParameter("express_no", express_no)
                .as(new TypeToken<JPHModelNoData>() {
                })
                .setCallback(new FutureCallback<JPHModelNoData>() {
                    @Override
                    public void onCompleted(Exception e, JPHModelNoData result) {
                        if (e == null) {
                            if ("success".equals(result.getStatus())) {
                                Toast.makeText(context, "发货成功", Toast.LENGTH_SHORT).show();
                                productsContainers.remove(order);
                                notifyDataSetChanged();
                                // After a shipment the order leaves this list and the host is told
                                // with the value 3.
                                onOrderRefresh(3);
                            } else {
                                Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    private void delete_order(final int position) {
        // Held in a local copy so the callback dismisses the dialog it showed even if a later
        // getView replaces progressDialog.
        final ProgressDialog dialog = progressDialog;
        dialog.show();
        final JPHProductsContainer order = productsContainers.get(position);
        Ion.with(context).load(ApplicationParams.api_url_jph_order_delete_seller_order)
                .setMultipartParameter("mobile_sid", ApplicationParams.mobile_sid)
                .setMultipartParameter("mobile_username", ApplicationParams.user.getUsername())
                .setMultipartParameter("id", productsContainers.get(position).getId())
                .as(new TypeToken<JPHModelNoData>() {
                })
                .setCallback(new FutureCallback<JPHModelNoData>() {
                    @Override
                    public void onCompleted(Exception e, JPHModelNoData result) {
                        // Dismissed before any branch, so the spinner ends on success, server
                        // error and network failure alike.
                        dialog.dismiss();
                        if (e == null) {
                            if ("success".equals(result.getStatus())) {
                                Toast.makeText(context, "删除订单成功", Toast.LENGTH_SHORT).show();
                                productsContainers.remove(order);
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

    private void Call_Linkman(String buyerName) {
        // Chat with the buyer opens only while ApplicationParams.isJianxin is true; otherwise only
        // a toast asks the user to log in again.
        if (ApplicationParams.isJianxin) {
            Intent intent_t = new Intent(context, ChatActivity.class).putExtra("userId", buyerName);
            context.startActivity(intent_t);
        } else {
            Toast.makeText(context, "建信服务暂停使用，请重新登录~", Toast.LENGTH_SHORT).show();
        }
    }
}
