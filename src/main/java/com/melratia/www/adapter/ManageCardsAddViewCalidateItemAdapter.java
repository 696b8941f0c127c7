/*
 * Renders SubscribeCards entries as rows of the calidate card layout, each showing only the card's
 * name. getItem returns the entry itself.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.SubscribeCards;
import com.melratia.www.util.ViewHolder;

import java.util.List;

public class ManageCardsAddViewCalidateItemAdapter extends BaseAdapter{

    private Context context;

    private List<SubscribeCards> subscribeCardses;

    public ManageCardsAddViewCalidateItemAdapter(Context context, List<SubscribeCards> subscribeCardses){
        this.context = context;
        this.subscribeCardses = subscribeCardses;
    }

    @Override
    public int getCount() {
        return subscribeCardses.size();
    }

    @Override
    public SubscribeCards getItem(int position) {
        return subscribeCardses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so a card's id changes whenever entries are inserted,
        // removed or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no recycled one is offered.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.cards_manage_add_view_calidate_card_layout, parent, false);
        }

        // Every bind sets the name for the current position, so a recycled row never keeps the
        // text of a previous card.
        TextView card = ViewHolder.get(convertView, R.id.calidate_card);
        card.setText(subscribeCardses.get(position).getName());

        return convertView;
    }
}
