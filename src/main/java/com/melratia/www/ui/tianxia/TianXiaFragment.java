/*
 * Builds a city-filtered home screen: one scrolling list with a banner header followed by news
 * items, plus three short lists of jobs, procurement items and promotions. loadData asks the
 * presenter for ads and sends four HTTP posts. Each response refills its own backing list and
 * calls that list's initRecyclerView method, which builds the adapter on the first call and
 * afterwards only notifies it. The static mCity_id and mCity_name hold the selected city for every
 * request; they are set from the fragment arguments and from the CityActivity result with request
 * code 101. The fragment registers on EventBus in onActivityCreated and unregisters in onDestroy.
 */
package com.melratia.www.ui.tianxia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.melratia.www.R;
import com.melratia.www.base.BaseLazyFragment;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.ADBean;
import com.melratia.www.bean.CaiGouBean;
import com.melratia.www.bean.JobBean;
import com.melratia.www.bean.NewsListBean;
import com.melratia.www.bean.TuiGuangBean;
import com.melratia.www.bean.TuiGuangList;
import com.melratia.www.common.Bus;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.CityActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.tianxia.caigou.CaiGouActivity;
import com.melratia.www.ui.tianxia.job.JobActivity;
import com.melratia.www.ui.tianxia.job.zhaopin.ZhaoPinFragment;
import com.melratia.www.ui.tianxia.job.zhaopin.ZhaoPinWebViewActivity;
import com.melratia.www.ui.tianxia.tuiguang.TuiGuangActivity;
import com.melratia.www.ui.webview.WebViewActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;
import com.bumptech.glide.Glide;
import com.stx.xhb.xbanner.XBanner;
import com.uuzuche.lib_zxing.DisplayUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own TianXiaView; the presenter's LiveData fields are observed in obserAD instead of
 * being pushed through view methods.
 */
public class TianXiaFragment extends BaseLazyFragment<TianXiaPresenter, TianXiaView> implements TianXiaView {

  @BindView(R.id.refresh) SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
  @BindView(R.id.tianxia_location_name) TextView locationName;
  @BindView(R.id.location_area) LinearLayout location_area;
  @BindView(R.id.recyclerview_job) RecyclerView mRecyclerViewJob;
  @BindView(R.id.recyclerview_zhulian) RecyclerView mRecyclerViewJobCaiGou;
  @BindView(R.id.recyclerview_tuiguang) RecyclerView mRecyclerViewJobTuiGuang;
  /**
   * Each of the four adapters stays null until its initRecyclerView method first runs, and that
   * null check is how those methods tell building apart from refreshing.
   */
  private BaseLoadMoreAdapter mBaseLoadMoreAdapter;
  private BaseLoadMoreAdapter mBaseLoadMoreAdapterJob;
  private BaseLoadMoreAdapter mBaseLoadMoreAdapterCaiGou;
  private BaseLoadMoreAdapter mBaseLoadMoreAdapterTuiGuang;
  /**
   * Backs the main adapter from position 1 onward, because position 0 is the banner header.
   */
  private List<NewsListBean.ItemNews> mList = new ArrayList<>();
  /**
   * Contents are replaced in place by the mADs observer, and dealHead hands this same list to the
   * banner each time the header is bound.
   */
  private List<ADBean.ItemsBean> mBanner = new ArrayList<ADBean.ItemsBean>();
  private List<JobBean.JobItem> resultJob = new ArrayList<JobBean.JobItem>();
  private List<CaiGouBean.CaiGouItem> resultCaiGou = new ArrayList<>();
  private List<TuiGuangBean> resultTuiGuang = new ArrayList<>();
  /**
   * Set only when the header row is bound in dealHead, so it can still be null in onPause and
   * onResume.
   */
  private XBanner mBanner1;
  /**
   * Static, so every instance shares the selected city; the defaults are overwritten from the
   * arguments in onActivityCreated.
   */
  public static String mCity_name = "全国";
  public static String mCity_id = "";

  /**
   * The "city_id" and "city_name" keys must match the ones read back in onActivityCreated, which
   * calls getArguments() without a null check.
   */
  public static TianXiaFragment newInstance(String param1, String param2) {
    Bundle args = new Bundle();
    args.putString("city_id", param1);
    args.putString("city_name", param2);
    TianXiaFragment fragment = new TianXiaFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Matches the register call in onActivityCreated, so receiveEventBus stops getting events once
    // the fragment is destroyed.
    EventBus.getDefault().unregister(this);
  }

