/*
 * Backs a list of Document entries, each row showing a thumbnail fetched from the API host, the
 * title and the publish date. The constructor's list is held directly and extended by appendData,
 * which triggers a redraw. getView reads each entry by position from that same list.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.Document;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DocumentListAdapter extends BaseAdapter {

    private Context context;

    private ImageLoader imageLoader;

    private List<Document> documents;

    public DocumentListAdapter(Context context, List<Document> documents) {
        this.context = context;
        this.documents = documents;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * New documents go after the existing ones, and the notify call makes the list view show the
     * extra rows at the end.
     */
    public void appendData(List<Document> documents) {
        this.documents.addAll(documents);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused when the list view offers one; only a null convertView costs an
        // inflation.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_doucment, parent, false);
        }
        ImageView imageview = ViewHolder.get(convertView, R.id.doc_imageview);
        TextView textview1 = ViewHolder.get(convertView, R.id.doucment_title_text);
        TextView textview2 = ViewHolder.get(convertView, R.id.doucment_time_text);

        // The thumbnail URL is built by plain concatenation with no separator added, so a litpic
        // of "/img/a.jpg" becomes MelraTiaApiHost followed directly by "/img/a.jpg".
        imageLoader.displayImage(ApplicationParams.MelraTiaApiHost + documents.get(position).getLitpic(), imageview);

        textview1.setText(documents.get(position).getTitle());
        textview2.setText(documents.get(position).getPubdate());

        return convertView;
    }
}
