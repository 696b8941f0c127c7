/*
 * Requests one page of the job list with optional filters and hands the rows to a ZhaoPinView,
 * either replacing the list or appending to it. The page counter is shared between calls: a
 * refresh resets it to PAGE_DEFAULT, and each successful response sets it to the server's page
 * plus one, so the next non-refresh call asks for the following page. A filter value of "-1" or an
 * empty salary or keyword leaves that parameter out of the request. Failures are posted to the
 * inherited error channel instead of going to the view.
 */
package com.melratia.www.ui.tianxia.job.zhaopin;

import android.text.TextUtils;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.JobBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.tianxia.TianXiaFragment;
import com.melratia.www.utils.OkHttp;
import com.bravirio.okhttptask.builder.PostBuilder;

public class ZhaoPinPresenter extends BasePresenter<ZhaoPinView> {

    public ZhaoPinPresenter(ZhaoPinView iView) {
        super(iView);
    }

    public static final int PAGE_DEFAULT = 1;
    private int page;
    private int total;

    @Override
    public void detach() {
        super.detach();
    }


    /**
     * Only a refresh resets the page, so load-more calls must follow a successful earlier call for
     * page to point past the last page shown.
     */
    public void loadData(boolean refresh,String keyword,String category_id,String function_id,String salary,String education) {
        if (refresh) page = PAGE_DEFAULT;
        PostBuilder postBuilder = OkHttp.post(mActivity, "http://app.jobsite.example/api/hr/getjobs")
                .param("page", String.valueOf(page));
        // "-1" means no filter for category, function and education, so the parameter is left out
        // of the request.
        if (!"-1".equals(category_id)){
            postBuilder.param("category_id",category_id);
        }
        if (!"-1".equals(function_id)){
            postBuilder.param("function_id",function_id);
        }
        if (!"-1".equals(education)){
            postBuilder.param("education",education);
        }
        if (!TextUtils.isEmpty(salary)){
            postBuilder.param("salary",salary);
        }
        if (!TextUtils.isEmpty(keyword)){
            postBuilder.param("keyword",keyword);
        }
        // The city always comes from the static TianXiaFragment field, so it reflects whatever
        // city is selected at the time of the call.
        postBuilder.param("city_id", TianXiaFragment.mCity_id);
        postBuilder.build()
                .queue(new NormalCallBack2<JobBean>() {
                    @Override
                    public void after() {

                    }

                    @Override
                    public void error(String msg) {
                        error.postValue(msg);
                    }

                    @Override
                    public void success(JobBean jobBean) {
                        // The captured refresh flag decides whether the rows replace the list or
                        // are appended to it.
                        if (refresh) {
                            getView().refreshSuccess(jobBean.getRows());
                        } else {
                            getView().loadMoreComplete(jobBean.getRows());
                        }

                        // The next page is taken from the server's answer, not from the local
                        // count: a reply with page 2 leaves page at 3 for the next load-more.
                        page = jobBean.page;
                        total = jobBean.total;
                        page ++;

                        // An empty or null row list marks the end of the data, so load-more is
                        // switched off; any rows at all switch it back on.
                        if (jobBean.getRows() == null
                                ||jobBean.getRows().size() == 0) {
                            getView().loadMoreEnable(false);
                            return;
                        }

                        getView().loadMoreEnable(true);
                    }
                });

    }

}