  /**
   * Requests ads for the current city and shows its name; the ads arrive later through the mADs
   * observer.
   */
  private void initLocation() {
    getPresenter().loadAD(mCity_id);
    locationName.setText(mCity_name);
  }

  /**
   * Both observers are tied to this fragment's lifecycle. An error stops the refresh spinner and
   * shows the message. New ads replace the banner list and call initRecyclerView, which then only
   * notifies the adapter, so position 0 is rebound and dealHead passes the new list to the banner.
   */
  private void obserAD() {
    getPresenter().error.observe(this, new Observer<String>() {
      @Override
      public void onChanged(String s) {
        mSwipeRefreshLayout.setRefreshing(false);
        toast(s);
      }
    });
    getPresenter().mADs.observe(this, new Observer<List<ADBean.ItemsBean>>() {
      @Override
      public void onChanged(List<ADBean.ItemsBean> ads) {
        mSwipeRefreshLayout.setRefreshing(false);
        mBanner.clear();
        mBanner.addAll(ads);
        initRecyclerView();
      }
    });
  }

  /**
   * Routes the three section tiles to their full list screens; the listeners are bound from these
   * ids.
   */
  @OnClick({R.id.job_layout, R.id.caigou_layout, R.id.tuiguang_layout}) public void click(
      View view) {
    switch (view.getId()) {
      case R.id.tuiguang_layout:
        Intent intent2 = new Intent(getActivity(), TuiGuangActivity.class);
        startActivity(intent2);
        break;
      case R.id.job_layout:
        Intent intent0 = new Intent(getActivity(), JobActivity.class);
        startActivity(intent0);
        break;
      case R.id.caigou_layout:
        Intent intent = new Intent(getActivity(), CaiGouActivity.class);
        startActivity(intent);
        break;
    }
  }

  /**
   * Bus code 274 toggles the follow flag of the first promotion whose user id equals the bundle's
   * "id": "1" becomes "0", and any other value, including null, becomes "1". It runs on the main
   * thread, so the adapter can be notified directly. Any exception is only printed, for example
   * one thrown by equals when a promotion has a null user id.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void receiveEventBus(Bus bus) {
    try {
      switch (bus.code) {
        case 274:
          for (int i = 0; i < resultTuiGuang.size(); i++) {
            if (resultTuiGuang.get(i).getUser_id().equals(bus.mBundle.getString("id"))) {
              resultTuiGuang.get(i).setIsfollow("1".equals(resultTuiGuang.get(i).getIsfollow()) ? "0" : "1");
              mBaseLoadMoreAdapterTuiGuang.notifyDataSetChanged();
              // Returns after the first match, so later entries with the same user id keep their
              // old flag.
              return;
            }
          }
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled city picker leaves the current city and the loaded data unchanged.
    if (resultCode != Activity.RESULT_OK) return;
    switch (requestCode) {
      case 101:
        // 101 is the request code used by the location_area click in onActivityCreated.
        mCity_id = data.getStringExtra("id");
        mCity_name = data.getStringExtra("name");
        // The main list scrolls back to the header before reloading. The cast relies on the
        // LinearLayoutManager set in initRecyclerView.
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        manager.scrollToPositionWithOffset(0, 0);
        // initLocation and loadData both call loadAD, so a city change sends two ad requests.
        initLocation();
        loadData();
        break;
    }
  }

  @Override protected int getLayoutID() {
    return R.layout.fragment_tianxia;
  }

  /**
   * The order matters: all four adapters must exist before loadData, because the request callbacks
   * call error(), empty() and canLoadMore() on them without null checks.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    EventBus.getDefault().register(this);
    mCity_id = getArguments().getString("city_id");
    mCity_name = getArguments().getString("city_name");
    // With mList still empty this builds a list that holds only the header row, since getCount
    // returns 0 + 1.
    initRecyclerView();
    initRecyclerViewCaiGou();
    initRecyclerViewJob();
    initRecyclerViewTuiGuang();
    initRefresh();
    obserAD();
    initLocation();

    // Opens the city picker for result code 101, passing the current city name and flags that
    // allow a nationwide choice.
    Utils.viewClick(location_area, new Consumer() {
      @Override public void accept(Object o) throws Exception {
        Intent intent = new Intent(getActivity(), CityActivity.class);
        intent.putExtra("opened", true);
        intent.putExtra("allcountry", true);
        intent.putExtra("pre_name", TianXiaFragment.mCity_name);
        // Starting it from the fragment sends the result to this fragment's onActivityResult.
        TianXiaFragment.this.startActivityForResult(intent, 101);
      }
    });


    loadData();
  }

  /**
   * Left empty; all view setup happens in onActivityCreated, once the views are bound.
   */
  @Override protected void initView(Bundle savedInstanceState) {

  }

