/*
 * Pages through templates, building one TemplateFragment per position from that template's picture
 * and its index. The page count follows the size of the list.
 */
package com.melratia.www.adapter.phone.web;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melratia.www.domain.phone.web.Template;
import com.melratia.www.fragment.phone.web.TemplateFragment;

import java.util.List;

public class TemplatePagerAdapter extends FragmentPagerAdapter {

    private List<Template> templates;

    public TemplatePagerAdapter(FragmentManager fm, List<Template> templates) {
        super(fm);
        this.templates = templates;
    }

    @Override
    public TemplateFragment getItem(int position) {
        return TemplateFragment.newInstance(templates.get(position).getPicture(), position);
    }

    @Override
    public int getCount() {
        return templates.size();
    }
}
