/*
 * Fetches the user's friend list from the backend for a TXLView and caches it before the view sees
 * it.
 */
package com.melratia.www.ui.im.tongxunlu;

import android.text.TextUtils;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.FriendBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.ImUserInfo;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.UserIcon;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class TXLPresenter extends BasePresenter<TXLView> {
    public TXLPresenter(TXLView iView) {
        super(iView);
    }

    public void loadFriends() {
        OkHttp.post(mActivity, "http://app.backend.example/api/im/getfriends")
                .build()
                .queue(new NormalCallBack2<List<FriendBean>>() {
                    @Override
                    public void error(String msg) {
                        error.postValue(msg);
                    }

                    @Override
                    public void success(List<FriendBean> bean) {
                        // Saves the whole list through ImUserInfo. Then each friend's id is stored
                        // through UserIcon with a display name (the remark if non-empty, else the
                        // nickname) and the face.
                        ImUserInfo.getInstance().saveImFriends(mActivity, bean);
                        // Any exception in this loop is swallowed, so the view still receives the
                        // list even if caching fails partway.
                        try {
                            for (int i = 0; i < bean.size(); i++) {
                                FriendBean friendBean = bean.get(i);
                                UserIcon.saveUserIconAndName(friendBean.getId(), TextUtils.isEmpty(friendBean.getRemark()) ? friendBean.getNickname() : friendBean.getRemark(), friendBean.getFace());
                            }
                        } catch (Exception ignored) {
                        }
                        getView().loadFriendSuccess(bean);
                    }
                });
    }

    private Disposable mDisposable;

    /**
     * Runs the base detach first, then disposes mDisposable when one is held.
     */
    @Override
    public void detach() {
        super.detach();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
