/*
 * Holds one row's root view and hands its child views to adapters, caching each lookup by id in a
 * SparseArray so that binding a recycled row again skips findViewById. Every setter returns the
 * holder so calls can be chained, and the visibility helpers take any number of ids. Image loads
 * take an Activity or a Fragment, and the Fragment forms pass on fragment.getActivity().
 */
package com.melratia.www.base.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melratia.www.utils.Utils;
import com.bumptech.glide.Glide;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected View mRootView;
    /**
     * Maps a view id to the child found under mRootView; getView fills it lazily and it lives as
     * long as the holder.
     */
    protected final SparseArray<View> mViews;

    public BaseViewHolder(View rootView) {
        super(rootView);
        mRootView = rootView;
        this.mViews = new SparseArray<>();
    }

    public static BaseViewHolder create(View rootView) {
        return new BaseViewHolder(rootView);
    }

    /**
     * The cast is unchecked: T is whatever type the caller assigns to, so a wrong type fails with
     * ClassCastException at the caller. An id with no matching child stores null, which get treats
     * as absent, so the search runs again on the next call.
     */
    public <T extends View> T getView(int viewId) {
        View view = this.mViews.get(viewId);
        if (view == null) {
            view = this.mRootView.findViewById(viewId);
            this.mViews.put(viewId, view);
        }

        return (T) view;
    }

    public View getRootView() {
        return mRootView;
    }

    public BaseViewHolder setText(int viewId, String text) {
        TextView view = this.getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setImageDrawable(int viewId, int resId) {
        ImageView view = this.getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setImageSrc(int viewId, int resId) {
        ImageView view = this.getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setBackground(int viewId, int resId) {
        View view = this.getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }


    public BaseViewHolder setTextColor(int viewId, int resId) {
        TextView view = (TextView) this.getView(viewId);
        // resId must be a color resource id, not a color value; it is resolved through the view's
        // own Resources.
        view.setTextColor(view.getResources().getColor(resId));
        return this;
    }

    public BaseViewHolder setClickListener(int viewId, View.OnClickListener view) {
        View v = this.getView(viewId);
        v.setClickable(true);
        v.setOnClickListener(view);
        return this;
    }

    public BaseViewHolder loadGroupIcon(Fragment fragment, int viewId, String url) {
        // The image loaders look the ImageView up with findViewById directly, so their result is
        // not stored in mViews.
        ImageView imageView = (ImageView) mRootView.findViewById(viewId);
        Utils.loadGroupIcon(fragment.getActivity(), url, imageView);
        return this;
    }

    public BaseViewHolder loadGroupIcon(Activity activity, int viewId, String url) {
        ImageView imageView = (ImageView) mRootView.findViewById(viewId);
        Utils.loadGroupIcon(activity, url, imageView);
        return this;
    }

    public BaseViewHolder loadUserIcon(Fragment fragment, int viewId, String url) {
        ImageView imageView = (ImageView) mRootView.findViewById(viewId);
        Utils.loaduserIcon(fragment.getActivity(), url, imageView);
        return this;
    }

    /**
     * faileImag serves both as the placeholder while url loads and as the image shown if the load
     * fails; CENTER_CROP fills the view and crops the image's edges.
     */
    public BaseViewHolder loadSpecialImage(Activity activity, int faileImag,int viewId, String url) {
        ImageView imageView = (ImageView) mRootView.findViewById(viewId);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(activity).load(url).error(faileImag).placeholder(faileImag)
                .into((ImageView) mRootView.findViewById(viewId));
        return this;
    }

    public BaseViewHolder loadUserIcon(Activity activity, int viewId, String url) {
        ImageView imageView = (ImageView) mRootView.findViewById(viewId);
        Utils.loaduserIcon(activity, url, imageView);
        return this;
    }

    public BaseViewHolder loadCommonImage(Activity activity, int viewId, String url) {
        ImageView imageView = (ImageView) mRootView.findViewById(viewId);
        Utils.loadComonImage(activity, url, imageView);
        return this;
    }

    public BaseViewHolder loadCommonImage(Fragment fragment, int viewId, String url) {
        loadCommonImage(fragment.getActivity(), viewId, url);
        return this;
    }

    /**
     * Each id goes through getView, so an id with no matching child throws NullPointerException at
     * setVisibility. GONE frees the view's layout space, while inVisbleView's INVISIBLE keeps it.
     */
    public BaseViewHolder goneView(int... viewIds) {
        for (int i = 0; i < viewIds.length; i++) {
            View view = this.getView(viewIds[i]);
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public BaseViewHolder inVisbleView(int... viewIds) {
        for (int i = 0; i < viewIds.length; i++) {
            View view = this.getView(viewIds[i]);
            view.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public BaseViewHolder visbleView(int... viewIds) {
        for (int i = 0; i < viewIds.length; i++) {
            View view = this.getView(viewIds[i]);
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }
}
