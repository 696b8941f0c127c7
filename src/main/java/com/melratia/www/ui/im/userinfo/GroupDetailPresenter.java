/*
 * Sends the group detail screen's requests to the server and reports each outcome to a GroupView.
 * Every public method posts form parameters with OkHttp and queues a callback. Successes go to a
 * view method, while transport failures and rejected result codes are posted to the inherited
 * error holder instead. deleteGroup and leaveGroup share the same success and failure reporting,
 * so the view cannot tell them apart by callback.
 */
package com.melratia.www.ui.im.userinfo;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.GroupInfoBean;
import com.melratia.www.bean.GroupUserBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;

import java.util.List;

public class GroupDetailPresenter extends BasePresenter<GroupView> {

    private static final String TAG = "GroupDetailPresenter";

    public GroupDetailPresenter(GroupView view) {
        super(view);
    }

    /**
     * IDs goes out unchanged as the groups parameter. The loading view is raised only when
     * isLoading is true, so a silent refresh passes false.
     */
    public void loadGroupInfo(String IDs, boolean isLoading) {
        if (isLoading) {
            getView().loading();
        }
        OkHttp.post(mActivity, "http://app.example/api/im/getimgroupinfo")
                .param("groups", IDs)
                .build()
                .queue(new NormalCallBack2<List<GroupInfoBean>>() {

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(List<GroupInfoBean> beans) {
                        // A null or empty list is reported as a group-does-not-exist error.
                        // Otherwise only the first bean reaches the view, so if IDs names two
                        // groups, the second result is dropped.
                        if (beans == null || beans.isEmpty()) {
                            error.postValue("群组不存在");
                            return;
                        }
                        getView().loadSuccess(beans.get(0));
                    }

                });
    }

    /**
     * Sends both owner and group id. Success needs U.S to return true for the result code; any
     * other code posts a fixed delete-failed text rather than the server's own message.
     */
    public void deleteGroup(String groupId, String owner) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.example/api/im/delgroup")
                .param("owner", owner)
                .param("groupid", groupId)
                .build()
                .queue(new NormalCallBack<ws_ret>() {

                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(ws_ret result) {
                        if (U.S(result.getCode())) {
                            getView().deleteSuccess();
                        } else {
                            error.postValue("删除失败");
                        }
                    }

                });
    }

    /**
     * Does not call loading itself, yet its after calls dismiss, so it ends a loading state raised
     * by another call. The member list is passed to loadMemberSuccess exactly as received.
     */
    public void loadMembers(String groupID) {
        OkHttp.post(mActivity, "http://app.example/api/im/getgroupuser")
                .param("groupid", groupID)
                .build()
                .queue(new NormalCallBack2<List<GroupUserBean>>() {

                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(List<GroupUserBean> beans) {
                        getView().loadMemberSuccess(beans);
                    }

                });
    }

    /**
     * Reports success through deleteSuccess and failure with the same fixed delete-failed text as
     * deleteGroup, so leaving and deleting end in the same view path.
     */
    public void leaveGroup(String groupID) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.example/api/im/useroutgroup")
                .param("groupid", groupID)
                .build()
                .queue(new NormalCallBack<ws_ret>() {

                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(ws_ret data) {
                        if (U.S(data.getCode())) {
                            getView().deleteSuccess();
                        } else {
                            error.postValue("删除失败");
                        }
                    }

                });
    }
}