  @Override protected TianXiaPresenter createPresenter() {
    return new TianXiaPresenter(this);
  }

  /**
   * Pull-to-refresh reruns the full loadData; the spinner is stopped by the news callback's
   * after() or by either presenter observer.
   */
  private void initRefresh() {
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        loadData();
      }
    });
  }

  /**
   * The first call builds the promotion adapter; later calls only notify it. The prefetch count
   * uses the list size at build time, which is 0 when called from onActivityCreated.
   */
  private void initRecyclerViewTuiGuang() {
    if (mBaseLoadMoreAdapterTuiGuang != null) {
      mBaseLoadMoreAdapterTuiGuang.notifyDataSetChanged();
      return;
    }
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    layoutManager.setInitialPrefetchItemCount(resultTuiGuang.size());
    mRecyclerViewJobTuiGuang.setLayoutManager(layoutManager);
    mBaseLoadMoreAdapterTuiGuang = new BaseLoadMoreAdapter() {
      @Override public int getLayoutID(int position) {
        return R.layout.item_tuiguang;
      }

      // Opens the promotion's H5 page and passes its user id under "chat".
      @Override public void onItemClick(View v, int position) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", resultTuiGuang.get(position).getH5url());
        intent.putExtra("title", resultTuiGuang.get(position).getTitle());
        intent.putExtra("chat", resultTuiGuang.get(position).getUser_id());
        startActivity(intent);
      }

      @Override public void bindView(BaseViewHolder viewHolder, int position) {
        viewHolder.setText(R.id.title, resultTuiGuang.get(position).getTitle())
            .setText(R.id.desc, resultTuiGuang.get(position).getContent())
            .setText(R.id.company, resultTuiGuang.get(position).getCategory())
            .setText(R.id.type, resultTuiGuang.get(position).getTags())
            .setImageSrc(R.id.save,
                "1".equals(resultTuiGuang.get(position).getIsfollow()) ? R.mipmap.com_saved
                    : R.mipmap.com_save)
            .loadSpecialImage(getActivity(), R.mipmap.bus_icon, R.id.icon,
                resultTuiGuang.get(position).getLogo())
            .setText(R.id.person, resultTuiGuang.get(position).getBusinesssize());

        ImageView saveIcon = (ImageView) viewHolder.getView(R.id.save);
        saveIcon.setVisibility(View.GONE);
        saveIcon.setClickable(true);
        saveIcon.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            follow(position, resultTuiGuang.get(position).getUser_id());
          }
        });
      }

      @Override public int getCount() {
        return resultTuiGuang.size();
      }

      @Override public boolean clickable() {
        return true;
      }
    };
    mBaseLoadMoreAdapterTuiGuang.canLoadMore(false);
    mRecyclerViewJobTuiGuang.setAdapter(mBaseLoadMoreAdapterTuiGuang);
  }

  /**
   * Following requires login; without it a login dialog is shown and no request is sent. After a
   * successful post the follow flag at position is flipped locally, with the same "1"/"0" toggle
   * used by receiveEventBus, and the adapter is refreshed.
   */
  private void follow(final int position, String company_uid) {
    if (!UserInfo.isLogined(getActivity())) {
      MainActivity.loginDialog(getActivity(), true);
      return;
    }
    loading();
    OkHttp.post(getActivity(), "http://app.construct-portal.example/api/home/follow").param("company_uid", company_uid).build()
        .queue(new NormalCallBack2<Void>() {
          @Override public void after() {
            // Closes the loading indicator that was opened by loading() before the post.
            dismiss();
          }

          @Override public void error(String s) {
            toast(s);
          }

          @Override public void success(Void aVoid) {
            // Uses the index captured when follow was called, so it points into whatever
            // resultTuiGuang holds when the response arrives.
            resultTuiGuang.get(position)
                .setIsfollow("1".equals(resultTuiGuang.get(position).getIsfollow()) ? "0" : "1");
            mBaseLoadMoreAdapterTuiGuang.notifyDataSetChanged();
          }
        });
  }

  /**
   * Unlike the job and promotion versions, a rebuild here calls the adapter's empty() before
   * notifying.
   */
  private void initRecyclerViewCaiGou() {
    if (mBaseLoadMoreAdapterCaiGou != null) {
      mBaseLoadMoreAdapterCaiGou.empty();
      mBaseLoadMoreAdapterCaiGou.notifyDataSetChanged();
      return;
    }
    mBaseLoadMoreAdapterCaiGou = new BaseLoadMoreAdapter() {
      @Override public int getLayoutID(int position) {
        return R.layout.item_caigou;
      }

      @Override
      public void bindView(BaseViewHolder viewHolder, int position) {
        CaiGouBean.CaiGouItem item = resultCaiGou.get(position);
        viewHolder.setText(R.id.item_caigou_title, item.getTitle())
            .setText(R.id.item_caigou_from, item.getCompanyname())
            .setText(R.id.item_caigou_time, format(item.getCreatetime()));
      }

      @Override public void onItemClick(View v, int position) {
        // Opens the item's H5 page with the "shareitem" mode and the item id as the last argument.
        WebViewActivity.startSelf(getActivity(),
            resultCaiGou.get(position).getH5url(),
            resultCaiGou.get(position).getTitle(),
            "",
            "shareitem",
                resultCaiGou.get(position).getId()
            );
      }

      @Override public int getCount() {
        return resultCaiGou.size();
      }

      @Override public boolean clickable() {
        return true;
      }
    };
    mBaseLoadMoreAdapterCaiGou.canLoadMore(false);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    layoutManager.setInitialPrefetchItemCount(resultCaiGou.size());
    mRecyclerViewJobCaiGou.setLayoutManager(layoutManager);
    mRecyclerViewJobCaiGou.setAdapter(mBaseLoadMoreAdapterCaiGou);
  }

  private void initRecyclerViewJob() {
    if (mBaseLoadMoreAdapterJob != null) {
      mBaseLoadMoreAdapterJob.notifyDataSetChanged();
      return;
    }
    mBaseLoadMoreAdapterJob = new BaseLoadMoreAdapter() {
      @Override public int getLayoutID(int position) {
        return R.layout.item_job;
      }

      // The job web view gets both the job id and its H5 url.
      @Override
      public void onItemClick(View v, int position) {
        Intent intent = new Intent(getActivity(), ZhaoPinWebViewActivity.class);
        intent.putExtra("id", resultJob.get(position).getId());
        intent.putExtra("url", resultJob.get(position).getH5url());
        startActivity(intent);
      }

      @Override
      public void bindView(BaseViewHolder viewHolder, int position) {
        JobBean.JobItem item = resultJob.get(position);
        viewHolder.setText(R.id.item_job_title, item.getTitle())
            .setText(R.id.item_job_money,
                ZhaoPinFragment.getMoney(item.getSalary_bottomlimit(), item.getSalary_toplimit(),
                    item.getSalary()))
            .setText(R.id.item_job_location, item.getCityname())
            .setText(R.id.item_job_exprie, item.getWorkexperience())
            .setText(R.id.item_job_level, item.getEducation())
            .setText(R.id.item_job_icon_title, item.getCompanyname())
            .setText(R.id.item_job_type, item.getCateogry())
            .setText(R.id.item_job_people, item.getBusinesssize())
            .setText(R.id.publish_time, "发布于 " + format(item.getCreatetime()))
            .setText(R.id.item_job_source, item.getTags());

        // line1 is shown only when the company size is non-empty; line23 is always hidden in this
        // list.
        View view1 = viewHolder.getView(R.id.line1);
        View view2 = viewHolder.getView(R.id.line23);

        view2.setVisibility(View.GONE);
        if (TextUtils.isEmpty(item.getBusinesssize())) {
          view1.setVisibility(View.GONE);
        } else {
          view1.setVisibility(View.VISIBLE);
        }

        TextView salaryView = (TextView) viewHolder.getView(R.id.item_job_money);
        // The colour is chosen from the text getMoney produced: the exact text "面议" gets one
        // colour and every other salary text gets the other.
        if ("面议".equals(salaryView.getText())) {
          salaryView.setTextColor(getResources().getColor(R.color._70C75E));
        } else {
          salaryView.setTextColor(getResources().getColor(R.color._F26C4F));
        }
        ImageView imageView = (ImageView) viewHolder.getView(R.id.item_job_icon);
        Utils.loadSpecialImage(getActivity(), R.mipmap.bus_icon, item.getLogo(), imageView);
      }

      @Override public int getCount() {
        return resultJob.size();
      }

      @Override public boolean clickable() {
        return true;
      }
    };
    mBaseLoadMoreAdapterJob.canLoadMore(false);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    layoutManager.setInitialPrefetchItemCount(resultJob.size());
    mRecyclerViewJob.setLayoutManager(layoutManager);
    mRecyclerViewJob.setAdapter(mBaseLoadMoreAdapterJob);
  }

  /**
   * Main list: getCount returns news count plus one, with the banner header at position 0, so
   * every news access uses index position - 1.
   */
  private void initRecyclerView() {
    if (mBaseLoadMoreAdapter != null) {
      mBaseLoadMoreAdapter.notifyDataSetChanged();
      return;
    }
    mBaseLoadMoreAdapter = new BaseLoadMoreAdapter() {
      @Override public boolean clickable() {
        return true;
      }

      // position 0 is the banner header, the news items follow it
      @Override public int getCount() {
        return mList.size() + 1;
      }

      // Ad items with 3, 2 or 1 images get the matching ad layout. Non-ads get the normal layout.
      // Ads with 0 or more than 3 images fall through to the normal layout at the end. For
      // example, is_ad 1 with 4 images uses toutiao_main_item, and bindView then shows the time
      // and the first image in item_image.
      @Override public int getLayoutID(int position) {
        if (position == 0) {
          return R.layout.tianxia_head_main;
        } else {
          int index = position - 1;
          if (mList.get(index).getIs_ad() > 0) {
            List<String> list = mList.get(index).getImages();
            int size = list.size();
            if (size == 3) {
              return R.layout.toutiao_ad_3;
            } else if (size == 2) {
              return R.layout.toutiao_ad_2;
            } else if (size == 1) {
              return R.layout.toutiao_ad_1;
            }
          } else {
            return R.layout.toutiao_main_item;
          }
        }
        return R.layout.toutiao_main_item;
      }

      @Override public void onItemClick(View v, int p) {
        // A tap on the header row is ignored, so position 0 never reaches mList.get.
        if (p == 0) return;
        final int position = p - 1;
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", mList.get(position).getUrl());
        intent.putExtra("title", mList.get(position).getTitle());
        intent.putExtra("imageurl", mList.get(position).getImage());
        startActivity(intent);
      }

      @Override public void bindView(BaseViewHolder viewHolder, int p) {
        // The header is rebound on every bind of position 0, which is how refreshed ads reach the
        // banner.
        if (p == 0) {
          dealHead(viewHolder);
        } else {
          final int position = p - 1;
          viewHolder.setText(R.id.item_title, mList.get(position).getTitle())
              .setText(R.id.item_from, mList.get(position).getSource());
          // Ad rows always show the tip label with the ad text and its drawable, before the image
          // count is checked.
          if (mList.get(position).getIs_ad() > 0) {
            TextView textView = (TextView) viewHolder.getView(R.id.item_tips);
            textView.setVisibility(View.VISIBLE);
            textView.setText("推广");
            textView.setTextColor(getResources().getColor(R.color._929292));
            textView.setBackgroundResource(R.drawable.toutiao_ad);
            List<String> list = mList.get(position).getImages();
            int size = list.size();
            // An ad without an image list hides the three ad image views and shows its single
            // image and publish time, like a normal row.
            if (size == 0) {
              viewHolder.goneView(R.id.item_ad_1, R.id.item_ad_2, R.id.item_ad_3);
              viewHolder.loadCommonImage(TianXiaFragment.this, R.id.item_image, mList.get(position).getImage())
                  .setText(R.id.item_time, format(mList.get(position).getPublishtime()));
            } else if (size == 3) {
              viewHolder.loadCommonImage(getActivity(), R.id.item_ad_3, list.get(2));
              viewHolder.loadCommonImage(getActivity(), R.id.item_ad_2, list.get(1));
              viewHolder.loadCommonImage(getActivity(), R.id.item_ad_1, list.get(0));
            } else if (size == 2) {
              viewHolder.loadCommonImage(getActivity(), R.id.item_ad_2, list.get(1));
              viewHolder.loadCommonImage(getActivity(), R.id.item_ad_1, list.get(0));
            } else {
              if (size > 3) {
                viewHolder.setText(R.id.item_time, format(mList.get(position).getPublishtime()));
              }
              viewHolder.loadCommonImage(getActivity(), R.id.item_image, list.get(0));
            }
          } else {
              // Non-ad rows show the image and time; the tip label appears only when the stick
              // value is exactly "1" and is hidden otherwise, so a recycled view does not keep an
              // old label.
              viewHolder.loadCommonImage(TianXiaFragment.this, R.id.item_image, mList.get(position).getImage())
                    .setText(R.id.item_time, format(mList.get(position).getPublishtime()));
              TextView textView = (TextView) viewHolder.getView(R.id.item_tips);
              if ("1".equals(mList.get(position).getStick())) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("置顶");
                textView.setTextColor(getResources().getColor(R.color._00a9f6));
                textView.setBackgroundResource(R.drawable.toutiao_zhiding);
              } else {
                textView.setVisibility(View.GONE);
              }
          }
        }
      }
    };
    // Paging is off; each list shows only the one page of five that loadData requests.
    mBaseLoadMoreAdapter.canLoadMore(false);
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    // Adds one to the prefetch count for the header row.
    layoutManager.setInitialPrefetchItemCount(mList.size() + 1);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(mBaseLoadMoreAdapter);
  }

  /**
   * The banner is sized to the full screen width at a 2:1 ratio; for a 1080 px wide screen it
   * becomes 1080 by 540 px. Its data, image loader and click listener are reset on every header
   * bind, and a click opens the ad's url with its title and image.
   */
  private void dealHead(BaseViewHolder viewHolder) {
    mBanner1 = (XBanner) viewHolder.getView(R.id.xbanner);
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBanner1.getLayoutParams();
    layoutParams.width = DisplayUtil.screenWidthPx;
    layoutParams.height = DisplayUtil.screenWidthPx / 2;
    mBanner1.setLayoutParams(layoutParams);
    mBanner1.setData(mBanner, null);
    mBanner1.setAutoPlayAble(true);
    mBanner1.loadImage(new XBanner.XBannerAdapter() {
      @Override public void loadBanner(XBanner banner, Object model, View view, int position) {
        Glide.with(TianXiaFragment.this)
            .load(((ADBean.ItemsBean) model).getCurimage())
            .into((ImageView) view);
      }
    });
    mBanner1.setOnItemClickListener(new XBanner.OnItemClickListener() {
      @Override public void onItemClick(XBanner banner, Object model, int position) {
        WebViewActivity.startSelf(getActivity(),
            ((ADBean.ItemsBean) model).getCururl(),
            ((ADBean.ItemsBean) model).getCurtitle(),
            "",
            ((ADBean.ItemsBean) model).getCurimage()
        );
      }
    });

    LinearLayout bdzx = (LinearLayout) viewHolder.getView(R.id.bdzx);
    LinearLayout zlys = (LinearLayout) viewHolder.getView(R.id.zlys);
    LinearLayout zlcg = (LinearLayout) viewHolder.getView(R.id.zlcg);
    LinearLayout zltg = (LinearLayout) viewHolder.getView(R.id.zltg);

    // The header title area and the bdzx tile both open ZiXunActivity.
    RelativeLayout zxLayout = (RelativeLayout) viewHolder.getView(R.id.zx_layout);
    zxLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(getActivity(), ZiXunActivity.class));
      }
    });



    bdzx.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(getActivity(), ZiXunActivity.class));
      }
    });

    // Opens the shop url from the stored common-url settings in a web view with the "sharejc"
    // mode.
    zlys.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        WebViewActivity.startSelf(getActivity(),
            UserInfo.getCommonUrl(getActivity()).getShop_url(),
            "筑脸，连接建筑的一切",
            "",
            "sharejc",
                ""
                );
      }
    });

    zlcg.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(getActivity(), CaiGouActivity.class);
        startActivity(intent);
      }
    });

    zltg.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(getActivity(), TuiGuangActivity.class);
        startActivity(intent);
      }
    });

  }

  /**
   * Autoplay stops while paused and restarts on resume; the null checks cover the case where the
   * header has not been bound yet.
   */
  @Override public void onPause() {
    super.onPause();
    if (mBanner1 != null) mBanner1.stopAutoPlay();
  }

  @Override public void onResume() {
    super.onResume();
    if (mBanner1 != null) mBanner1.startAutoPlay();
  }

  /**
   * Sends the ad request and four posts for the current city, each asking for five rows. Each
   * success replaces its list's contents and calls its initRecyclerView method, which by now only
   * notifies. Only the news callback stops the refresh spinner and shows an error message; the
   * other three mark their adapter with error(true). An exception while building a request is
   * printed and the remaining requests are skipped.
   */
  public void loadData() {
    try {
      getPresenter().loadAD(mCity_id);

      OkHttp.post(getActivity(), "http://app.construct-portal.example/api/news/getlist").param("city_id", mCity_id)
          .param("rec_type", "city").param("pagesize", "5").build()
          .queue(new NormalCallBack2<NewsListBean>() {
            @Override public void after() {
              mBaseLoadMoreAdapter.canLoadMore(false);
              mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override public void error(String msg) {
              toast(msg);
              // On a news failure the main adapter is set to its empty state.
              mBaseLoadMoreAdapter.empty();
            }

            @Override public void success(NewsListBean newsListBean) {
              mList.clear();
              // When rows is null the list stays cleared, so only the header row remains visible.
              if (newsListBean.getRows() != null) {
                mList.addAll(newsListBean.getRows());
              }
              initRecyclerView();
            }
          });

      OkHttp.post(getActivity(), "http://app.construct-portal.example/api/hr/getjobs").param("pagesize", "5")
          .param("city_id", mCity_id).build()
          .queue(new NormalCallBack2<JobBean>() {
            @Override public void error(String msg) {
              mBaseLoadMoreAdapterJob.error(true);
            }

            @Override public void success(JobBean jobBean) {
              resultJob.clear();
              if (jobBean.getRows() != null) {
                resultJob.addAll(jobBean.getRows());
              }
              initRecyclerViewJob();
            }

            @Override public void after() {

            }
          });

      OkHttp.post(getActivity(), "http://app.construct-portal.example/api/item/getlist").param("pagesize", "5")
          .param("city_id", mCity_id).build()
          .queue(new NormalCallBack2<CaiGouBean>() {
            @Override public void error(String msg) {
              mBaseLoadMoreAdapterCaiGou.error(true);
            }

            @Override public void success(CaiGouBean caiGouBean) {
              resultCaiGou.clear();
              if (caiGouBean.getRows() != null) {
                resultCaiGou.addAll(caiGouBean.getRows());
              }
              initRecyclerViewCaiGou();
            }

            @Override public void after() {
            }
          });

      // Asks for recommended promotions only, through opt "recommend", filtered by the current
      // city.
      OkHttp.post(getActivity(), "http://app.construct-portal.example/api/home/getlist").param("pagesize", "5")
              .param("opt", "recommend")
              .param("city_id", mCity_id).build()
          .queue(new NormalCallBack2<TuiGuangList>() {
            @Override public void error(String msg) {
              mBaseLoadMoreAdapterTuiGuang.error(true);
            }

            @Override public void success(TuiGuangList tuiguangs) {
              resultTuiGuang.clear();
              if (tuiguangs.getRows() != null) {
                resultTuiGuang.addAll(tuiguangs.getRows());
              }
              initRecyclerViewTuiGuang();
            }

            @Override public void after() {
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
