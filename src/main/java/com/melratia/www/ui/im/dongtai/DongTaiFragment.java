/*
 * Shows a feed of posts for either the signed-in user or another user, under a large header whose
 * bar fades in as the NestedScrollView scrolls, and lets the viewer like, comment on, share and
 * delete posts. initView wires the header, top bar, list, pull-to-refresh and load-more, then asks
 * DongTaiPresenter for the first page. The presenter answers through the DongTaiView callbacks,
 * which edit the shared mList and refresh the one list adapter. Each row is bound in four passes
 * (head, body, action bar, likes and comments), all reading mList by position. Comments are typed
 * in a full-screen dialog that scrolls the tapped row into line with the input and closes when the
 * keyboard goes away.
 */
package com.melratia.www.ui.im.dongtai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.BaseLazyFragment;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.FriendBean;
import com.melratia.www.bean.IMDongTaiBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.PhotoPagerActivity;
import com.melratia.www.ui.im.dongtai.newdongtai.NewDongTaiActivity;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.ui.webview.WebViewActivity;
import com.melratia.www.utils.ImageSelector;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.PlatformType;
import com.melratia.www.utils.U;
import com.melratia.www.utils.UploadFile;
import com.melratia.www.utils.Utils;
import com.melratia.www.view.BottomHelper;
import com.melratia.www.view.BottomSheetHelper;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter is built in createPresenter with this instance, so every DongTaiView callback
 * below lands here and works on mList.
 */
