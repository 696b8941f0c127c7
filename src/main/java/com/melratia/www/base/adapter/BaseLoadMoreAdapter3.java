package com.melratia.www.base.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.main.ZhuLianHaoActivity;

/**
 * Adapter that adds one extra row to the data rows. With no data (getCount() is 0) it shows
 * exactly one status row: loading, error or empty. With data it shows the data rows plus a footer
 * row while canLoadMore is set. For example, 10 items with canLoadMore give 11 rows, with the
 * footer at position 10. Its empty and error row leads to the subscription accounts.
 */
public abstract class BaseLoadMoreAdapter3 extends BaseLoadMoreAdapter {

    public BaseLoadMoreAdapter3(Activity activity) {
        mActivity=activity;
    }

    Activity mActivity;

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        int itemTYpe = getItemViewType(position);
        switch (itemTYpe) {
            // Empty and error rows share one layout and bind the same text and click behaviour.
            case TYPE_EMPTY:
            case TYPE_ERROR:
                ((TextView) holder.getView(R.id.content)).setText("暂无关注的企业");
                holder.getView(R.id.btn).setVisibility(View.GONE);
                holder.getRootView().setClickable(true);
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserInfo.isLogined(mActivity)) {
                            MainActivity.loginDialog(mActivity,false);
                            return;
                        }
                        Intent intent=new Intent(mActivity, ZhuLianHaoActivity.class);
                        mActivity.startActivity(intent);
                    }
                });
                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }
}
