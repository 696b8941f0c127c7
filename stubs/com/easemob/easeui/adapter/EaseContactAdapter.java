// Stand-in for Easemob EaseUI 2: com.easemob.easeui.adapter.EaseContactAdapter, the contact list rows (the row
// layout given, with its views "name" and "avatar"), indexed by initial letter for the side bar and filtered by
// nickname or name.
package com.easemob.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.easemob.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

public class EaseContactAdapter extends ArrayAdapter<EaseUser> implements SectionIndexer {
    private final int res;
    private final List<EaseUser> all;
    private final List<String> sections = new ArrayList<>();
    private final List<Integer> sectionStarts = new ArrayList<>();
    private Filter filter;

    public EaseContactAdapter(Context context, int resource, List<EaseUser> objects) {
        super(context, resource, new ArrayList<>(objects));
        this.res = resource;
        this.all = new ArrayList<>(objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
        }
        EaseUser user = getItem(position);
        String pkg = getContext().getPackageName();
        TextView name = (TextView) convertView.findViewById(
                getContext().getResources().getIdentifier("name", "id", pkg));
        ImageView avatar = (ImageView) convertView.findViewById(
                getContext().getResources().getIdentifier("avatar", "id", pkg));
        if (name != null) {
            name.setText(user.getNick() != null && !user.getNick().isEmpty() ? user.getNick() : user.getUsername());
        }
        // This stub always shows the bundled default avatar and ignores the contact's avatar
        // field, unlike EaseUI, which loads each user's avatar through EaseUserUtils.
        if (avatar != null) {
            int icon = getContext().getResources().getIdentifier("ease_default_avatar", "drawable", pkg);
            if (icon != 0) {
                avatar.setImageResource(icon);
            }
        }
        return convertView;
    }

    @Override
    public Object[] getSections() {
        sections.clear();
        sectionStarts.clear();
        for (int i = 0; i < getCount(); i++) {
            String letter = getItem(i).getInitialLetter();
            if (letter != null && !sections.contains(letter)) {
                sections.add(letter);
                sectionStarts.add(i);
            }
        }
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        getSections();
        if (section < 0 || section >= sectionStarts.size()) {
            return -1;
        }
        return sectionStarts.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        getSections();
        int section = 0;
        for (int i = 0; i < sectionStarts.size(); i++) {
            if (sectionStarts.get(i) <= position) {
                section = i;
            }
        }
        return section;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence prefix) {
                    List<EaseUser> matched = new ArrayList<>();
                    String text = prefix == null ? "" : prefix.toString().toLowerCase();
                    for (EaseUser user : all) {
                        String nick = user.getNick() == null ? "" : user.getNick().toLowerCase();
                        if (text.isEmpty() || nick.contains(text) || user.getUsername().toLowerCase().contains(text)) {
                            matched.add(user);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matched;
                    results.count = matched.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    setNotifyOnChange(false);
                    clear();
                    addAll((List<EaseUser>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