public class DongTaiFragment extends BaseLazyFragment<DongTaiPresenter, DongTaiView> implements
    DongTaiView {

  @BindView(R.id.c_header_bg)
  RelativeLayout mHeadView;
  @BindView(R.id.c_title)
  TextView mTitle;
  @BindView(R.id.dongtai_user)
  ImageView mUser;
  @BindView(R.id.dongtai_scroll)
  NestedScrollView mNestedScrollView;
  @BindView(R.id.dongtai_top)
  RelativeLayout dongtai_top;

  @BindView(R.id.dongtai_rv)
  RecyclerView mRecyclerView;
  @BindView(R.id.refresh)
  SwipeRefreshLayout mSwipeRefreshLayout;

  @BindView(R.id.c_right_image)
  ImageView mRight;
  @BindView(R.id.c_right_image_2)
  ImageView mRight2;

  @BindView(R.id.dongtai_image)
  ImageView mImageView;
  @BindView(R.id.dongtai_name)
  TextView mName;
  @BindView(R.id.dongtai_desc)
  TextView mDesc;
  @BindView(R.id.bg_tips)
  TextView bg_tips;

  /**
   * Latest comment input dialog, replaced by each showInputDialog call; handleWindowChange and
   * commentOk dismiss it.
   */
  private Dialog dialog;
  /**
   * Text field of the latest input dialog. commentOk uses its window token to hide the keyboard,
   * so it is only set once showInputDialog has run.
   */
  private EditText mEditText;

  /**
   * Profile passed in as the "bean" argument. It may be null, in which case mId stays empty and
   * the header shows the signed-in user.
   */
  private FriendBean mFriendBean;
  /**
   * Bottom sheet for the header background menu, recreated by each modifyBg call so itemClick can
   * dismiss the sheet it belongs to.
   */
  private BottomHelper mHelper;

  /**
   * When set, loadData always asks for the signed-in user's posts, and shared post titles use the
   * signed-in user's nickname.
   */
  private boolean mIsHomePage;
  /**
   * Only read when viewing one's own feed without the "from" flag: it turns the right header
   * button into a new-post button instead of a share button.
   */
  private boolean needAdd;

  /**
   * Leaves needAdd out of the bundle, so onCreate reads it with its default of false.
   */
  public static DongTaiFragment newInstance(FriendBean bean, boolean from){
    Bundle bundle = new Bundle();
    bundle.putSerializable("bean", bean);
    bundle.putBoolean("from", from);
    bundle.putBoolean("homepage", false);
    DongTaiFragment fragment = new DongTaiFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Same as the two-argument form but lets the caller set the homepage flag; needAdd still
   * defaults to false.
   */
  public static DongTaiFragment newInstance(FriendBean bean, boolean from, boolean homepage){
    Bundle bundle = new Bundle();
    bundle.putSerializable("bean", bean);
    bundle.putBoolean("from", from);
    bundle.putBoolean("homepage", homepage);
    DongTaiFragment fragment = new DongTaiFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Full form that also sets needAdd, which picks the new-post button over the share button for
   * one's own feed.
   */
  public static DongTaiFragment newInstance(FriendBean bean, boolean from, boolean homepage,
      boolean needAdd){
    Bundle bundle = new Bundle();
    bundle.putSerializable("bean", bean);
    bundle.putBoolean("from", from);
    bundle.putBoolean("homepage", homepage);
    bundle.putBoolean("needAdd", needAdd);
    DongTaiFragment fragment = new DongTaiFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // ImmersionBar pads the header bar for the status bar so the transparent header can sit
    // beneath it.
    ImmersionBar.setTitleBar(getActivity(), view.findViewById(R.id.c_header_bg));
  }

  @Override
  protected void initImmersionBar() {
    super.initImmersionBar();
    // Turns off ImmersionBar's status bar color transform and colors the navigation bar.
    mImmersionBar.statusBarColorTransformEnable(false).navigationBarColor(R.color.colorPrimary)
        .init();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // mId starts empty and is only filled from this bean, so a non-empty mId later always means
    // mFriendBean is non-null.
    mFriendBean = (FriendBean) getArguments().getSerializable("bean");
    if (mFriendBean != null) {
      mId = mFriendBean.getId();
      // A bean without an id has no feed to show, so the hosting activity is closed at once.
      if (TextUtils.isEmpty(mId)) {
        getActivity().finish();
        return;
      }
    }
    // Viewing one's own id is treated as viewing no one in particular: an empty mId makes loadData
    // and initCommonTop use the signed-in user's paths.
    if (mId.equals(UserInfo.getUserInfo(getActivity()).getId())) {
      mId = "";
    }
    // The "from" flag picks the row header style in bindHead and makes the header image open the
    // background menu in initCommonTop.
    IMDongTai = getArguments().getBoolean("from");
    mIsHomePage = getArguments().getBoolean("homepage", false);

    needAdd = getArguments().getBoolean("needAdd", false);
  }

  /**
   * Looks the platform status bar height up by resource name. Returns -1 when no such dimension
   * exists, which makes mHeight one pixel larger instead of failing.
   */
  public static int getStatusBarHeight(Context context) {
    int result = -1;
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = context.getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }

  /**
   * Scroll distance over which the header bar goes from transparent to opaque; set in obserTree
   * before any scroll event can arrive.
   */
  private int mHeight = 0;
  /**
   * Fade handler built in obserTree; the scroll listener from initView forwards every scroll
   * change to it.
   */
  private NestedScrollView.OnScrollChangeListener mTitleFade;

  /**
   * Sizes the top area, builds the fade handler and routes presenter errors to toasts. initView
   * calls it first because its scroll listener uses mTitleFade.
   */
  private void obserTree() {
    ViewGroup.LayoutParams layoutParams = dongtai_top.getLayoutParams();
    layoutParams.width = DisplayUtil.screenWidthPx;
    // The top area is as wide as the screen and half as tall plus 35dp; for a 1080px screen at
    // density 3 that is 540 + 105 = 645px.
    layoutParams.height = DisplayUtil.screenWidthPx / 2 + Utils.dp2px(getActivity(), 35);
    dongtai_top.setLayoutParams(layoutParams);

    // The fade ends once the top area, minus the status bar already covered by the header, has
    // scrolled away: with the numbers above and a 75px status bar, mHeight is 570.
    mHeight = DisplayUtil.screenWidthPx / 2 + Utils.dp2px(getActivity(), 35)
        - getStatusBarHeight(getActivity());

    mTitleFade = new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
          int oldScrollY) {
        // At the very top the bar is fully transparent and the title hidden, matching the state
        // initTop sets before any scroll.
        if (scrollY <= 0) {
          mHeadView.setBackgroundColor(getResources().getColor(R.color.transparent));
          mTitle.setAlpha(0);
        } else if (scrollY < mHeight) {
          // Between the top and mHeight the opacity is linear: with mHeight 570 and scrollY 285,
          // scale is 0.5 and the drawable alpha is 127.
          float scale = (float) scrollY / mHeight;
          float alpha = 255 * scale;
          // A fresh drawable is fetched each time so setting its alpha does not change other users
          // of the same resource state.
          Drawable drawable = getResources()
              .getDrawable(R.drawable.common_head_bg);
          drawable.setAlpha((int) alpha);
          mHeadView.setBackground(drawable);
          mTitle.setAlpha(scale);
        } else {
          Drawable drawable = getResources()
              .getDrawable(R.drawable.common_head_bg);
          mHeadView.setBackground(drawable);
          mTitle.setAlpha(1);
        }
      }
    };

    // Presenter errors are observed with this fragment as lifecycle owner, so toasts stop once the
    // fragment is gone.
    getPresenter().error.observe(this, new Observer<String>() {
      @Override
      public void onChanged(String s) {
        toast(s);
      }
    });

    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });
  }

  /**
   * Posts in display order; every bind method and presenter callback reads and edits this one list
   * by index.
   */
  private List<IMDongTaiBean> mList = new ArrayList<>();


  /**
   * First call sets up the list; later calls only notify the existing adapter, which is how
   * deleteOk, deleteCommentOk and loadSuccess redraw it.
   */
  private void initRecyclerView() {
    if (mRecyclerView.getAdapter() != null) {
      mRecyclerView.getAdapter().notifyDataSetChanged();
    } else {
      // Nested scrolling is off so the outer NestedScrollView does all scrolling; load-more is
      // therefore driven by that view's listener in initView.
      mRecyclerView.setNestedScrollingEnabled(false);
      mRecyclerView.setHasFixedSize(true);
      mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,
          false));
      // The adapter reads mList directly, so any change to the list needs a notify before it
      // shows.
      baseLoadMoreAdapter = new BaseLoadMoreAdapter() {
        @Override
        public void bindView(BaseViewHolder holder, int position) {
          bindDongTai(holder, position);
        }

        @Override
        public int getCount() {
          return mList.size();
        }

        @Override
        public boolean clickable() {
          // Rows are not clickable as a whole; each part of a row sets its own listeners in the
          // bind methods.
          return false;
        }

        @Override
        public int getLayoutID(int type) {
          return R.layout.dt_item;
        }
      };
      // Load-more starts off; loadSuccess turns it on once a full enough page arrives.
      baseLoadMoreAdapter.canLoadMore(false);
      mRecyclerView.setAdapter(baseLoadMoreAdapter);
    }
  }

  /**
   * Binds one post row in four passes that each read mList at the same position.
   */
  private void bindDongTai(BaseViewHolder holder, int position) {
    bindHead(holder, position);
    bindBody(holder, position);
    bindFunction(holder, position);
    bindComment(holder, position);
  }

  /**
   * Value of the "from" argument; chooses between the per-user header in each row and the
   * day-grouped date labels.
   */
  private boolean IMDongTai = false;
  /**
   * Id of the user whose feed is shown, or empty for the signed-in user's own feed.
   */
  private String mId = "";

  /**
   * Fills the nested list under a post with a likes row followed by its comments, or hides it when
   * there are neither.
   */
  private void bindComment(BaseViewHolder holder, int position) {

    IMDongTaiBean bean = mList.get(position);
    int count = 0;
    RecyclerView mRecyclerView = (RecyclerView) holder.getView(R.id.im_comment);

    // Both lists are read without null checks here, so the bean is expected to supply empty lists
    // rather than null.
    if (mList.get(position).getComments().size() == 0 && mList.get(position).getThumbs().size() == 0) {
      mRecyclerView.setVisibility(View.GONE);
    } else {
       // The likes row only exists when there is at least one like, so this count decides whether
       // every later index is shifted by one.
       count = bean.getThumbs().size();
      mRecyclerView.setVisibility(View.VISIBLE);
      mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,
          false));
      // Copied to a final local so the inner adapter can read it.
      int finalCount = count;
      mRecyclerView.setAdapter(new BaseAdapter() {

        private BottomHelper mHelper;

        @Override
        public void onBindView(BaseViewHolder holder, int position) {
          // Row 0 holds the like names only when likes exist. With 2 likes and 3 comments there
          // are 4 rows, and row 3 shows comment index 2.
          if (finalCount > 0 && position == 0) {
            TextView mName = (TextView) holder.getRootView();
            bindThumbs(mName, bean.getThumbs());
          } else {
            // Drops the likes row from the index so it lines up with the comments list.
            if (finalCount > 0) {
              position--;
            }
            TextView mName = (TextView) holder.getRootView();

            // Builds "nickname: text" for a plain comment, or nickname, the two-character reply
            // marker, the reply target's name and ": text" for a reply.
            StringBuffer sb = new StringBuffer(
                bean.getComments().get(position).getNickname());

            boolean isReply = false;
            if (!TextUtils.isEmpty(bean.getComments().get(position).getReply_nickname())) {
              isReply = true;
              sb.append("回复");
              sb.append(bean.getComments().get(position).getReply_nickname());
              sb.append(": ");
            } else {
              sb.append(": ");
            }

            sb.append(bean.getComments().get(position).getTitle());

            SpannableString span = new SpannableString(sb);
            // Colors only the two characters right after the nickname, which are the reply marker
            // appended above.
            if (isReply) {
              span.setSpan(new ForegroundColorSpan
                      (Color.parseColor("#007AFF")),
                  bean.getComments().get(position).getNickname().length(),
                  bean.getComments().get(position).getNickname().length() + 2,
                  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            mName.setText(span);
          }

        }

        @Override
        public int getLayoutID(int position) {
          // The likes row and comment rows use different layouts; both are bound as a plain
          // TextView root.
          return finalCount > 0 && position == 0 ? R.layout.item_recyclerview
              : R.layout.item_dt_comment_item;
        }

        @Override
        public void onItemClick(View view, int itemIndex) {
          // Taps on the likes row do nothing; other taps are shifted back to a comment index.
          if (finalCount > 0) {
            if (itemIndex == 0) {
              return;
            } else {
              itemIndex--;
            }
          }

          // Tapping one's own comment opens a two-row sheet whose first row deletes it; any other
          // comment opens the input dialog to reply to its author.
          if (bean.getComments().get(itemIndex).getUser_id()
              .equals(UserInfo.getUID(getActivity()))) {
            final int finalItemPosition = itemIndex;
            mHelper = BottomHelper.newInstance(getActivity());
            mHelper.setData(new BottomHelper.CallBack() {
              @Override
              public void bindView(BaseViewHolder holder, int position) {
                if (position == 0) {
                  holder.setText(R.id.title, "删除");
                } else {
                  holder.setText(R.id.title, "取消");
                }
              }

              @Override
              public void itemClick(int position) {
                mHelper.dismiss();
                if (position == 0) {
                  // The index is copied to a final local before the sheet is shown so the callback
                  // deletes the comment that was tapped.
                  getPresenter().delete(bean.getComments().get(finalItemPosition).getId());
                }
              }

              @Override
              public int getSize() {
                return 2;
              }
            }).show();
          } else {
            // Passes the outer post position and the tapped comment's author, so the new comment
            // is sent as a reply to that user.
            showComment(mRecyclerView, position, bean.getId(),
                bean.getComments().get(itemIndex).getUser_id(),
                bean.getComments().get(itemIndex).getNickname());
          }
        }

        @Override
        public int getItemCount() {
          // One extra row for likes when any exist, plus one per comment.
          return (finalCount == 0 ? 0 : 1) + bean.getComments().size();
        }

        @Override
        public boolean clickable() {
          return true;
        }
      });
    }
  }

  /**
   * Joins like names with a two-character separator and trims the trailing one: ["A", "B"] becomes
   * "A、 B". Only called when the list has at least one entry.
   */
  private void bindThumbs(TextView mTextView, List<IMDongTaiBean.ThumbsBean> list) {

    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < list.size(); i++) {
      sb.append(list.get(i).getNickname());
      sb.append("、 ");
    }
    String name = sb.substring(0, sb.length() - 2);
    mTextView.setText(name);
  }

  /**
   * Binds the like, comment, share and delete controls of a row; listeners read mList at click
   * time, so they use the current item at that position.
   */
  private void bindFunction(BaseViewHolder holder, final int position) {

    holder.setText(R.id.zans, mList.get(position).getThumb_count() + "赞");

    // The like flag is kept as the string "1" or "0"; zanSuccess flips it after each like or
    // unlike.
    if (mList.get(position).getIsthumb().equals("1")) {
      holder.setImageDrawable(R.id.zan_iv, R.mipmap.im_zan_ok);
    } else {
      holder.setImageDrawable(R.id.zan_iv, R.mipmap.im_zan_nook);
    }

    LinearLayout zan_layout = (LinearLayout) holder.getView(R.id.zan_layout);
    LinearLayout comment_layout = (LinearLayout) holder.getView(R.id.comment_layout);
    LinearLayout share_layout = (LinearLayout) holder.getView(R.id.share_layout);
    LinearLayout delete_layout = (LinearLayout) holder.getView(R.id.delete_layout);

    // Delete and share are shown only on the signed-in user's own posts.
    if (!mList.get(position).getUser_id().equals(UserInfo.getUID(getActivity()))) {
      delete_layout.setVisibility(View.GONE);
    } else {
      delete_layout.setVisibility(View.VISIBLE);
      delete_layout.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          deleteBlog(mList.get(position).getId());
        }
      });
    }

    zan_layout.setClickable(true);
    zan_layout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        zan(mList.get(position).getId());
      }
    });

    comment_layout.setClickable(true);
    comment_layout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // A top-level comment: no reply user is passed, so comment sends nulls for the reply
        // target.
        showComment(holder.getView(R.id.im_comment), position, mList.get(position).getId(), null,
            null);
      }
    });

    if (mList.get(position).getUser_id().equals(UserInfo.getUID(getActivity()))) {
      share_layout.setVisibility(View.VISIBLE);
    } else {
      share_layout.setVisibility(View.GONE);
    }
    share_layout.setClickable(true);
    share_layout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The share sheet and its callback are made once and reused, so the tapped position is
        // kept in a field for the callback to read instead of the position captured on the first
        // tap.
        clickedSharePosition = position;
        if (mBottomSheetHelper == null) {
          mBottomSheetHelper = new BottomSheetHelper("", (BaseActivity) getActivity(),
              "none");

          mBottomSheetHelper.setCallBack(new BottomSheetHelper.CallBack() {
            @Override
            public void click(PlatformType type) {
              String desc = mList.get(clickedSharePosition).getContent();
              String name =
                  mIsHomePage ? UserInfo.getUserInfo(getActivity()).getNickname()
                      : mList.get(clickedSharePosition).getNickname();
              // Keeps the fallback title below from starting with "null".
              if(TextUtils.isEmpty(name)){
                name = "";
              }

              // The share title is the post text cut to 20 characters plus "..." when longer; a
              // 25-character text keeps its first 20. With no text, a title is built from the
              // name, post time and a fixed suffix.
              if (TextUtils.isEmpty(desc)) {
                desc = name + mList.get(clickedSharePosition).getCreatetime() + "的建友圈动态";
              } else if (desc.length() > 20) {
                desc = desc.substring(0, 20) + "...";
              }
              mBottomSheetHelper.shareUrl(desc, mList.get(clickedSharePosition).getH5url(), type, new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                  toast(throwable.getMessage());
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                  toast("已取消");
                }
              });
            }
          });
        }
        mBottomSheetHelper.show();

      }
    });
  }

  /**
   * Asks for confirmation and only then asks the presenter to delete the post; deleteOk removes it
   * from the list when that succeeds.
   */
  private void deleteBlog(final String id) {
    new AlertDialog.Builder(getActivity()).setMessage("确认删除？")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            getPresenter().deleteBlog(id);
          }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).create().show();
  }


  /**
   * view is the area the dialog lines up with; userId and userName are the reply target, or null
   * for a top-level comment.
   */
  private void showComment(View view, int position, String postId, String userId,
      String userName) {
    showInputDialog(view, position, postId, userId, userName);
  }

  /**
   * Picks the row body by the post's mode: "0" is text only, "1" is text with an image grid, and
   * any other value is a tappable share card.
   */
  private void bindBody(BaseViewHolder holder, int position) {
    final IMDongTaiBean item = mList.get(position);

    TextView titleView = (TextView) holder.getView(R.id.dt_title);
    View titleLayout = holder.getView(R.id.dt_title_layout);

    LinearLayout shareLayout = (LinearLayout) holder.getView(R.id.dt_item_share_layout);
    RecyclerView imagesView = (RecyclerView) holder.getView(R.id.images);

    ImageView shareImage = (ImageView) holder.getView(R.id.dt_item_share_image);
    TextView shareText = (TextView) holder.getView(R.id.dt_item_share_text);

    String mode = item.getMode();

    if ("0".equals(mode)) {
      shareLayout.setVisibility(View.GONE);
      titleLayout.setVisibility(View.VISIBLE);
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(item.getContent());

      imagesView.setVisibility(View.GONE);

    } else if ("1".equals(mode)) {
      shareLayout.setVisibility(View.GONE);
      titleLayout.setVisibility(View.VISIBLE);
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(item.getContent());
      imagesView.setVisibility(View.VISIBLE);

    } else {
      // Share cards hide the text line when the post has no text, but always show the card title
      // and image.
      shareLayout.setVisibility(View.VISIBLE);
      titleLayout.setVisibility(View.VISIBLE);
      imagesView.setVisibility(View.GONE);

      Utils.loadSpecialImage(getActivity(), R.mipmap.lock, item.getShare_img(), shareImage);
      if (!TextUtils.isEmpty(item.getContent())) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(item.getContent());
      } else {
        titleView.setVisibility(View.GONE);
      }
      shareText.setText(item.getShare_title());

      shareLayout.setClickable(true);
      shareLayout.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          gotoWebView(item.getShare_title(), item.getShare_url());
        }
      });
    }

    // Only mode "1" goes on to build the image grid.
    if (!"1".equals(mode)) {
      return;
    }

    final int size = item.getImages().size();

    // An image post with no images shows no grid.
    if (size == 0) {
      imagesView.setVisibility(View.GONE);
      return;
    }

    // One image gets a single column; two or more use a three-column grid.
    imagesView.setLayoutManager(new GridLayoutManager(getActivity(),
        size == 1 ? 1 : 3));

    imagesView.setAdapter(new BaseAdapter() {
      @Override
      public void onBindView(BaseViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.getRootView().getLayoutParams();
        // A single image is 200dp by 150dp. Otherwise each cell is square at a third of the screen
        // less 40dp: on a 1080px screen at density 3, (1080 - 120) / 3 = 320px.
        params.width =
            size == 1 ? Utils.dp2px(getActivity(),
                200) : getWidthByImages();
        params.height =
            size == 1 ? Utils.dp2px(getActivity(), 150) : getWidthByImages();
        holder.getRootView().setLayoutParams(params);

        ImageView img = (ImageView) holder.getRootView();

        Utils.loadComonImage(getActivity(), item.getImages().get(position), img);
      }

      @Override
      public int getLayoutID(int position) {
        return size == 1 ? R.layout.item_dt_img_1 : R.layout.item_dt_img_2;
      }

      @Override
      public void onItemClick(View view, int position) {
        // Opens the full-screen viewer on all of the post's images starting at the tapped one.
        PhotoPagerActivity.startSelf(getActivity(), item.getImages(), position);
      }

      @Override
      public int getItemCount() {
        return size;
      }

      @Override
      public boolean clickable() {
        return true;
      }
    });
  }

  private void gotoWebView(String title, String url) {
    WebViewActivity.startSelf(getActivity(), url, title, "");
  }

  /**
   * Cell size for the three-column image grid, leaving 40dp of horizontal margin in total.
   */
  private int getWidthByImages() {

    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    int mScrWidth = displayMetrics.widthPixels;

    return (mScrWidth - Utils.dp2px(getActivity(), 40)) / 3;
  }

  /**
   * Binds the row header. With the "from" flag off it shows a date label shared by posts from the
   * same day; with it on it shows the author with a link to their profile.
   */
  private void bindHead(BaseViewHolder holder, int position) {
    RelativeLayout topLayout = (RelativeLayout) holder.getView(R.id.top_layout);
    RelativeLayout topRoot = (RelativeLayout) holder.getView(R.id.top_root);
    TextView time = (TextView) holder.getView(R.id.create_time);
    TextView delete = (TextView) holder.getView(R.id.delete);

    String mTime = mList.get(position).getCreatetime();
    mTime = Utils.dateFormatDay(mTime);

    // The formatted date is split on "-" and needs at least three parts; part 2 followed by part 1
    // and the month character forms the label.
    String[] array = mTime.split("-");
    StringBuffer sb = new StringBuffer();
    sb.append(array[2]);
    sb.append(" ");
    sb.append(array[1]);
    sb.append("月");
    SpannableString span = new SpannableString(sb);
    // Enlarges only part 2 of the label by 1.6 times.
    span.setSpan(new RelativeSizeSpan(1.6f), 0, array[2].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    if (!IMDongTai) {
      topLayout.setVisibility(View.GONE);
      time.setVisibility(View.VISIBLE);

      // A label is hidden when the post falls on the same day as the previous post. The comparison
      // uses the formatted day, not the raw string.
      if (position == 0) {
        topRoot.setVisibility(View.VISIBLE);
        time.setText(span);
      } else if (mTime
          .equals(Utils.dateFormatDay(mList.get(position - 1).getCreatetime()))) {
        topRoot.setVisibility(View.GONE);
        time.setVisibility(View.GONE);
      } else {
        topRoot.setVisibility(View.VISIBLE);
        time.setVisibility(View.VISIBLE);
        time.setText(span);
      }
      topRoot.setClickable(false);
    } else {
      topLayout.setVisibility(View.VISIBLE);

      // Tapping the header opens the author's profile with the user id and fixed type values.
      topRoot.setClickable(true);
      topRoot.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(getActivity(), IMUserInfoActivity.class);
          intent.putExtra("user_id", mList.get(position).getUser_id());
          intent.putExtra("id_type", 0);
          intent.putExtra("type", 457);
          startActivity(intent);
        }
      });

      // The server's isdel flag decides whether this delete link shows; it calls the presenter
      // directly, without the confirmation dialog used by deleteBlog.
      if (mList.get(position).getIsdel().equals("1")) {
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            getPresenter().deleteBlog(mList.get(position).getId());
          }
        });
      } else {
        delete.setVisibility(View.GONE);
      }

      topLayout.setVisibility(View.VISIBLE);
      time.setVisibility(View.GONE);
    }

    // Name, time and avatar are bound for both header styles.
    Utils.setTextWithAuth((TextView) holder.getView(R.id.dt_name), mList.get(position).getNickname(), mList.get(position).getAuth());
    holder.setText(R.id.dt_time, format(mList.get(position).getCreatetime()));
    ImageView dt_imageview = (ImageView) holder.getView(R.id.dt_icon);
    Utils.loaduserIcon(getActivity(),mList.get(position)
        .getFace(),dt_imageview);
  }

  /**
   * Sets the back action, title and a new-post button, then starts the header in the same
   * transparent state the fade handler uses at scroll 0.
   */
  private void initTop() {
    backClick();
    setTopTitle("建友圈");
    setTopRightImage(R.drawable.ic_add_black_24dp, new OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(getActivity(), NewDongTaiActivity.class));
      }
    });

    mHeadView.setBackgroundColor(getResources().getColor(R.color.transparent));
    mTitle.setAlpha(0);
  }


  private void zan(String postId) {
    getPresenter().zan(postId);
  }

  /**
   * Reorders the arguments for the presenter, which takes the text last.
   */
  private void comment(String postId, String text, String userId, String userName) {
    getPresenter().comment(postId, userId, userName, text);
  }

  /**
   * Order matters: obserTree creates mTitleFade, which the scroll listener below calls, and
   * initRecyclerView creates the adapter that loadSuccess uses.
   */
  @Override
  protected void initView(Bundle savedInstanceState) {
    obserTree();
    initTop();
    initCommonTop();
    initRecyclerView();
    initRefresh();
    loadData(true);
    // Each layout pass of the window checks whether the keyboard has gone and closes the comment
    // dialog if so.
    getActivity().getWindow().getDecorView().getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            handleWindowChange();
          }
        });

    mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
          int oldScrollY) {
        mTitleFade.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
        // The last child of the scroll view is its content; with no child there is nothing to
        // measure.
        View contentView = v.getChildAt(v.getChildCount() - 1);
        if (contentView == null) {
          return;
        }

        // diff reaches 0 when the content's bottom meets the scroll view's bottom: content 3000px
        // in a 1800px view gives diff >= 0 once scrollY is 1200 or more.
        int diff = scrollY - (contentView.getMeasuredHeight() - v.getMeasuredHeight());

        // Only downward scrolls that reach the bottom are considered, so scrolling back up does
        // not ask for more.
        if (diff >= 0 && scrollY > oldScrollY) {
          int visibleItemCount = mRecyclerView.getLayoutManager().getChildCount();
          int totalItemCount = mRecyclerView.getLayoutManager().getItemCount();
          int pastVisibleItems = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
              .findFirstVisibleItemPosition();
          // More is loaded when the visible rows reach the end of the adapter's items.
          if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
            loadData(false);
          }
        }
      }
    });
  }

  /**
   * Dismisses the comment dialog once the keyboard has closed.
   */
  private void handleWindowChange() {
    Rect r = new Rect();
    getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
    Log.i("display  ", "top = " + r.top);
    Log.i("display  ", "bottom = " + r.bottom);

    // Visible height over window height: with a 2000px window, 1700px visible gives 0.85 and the
    // dialog is closed, while an open keyboard leaving 1100px gives 0.55 and it stays.
    float ratio = (float) (r.bottom - r.top) / getActivity().getWindow().getDecorView().getHeight();
    if (ratio > 0.8) {
      // 键盘变小，取消输入框
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
    }
  }

  private BaseLoadMoreAdapter baseLoadMoreAdapter;

  /**
   * Shows a full-screen translucent input dialog and then scrolls the feed so the tapped area sits
   * just above the input row.
   */
  public void showInputDialog(View view, final int position, String postId, String userId,
      String userName) {
    // Measured before the dialog is shown, while the row is still in its current place.
    int itemBottomY = getCoordinateY(view) + view.getHeight();

    dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
    View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input, null);
    dialog.setContentView(contentView);

    mEditText = contentView.findViewById(R.id.comment_et);

    Button send = contentView.findViewById(R.id.comment_send);
    send.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (TextUtils.isEmpty(mEditText.getText())) {
          toast("请输入文字");
        } else {
          // Sending does not close the dialog; commentOk does that once the presenter reports
          // success.
          comment(postId, mEditText.getText().toString(), userId, userName);
        }
      }
    });

    // Tapping the empty area around the input closes the dialog; every touch there is consumed so
    // it does not reach the views beneath.
    dialog.findViewById(R.id.scrollView).setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          dialog.dismiss();
        }
        return true;
      }
    });
    dialog.show();

    // Waits 300ms so the dialog and keyboard have laid out before the input row's position is
    // read.
    view.postDelayed(new Runnable() {
      @Override
      public void run() {
        LinearLayout edit = (LinearLayout) dialog.findViewById(R.id.ll_comment_input);
        int inputTxtY = getCoordinateY(edit);
        Log.i("display", "itemBottomY = " + itemBottomY + "  input text y = " + inputTxtY);
        // Scrolls by the gap between the item's bottom and the input row: item bottom at 1500 and
        // input at 1100 scroll the feed down by 400px.
        mNestedScrollView.smoothScrollBy(0, itemBottomY - inputTxtY);

      }
    }, 300);
  }

  /**
   * Returns the view's top edge in screen coordinates.
   */
  private int getCoordinateY(View view) {
    int array[] = new int[2];
    view.getLocationOnScreen(array);
    return array[1];
  }

  private boolean isLoadData = false;

  /**
   * Chooses the presenter call by whose posts are shown; refresh true asks for the first page,
   * false for the next one.
   */
  private void loadData(boolean refresh) {

    // The homepage flag wins over mId and always loads the signed-in user's posts.
    if (mIsHomePage) {
      getPresenter().loadData(UserInfo.getUID(getActivity()), refresh);
    } else {
      if (TextUtils.isEmpty(mId)) {
        getPresenter().loadData(refresh);
      } else {
        getPresenter().loadData(mId, refresh);
      }
    }
  }


  /**
   * Pull-to-refresh reloads the first page; loadSuccess stops the spinner.
   */
  private void initRefresh() {
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadData(true);
      }
    });
  }

  private BottomSheetHelper mBottomSheetHelper;

  /**
   * Fills the header with either the signed-in user's profile or the viewed user's, then sets up
   * the right-hand buttons.
   */
  private void initCommonTop() {
    bg_tips.setVisibility(View.GONE);

    // An empty mId means the signed-in user's own feed, so their stored profile is shown.
    if (TextUtils.isEmpty(mId)) {
      int auth = 0;
      // Auth level: 2 when company status is 2, else 1 when user status is 2, else 0; company
      // status is checked first.
      if (UserInfo.getUserInfo(getActivity()).getCompanystatus() == 2) {
        auth = 2;
      } else if (UserInfo.getUserInfo(getActivity()).getUserstatus() == 2) {
        auth = 1;
      }
      Utils.setTextWithAuth(mName, UserInfo.getUserInfo(getActivity()).getNickname(), auth);
      mDesc.setText(UserInfo.getUserInfo(getActivity()).getSignature());
      Utils.loaduserIcon(getActivity(),UserInfo.getUserInfo(getActivity()).getFace(),mUser);
      showBGImage(R.drawable.common_dongtai_top_bg, UserInfo.getUserInfo(getActivity()).getHome_bg(),
          mImageView);

      // The hint about setting a background shows only while the user has none.
      if (TextUtils.isEmpty(UserInfo.getUserInfo(getActivity()).getHome_bg())) {
        bg_tips.setVisibility(View.VISIBLE);
      } else {
        bg_tips.setVisibility(View.GONE);
      }
    } else {
      Utils.setTextWithAuth(mName, mFriendBean.getNickname(), mFriendBean.getAuth());
      mDesc.setText(mFriendBean.getDesc());
      Utils.loaduserIcon(getActivity(),mFriendBean.getFace(),mUser);
      showBGImage(R.drawable.common_dongtai_top_bg, mFriendBean.getHome_bg(), mImageView);
    }
    // With the "from" flag, tapping the header image opens the background menu, and only the first
    // right button is shown.
    if (IMDongTai) {
      mImageView.setClickable(true);
      mImageView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          modifyBg();
        }
      });
      mRight2.setVisibility(View.GONE);
      mRight.setVisibility(View.VISIBLE);
    } else {
      // Another user's feed without the "from" flag gets no right buttons.
      if (!TextUtils.isEmpty(mId)) {
        mRight.setVisibility(View.GONE);
        mRight2.setVisibility(View.GONE);
      } else {
        mRight.setVisibility(View.VISIBLE);
        mRight2.setVisibility(View.GONE);
        mRight.setVisibility(View.VISIBLE);

        // For one's own feed, needAdd picks a new-post button with its own title; otherwise the
        // button shares the feed.
        if (needAdd) {
          mTitle.setText("我的主页");
          mRight.setImageResource(R.drawable.ic_add_black_24dp);
        } else {
          mRight.setImageResource(R.mipmap.share);
        }

        mRight.setClickable(true);
        mRight.setOnClickListener(new OnClickListener() {

          private BottomSheetHelper sheet;

          @Override
          public void onClick(View v) {
            if (needAdd) {
              startActivity(new Intent(getActivity(), NewDongTaiActivity.class));
            } else {
              sheet = new BottomSheetHelper("", (BaseActivity) getActivity(),
                  "none");
              sheet.setCallBack(new BottomSheetHelper.CallBack() {
                @Override
                public void click(PlatformType type) {
                  String myname = UserInfo.getUserInfo(getActivity()).getNickname();
                  // mFriendBean is non-null here when the signed-in user's own id was passed, so
                  // the friend's name and link are used when present and the user's own otherwise.
                  String name = mFriendBean != null ? mFriendBean.getNickname() : myname;
                  String defaultUrl = UserInfo.getUserInfo(getActivity()).getHomeurl();
                  String url = mFriendBean != null ? mFriendBean.getH5() : defaultUrl;
                  sheet.shareUrl(name + "的动态", url, type, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                      toast(throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                      toast("已取消");
                    }
                  });
                }
              });
              sheet.show();
            }
          }
        });
      }
    }
  }

  /**
   * Shows a two-row sheet whose first row opens the image picker for one image; the result comes
   * back through onActivityResult.
   */
  private void modifyBg() {
    mHelper = new BottomHelper(getActivity());
    mHelper.setData(new BottomHelper.CallBack() {
      @Override
      public void bindView(BaseViewHolder holder, int position) {
        if (position == 0) {
          holder.setText(R.id.title, "更换封面");
        } else {
          holder.setText(R.id.title, "取消");
        }
      }

      @Override
      public void itemClick(int position) {
        mHelper.dismiss();
        if (position == 0) {
          // The picker is attached to this fragment so its result is delivered to this fragment's
          // onActivityResult.
          new ImageSelector().size(1).attach(DongTaiFragment.this).start();
        }
      }

      @Override
      public int getSize() {
        return 2;
      }
    }).show();
  }


  @Override
  protected DongTaiPresenter createPresenter() {
    return new DongTaiPresenter(this);
  }

  @Override
  protected int getLayoutID() {
    return R.layout.fragment_im_dongtai;
  }

  @Override
  public void commentOk(String postId, IMDongTaiBean.CommentsBean commentsBean) {
    for (int i = 0; i < mList.size(); i++) {
      if (mList.get(i).getId().equals(postId)) {
        mList.get(i).getComments().add(commentsBean);
      }
    }
    mRecyclerView.getAdapter().notifyDataSetChanged();
    // mEditText is set together with dialog in showInputDialog, so it is present whenever dialog
    // is.
    if (dialog != null) {
      ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
      mEditText.clearFocus();
      dialog.dismiss();
    }
  }

  @Override
  public void deleteOk(String id) {
    for (int i = 0; i < mList.size(); i++) {
      if (mList.get(i).getId().equals(id)) {
        mList.remove(i);
        break;
      }
    }
    initRecyclerView();
  }

  @Override
  public void loadSuccess(List<IMDongTaiBean> beanList, boolean refresh) {
    if (refresh) {
      mList.clear();
      mSwipeRefreshLayout.setRefreshing(false);
    } else {
      baseLoadMoreAdapter.loadMoreComplete();
    }

    mList.addAll(beanList);

    // Load-more stays off when fewer than 5 posts are held in total or the page came back empty: a
    // first page of 3 turns it off, a page of 10 turns it on, and a later empty page turns it off.
    if (mList.size() < 5 || beanList.size() == 0) {
      baseLoadMoreAdapter.canLoadMore(false);
    } else {
      baseLoadMoreAdapter.canLoadMore(true);
    }
    initRecyclerView();
    mSwipeRefreshLayout.setRefreshing(false);
    if (refresh) {
      // After a refresh the feed is scrolled back to its top.
      mNestedScrollView.scrollTo(0, 0);
    }
  }

  @Override
  public void zanSuccess(String id, IMDongTaiBean.ThumbsBean thumbsBean) {
    for (int i = 0; i < mList.size(); i++) {
      if (mList.get(i).getId().equals(id)) {
        // Parses the old flag as a number: "0" with count "4" becomes "1" with count "5" and the
        // returned like is appended; "1" goes back to "0", lowers the count and removes the
        // signed-in user's like.
        int isthumb = Integer.valueOf(mList.get(i).getIsthumb());
        mList.get(i).setIsthumb(isthumb == 1 ? "0" : "1");

        if (isthumb == 0) {
          mList.get(i).setThumb_count(
              String.valueOf(Integer.valueOf(mList.get(i).getThumb_count()) + 1));
        } else {
          mList.get(i).setThumb_count(
              String.valueOf(Integer.valueOf(mList.get(i).getThumb_count()) - 1));
        }
        if (isthumb > 0) {
          // Only the first like by the signed-in user is removed.
          for (int j = 0; j < mList.get(i).getThumbs().size(); j++) {
            if (mList.get(i).getThumbs().get(j).getUser_id()
                .equals(UserInfo.getUID(getActivity()))) {
              mList.get(i).getThumbs().remove(j);
              break;
            }
          }
        } else {
          mList.get(i).getThumbs().add(thumbsBean);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
      }
    }

  }

  /**
   * Post position of the latest share tap; the shared sheet callback reads it. Starts at -1 until
   * a share button is tapped.
   */
  private int clickedSharePosition = -1;

  @Override
  public void deleteCommentOk(String id) {
    for (int i = 0; i < mList.size(); i++) {
      if (mList.get(i).getComments() != null) {
        for (int j = 0; j < mList.get(i).getComments().size(); j++) {
          if (mList.get(i).getComments().get(j).getId().equals(id)) {
            mList.get(i).getComments().remove(j);
          }
        }
      }
    }

    initRecyclerView();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    if (requestCode == PictureConfig.CHOOSE_REQUEST) {
      List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
      if (list.size() == 1) {
        uploadImage(list.get(0).getPath());
      }
    }
  }

  /**
   * Uploads the picked file and, on success, saves its address as the profile background through
   * updateFaceBackground.
   */
  private void uploadImage(String path) {
    loading();
    new UploadFile().setFile(new File(path))
        .setSavePath(Utils.generateIconImageUrl(path))
        .setCallBack(new UploadFile.CallBack() {
          @Override
          public void success(String url) {
            dismiss();
            try {
              // The upload callback returns a JSON body; its "url" field is a path that is
              // appended to a fixed base address.
              JSONObject jsonObject = new JSONObject(url);
              url = "https://cdn.social-app.example/" + jsonObject.optString("url");
              updateFaceBackground(url);
            } catch (JSONException e) {
              e.printStackTrace();
              // A body that does not parse is reported through the same error path as a failed
              // upload.
              error(e.getMessage());
            }

          }

          @Override
          public void error(String error) {
            dismiss();
            toast(error);
          }

          @Override
          public void progress(int progress) {
          }
        }).upload();
  }


  /**
   * Saves the uploaded image address as the profile background; the header shows it only after the
   * server confirms.
   */
  private void updateFaceBackground(final String picurl) {
    loading();
    OkHttp.post(getActivity(), "https://app.social-app.example/api/user/savebaseinfo")
        .param("opt", "home_bg").param("value", picurl)
        .build().queue(new NormalCallBack<ws_ret>() {
      @Override
      public void after() {
        // Runs after both success and error, so the loading indicator is always closed.
        dismiss();
      }

      @Override
      public void error(String error) {
        toast(error);
      }

      @Override
      public void success(ws_ret result) {
        // The code is checked by U.S; on any other code the server's message is shown as a toast.
        if (U.S(result.getCode())) {
          bg_tips.setVisibility(View.GONE);
          showBGImage(R.drawable.common_dongtai_top_bg, picurl, mImageView);
        } else {
          error(result.getMessage());
        }
      }
    });
  }
  /**
   * Loads the image center-cropped, using the given resource both while loading and when the load
   * fails.
   */
  private void showBGImage(int res, String url, ImageView imageView) {
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    Glide.with(getActivity()).load(url).error(res).placeholder(res).centerCrop().into(imageView);
  }

}
