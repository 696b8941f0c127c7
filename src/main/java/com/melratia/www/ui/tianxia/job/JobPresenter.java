/*
 * Presenter for the job screen that holds its view and does nothing on detach.
 */
package com.melratia.www.ui.tianxia.job;

import com.melratia.www.base.vp.BasePresenter;

public class JobPresenter extends BasePresenter<JobView> {
    public JobPresenter(JobView view) {
        super(view);
    }

    @Override
    public void detach() {

    }
}
