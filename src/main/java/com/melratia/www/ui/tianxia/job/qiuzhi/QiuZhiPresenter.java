/*
 * Loads resumes from the server one page at a time, with optional filters, and passes each page to
 * a QiuZhiView. A refresh call resets the page to 1, and the view replaces its list; any other
 * call asks the view to append. After each successful response, the page counter moves to the page
 * the server reports plus one, so the next append call requests the following page. Failures are
 * posted to the inherited error holder rather than sent to the view.
 */
package com.melratia.www.ui.tianxia.job.qiuzhi;

import android.text.TextUtils;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.LookJobBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;
import com.bravirio.okhttptask.builder.PostBuilder;

public class QiuZhiPresenter extends BasePresenter<QiuZhiView> {

  public QiuZhiPresenter(QiuZhiView view) {
    super(view);
  }

  /**
   * Next page to request; set to PAGE_DEFAULT on refresh and to the server's page plus one after
   * each success.
   */
  private int page;//当前页数
  private int total;
  public static final int PAGE_DEFAULT = 1;//初始页数

  @Override
  public void detach() {
    super.detach();
  }

  /**
   * Each filter is left out of the request when it holds its "no filter" value: "-1" for work
   * experience and education, "0" for sex, and empty or the placeholder label "期望薪资" for either
   * salary bound. The keyword is left out when empty.
   */
  public void loadData(final boolean refresh,String name,String eduID,String sex,String workExperience,String salaryBottom,String salaryTop) {
    if (refresh) {
      page = PAGE_DEFAULT;
    }
    PostBuilder builder = OkHttp.post(mActivity, "http://app.jobboard.example/api/hr/getresumes").param("page", String.valueOf(page));

    if (!"-1".equals(workExperience)){
      builder.param("workexperience",workExperience);
    }

    if (!"-1".equals(eduID)){
      builder.param("education",eduID);
    }

    if (!"0".equals(sex)){
      builder.param("sex",sex);
    }

    if (!TextUtils.isEmpty(salaryTop) && !"期望薪资".equals(salaryTop)){
     builder.param("salar_top",salaryTop);
    }

    if (!TextUtils.isEmpty(salaryBottom) && !"期望薪资".equals(salaryBottom)){
      builder.param("salar_bottom",salaryBottom);
    }

    if (!TextUtils.isEmpty(name)){
      builder.param("keyword",name);
    }


    // The callback sends the result to the view before updating the page counter.
    builder.build().queue(new NormalCallBack2<LookJobBean>() {

        @Override
        public void error(String info) {
          error.postValue(info);
        }

        @Override
        public void success(LookJobBean result) {
          if (refresh) {
            getView().refreshSuccess(result.getRows());
          } else {
            getView().loadMoreComplete(result.getRows());
          }
          // Example: if the server answers with page 2, the next load-more call sends page 3.
          page = result.page;
          total = result.total;
          ++page;
          // An empty or null page turns load-more off; any rows turn it back on.
          if (result.getRows() == null || result.getRows().size() == 0) {
            getView().loadMoreEnable(false);
          } else {
            getView().loadMoreEnable(true);
          }
        }

        @Override
        public void after() {

        }
      });
  }

}
