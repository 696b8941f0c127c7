/*
 * Shows a paged list of timeline posts in a swipe-to-refresh ListView. When i is 0, a header row
 * carries the user's background image, avatar and name, plus shortcuts to publish a text post,
 * take a photo or pick photos. Each load runs two requests in a chain: GetDynamicList fetches one
 * page of posts into timelineMessages, and GetCommentList fetches likes and comments for that
 * page's ids, merges them in, then creates or refreshes the adapter. The adapter calls back
 * through the implemented interfaces for likes, comments, deletion, sharing, big photos and user
 * pages, and those requests edit timelineMessages in place by list position. Camera and gallery
 * results return through onActivityResult, keyed on the request codes 0 to 3 and 100, with
 * photo_path as shared scratch state.
 */
package com.melratia.www.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.ui.im.common.AddFriendActivity;
import com.melratia.www.activity.DynamicActivity;
import com.melratia.www.activity.DynamicBigPhotoActivity;
import com.melratia.www.activity.DynamicDetailActivity;
import com.melratia.www.activity.DynamicImageGridViewActivity;
import com.melratia.www.activity.DynamicPublishActivity;
import com.melratia.www.activity.UserDynamicActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.ChooseChatActivity;
import com.melratia.www.adapter.TimelineListAdapter;
import com.melratia.www.domain.Bimp;
import com.melratia.www.domain.ImageItem;
import com.melratia.www.domain.ShareDynamicType;
import com.melratia.www.domain.TimelineLikeDetail;
import com.melratia.www.domain.TimelineMessage;
import com.melratia.www.domain.TimelineMessageComment;
import com.melratia.www.domain.response.ParseBackgroundResult;
import com.melratia.www.domain.response.ParseDeleteDynamicResult;
import com.melratia.www.domain.response.ParseDynamicResult;
import com.melratia.www.domain.response.ParsePraiseCommentResult;
import com.melratia.www.domain.response.PraiseCommentData;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.FileUtils;
import com.melratia.www.util.StringUtil;
import com.melratia.www.util.UmengSocialUtil;
import com.melratia.www.view.ResizeLayout;
import com.google.gson.Gson;
import com.i5tong.wtandroid.common.WTStringUtils;
import com.i5tong.wtandroid.common.WTTextViewUtils;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass showing the timeline.
 * Use the {@link TimelineFragment#newInstance}
 * factory method to create an instance of this fragment.
 */
public class TimelineFragment extends Fragment
        implements TimelineListAdapter.GoToOtherDynamicPage,
        TimelineListAdapter.SetLike,
        TimelineListAdapter.SubmitComment, TimelineListAdapter.DisplayBigPhoto,
        TimelineListAdapter.DeleteDynamic, TimelineListAdapter.ShareDynamic,
        AbsListView.OnScrollListener, View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "uid";
    /**
     * Argument key for the header flag: the value 0 makes onCreateView add the header row with
     * background, avatar and publish shortcuts.
     */
    private static final String ARG_PARAM2 = "i";
    /**
     * Argument key for the list URL, which GetDynamicList passes through String.format with the
     * current page number.
     */
    private static final String ARG_PARAM3 = "url";

    /**
     * When set, this id is sent as "uid" with every list request, and GoToOtherDynamicPage
     * compares clicked ids against it; it stays null when no arguments are given, which also turns
     * on the options menu in onCreate.
     */
    private String uid;
    /**
     * The sentinel value "no_uri_bg_image" means no background is known yet; onActivityCreated
     * compares against it to decide whether a recreated view can redisplay the image without a
     * request.
     */
    private String uri_bg_image = "no_uri_bg_image";

    // 选择图片的方式
    public static final int SELECT_PHOTO_BY_TAKE_PHOTO = 0;
    /**
     * These four request codes, together with 100 for the publish and detail screens, are the
     * values onActivityResult dispatches on, so they must stay distinct from each other and from
     * 100.
     */
    public static final int SELECT_PHOTO_FROM_MOBILE = 1;
    public static final int CHANGE_BG_BY_TAKEPHOTO = 2;
    public static final int CHANGE_BG_FROM_MOBILE = 3;

    /**
     * Both header views exist only when i is 0 and stay null otherwise, which is why getUserBgImg
     * checks dynamic_bg before drawing.
     */
    private ImageView my_head;
    private ImageView dynamic_bg;

    /**
     * Created in onActivityCreated, and every request in this class goes through it, so no request
     * can run before that callback.
     */
    private WTHttpUtils wtHttpUtils;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview;
    /**
     * Set in onAttach, which runs before onCreateView, where it is first needed for the input
     * method service and the header inflation.
     */
    private Context context;
    /**
     * Bottom comment bar: SubmitComment shows it; any scroll state change, a sent comment or a
     * failed send hides it again.
     */
    private RelativeLayout commmentLayout;
    private EditText commentContent;
    /**
     * The fragment registers itself as click listener in onCreateView, but each SubmitComment call
     * replaces that listener with one bound to the chosen post.
     */
    private Button commentSubmitBtn;
    private InputMethodManager inputMethodManager;

    /**
     * Page numbers start at 1. Refresh, a publish result and a deletion reset it to 1, which makes
     * GetDynamicList replace the list; reaching the bottom increments it to append the next page.
     */
    private int currentPage = 1;
    /**
     * A page with fewer posts than this ends paging: 20 posts keep it open, 7 posts set
     * isNoMoreDynamic.
     */
    private int pageSize = 20;
    /**
     * Set true when a page request starts and cleared once the comment data for that page has been
     * merged.
     */
    private boolean isLoading = false;
    /**
     * While true, isScrollCompleted requests no further pages; refresh, publish and delete reset
     * it to false.
     */
    private boolean isNoMoreDynamic = false;
    /**
     * The last values from onScroll, kept so that onScrollStateChanged can test for the bottom
     * when the list comes to rest.
     */
    private int currentFirstItemCount;
    private int currentVisibleItemCount;
    private int currentScrollState;
    private int totalItemCount;

    /**
     * Null until the first page arrives. Page 1 replaces it and later pages append, and the like
     * and comment callbacks index it by the adapter position they were given.
     */
    private List<TimelineMessage> timelineMessages = null;
    /**
     * Built on first load and on every page 1 load, and only notified for later pages.
     */
    private TimelineListAdapter adapter;
    // 声明ImageLoader对象
    private ImageLoader imageLoader;
    /**
     * Both the memory and disk caches are off for these options, and failed loads show the
     * no_image drawable.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Defaults to 0, so a fragment created without arguments shows the header.
     */
    private int i = 0;
    /**
     * The default list URL, used unless the arguments supply one.
     */
    private String url = ApplicationParams.blog_dynamics;
    // 如果是从个人中心跳转过来的，那么以下值是true
    private boolean isFromUserCenter = false;
    // 界面可见时，是否需要加载用户自己的背景
    private boolean needGetBgImage = true;
    /**
     * True only until the first GetDynamicList call; after that, a recreated view reuses
     * timelineMessages instead of fetching again.
     */
    private boolean isFirstGetDynamicList = true;

    /**
     * 用于resize的layout
     */
    private ResizeLayout resizeLayout;

    /**
     * The MediaStore row inserted before the camera opens; the camera writes into it, and doPhoto
     * or doChangebg query it back for the file path.
     */
    private Uri photoUri;
    /**
     * Scratch path filled by doPhoto or doChangebg and reset to null at the end of every
     * onActivityResult, so a later result never sees a stale path.
     */
    private String photo_path;
    /**
     * The MediaStore id of the last camera photo, copied into the ImageItem handed to the publish
     * screen.
     */
    private String image_id;
    private Uri bgUri;
    // 获取那些动态的id,用户调用获取点赞和评论列表的方法
    private StringBuilder delimitedBlogIds;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param uid
     * @param url
     * @return A new instance of fragment TimelineFragment.
     */
    public static TimelineFragment newInstance(String uid, int i, String url) {
        // Packs the uid, the header flag and the URL format into arguments; any non-null arguments
        // make onCreate set isFromUserCenter, even when uid is null.
        TimelineFragment fragment = new TimelineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, uid);
        args.putInt(ARG_PARAM2, i);
        args.putString(ARG_PARAM3, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The platform recreates fragments through this no-argument constructor and restores the
     * values through the arguments bundle instead.
     */
    public TimelineFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field defaults stand: header shown, blog_dynamics as URL and no
        // uid.
        if (getArguments() != null) {
            uid = getArguments().getString(ARG_PARAM1);
            i = getArguments().getInt(ARG_PARAM2);
            url = getArguments().getString(ARG_PARAM3);
            isFromUserCenter = true;
        }
        // Only the argument-less form contributes an options menu, and onCreateOptionsMenu then
        // clears it.
        if (uid == null) {
            this.setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_dynamic, container, false);
        // All views used below are looked up from this root; the header views come from a separate
        // layout.
        swipeRefreshLayout = (SwipeRefreshLayout)
                rootView.findViewById(R.id.swipeRefreshLayout);
        listview = (ListView) rootView.findViewById(R.id.listview);
        commmentLayout = (RelativeLayout) rootView.findViewById(R.id.submitComment);
        commentContent = (EditText) rootView.findViewById(R.id.commentContent);
        commentSubmitBtn = (Button) rootView.findViewById(R.id.sendCommentBtn);
        commentSubmitBtn.setOnClickListener(this);
        // Relies on context from onAttach, which the lifecycle delivers before this method.
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // The header branch is the only place imageLoader and imageOptions are set, so with i
        // other than 0 they stay null.
        if (i == 0) {
            // 获取ImageLoader单例对象
            imageLoader = ImageLoader.getInstance();

            // 设置ImageLoader图片显示参数
            imageOptions = new DisplayImageOptions
                    .Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .showImageOnFail(R.drawable.no_image)
                    .build();

            // Inflated without a parent, because the ListView adopts it as a header row.
            LinearLayout head_view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dynamic_head, null);
            // 加载布局
            listview.addHeaderView(head_view);     //头部
            // Once a header is added, ListView wraps any adapter passed to setAdapter in a
            // HeaderViewListAdapter, so position 0 is the header row; the item click handler
            // relies on this offset.
            listview.setAdapter(null);  //首先加入头部，再加入adapter

            /**
             * 获取布局控件
             */
            dynamic_bg = (ImageView) head_view.findViewById(R.id.dynamic_bg);//背景
            my_head = (ImageView) head_view.findViewById(R.id.my_head);//头像
            TextView my_name = (TextView) head_view.findViewById(R.id.my_name);//昵称

            LinearLayout write_dynamic = (LinearLayout) head_view.findViewById(R.id.write_dynamic);
            LinearLayout camera = (LinearLayout) head_view.findViewById(R.id.camera);
            LinearLayout dynamic_picture = (LinearLayout) head_view.findViewById(R.id.dynamic_picture);
            TextView change_bg_TextView = (TextView) head_view.findViewById(R.id.change_bg_textView);

            // 加载图片
            imageLoader.displayImage(ApplicationParams.user.getHeadPic(),
                    my_head, imageOptions);
            // Name and avatar come from ApplicationParams.user, which must be non-null whenever
            // the header is built.
            my_name.setText(ApplicationParams.user.getUsername());
            // All four header controls route to onClick, which tells them apart by view id.
            my_head.setOnClickListener(this);
            write_dynamic.setOnClickListener(this);
            camera.setOnClickListener(this);
            dynamic_picture.setOnClickListener(this);
            change_bg_TextView.setOnClickListener(this);
        }

        // 设置下拉刷新可用时颜色变化标识
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // 控制滚动到底部

        listview.setOnScrollListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here because it needs the context, and it must exist before the list and
        // background requests that follow.
        wtHttpUtils = new WTHttpUtils(context);
        wtHttpUtils.setProgressDialogVisiable(true);
        // 创建完成后加载动态数据
        if (isFirstGetDynamicList) {
            // On first creation the page is fetched; otherwise the retained list is reattached
            // without a request.
            GetDynamicList(url);
        } else {
            // 保持listview的滑动
            if (timelineMessages != null) {
                // A recreated view gets a fresh adapter over the same list, so the posts reappear
                // without another network round trip.
                adapter = new TimelineListAdapter(context, this, timelineMessages);
                listview.setAdapter(adapter);
            }
        }

        // 加载背景图片
        if (needGetBgImage) {
            // getUserBgImg clears needGetBgImage, so only the first creation fetches the
            // background and later ones redisplay uri_bg_image.
            getUserBgImg();
        } else {
            if (!"no_uri_bg_image".equals(uri_bg_image)) {
                // Redisplays the URL or file path remembered from the last fetch or gallery pick.
                imageLoader.displayImage(uri_bg_image, dynamic_bg);
            }
        }

        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh resets paging to page 1 and reopens it, so GetDynamicList
                // replaces the list rather than appending, and the background is fetched again as
                // well.
                currentPage = 1;
                isNoMoreDynamic = false;
                GetDynamicList(url);
                getUserBgImg();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void getUserBg() {
        Map<String, Object> params = ApplicationParams.getBaseRequestParams();
        params.put("userId", uid);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the whole attachment and used for inflating views, toasts, intents and content
        // resolver queries.
        context = activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing removes every item already in the menu, including any the host activity added
        // before this call.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandlered = false;
        // The publish item opens AddFriendActivity; every other id goes to the default handling.
        if (item.getItemId() == R.id.action_publish_new_dynamic) {
            Intent intent = new Intent();
            intent.setClass(context, AddFriendActivity.class);
            startActivity(intent);
            isHandlered = true;
        } else {
            isHandlered = super.onOptionsItemSelected(item);
        }
        return isHandlered;
    }


    /**
     * 接收子页面的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // One intent is shared across the branches, and only the branch that launches something
        // fills it.
        Intent intent = new Intent();

        //发布动态成功后(刷新动态消息)
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // Request code 100 returns from the publish and detail screens; OK triggers a reload
            // from page 1 so new or changed posts appear at the top.
            currentPage = 1;     //最新动态
            isNoMoreDynamic = false;
            GetDynamicList(url);
        }
        //拍照
        else if (resultCode == Activity.RESULT_OK && requestCode == SELECT_PHOTO_BY_TAKE_PHOTO) {
            // doPhoto fills photo_path and image_id from photoUri; if the query yields no cursor,
            // the path stays null and nothing is launched.
            doPhoto(requestCode, data);
            if (photo_path != null) {
                intent.putExtra("if_pic", "1");
                intent.putExtra("photo_path", photo_path);
                intent.setClass(context, DynamicPublishActivity.class);
                ImageItem imageItem = new ImageItem();
                imageItem.setImageId(image_id);
                imageItem.setImagePath(photo_path);
                imageItem.setThumbnailPath(photo_path);
                imageItem.setSelected(true);
                // The photo is added to the shared Bimp.selectBitmap list and the publish screen
                // is opened with if_pic "1" and the path.
                Bimp.selectBitmap.add(imageItem);
                // Launched with 100 so that a successful publish lands in the reload branch above.
                startActivityForResult(intent, 100);
            }
        }
        //选择图片
        else if (requestCode == SELECT_PHOTO_FROM_MOBILE) {
            // This branch runs for any result code, and it opens the publish screen only when
            // Bimp.selectBitmap holds at least one image.
            if (!Bimp.selectBitmap.isEmpty()) {
                intent.putExtra("if_pic", "1");
                intent.setClass(context, DynamicPublishActivity.class);
                startActivityForResult(intent, 100);
            }
        }
        // 拍照－－选择背景
        else if (resultCode == Activity.RESULT_OK && requestCode == CHANGE_BG_BY_TAKEPHOTO) {
            // doChangebg queries photoUri for the path the camera wrote to.
            doChangebg(requestCode, data);
            if (photo_path != null) {
                // The extension check is case-insensitive because of the lowercasing: "IMG_1.JPG"
                // passes, while a ".webp" file gets the error toast.
                if (photo_path.toLowerCase().endsWith(".jpg") || photo_path.toLowerCase().endsWith(".jpeg")
                        || photo_path.toLowerCase().endsWith(".png") || photo_path.toLowerCase().endsWith(".gif")
                        || photo_path.toLowerCase().endsWith(".bmp")) {
                    // The camera branch also writes a PNG copy under the user's name, and the
                    // gallery branch below remembers the file URI in uri_bg_image instead.
                    saveUserBgImgLocal(photo_path);
                    imageLoader.displayImage("file://" + photo_path, dynamic_bg);
                    // 上传背景
                    setUserBgImg(photo_path);
                } else {
                    Toast.makeText(getActivity(), "请选择正确的图片", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // 本地图库－－选择背景
        else if (requestCode == CHANGE_BG_FROM_MOBILE) {
            // Runs for any result code; doChangebg returns early when data is null, for example
            // after a cancelled picker, which leaves photo_path null so nothing is shown.
            doChangebg(requestCode, data);
            if (photo_path != null) {
                if (photo_path.toLowerCase().endsWith(".jpg") || photo_path.toLowerCase().endsWith(".jpeg")
                        || photo_path.toLowerCase().endsWith(".png") || photo_path.toLowerCase().endsWith(".gif")
                        || photo_path.toLowerCase().endsWith(".bmp")) {
                    uri_bg_image = "file://" + photo_path;
                    imageLoader.displayImage("file://" + photo_path, dynamic_bg);
                    // 上传背景
                    setUserBgImg(photo_path);
                } else {
                    Toast.makeText(getActivity(), "请选择正确的图片", Toast.LENGTH_SHORT).show();

                }
            }
        }
        // Cleared so that the next result cannot reuse this path.
        photo_path = null;


    }

    private void saveUserBgImgLocal(String photo_path) {

        // decodeFile gives null for an unreadable file, and that value is passed on to the writer.
        Bitmap bitmap = BitmapFactory.decodeFile(photo_path);

        FileUtils fileUtils = new FileUtils();
        // The file name embeds the username between angle brackets; loadUserBgImgLocal builds the
        // same path under external storage to find it again.
        fileUtils.write2SDFromBitmap("MelraTia/userBg", "backGround_<" + ApplicationParams.user.getUsername() + ">.png", bitmap);

    }

    /**
     * Looks for the PNG written by saveUserBgImgLocal and shows it in dynamic_bg; returns true
     * only when the file exists, and shows a toast when external storage is not mounted.
     */
    private boolean loadUserBgImgLocal(String username) {
        boolean ishave = false;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            String sdPath = Environment.getExternalStorageDirectory().toString();

            File bgImg = new File(sdPath + "/MelraTia/userBg/backGround_<" + ApplicationParams.user.getUsername() + ">.png");
            Log.e("--", "-" + sdPath + "MelraTia/userBg/backGround_<" + ApplicationParams.user.getUsername() + ">.png-");
            if (bgImg.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(sdPath + "/MelraTia/userBg/backGround_<" + ApplicationParams.user.getUsername() + ">.png");
                dynamic_bg.setImageBitmap(bitmap);
                ishave = true;
            }

        } else {
            Toast.makeText(getActivity(), "SD卡不存在！", Toast.LENGTH_SHORT).show();
        }
        return ishave;
    }

    /**
     * Clears needGetBgImage first, so onActivityCreated skips the fetch for later view
     * recreations. The background of the signed-in user is requested, not the one for uid.
     */
    private void getUserBgImg() {
        needGetBgImage = false;
        Map<String, Object> params = ApplicationParams.getBaseRequestParams();
        params.put("userId", ApplicationParams.user.getUid());
        wtHttpUtils.setProgressDialogMessage("获取背景");
        // The result arrives already parsed as ParseBackgroundResult through json(Object), while
        // the string and map callbacks are left empty.
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_get_user_bgimg, 1, params, ParseBackgroundResult.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {
            }

            @Override
            public void fail(String s) {
            }

            @Override
            public void json(Map<String, Object> map) {

            }

            @Override
            public void json(Object o) {
                ParseBackgroundResult parseBackgroundResult = (ParseBackgroundResult) o;
                // Status 1 carries the image URL in data, and status 0 means the user has no
                // background. Only the header (i == 0) shows it.
                if (parseBackgroundResult.getStatus() == 1 && dynamic_bg != null) {
                    // Remembered so that a recreated view can redisplay it without a request.
                    uri_bg_image = parseBackgroundResult.getData();
                    imageLoader.displayImage(uri_bg_image, dynamic_bg);
                } else if (parseBackgroundResult.getStatus() == 0) {
                    Log.e("-parseBackgroundResult-", "没有图片");
                }
            }
        });

    }

    /**
     * Sends the signed-in user's id with a resized copy of the file as "bgImg". With an empty path
     * a toast is shown, and the request still goes out without an image.
     */
    private void setUserBgImg(final String photo_path) {
        Map<String, Object> params = ApplicationParams.getBaseRequestParams();
        params.put("userId", ApplicationParams.user.getUid());
        if (WTStringUtils.isAllNotEmpty(photo_path)) {
            FileUtils fileUtils = new FileUtils();
            File image = fileUtils.ResizeImg(photo_path);
            params.put("bgImg", image);

        } else {
            Toast.makeText(getActivity(), "图片路径出错！", Toast.LENGTH_SHORT).show();
        }

        wtHttpUtils.setProgressDialogMessage("上传背景");
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_set_user_bgimg, 1, params, ParseBackgroundResult.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String s) {

            }

            @Override
            public void json(Map<String, Object> map) {

            }

            @Override
            public void json(Object o) {
                ParseBackgroundResult parseBackgroundResult = (ParseBackgroundResult) o;
                // Status 1 means the server accepted the new background; any other status shows
                // the failure toast.
                if (parseBackgroundResult.getStatus().intValue() == 1) {
                    Toast.makeText(getActivity(), "更换背景成功!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "更换背景失败!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Only the write_dynamic case uses this intent; the other cases build their own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.my_head:
                GoToOtherDynamicPage(ApplicationParams.user.getUid());
                break;

            // 更改背景
            case R.id.change_bg_textView:
                // The dialog is shown before its window content is replaced, because an
                // AlertDialog builds its own content during show and would overwrite an earlier
                // setContentView.
                final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
                dlg.show();
                Window window = dlg.getWindow();
                window.setContentView(R.layout.changebg_way_dialog);
                //设置从底部弹出
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.dilog_animstyle);

                // Looked up through the window because the buttons live in the layout just set on
                // it.
                Button camara_btn = (Button) window.findViewById(R.id.camera_bg_btn);
                Button picture_btn = (Button) window.findViewById(R.id.picture_bg_btn);
                camara_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The camera result comes back with CHANGE_BG_BY_TAKEPHOTO, and the dialog
                        // is dismissed right away.
                        takePhotoForBG();
                        dlg.cancel();
                    }
                });
                picture_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picked image's content URI returns in the result data, and
                        // doChangebg resolves it to a file path.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, CHANGE_BG_FROM_MOBILE);
                        dlg.cancel();
                    }
                });
                break;

            //写新博文
            case R.id.write_dynamic:
                // A text-only post is marked by if_pic "0"; the photo paths elsewhere send "1".
                intent.setClass(context, DynamicPublishActivity.class);
                intent.putExtra("if_pic", "0");
                startActivityForResult(intent, 100);
                break;

            //拍照
            case R.id.camera:
                takePhoto();
                break;

            //选择图片
            case R.id.dynamic_picture:
                // Returns with SELECT_PHOTO_FROM_MOBILE, whose branch in onActivityResult checks
                // Bimp.selectBitmap.
                Intent intent1 = new Intent(getActivity(), DynamicImageGridViewActivity.class);
                startActivityForResult(intent1, SELECT_PHOTO_FROM_MOBILE);
                break;
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Requires mounted external storage; an empty MediaStore row is inserted so that the
        // camera writes there and doPhoto can read back the path and id.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡

            Intent camera = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);// 调用系统相机
            ContentValues values = new ContentValues();
            photoUri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);// 将拍取的照片保存到指定URI
            startActivityForResult(camera, SELECT_PHOTO_BY_TAKE_PHOTO);
        } else {
            Toast.makeText(context, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    // 拍照更换背景
    private void takePhotoForBG() {
        // Same steps as takePhoto, but the result code routes the photo to the background change.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡

            Intent camera = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);// 调用系统相机
            ContentValues values = new ContentValues();
            photoUri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);// 将拍取的照片保存到指定URI
            startActivityForResult(camera, CHANGE_BG_BY_TAKEPHOTO);
        } else {
            Toast.makeText(context, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 拍照后得到图片路径
     */
    private void doPhoto(int requestCode, Intent data) {
        // Gallery branch: a null intent, as after a cancelled picker, returns with photo_path
        // unchanged; otherwise the content URI is resolved to a file path through the DATA column.
        if (requestCode == SELECT_PHOTO_FROM_MOBILE) // 从相册取图片
        {
            if (data == null) {
                return;
            }
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            photo_path = cursor.getString(columnIndex);
            cursor.close();
        }

        // Camera branch: queries the row inserted before the camera opened, reading the file path
        // and the row id that goes into the ImageItem.
        if (requestCode == SELECT_PHOTO_BY_TAKE_PHOTO) {
            String[] pojo = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns._ID};

            Cursor cursor = context.getContentResolver().query(photoUri, pojo, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
                int imageIdIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                // The cursor has to be moved onto its first row before any value can be read.
                cursor.moveToFirst();
                photo_path = cursor.getString(columnIndex);
                image_id = cursor.getString(imageIdIndex);

                cursor.close();
            }
        }

    }

    /**
     * 输出更换背景路径
     */
    private void doChangebg(int requestCode, Intent data) {
        // Mirrors doPhoto for the two background codes, reading only the path and no row id.
        if (requestCode == CHANGE_BG_FROM_MOBILE) // 从相册取图片
        {
            if (data == null) {
                return;
            }
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            photo_path = cursor.getString(columnIndex);
            cursor.close();
        }

        if (requestCode == CHANGE_BG_BY_TAKEPHOTO) {
            String[] pojo = {MediaStore.Images.Media.DATA};

            Cursor cursor = context.getContentResolver().query(photoUri, pojo, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
                cursor.moveToFirst();
                photo_path = cursor.getString(columnIndex);

                cursor.close();
            }
        }
    }

    /**
     * 打开其他用户的动态页面（当前页面所属用户除外）
     *
     * @param uid
     */
    @Override
    public void GoToOtherDynamicPage(String uid) {
        // Nothing opens when the clicked id equals this page's uid, since that user's posts are
        // already shown; with uid null, every id opens a page. Passing a null id here throws.
        if (!uid.equals(this.uid)) {
            Intent intent = new Intent();
            intent.putExtra("uid", uid);
            intent.putExtra("clickable", "true");
            intent.setClass(context, UserDynamicActivity.class);
            // Started through the context rather than the fragment, so no result comes back to
            // onActivityResult.
            context.startActivity(intent);
        }

    }

    @Override
    public void SetLike(String blogId, boolean currentLikeStatus, int position) {
        // The argument order changes on the way through: position comes before the like status.
        SetDynamicLikeOrUnlike(blogId, position, currentLikeStatus);
    }

    @Override
    public void SubmitComment(final String blogId, final int position, final Integer thirdUid, final String thirdName) {
        // Shows the bar, focuses the input and opens the keyboard, then rebinds the send button to
        // this post; each call replaces the previous binding, so only the last chosen post
        // receives the text.
        commmentLayout.setVisibility(View.VISIBLE);
        if (url != ApplicationParams.api_url_personal_dynamic) {
        }

        commentContent.requestFocus();
        inputMethodManager.showSoftInput(commentContent, 0);
        commentSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送评论
                if (!WTTextViewUtils.hasEmpty(commentContent)) {
                    if (url != ApplicationParams.api_url_personal_dynamic) {
                    }
                    commmentLayout.setVisibility(View.GONE);
                    // The bar is hidden as soon as the request is issued; the input text is
                    // cleared only on success.
                    SubmitCommentTask(blogId, commentContent.getText().toString(), position, thirdUid, thirdName);
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 隐藏评论输入框
        commmentLayout.setVisibility(View.GONE);
        // The bar is hidden on every scroll state change, but the keyboard only when the host is
        // DynamicActivity.
        if (context instanceof DynamicActivity) {
            inputMethodManager.hideSoftInputFromWindow(commmentLayout.getWindowToken(), 0);
        }
        // The state is stored first because isScrollCompleted reads it together with the values
        // from onScroll.
        currentScrollState = scrollState;
        isScrollCompleted();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only records the position; the bottom test runs when the scroll state changes.
        currentFirstItemCount = firstVisibleItem;
        currentVisibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    /**
     * 判断是否滚动到底部
     */
    private void isScrollCompleted() {
        // Bottom test: with 21 rows, the header plus 20 posts, first visible 15 and 6 visible, 21
        // - 15 = 6 is below 7, so an idle list loads the next page. GetDynamicList turns the
        // refresh spinner on, which blocks repeats while a load runs.
        if ((totalItemCount - currentFirstItemCount) < (currentVisibleItemCount + 1) &&
                currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (!swipeRefreshLayout.isRefreshing() && !isNoMoreDynamic) {
                isLoading = true;
                // The page is advanced before the request, and GetDynamicList then appends the
                // result.
                currentPage += 1;
                GetDynamicList(url);
            }
        }
    }

    // 删除当前动态
    @Override
    public void DeleteDynamic(String feedid) {
        // The list is reloaded from page 1 only after the server confirms the deletion.
        DeleteMyDynamic(feedid);
    }

    @Override
    public void DisplayBigPhoto(String _imagePath) {
        Intent intent = new Intent();
        final String imagePath = _imagePath;
        // The path is passed through unchanged as the "imagePath" extra.
        intent.putExtra("imagePath", imagePath);
        intent.setClass(context, DynamicBigPhotoActivity.class);
        startActivity(intent);
    }

    /**
     * 获取动态数据
     */
    private void GetDynamicList(String _url) {
        // From here on, a recreated view reuses the list instead of fetching it again.
        isFirstGetDynamicList = false;
        isLoading = true;
        // The spinner is cleared in the success and fail callbacks of this request and of the
        // comment request that follows.
        swipeRefreshLayout.setRefreshing(true);
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        // The uid is only sent when one was given, so the argument-less timeline requests carry no
        // uid.
        if (uid != null) {
            map.put("uid", uid);
        }
        // currentPage is substituted into the URL's format specifier, so page 2 fills the page
        // slot with 2; a URL without a specifier is used unchanged.
        wtHttpUtils.doHttpRequest(String.format(_url, currentPage),
                1,
                map,
                ParseDynamicResult.class,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String s) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void fail(String s) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {
                    }

                    @Override
                    public void json(Object o) {
                        ParseDynamicResult parseDynamicResult = (ParseDynamicResult) o;
                        // A non-empty page, or any page 1, is processed; an empty later page only
                        // shows the toast and leaves the list as it is.
                        if ((parseDynamicResult.getTips() != null && !parseDynamicResult.getTips().isEmpty())
                                || currentPage == 1) {
                            // A missing page 1 counts as an empty one.
                            List<TimelineMessage> tips = parseDynamicResult.getTips() != null
                                    ? parseDynamicResult.getTips() : new ArrayList<TimelineMessage>();
                            // A short page marks the end, so the next bottom scroll requests
                            // nothing more.
                            if (tips.size() < pageSize) {
                                isNoMoreDynamic = true;
                            }
                            // A new list is started on first load and on page 1, which drops the
                            // posts from earlier pages.
                            if (timelineMessages == null || currentPage == 1) {
                                timelineMessages = new ArrayList<TimelineMessage>();
                            }
                            timelineMessages.addAll(tips);

                            // 组装获取blog的id;
                            delimitedBlogIds = new StringBuilder();
                            // Joins only this page's ids with commas, for example ids 5, 9 and 12
                            // give "5,9,12"; an empty page 1 gives an empty string.
                            for (int i = 0; i < tips.size(); i++) {
                                delimitedBlogIds.append(tips.get(i).getId());
                                if (i < tips.size() - 1)
                                    delimitedBlogIds.append(",");
                            }
                            // The list is not shown yet: GetCommentList merges like and comment
                            // data first and then sets or notifies the adapter.
                            GetCommentList(delimitedBlogIds.toString());
                        } else {
                            Toast.makeText(context, "没有更多动态了", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 获取点赞和评论数据
     *
     * @param blogid
     */
    private void GetCommentList(String blogid) {
        // Keeps the spinner on for the second request, which clears it in its own callbacks.
        swipeRefreshLayout.setRefreshing(true);
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        map.put("blogids", blogid);
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_praise_comment,
                1,
                map,
                ParsePraiseCommentResult.class,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String s) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void fail(String s) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {

                    }

                    @Override
                    public void json(Object o) {
                        ParsePraiseCommentResult parsePraiseCommentResult = (ParsePraiseCommentResult) o;
                        // Walks the list from its end, where the newest page sits, matching each
                        // post id, parsed as an int, against the response. A matched entry is
                        // removed and the inner loop stops at once, and the walk ends when no
                        // entries remain, so older pages are skipped. Ids must be numeric strings.
                        for (int i = timelineMessages.size() - 1; i >= 0; i--) {
                            for (PraiseCommentData praiseCommentData : parsePraiseCommentResult.getData()) {
                                if (Integer.parseInt(timelineMessages.get(i).getId()) == praiseCommentData.getBlogid()) {
                                    timelineMessages.get(i).setPraiseCommentData(praiseCommentData);
                                    parsePraiseCommentResult.getData().remove(praiseCommentData);
                                    break;
                                }
                            }
                            if (parsePraiseCommentResult.getData().isEmpty()) {
                                break;
                            }
                        }
                        // A new adapter on first load or page 1 jumps the list back to the top,
                        // while later pages only notify, which keeps the scroll position.
                        if (adapter == null || currentPage == 1) {
                            adapter = new TimelineListAdapter(context, TimelineFragment.this, timelineMessages);
                            listview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Cleared only after the merge, so a page counts as loading until its
                        // comment data has arrived.
                        isLoading = false;
                        // 设置listView的监听
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // 打开详情
                                if (position != 0 || i != 0) {  //i == 0 时 position = 0是背景图片，个人头像等信息
                                    Intent intent = new Intent(context, DynamicDetailActivity.class);
                                    // The adapter is cast according to isFromUserCenter, and
                                    // HeaderViewListAdapter.getItem skips the header row, so
                                    // position 1 maps to the first post.
                                    if (isFromUserCenter) {
                                        intent.putExtra("dynamic", (TimelineMessage) ((TimelineListAdapter) parent.getAdapter()).
                                                getItem(position));
                                    } else {
                                        intent.putExtra("dynamic", (TimelineMessage) ((HeaderViewListAdapter) parent.getAdapter()).
                                                getItem(position));
                                    }
                                    // Opened with 100, so an OK result from the detail screen
                                    // reloads page 1.
                                    startActivityForResult(intent, 100);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 设置点赞或者不点赞
     *
     * @param blogId
     * @param likePosition      点赞的位置
     * @param currentLikeStatus
     */
    private void SetDynamicLikeOrUnlike(String blogId, final int likePosition, final boolean currentLikeStatus) {
        // The request sends the opposite of the current state, so a liked post sends like "no" and
        // an unliked one sends "yes".
        Map<String, Object> pairs = ApplicationParams.getBaseRequestParams();
        pairs.put("blogid", blogId);
        pairs.put("like", currentLikeStatus ? "no" : "yes");
        // Without a parse class the reply comes through json(Map), and the other callbacks are
        // empty.
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_praise,
                1,
                pairs,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String s) {

                    }

                    @Override
                    public void fail(String s) {

                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {
                        String message = (String) stringObjectMap.get("message");
                        // Only the message "success" changes local data, mirroring the server: the
                        // count moves by -1 or +1 and the user's own like record is added or
                        // removed. The removal matches through TimelineLikeDetail's equals.
                        if (message.equals("success")) {
                            // 更改本地赞的数量
                            timelineMessages.get(likePosition).
                                    getPraiseCommentData().getBlogLike().setTotalLikechange(currentLikeStatus ? -1 : 1);
                            // 直接添加或移除自己的点赞记录
                            if (!currentLikeStatus) {
                                timelineMessages.get(likePosition).
                                        getPraiseCommentData().getBlogLikeDetail().add(new TimelineLikeDetail(Integer.parseInt(ApplicationParams.user.getUid()),
                                        ApplicationParams.user.getUsername()));
                                timelineMessages.get(likePosition).
                                        getPraiseCommentData().getBlogLike().setLike(true);
                            } else {
                                timelineMessages.get(likePosition).
                                        getPraiseCommentData().getBlogLikeDetail().remove(new TimelineLikeDetail(Integer.parseInt(ApplicationParams.user.getUid()),
                                        ApplicationParams.user.getUsername()));
                                timelineMessages.get(likePosition).
                                        getPraiseCommentData().getBlogLike().setLike(false);
                            }
                        }
                        // Notifies even when the message is not "success", so the view always
                        // redraws from the current data.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void json(Object o) {

                    }
                });
    }

    /**
     * 提交评论
     *
     * @param blogid
     * @param commentDetail
     * @param commentPosition 评论的位置
     */
    private void SubmitCommentTask(final String blogid, final String commentDetail, final int commentPosition,
                                   final Integer thirdUid, final String thirdName) {

        // Assumes the user is signed in; the check below stops before any request goes out.
        Map<String, Object> pairs = ApplicationParams.getBaseRequestParams();

        pairs.put("blogid", blogid);
        pairs.put("commentDetail", commentDetail);
        // Without a signed-in user nothing is sent and the bar stays as it is.
        if (ApplicationParams.user == null || ApplicationParams.user.getUid() == null) {
            Toast.makeText(context, "未登录", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // A reply target is only sent when one exists and is not the commenter: a reply to
            // one's own comment is sent as a plain comment.
            if (thirdUid != null) {
                // 第三方不是自己
                if (!String.valueOf(thirdUid).equals(ApplicationParams.user.getUid())) {
                    pairs.put("threeUid", String.valueOf(thirdUid));
                    pairs.put("thirdName", thirdName);
                }
            }
        }
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_comment,
                1,
                pairs,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String s) {

                    }

                    @Override
                    public void fail(String s) {
                        // On failure the bar and keyboard are hidden and the typed text is kept.
                        Toast.makeText(TimelineFragment.this.context, "提交评论失败", Toast.LENGTH_SHORT).show();
                        commmentLayout.setVisibility(View.GONE);
                        if (url != ApplicationParams.api_url_personal_dynamic) {
                        }
                        inputMethodManager.hideSoftInputFromWindow(commentContent.getWindowToken(), 0);
                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {
                        String message = (String) stringObjectMap.get("message");
                        if (message.equals("success")) {
                            // A post without comments has no list yet, so one is created before
                            // the new comment is added.
                            if (timelineMessages.get(commentPosition).getPraiseCommentData().getBlogComments() == null) {
                                timelineMessages.get(commentPosition).
                                        getPraiseCommentData().setBlogComments(new ArrayList<TimelineMessageComment>());
                            }
                            // Mirrors the request: a reply to oneself is stored without a target,
                            // and any other reply keeps the target's id and name.
                            if (thirdUid != null && thirdUid.intValue() == Integer.parseInt(ApplicationParams.user.getUid())) {
                                timelineMessages.get(commentPosition).
                                        getPraiseCommentData().getBlogComments().add(new TimelineMessageComment(
                                        Integer.parseInt(ApplicationParams.user.getUid()),
                                        commentDetail,
                                        ApplicationParams.user.getUsername(),
                                        null, null));
                            } else {
                                timelineMessages.get(commentPosition).
                                        getPraiseCommentData().getBlogComments().add(new TimelineMessageComment(
                                        Integer.parseInt(ApplicationParams.user.getUid()),
                                        commentDetail,
                                        ApplicationParams.user.getUsername(),
                                        thirdUid, thirdName));
                            }
                            // Clearing the input on success only leaves the text in place after a
                            // failure.
                            commentContent.setText("");
                            commmentLayout.setVisibility(View.GONE);
                            if (url != ApplicationParams.api_url_personal_dynamic) {
                            }
                            inputMethodManager.hideSoftInputFromWindow(commentContent.getWindowToken(), 0);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void json(Object o) {

                    }
                });
        // Notifies straight after issuing the request, before any reply arrives, and the callback
        // notifies again.
        adapter.notifyDataSetChanged();

    }

    /**
     * 删除动态
     */
    private void DeleteMyDynamic(String feedid) {
        // The post id goes out as "feedid"; the reply is parsed into ParseDeleteDynamicResult.
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        map.put("feedid", feedid);
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_delete_dynamic,
                1,
                map,
                ParseDeleteDynamicResult.class,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String s) {

                    }

                    @Override
                    public void fail(String s) {

                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {

                    }

                    @Override
                    public void json(Object o) {
                        ParseDeleteDynamicResult parseDeleteDynamicResult = (ParseDeleteDynamicResult) o;
                        // Only the exact status "delete success" triggers the reload, which starts
                        // again from page 1.
                        if (parseDeleteDynamicResult.getStatus().equals("delete success")) {
                            currentPage = 1;
                            isNoMoreDynamic = false;
                            GetDynamicList(url);
                        }
                    }
                });
    }

    @Override
    public void ShareDynamic(final String share_content,
                             final String share_img,
                             final String url_or_id,
                             final String uid) {

        // Same order as the background dialog: show first, then replace the content and anchor the
        // window to the bottom.
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.share_dynamic);
        //设置从底部弹出
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dilog_animstyle);

        Button other_share = (Button) window.findViewById(R.id.other_share);
        Button dynamic_share = (Button) window.findViewById(R.id.dynamic_share);
        Button btn_publish_cancel = (Button) window.findViewById(R.id.btn_publish_cancel);
        Button jianxin_share = (Button) window.findViewById(R.id.jianxin_share);

        //未登录
        if (ApplicationParams.isLogin == false) {
            //隐藏动态分享
            if (dynamic_share.getVisibility() == View.VISIBLE) {
                // Without a login, the two in-app share buttons are hidden and only the external
                // share and cancel remain.
                dynamic_share.setVisibility(View.GONE);
            }
            //隐藏简讯分享
            if (jianxin_share.getVisibility() == View.VISIBLE) {
                jianxin_share.setVisibility(View.GONE);
            }
        }
        other_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String w_title = share_content;
                try {
                    w_title = Html.fromHtml(URLDecoder.decode(share_content, "UTF-8")).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Without a share image the app logo drawable is sent in its place.
                if (StringUtil.isEmpty(share_img)) {
                    if (url_or_id.contains("http://")) {
                        UmengSocialUtil.Share(context, w_title, w_title, R.drawable.app_logo, url_or_id);
                    } else {
                        UmengSocialUtil.Share(context, w_title, w_title, R.drawable.app_logo, String.format(ApplicationParams.api_url_share_url, url_or_id));
                    }
                } else {
                    if (url_or_id.contains("http://")) {
                        UmengSocialUtil.Share(context, w_title, w_title, share_img, url_or_id);
                    } else {
                        UmengSocialUtil.Share(context, w_title, w_title, share_img, String.format(ApplicationParams.api_url_share_url, url_or_id));
                    }
                }
                dlg.cancel();
            }
        });
        // Opens the chat picker with type "share", using the same title and link rules as the
        // external share; imageUrl is an empty string when there is no image.
        jianxin_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ChooseChatActivity.class);
                intent.putExtra("type", "share");
                String w_title = share_content;
                try {
                    w_title = Html.fromHtml(URLDecoder.decode(share_content, "UTF-8")).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("title", w_title);
                if (StringUtil.isEmpty(share_img)) {
                    intent.putExtra("imageUrl", "");
                    if (url_or_id.contains("http://")) {
                        intent.putExtra("url", url_or_id);
                    } else {
                        intent.putExtra("url", String.format(ApplicationParams.api_url_share_url, url_or_id));
                    }
                } else {
                    if (url_or_id.contains("http://")) {
                        intent.putExtra("url", url_or_id);
                        intent.putExtra("imageUrl", share_img);
                    } else {
                        intent.putExtra("url", String.format(ApplicationParams.api_url_share_url, url_or_id));
                        intent.putExtra("imageUrl", share_img);
                    }
                }
                startActivity(intent);
                dlg.cancel();
            }
        });
        // Asks for a comment in a second dialog, then publishes the shared link as a new post of
        // the signed-in user.
        dynamic_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                final View layout = inflater.inflate(R.layout.dynamic_edittext, null);
                final EditText editText = (EditText) layout.findViewById(R.id.edittext);
                new AlertDialog.Builder(getActivity())
                        .setTitle("添加评论")
                        .setView(layout)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Map<String, Object> map = ApplicationParams.getBaseRequestParams();
                                ShareDynamicType shareDynamicType = new ShareDynamicType();
                                // The post body is a ShareDynamicType of type "url", serialized
                                // with Gson into the "message" parameter.
                                shareDynamicType.setType("url");
                                String w_title = share_content;
                                try {
                                    w_title = Html.fromHtml(URLDecoder.decode(share_content, "UTF-8")).toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String url;
                                String share_img_url = "";
                                if (StringUtil.isEmpty(share_img)) {
                                    share_img_url = "";
                                    if (url_or_id.contains("http://")) {
                                        url = url_or_id;
                                    } else {
                                        url = String.format(ApplicationParams.api_url_share_url, url_or_id);
                                    }
                                } else {
                                    if (url_or_id.contains("http://")) {
                                        url = url_or_id;
                                        share_img_url = share_img;
                                    } else {
                                        url = String.format(ApplicationParams.api_url_share_url, url_or_id);
                                        share_img_url = share_img;
                                    }
                                }
                                shareDynamicType.setTitle(w_title);
                                shareDynamicType.setUrl(url);
                                shareDynamicType.setComment(editText.getText().toString());
                                // The fixed flags go out with every share, and the subject is the
                                // current time formatted as year-month-day hours:minutes:seconds.
                                map.put("friend", "0");
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String date = sdf.format(new Date(System.currentTimeMillis()));
                                map.put("subject", date);
                                map.put("noreply", "0");
                                map.put("makefeed", "1");
                                // share_img_url starts as an empty string, so "photo" is always
                                // sent, and it is empty when there is no image.
                                if (share_img_url != null) {
                                    shareDynamicType.setPicurl(share_img_url);
                                    map.put("photo", share_img_url);
                                }
                                Gson gson = new Gson();
                                map.put("message", gson.toJson(shareDynamicType));
                                map.put("tag", "");
                                wtHttpUtils.doHttpRequest(ApplicationParams.api_url_publish_dynamic,
                                        1,
                                        map,
                                        new OnWTHttpRequestCompleteCallback() {
                                            @Override
                                            public void success(String s) {
                                            }

                                            @Override
                                            public void fail(String s) {
                                            }

                                            @Override
                                            public void json(Map<String, Object> stringObjectMap) {
                                                // On success the host activity's result is set to
                                                // OK, so whatever started that activity with a
                                                // result request sees the change.
                                                if (stringObjectMap.get("status").equals("success")) {
                                                    getActivity().setResult(Activity.RESULT_OK);
                                                    Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void json(Object o) {
                                            }
                                        });
                            }
                        }).show();
                // The share menu closes as soon as the comment dialog opens, before the user
                // confirms.
                dlg.cancel();
            }
        });
        btn_publish_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // ImageLoader is a singleton, so this clears its memory and disk caches for all users of
        // it; imageLoader is null when no header was built.
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
        }
    }

}
