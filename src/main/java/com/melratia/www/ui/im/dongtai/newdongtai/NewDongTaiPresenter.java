/*
 * Submits new posts to the blog add endpoint. Text-only posts go straight out with mode 0. Posts
 * with images first upload every image through Utils.postImages and collect the returned beans
 * with the CDN host prefixed; once the upload stream completes, they are sorted by position and
 * sent as one comma-separated images value with mode 1. Each path shows loading before the work
 * and dismisses it in after() or on upload error; success is reported through postSuccess and
 * failures go to the error field.
 */
package com.melratia.www.ui.im.dongtai.newdongtai;

import android.text.TextUtils;

import com.melratia.www.base.CU;
import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.UploadImageBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.melratia.www.utils.Utils;
import com.bravirio.okhttptask.builder.PostBuilder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewDongTaiPresenter extends BasePresenter<NewDongTaiView> {
    /**
     * Handle of the running image upload, captured in onSubscribe.
     */
    private Disposable mSubscription;

    public NewDongTaiPresenter(NewDongTaiView view) {
        super(view);
    }

    //mode  0 纯文本    1 带图片
    public void postBlog(int mode, String text, List<String> imageUrls) {
        PostBuilder builder = OkHttp.post(mActivity, "http://app.feed.example/api/blog/add")
                .param("mode", mode + "")
                .param("content", text);
        // The images parameter is added only for a non-empty list, encoded with G().toJson; a null
        // or empty list sends only mode and content.
        if (imageUrls != null && imageUrls.size() > 0) {
            builder.param("images", CU.newInstance().G().toJson(imageUrls));
        }
        getView().loading();
        builder.build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void after() {
                getView().dismiss();
            }

            @Override
            public void error(String msg) {
                error.postValue(msg);
            }

            @Override
            public void success(ws_ret apiResult) {
                if (U.S(apiResult.getCode())) {
                    getView().postSuccess();
                } else {
                    error(apiResult.getMessage());
                }
            }
        });
    }

    public void commitImages(final String textString, List<String> images) {
        // Filled by onNext as uploads report back, and read only after onComplete.
        final List<UploadImageBean> urls = new ArrayList<>();
        getView().loading();
        Utils.postImages(images).subscribe(new Observer<UploadImageBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mSubscription = d;
            }

            @Override
            public void onNext(UploadImageBean bean) {
                // Prefixes the CDN host to the url the upload returned.
                bean.setUrl("http://cdn.feed.example/"+bean.getUrl());
                urls.add(bean);
            }

            @Override
            public void onError(Throwable e) {
                // An upload failure ends the flow: loading is hidden and nothing is posted.
                getView().dismiss();
                error.postValue(e.getMessage());
            }

            @Override
            public void onComplete() {
                // Posting waits for onComplete so that every image's URL is in urls.
                NewDongTaiPresenter.this.postImageANdTextReal(textString, urls);
            }
        });
    }

    private void postImageANdTextReal(final String text, List<UploadImageBean> list) {
        // Orders by position ascending so the post keeps the picked order whatever the emission
        // order, e.g. positions 2, 0, 1 become 0, 1, 2.
        Collections.sort(list, new Comparator<UploadImageBean>() {
            @Override
            public int compare(UploadImageBean o1, UploadImageBean o2) {
                if (o1.getPosition() > o2.getPosition()) {
                    return 1;
                } else if (o1.getPosition() == o2.getPosition()) {
                    return 0;
                } else if (o1.getPosition() < o2.getPosition()) {
                    return -1;
                }
                return 1;
            }
        });
        // Each URL is followed by a comma; with URLs a and b this builds "a,b," and the substring
        // below trims it to "a,b".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); ++i) {
            sb.append(list.get(i).getUrl());
            sb.append(",");
        }
        OkHttp.post(mActivity, "http://app.feed.example/api/blog/add")
                .param("mode", "1")
                .param("content", TextUtils.isEmpty(text) ? "" : text)
                .param("images", sb.toString().substring(0, sb.length() - 1))
                .build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void after() {
                getView().dismiss();
            }

            @Override
            public void error(String msg) {
                error.postValue(msg);
            }

            @Override
            public void success(ws_ret apiResult) {
                if (U.S(apiResult.getCode())) {
                    getView().postSuccess();
                } else {
                    error(apiResult.getMessage());
                }
            }
        });
    }

    /**
     * Direct mode 0 post used when no images are picked; the loading indicator is hidden in
     * after().
     */
    public void commitJustText(String s) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.feed.example/api/blog/add")
                .param("mode", "0")
                .param("content", s)
                .build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void after() {
                getView().dismiss();
            }

            @Override
            public void error(String msg) {
                error.postValue(msg);
            }

            @Override
            public void success(ws_ret apiResult) {
                // Only a code that U.S accepts finishes the screen; otherwise the server message
                // goes to error().
                if (U.S(apiResult.getCode())) {
                    getView().postSuccess();
                } else {
                    error(apiResult.getMessage());
                }
            }
        });
    }
}
