/*
 * Sends the screen's server requests and reports results back through SearchView. search keeps the
 * page number between calls: a refresh restarts at 1, and a load-more advances it before the
 * request and steps it back if that request fails. addFriend posts the friend request with its
 * message. On an accepted response it also sends a contact request through EMClient before telling
 * the view.
 */
package com.melratia.www.ui.im.search;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.SearchBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

public class SearchPresenter extends BasePresenter<SearchView> {

    /**
     * Page last requested, read and changed only by search, so refresh and load-more calls share
     * it.
     */
    private int page =1;
    private int total =1;

    public SearchPresenter(SearchView mView) {
        super(mView);
    }

    public void addFriend(final String id, String reason) {
        getView().loading();
        OkHttp.post(mActivity,"https://app.example/api/im/addfriend")
                .param("friend_id", id)
                .param("remark",reason)
                .build()
                .queue(new NormalCallBack<ws_ret>() {
                    @Override
                    public void after() {
                        // Dismisses the loading indicator that addFriend showed.
                        getView().dismiss();
                    }

                    @Override
                    public void error(String msg) {
                        // Failures go to the inherited error holder via postValue, not to the view
                        // directly.
                        error.postValue(msg);
                    }

                    @Override
                    public void success(ws_ret data) {
                        // The contact request is sent only when U.S returns true for the code. A
                        // thrown HyphenateException is passed to error, and the view hears nothing
                        // of success.
                        if(U.S(data.getCode())) {
                            try {
                                EMClient.getInstance().contactManager().addContact(id, reason);
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                                error(e.getMessage());
                                return;
                            }
                            getView().addFriend(id);
                        } else {
                            error(data.getMessage());
                        }
                    }
                });
    }

    public void search(String keyword,String opt,boolean refresh) {
        if(refresh)
            page =1;
        else
            page++;
        OkHttp.post(mActivity,"https://app.example/api/im/search")
                .param("keyword",keyword)
                .param("page",page +"")
                .param("opt",opt)
                .build()
                .queue(new NormalCallBack2<SearchBean>() {
                    @Override
                    public void error(String msg) {
                        // Rolling back makes the next load-more ask for the same page again: after
                        // pages 1 and 2, a failed request for 3 leaves page at 2, so the retry
                        // requests 3.
                        if(!refresh)
                            page--;
                        error.postValue(msg);
                    }

                    @Override
                    public void success(SearchBean data) {
                        getView().loadSuccess(data.getRows(),refresh);
                    }
                });
    }
}
