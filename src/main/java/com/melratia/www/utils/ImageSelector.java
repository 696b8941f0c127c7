package com.melratia.www.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Builder over the picture picker: the result comes back to the attached activity or fragment's
 * onActivityResult and is read with PictureSelector.obtainMultipleResult.
 */
public class ImageSelector {

    private Activity mActivity;
    private Fragment mFragment;
    private int size = 1;
    private boolean preview = false;
    private boolean crop = false;

    public ImageSelector attach(Activity activity) {
        mActivity = activity;
        return this;
    }

    public ImageSelector attach(Fragment fragment) {
        mFragment = fragment;
        return this;
    }

    /**
     * Largest number of pictures to pick.
     */
    public ImageSelector size(int size) {
        this.size = size;
        return this;
    }

    /**
     * Picked pictures can be looked at before they are taken.
     */
    public ImageSelector image() {
        preview = true;
        return this;
    }

    /**
     * The picture is cropped square.
     */
    public ImageSelector caijian() {
        crop = true;
        return this;
    }

    public void start() {
        start(PictureConfig.CHOOSE_REQUEST);
    }

    public void start(int requestCode) {
        PictureSelector selector = mFragment != null ? PictureSelector.create(mFragment) : PictureSelector.create(mActivity);
        if (crop) {
            selector.openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(size)
                    .isCamera(true)
                    .previewImage(preview)
                    .enableCrop(true)
                    .scaleEnabled(true)
                    .withAspectRatio(1, 1)
                    .forResult(requestCode);
        } else {
            selector.openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(size)
                    .isCamera(true)
                    .previewImage(preview)
                    .forResult(requestCode);
        }
    }
}
