/*
 * Stores the picture and link addresses in the fragment's arguments via newInstance and reads them
 * in onCreateView. It loads the picture through the shared ImageLoader and, when tapped, opens
 * WebViewActivity with both as the photo and url extras.
 */
package com.melratia.www.fragment.jph;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melratia.www.R;
import com.melratia.www.activity.WebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of a shop banner carousel: the advert's picture; a tap opens its link, when it has one.
 */
public class JPHBannerFragment extends Fragment {
    private static final String ARG_PHOTO = "photo";
    private static final String ARG_URL = "url";

    /**
     * Always create through this; onCreateView calls getArguments() and fails on an instance built
     * without arguments.
     */
    public static JPHBannerFragment newInstance(String photo, String url) {
        JPHBannerFragment fragment = new JPHBannerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHOTO, photo);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_banner, container, false);
        ImageView image_banner = (ImageView) view.findViewById(R.id.image_banner);
        // Held as final locals so the click listener can capture them.
        final String photo = getArguments().getString(ARG_PHOTO);
        final String url = getArguments().getString(ARG_URL);
        ImageLoader.getInstance().displayImage(photo, image_banner);
        // The listener is always set, but the emptiness check runs at tap time, so a null or empty
        // url makes the tap do nothing.
        image_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("photo", photo).putExtra("url", url));
                }
            }
        });
        return view;
    }
}
