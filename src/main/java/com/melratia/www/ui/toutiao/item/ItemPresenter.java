/*
 * Fetches pages of news for one channel from the getlist endpoint, or ZhuLianHaoBean pages from
 * getmyzlhs, and forwards the rows to the ItemView. Both loaders share the page counter. A refresh
 * resets it to PAGE_DEFAULT, and each success stores the page number the server reports plus one,
 * so the next load-more asks for the following page. Failures only post the message to error and
 * leave page unchanged, so a retry asks for the same page.
 */
package com.melratia.www.ui.toutiao.item;

import android.app.Activity;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.NewsListBean;
import com.melratia.www.bean.ZhuLianHaoBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;

public class ItemPresenter extends BasePresenter<ItemView> {
    /**
     * Next page to request; set by refresh and by every successful response, and read when the
     * request is built.
     */
    private int page;
    public static final int PAGE_DEFAULT = 1;
    //总条数
    private int total;

    public ItemPresenter(ItemView mView) {
        super(mView);
    }

    @Override
    public void attach(Activity mActivity) {
        super.attach(mActivity);
        this.mActivity=mActivity;
    }

    public void loadZhuLian(final boolean refresh) {
        if (refresh) {
            this.page = PAGE_DEFAULT;
        }
        OkHttp.post(mActivity,"http://app.newsapp.example/api/news/getmyzlhs")
                .param("page", page+"")
                .build().queue(new NormalCallBack2<ZhuLianHaoBean>() {
            @Override
            public void after() {

            }

            @Override
            public void error(String message) {
                ItemPresenter.this.error.postValue(message);
            }

            @Override
            public void success(ZhuLianHaoBean data) {
                if (refresh) {
                    getView().refreshZhuLianSuccess(data.getRows());
                } else {
                    getView().loadMoreZhuLianComplete(data.getRows());
                }
                // Example: a response reporting page 2 sets page to 3; an empty or null rows list
                // turns paging off.
                page = data.page;
                total = data.total;
                page++;
                if (data.getRows() == null || data.getRows().size() == 0) {
                    getView().loadMoreEnable(false);
                } else {
                    getView().loadMoreEnable(true);
                }
            }
        });
    }

    public void loadData(final boolean refresh, String rec_type, String id, String category_name) {
        if (refresh) {
            this.page = PAGE_DEFAULT;
        }
        // rec_type must not be null: "city" sends id as city_id, and any other value sends it as
        // category_id; rec_type, category_name and the page go along too.
        OkHttp.post(mActivity,"http://app.newsapp.example/api/news/getlist")
                .param(rec_type.equals("city") ? "city_id" : "category_id", id)
                .param("page", String.valueOf(page))
                .param("rec_type", rec_type)
                .param("category_name", category_name)
                .build().queue(new NormalCallBack2<NewsListBean>() {
            @Override
            public void after() {

            }

            @Override
            public void error(String message) {
                ItemPresenter.this.error.postValue(message);
            }

            @Override
            public void success(NewsListBean data) {
                if (refresh) {
                    getView().refreshSuccess(data.getRows());
                } else {
                    getView().loadMoreComplete(data.getRows());
                }
                page = data.page;
                total = data.total;
                page++;
                // Paging stays on after any non-empty page, even a short one; only an empty or
                // null page turns it off.
                if (data.getRows() == null || data.getRows().size() == 0) {
                    getView().loadMoreEnable(false);
                } else {
                    getView().loadMoreEnable(true);
                }
            }
        });
    }

}
