/*
 * Shows one template image with a marker icon that reflects whether this page's pager position is
 * the one the host SellectTemplateActivity reports as selected. newInstance stores the image url
 * and position as arguments, onCreate reads them back, and onCreateView loads the image and draws
 * the icon. Tapping the image writes the position into the activity, and setUserVisibleHint
 * redraws the icon as the page is shown or hidden, so the selection itself is held only by the
 * activity.
 */
package com.melratia.www.fragment.phone.web;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melratia.www.R;
import com.melratia.www.activity.phone.web.SellectTemplateActivity;
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TemplateFragment extends Fragment {
    /**
     * Argument keys for the image url and the pager position.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Image url passed to imageLoader.displayImage; null if the fragment was built without
     * arguments.
     */
    private String mParam1;
    private int mPager_position;


    private ImageLoader imageLoader;
    /**
     * Null until onCreateView runs, which is why setUserVisibleHint checks it before use.
     */
    public ImageView selected_icon;
    public Boolean isSelected = false;


    public TemplateFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a new instance of this fragment for the given image url and
     * pager position.
     */
    public static TemplateFragment newInstance(String param1, int pager_position) {
        TemplateFragment fragment = new TemplateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, pager_position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mParam1 stays null and mPager_position stays 0.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mPager_position = getArguments().getInt(ARG_PARAM2);
        }
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template, container, false);
        ImageView imageView = ViewHolder.get(view, R.id.imageView);
        selected_icon = ViewHolder.get(view,R.id.selected_icon);
        // The cast requires the host to be a SellectTemplateActivity. Only the selected case is
        // drawn here; otherwise the icon keeps the layout's default.
        if(((SellectTemplateActivity) getActivity()).getSelectedPosition() == mPager_position){
            selected_icon.setImageDrawable(getResources().getDrawable(R.drawable.ykb_selected_icon));
        }
        imageLoader.displayImage(mParam1, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SellectTemplateActivity) getActivity()).setSelectedPosition(mPager_position);
                selected_icon.setImageDrawable(getResources().getDrawable(R.drawable.ykb_selected_icon));
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The hint can arrive before the view exists, so a null icon means there is nothing to
            // redraw yet.
            if(selected_icon != null){
                if(((SellectTemplateActivity) getActivity()).getSelectedPosition() == mPager_position){
                    selected_icon.setImageDrawable(getResources().getDrawable(R.drawable.ykb_selected_icon));
                }else{
                    selected_icon.setImageDrawable(getResources().getDrawable(R.drawable.ykb_not_selected_icon));
                }
            }
        } else {
            // A hidden page shows the not-selected icon even if it holds the selection; it is
            // corrected when the page becomes visible again.
            if(selected_icon != null){
                selected_icon.setImageDrawable(getResources().getDrawable(R.drawable.ykb_not_selected_icon));
            }
        }
    }
}
