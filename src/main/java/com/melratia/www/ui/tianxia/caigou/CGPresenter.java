/*
 * Loads one page of list items for a sort id and catalog, filtered by a shared city id, and keeps
 * track of which page to request next. A refresh starts again from PAGE_DEFAULT. Each success
 * moves the counter past the page the server reports, so one refresh can be followed by any number
 * of load-more calls. Rows and the load-more switch go back to the bound CGView, and failures go
 * to the error stream.
 */
package com.melratia.www.ui.tianxia.caigou;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.CaiGouBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.tianxia.TianXiaFragment;
import com.melratia.www.utils.OkHttp;

public class CGPresenter extends BasePresenter<CGView> {

    public static final int PAGE_DEFAULT = 1;
    /**
     * Next page to request; it holds Java's default 0 until the first refresh sets it to
     * PAGE_DEFAULT.
     */
    private int page;
    private int total;

    public CGPresenter(CGView cgView) {
        super(cgView);
    }

    /**
     * refresh decides both the page that is sent and which view callback receives the rows.
     */
    public void loadData(final boolean refresh, String sort_id, String catalog) {
        if (refresh) {
            page = PAGE_DEFAULT;
        }
        OkHttp.post(mActivity, "http://app.shop-sample.example/api/item/getlist")
                .param("sort_id", sort_id)
                .param("page", "" + page)
                .param("catalog", catalog)
                .param("city_id", TianXiaFragment.mCity_id)
                .build()
                .queue(new NormalCallBack2<CaiGouBean>() {
                    @Override
                    public void after() {

                    }

                    @Override
                    public void error(String msg) {
                        error.postValue(msg);
                    }

                    @Override
                    public void success(final CaiGouBean result) {
                        // Takes the page number from the server rather than the local counter,
                        // then steps past it: a reply of page 3 leaves page at 4 for the next
                        // load-more.
                        page = result.page;
                        total = result.total;
                        page++;
                        // A missing or empty row list turns load-more off, so paging stops at the
                        // first empty page.
                        if (result.getRows() == null || result.getRows().size() == 0) {
                            getView().loadMoreEnable(false);
                        } else {
                            getView().loadMoreEnable(true);
                        }
                        if (refresh) {
                            getView().refreshSuccess(result.getRows());
                        } else {
                            getView().loadMoreComplete(result.getRows());
                        }
                    }
                });
    }
}
