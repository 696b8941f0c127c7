/*
 * Sends the feed's server requests: paged loads of one user's posts or of the full list, adding a
 * comment, liking, deleting a comment and deleting a post. Each request is queued asynchronously;
 * on success the result goes to the matching DongTaiView callback together with the id it was
 * given, and on failure the message is posted to the inherited error field. The two load methods
 * share one page counter.
 */
package com.melratia.www.ui.im.dongtai;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.DongTaiBean;
import com.melratia.www.bean.IMDongTaiBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;

public class DongTaiPresenter extends BasePresenter<DongTaiView> {
    /**
     * Last page number reported by the server; the next load requests page + 1. Both loadData
     * overloads share it, so switching between them without a refresh continues from the other
     * list's page.
     */
    private int page;


    public DongTaiPresenter(DongTaiView view) {
        super(view);
    }

    /**
     * Loads one user's posts; a refresh resets the counter, e.g. a refresh sends page "1", and if
     * the reply reports page 1 the next non-refresh call sends "2".
     */
    public void loadData(final String userId, final boolean isRefresh) {
        if (isRefresh) {
            page = 0;
        }
        OkHttp.post(mActivity, "http://app.feed.example/api/blog/getmylist")
                .param("user_id", userId)
                .param("page", String.valueOf(page + 1))
                .build().queue(new NormalCallBack2<DongTaiBean>() {
            @Override
            public void error(String msg) {
                error.postValue(msg);
            }

            @Override
            public void success(DongTaiBean dongTaiBean) {
                // The page comes from the reply rather than a local increment, so the counter
                // follows what the server actually returned.
                page = dongTaiBean.getPage();
                getView().loadSuccess(dongTaiBean.getRows(), isRefresh);
            }
        });
    }

    /**
     * Same paging as the user variant, but for the full list and without a user_id.
     */
    public void loadData( final boolean isRefresh) {
        if (isRefresh) {
            page = 0;
        }
        OkHttp.post(mActivity, "http://app.feed.example/api/blog/getfulllist")
                .param("page", String.valueOf(page + 1))
                .build().queue(new NormalCallBack2<DongTaiBean>() {
            @Override
            public void error(String msg) {
                error.postValue(msg);
            }

            @Override
            public void success(DongTaiBean dongTaiBean) {
                page = dongTaiBean.getPage();
                getView().loadSuccess(dongTaiBean.getRows(), isRefresh);
            }
        });
    }

    /**
     * replyAuthor and replyName go out as reply_id and reply_nickname; the blog id is kept final
     * so the callback can hand it back with the new comment.
     */
    public void comment(final String id, String replyAuthor, String replyName, String content) {
        OkHttp.post(mActivity, "http://app.feed.example/api/blog/comment")
                .param("blog_id", id)
                .param("reply_id", replyAuthor)
                .param("reply_nickname", replyName)
                .param("title", content)
                .build().queue(new NormalCallBack2<IMDongTaiBean.CommentsBean>() {
            @Override
            public void error(String msg) {
                error.postValue(msg);
            }

            @Override
            public void success(IMDongTaiBean.CommentsBean commentsBean) {
                getView().commentOk(id, commentsBean);
            }
        });
    }

    public void zan(final String id) {
        OkHttp.post(mActivity, "http://app.feed.example/api/blog/thumb")
                .param("blog_id", id)
                .build().queue(new NormalCallBack2<IMDongTaiBean.ThumbsBean>() {
            @Override
            public void error(String msg) {
                error.postValue(msg);
            }

            @Override
            public void success(IMDongTaiBean.ThumbsBean thumbsBean) {
                getView().zanSuccess(id, thumbsBean);
            }
        });
    }

    public void delete(final String id) {
        OkHttp.post(mActivity, "http://app.feed.example/api/blog/delcomment")
                .param("comment_id", id)
                .build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void error(String msg) {
                error.postValue(msg);
            }

            @Override
            public void success(ws_ret apiResult) {
                // Only a code that U.S accepts counts as success; otherwise the server message is
                // routed through error() to the same error field a network failure uses.
                if (U.S(apiResult.getCode())) {
                    getView().deleteCommentOk(id);
                } else {
                    error(apiResult.getMessage());
                }
            }
        });
    }

    /**
     * Deletes a whole post, with the same code check as delete, and reports through deleteOk.
     */
    public void deleteBlog(final String id) {
        OkHttp.post(mActivity, "http://app.feed.example/api/blog/del")
                .param("blog_id", id)
                .build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void error(String msg) {
                DongTaiPresenter.this.error.postValue(msg);
            }

            @Override
            public void success(ws_ret apiResult) {
                if (U.S(apiResult.getCode())) {
                    getView().deleteOk(id);
                } else {
                    error(apiResult.getMessage());
                }
            }
        });
    }
}
