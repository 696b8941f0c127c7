/*
 * Sends the two point requests behind the news screen and reports the results to NewsWebViewView.
 * readNews posts source_id to the read endpoint, and shareSuccess posts news_id to the share
 * endpoint. Both requests go through OkHttp with the presenter's mActivity and are handled by a
 * NormalCallBack of ws_ret. Network failures and rejected codes both end in postValue on the
 * inherited error field.
 */
package com.melratia.www.ui.webview;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;

public class NewsWebViewPresenter extends BasePresenter<NewsWebViewView> {

    public NewsWebViewPresenter(NewsWebViewView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    public void readNews(String sourceId) {
        OkHttp.post(mActivity, "https://app.melratia.com/api/point/read")
                .param("source_id", sourceId)
                .build()
                .queue(new NormalCallBack<ws_ret>() {
                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(ws_ret result) {
                        // When U.S accepts the code the view is told of the read; any other code
                        // is routed through this callback's own error method, which posts
                        // result.message.
                        if (U.S(result.code)) {
                            getView().readNewsDid();
                        } else {
                            error(result.message);
                        }
                    }
                });
    }

    public void shareSuccess(String newsId) {
        OkHttp.post(mActivity, "https://app.melratia.com/api/point/sharenews")
                .param("news_id", newsId)
                .build()
                .queue(new NormalCallBack<ws_ret>() {
                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(ws_ret result) {
                        if (U.S(result.code)) {
                            getView().sharedNewsDid("积分+5");
                        } else if ("EXIST".equals(result.code)) {
                            getView().sharedNewsDid("");
                        } else {
                            error(result.getMessage());
                        }
                    }
                });
    }
}
