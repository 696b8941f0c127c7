/*
 * Builds one pager page from two strings kept in the fragment's arguments. newInstance packs the
 * image address and the click address, and onCreateView reads them back. It loads the image with
 * the shared ImageLoader, and only for a non-empty click address it wires a tap that opens
 * WebViewActivity with that address as the url extra.
 */
package com.melratia.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melratia.www.R;
import com.melratia.www.activity.WebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of a banner or photo pager: shows the image; a tap opens the click address when there
 * is one.
 */
public class BannerFragment extends Fragment {

    private static final String ARG_IMAGE = "image";
    private static final String ARG_CLICK_URL = "clickUrl";

    /**
     * Use this rather than the constructor: onCreateView reads getArguments(), which is null for a
     * bare instance.
     */
    public static BannerFragment newInstance(String image, String clickUrl) {
        BannerFragment fragment = new BannerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE, image);
        args.putString(ARG_CLICK_URL, clickUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor the framework needs to re-create the fragment; the arguments
     * survive that re-creation.
     */
    public BannerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_banner, container, false);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.banner_image);
        ImageLoader.getInstance().displayImage(getArguments().getString(ARG_IMAGE), imageView);
        final String clickUrl = getArguments().getString(ARG_CLICK_URL);
        // A null or empty address leaves the image without a listener, so taps do nothing.
        if (clickUrl != null && clickUrl.length() > 0) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", clickUrl);
                    startActivity(intent);
                }
            });
        }
        return rootView;
    }
}
