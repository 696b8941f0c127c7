/*
 * Shows one timeline post, handed in through the launching intent, with its author, text or shared
 * link, photo, likes and comments. It lets the viewer like the post, comment or reply, delete
 * their own post, and share it. LoadData is the single redraw path: it rebuilds every view from
 * the timelineMessage field and, unless redrawOnly is set, asks the server for fresh likes and
 * comments through GetCommentList. That fetch merges the reply into the post and redraws with
 * redrawOnly held true, so it does not start another fetch. The like and comment handlers first
 * patch timelineMessage locally on success, then call LoadData, which both redraws and refetches.
 */
package com.melratia.www.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.ui.ChooseChatActivity;
import com.melratia.www.domain.BlogLike;
import com.melratia.www.domain.ShareDynamicType;
import com.melratia.www.domain.TimelineLikeDetail;
import com.melratia.www.domain.TimelineMessage;
import com.melratia.www.domain.TimelineMessageComment;
import com.melratia.www.domain.response.ParseDeleteDynamicResult;
import com.melratia.www.domain.response.ParsePraiseCommentResult;
import com.melratia.www.domain.response.PraiseCommentData;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.StringUtil;
import com.melratia.www.util.UmengSocialUtil;
import com.google.gson.Gson;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Also the click listener for the header, photo, action labels and comment list; onClick
 * dispatches on the view id.
 */
public class DynamicDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView head,display_photo,love_btn,share_photo;
    private TextView name,content,publish_time,shareComment,
                     text_praise,text_comment, delete_dynamic,share_dynamic;
    private LinearLayout praise_name, comment_container,share_bg,shareCommentLl;
    private EditText commentEdittext;
    /**
     * The post being shown. Its praise and comment data are overwritten in place by the fetch and
     * by the like and comment handlers, and LoadData rewrites its message once when unescaping it.
     */
    private TimelineMessage timelineMessage;
    private WTHttpUtils wtHttpUtils;
    private ImageLoader imageLoader;
    /**
     * The uid of the post's author, not of the signed-in viewer; the viewer is
     * ApplicationParams.user.
     */
    private String uid;
    private InputMethodManager inputMethodManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ScrollView scrollView;
    /**
     * One-entry view over timelineMessage so that GetCommentList can merge the fetch result by id.
     * It is fixed-size, so only its element's fields may be changed.
     */
    private List<TimelineMessage> timelineMessages = null;
    /**
     * Set when the message parsed as a shared link; the share actions then use its title, picture
     * and url instead of the post summary.
     */
    private ShareDynamicType _shareDynamicType;
    /**
     * True only while GetCommentList's callback redraws, so that LoadData skips starting another
     * fetch.
     */
    private boolean redrawOnly = false;

    /**
     * Requires a TimelineMessage under the "dynamic" extra; with none, getUid below throws. Views
     * are looked up before the first LoadData, which draws them and starts the first fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageLoader = ImageLoader.getInstance();
        timelineMessage = (TimelineMessage)this.getIntent().getSerializableExtra("dynamic");
        uid = timelineMessage.getUid();
        timelineMessages = Collections.singletonList(timelineMessage);
        wtHttpUtils = new WTHttpUtils(this);
        // The library's own progress dialog is turned off; the swipe spinner that GetCommentList
        // sets shows progress instead.
        wtHttpUtils.setProgressDialogVisiable(false);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        head = (ImageView)findViewById(R.id.dynamic_list_item_head);
        name = (TextView)findViewById(R.id.dynamic_list_item_name);
        content = (TextView)findViewById(R.id.dynamic_list_item_content);
        publish_time = (TextView)findViewById(R.id.dynamic_list_item_publish_time);
        display_photo = (ImageView)findViewById(R.id.display_photo);
        praise_name = (LinearLayout)findViewById(R.id.praise_name);
        comment_container = (LinearLayout)findViewById(R.id.comment_container);
        text_praise = (TextView)findViewById(R.id.text_praise);
        text_comment = (TextView)findViewById(R.id.text_comment);
        delete_dynamic = (TextView)findViewById(R.id.delete_dynamic);
        share_dynamic = (TextView)findViewById(R.id.share_dynamic);
        commentEdittext = (EditText)findViewById(R.id.commentEdittext);
        love_btn = (ImageView)findViewById(R.id.love_btn);
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        share_photo = (ImageView)findViewById(R.id.share_photo);
        share_bg = (LinearLayout)findViewById(R.id.share_bg);
        shareComment = (TextView)findViewById(R.id.share_comment);
        shareCommentLl = (LinearLayout)findViewById(R.id.share_comment_ll);
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs before the listeners are attached, so the first draw and the first fetch start
        // here.
        LoadData();
        head.setOnClickListener(this);
        name.setOnClickListener(this);
        display_photo.setOnClickListener(this);
        text_praise.setOnClickListener(this);
        text_comment.setOnClickListener(this);
        delete_dynamic.setOnClickListener(this);
        share_dynamic.setOnClickListener(this);
        comment_container.setOnClickListener(this);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            // Hides the comment box and keyboard on any touch. Returning false leaves the event
            // to the ScrollView's own touch handling, so scrolling still works.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                commentEdittext.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentEdittext.getWindowToken(), 0);
                return false;
            }
        });
        // Colours the refresh spinner. Pulling down calls LoadData, which refetches because
        // redrawOnly is false at that time.
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadData();
            }
        });
    }

    /**
     * The up arrow in the action bar just closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The draw order matters: the shared-link parse runs before the like and comment sections, and
     * the fetch comes last so its redraw sees finished views. getImage_1() must not be null, since
     * equals is called on it.
     */
    public void LoadData(){
        imageLoader.displayImage(timelineMessage.getAvater(), head);
        if(!timelineMessage.getImage_1().equals(""))
            imageLoader.displayImage(timelineMessage.getImage_1(),display_photo);
        else
            display_photo.setVisibility(View.GONE);
        // The delete label shows only when the post's author is the signed-in user;
        // ApplicationParams.user must be set.
        if(uid.equals(ApplicationParams.user.getUid())){
            delete_dynamic.setVisibility(View.VISIBLE);
        }else{
            delete_dynamic.setVisibility(View.GONE);
        }
        name.setText(timelineMessage.getUsername());
        // A message that parses as ShareDynamicType is a shared link; otherwise it is shown as plain HTML
        try{
            // Made visible first so the link preview shows on success; the catch hides it again
            // when parsing or decoding fails.
            share_photo.setVisibility(View.VISIBLE);
            // The message arrives HTML-escaped. Turning &quot; back into a quote and dropping
            // "amp;" (so "&amp;" becomes "&") lets Gson read it, e.g.
            // {&quot;title&quot;:&quot;a&amp;b&quot;} becomes {"title":"a&b"}. replaceAll also
            // removes "amp;" anywhere else in the text. The message field is overwritten, so later
            // LoadData calls parse the cleaned text.
            timelineMessage.setMessage(timelineMessage.getMessage().replaceAll("&quot;","\""));
            timelineMessage.setMessage(timelineMessage.getMessage().replaceAll("amp;",""));
            final ShareDynamicType shareDynamicType = new Gson().fromJson(timelineMessage.getMessage(), ShareDynamicType.class);
            // Kept for the share dialog; it is not cleared in the catch below.
            _shareDynamicType = shareDynamicType;
            share_bg.setBackgroundColor(Color.parseColor("#dbdbdb"));
            // The title is URL-decoded, then read as HTML, so "%3Cb%3Ehi%3C%2Fb%3E" shows as a
            // bold "hi".
            content.setText(Html.fromHtml(URLDecoder.decode(shareDynamicType.getTitle(),"UTF-8")));

            // Without a picture url, the app logo stands in as the preview image.
            if(!StringUtil.isEmpty(shareDynamicType.getPicurl())) {
                imageLoader.displayImage(shareDynamicType.getPicurl(), share_photo);
            }
            else
            {
                share_photo.setImageResource(R.drawable.app_logo);
            }

            // The sharer's own remark is shown above the link only when it is present.
            if(!StringUtil.isEmpty(shareDynamicType.getComment())) {
                shareCommentLl.setVisibility(View.VISIBLE);
                shareComment.setText(shareDynamicType.getComment());
            }
            else
            {
                shareCommentLl.setVisibility(View.GONE);
            }

            // Tapping the link card opens the shared url in WebViewActivity.
            share_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DynamicDetailActivity.this, WebViewActivity.class);
                    intent.putExtra("url", shareDynamicType.getUrl());
                    DynamicDetailActivity.this.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Fallback for a plain post: no preview image, a white card, and the message rendered
            // as HTML.
            share_photo.setVisibility(View.GONE);
            share_bg.setBackgroundColor(Color.parseColor("#ffffff"));
            content.setText(Html.fromHtml(timelineMessage.getMessage()));
            content.setOnClickListener(null);
            shareCommentLl.setVisibility(View.GONE);
        }
        // The date string is shown as the server sent it.
        publish_time.setText(timelineMessage.getDateline());
        // A null BlogLike hides both the names row and the heart icon.
        if(timelineMessage.getPraiseCommentData().getBlogLike()!=null){
            praise_name.setVisibility(View.VISIBLE);
            love_btn.setVisibility(View.VISIBLE);
            praise_name.removeAllViews();
            // Builds one coloured TextView per like. Every name but the first gets a full-width
            // comma prefix, so three likes read "A", "，B", "，C". The count comes from
            // getTotalLikes(), so the detail list must hold at least that many entries, or get(i)
            // throws.
            for (int i=0;i<timelineMessage.getPraiseCommentData().getBlogLike().getTotalLikes();i++){
                TextView textView = new TextView(this);
                textView.setTextColor(Color.parseColor("#29519f"));
                if(i>0)
                    textView.setText("，"+timelineMessage.getPraiseCommentData().getBlogLikeDetail().get(i).getUserName());
                else
                    textView.setText(timelineMessage.getPraiseCommentData().getBlogLikeDetail().get(i).getUserName());
                praise_name.addView(textView);
            }
            // The label flips between the unlike and the like wording by the viewer's current like
            // state, which onClick's praise case passes on to SetDynamicLikeOrUnlike.
            text_praise.setText(timelineMessage.getPraiseCommentData().getBlogLike().isLike()?"取消赞":"赞");
        }else{
            praise_name.setVisibility(View.GONE);
            love_btn.setVisibility(View.GONE);
        }
        // Rows are removed before they are rebuilt, so repeated LoadData calls do not duplicate
        // comments.
        if(timelineMessage.getPraiseCommentData().getBlogComments()!=null){
            comment_container.setVisibility(View.VISIBLE);
            comment_container.removeAllViews();
            for (final TimelineMessageComment timelineMessageComment:timelineMessage.getPraiseCommentData().getBlogComments()){
                LinearLayout dynamic_comment = (LinearLayout) LayoutInflater.from(this)
                        .inflate(R.layout.fragment_dynamic_comment_praise, null);
                TextView comment_name = (TextView)dynamic_comment.findViewById(R.id.dynamic_comment_name);
                TextView comment = (TextView)dynamic_comment.findViewById(R.id.dynamic_comment);
                TextView third_name = (TextView)dynamic_comment.findViewById(R.id.dynamic_third_name);
                TextView comment_reply = (TextView)dynamic_comment.findViewById(R.id.dynamic_comment_reply);
                // A non-null reply target shows the reply word and the target's name after the
                // commenter.
                if(timelineMessageComment.getThreeUid()!=null){
                    third_name.setVisibility(View.VISIBLE);
                    comment_reply.setVisibility(View.VISIBLE);
                    third_name.setText(timelineMessageComment.getThreeName());
                }else{
                    third_name.setVisibility(View.GONE);
                    comment_reply.setVisibility(View.GONE);
                }
                // An empty user name falls back to a fixed placeholder followed by the commenter's
                // uid.
                comment_name.setText(StringUtil.isEmpty(timelineMessageComment.getUserName())?"未知用户"+timelineMessageComment.getUid():timelineMessageComment.getUserName());
                comment.setText(timelineMessageComment.getCommentDetail());
                comment_container.addView(dynamic_comment);
                // Tapping a commenter's name opens that user's timeline through
                // GoToOtherDynamicPage.
                comment_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoToOtherDynamicPage(String.valueOf(timelineMessageComment.getUid()));
                    }
                });
                // Tapping a row starts a reply to that commenter, passing their uid and name as
                // the reply target.
                dynamic_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SubmitComment(timelineMessage.getId(),timelineMessageComment.getUid(),timelineMessageComment.getUserName());
                    }
                });
            }
        }else{
            // Also clears old rows, so a comment list that became null leaves nothing behind.
            comment_container.setVisibility(View.GONE);
            comment_container.removeAllViews();
        }
        // Every LoadData, except the redraw after a fetch, refetches likes and comments and turns
        // the refresh spinner on. Pull-to-refresh, the like handler and the comment handler all
        // redraw through here.
        if(!redrawOnly)
            GetCommentList(timelineMessage.getId());
    }

    /**
     * Handles the views registered in onCreate. comment_container is registered too but has no
     * case here, so it falls to default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dynamic_list_item_head:
                GoToOtherDynamicPage(uid);
                break;
            case R.id.dynamic_list_item_name:
                GoToOtherDynamicPage(uid);
                break;
            // Deletion asks for confirmation first; see DeleteDynamic.
            case R.id.delete_dynamic:
                DeleteDynamic();
                break;
            case R.id.display_photo:
                DisplayBigPhoto(timelineMessage.getImage_1());
                break;
            // Opens a bottom sheet with three share routes plus cancel. Each route picks its
            // content the same way. A post with a photo shares its summary, its photo and a share
            // url built from the post id. A post without a photo but with a parsed link shares the
            // link's title, picture and url. Otherwise the summary is used, with the app logo or
            // no image and the built url.
            case R.id.share_dynamic:
                final AlertDialog dlg = new AlertDialog.Builder(DynamicDetailActivity.this).create();
                // show() comes before setContentView so that the dialog's window exists to be
                // filled.
                dlg.show();
                Window window = dlg.getWindow();
                window.setContentView(R.layout.share_dynamic);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.dilog_animstyle);
                Button other_share = (Button) window.findViewById(R.id.other_share);
                Button dynamic_share = (Button) window.findViewById(R.id.dynamic_share);
                Button btn_publish_cancel = (Button) window.findViewById(R.id.btn_publish_cancel);
                Button jianxin_share = (Button) window.findViewById(R.id.jianxin_share);
                // Signed-out viewers keep only the external share and cancel buttons.
                if (!ApplicationParams.isLogin) {
                    if (dynamic_share.getVisibility() == View.VISIBLE) {
                        dynamic_share.setVisibility(View.GONE);
                    }
                    if (jianxin_share.getVisibility() == View.VISIBLE) {
                        jianxin_share.setVisibility(View.GONE);
                    }
                }
                other_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getImage_1 is tested before _shareDynamicType, so a post with a photo
                        // always shares as a photo post.
                        if (StringUtil.isEmpty(timelineMessage.getImage_1())) {
                            if (_shareDynamicType != null) {
                                String title = _shareDynamicType.getTitle();
                                try {
                                    // Titles are URL-decoded and stripped of HTML; if decoding
                                    // throws, the raw title set just above is kept.
                                    title = Html.fromHtml(URLDecoder.decode(_shareDynamicType.getTitle(), "UTF-8")).toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                UmengSocialUtil.Share(
                                        DynamicDetailActivity.this,
                                        "建筑网", title,
                                        _shareDynamicType.getPicurl(),
                                        _shareDynamicType.getUrl());
                            } else {
                                String title = timelineMessage.getSummary();
                                try {
                                    title = Html.fromHtml(URLDecoder.decode(timelineMessage.getSummary(), "UTF-8")).toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The summary serves as both title and text; api_url_share_url is
                                // a format pattern filled with the post id.
                                UmengSocialUtil.Share(
                                        DynamicDetailActivity.this,
                                        title, title, R.drawable.app_logo,
                                        String.format(ApplicationParams.api_url_share_url, timelineMessage.getId()));
                            }
                        } else {
                            String title = timelineMessage.getSummary();
                            try {
                                title = Html.fromHtml(URLDecoder.decode(timelineMessage.getSummary(), "UTF-8")).toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UmengSocialUtil.Share(
                                    DynamicDetailActivity.this,
                                    title, title,
                                    timelineMessage.getImage_1(),
                                    String.format(ApplicationParams.api_url_share_url, timelineMessage.getId()));
                        }
                        // The sheet closes after the share call returns.
                        dlg.cancel();
                    }
                });
                // Hands the chosen title, url and image url to ChooseChatActivity with type
                // "share"; an empty imageUrl marks a text post.
                jianxin_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(DynamicDetailActivity.this, ChooseChatActivity.class);
                        intent.putExtra("type", "share");
                        if (StringUtil.isEmpty(timelineMessage.getImage_1())) {
                            if (_shareDynamicType != null) {
                                String title = _shareDynamicType.getTitle();
                                try {
                                    title = Html.fromHtml(URLDecoder.decode(_shareDynamicType.getTitle(), "UTF-8")).toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                intent.putExtra("title", title);
                                intent.putExtra("url", _shareDynamicType.getUrl());
                                intent.putExtra("imageUrl", _shareDynamicType.getPicurl());
                            } else {
                                String title = timelineMessage.getSummary();
                                try {
                                    title = Html.fromHtml(URLDecoder.decode(timelineMessage.getSummary(), "UTF-8")).toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                intent.putExtra("title", title);
                                intent.putExtra("url", String.format(ApplicationParams.api_url_share_url, timelineMessage.getId()));
                                intent.putExtra("imageUrl", "");
                            }
                        } else {
                            String title = timelineMessage.getSummary();
                            try {
                                title = Html.fromHtml(URLDecoder.decode(timelineMessage.getSummary(), "UTF-8")).toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            intent.putExtra("title", title);
                            intent.putExtra("url", String.format(ApplicationParams.api_url_share_url, timelineMessage.getId()));
                            intent.putExtra("imageUrl", timelineMessage.getImage_1());
                        }
                        startActivity(intent);
                        dlg.cancel();
                    }
                });
                // Asks for a remark, then republishes the post to the viewer's own timeline as a
                // link message.
                dynamic_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final View view = LayoutInflater.from(DynamicDetailActivity.this).inflate(R.layout.dynamic_edittext,null);
                        final EditText editText = (EditText) view.findViewById(R.id.edittext);
                        new AlertDialog.Builder(DynamicDetailActivity.this)
                                .setTitle("添加评论")
                                .setView(view)
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
                                        final ShareDynamicType shareDynamicType = new ShareDynamicType();
                                        // Builds a link message of type "url", the same shape that
                                        // LoadData parses back out of a message.
                                        shareDynamicType.setType("url");
                                        String imagePath = null;
                                        String w_title, url;
                                        if (StringUtil.isEmpty(timelineMessage.getImage_1())) {
                                            if (_shareDynamicType != null) {
                                                // Unlike the other routes, the title is sent as
                                                // stored, without decoding, since LoadData decodes
                                                // it when it is shown.
                                                w_title = _shareDynamicType.getTitle();
                                                imagePath = _shareDynamicType.getPicurl();
                                                url = _shareDynamicType.getUrl();
                                            } else {
                                                w_title = timelineMessage.getSummary();
                                                url = String.format(ApplicationParams.api_url_share_url, timelineMessage.getId());
                                                imagePath = "";
                                            }
                                        } else {
                                            w_title = timelineMessage.getSummary();
                                            imagePath = timelineMessage.getImage_1();
                                            url = String.format(ApplicationParams.api_url_share_url, timelineMessage.getId());
                                        }
                                        shareDynamicType.setTitle(w_title);
                                        shareDynamicType.setUrl(url);
                                        shareDynamicType.setComment(editText.getText().toString());
                                        map.put("friend", "0");
                                        // The subject is the local time formatted as yyyy-MM-dd
                                        // HH:mm:ss.
                                        map.put("subject", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                                        map.put("noreply", "0");
                                        map.put("makefeed", "1");
                                        // imagePath is non-null on every branch except when the
                                        // parsed link had no picture url; only then are picurl and
                                        // photo left out.
                                        if (imagePath != null) {
                                            shareDynamicType.setPicurl(imagePath);
                                            map.put("photo", imagePath);
                                        }
                                        // The whole link message travels as JSON in the message
                                        // field.
                                        map.put("message", new Gson().toJson(shareDynamicType));
                                        map.put("tag", "");

                                        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_publish_dynamic, 1,
                                                map, new OnWTHttpRequestCompleteCallback() {
                                                    @Override
                                                    public void success(String s) {

                                                    }

                                                    @Override
                                                    public void fail(String s) {
                                                    }

                                                    @Override
                                                    public void json(Map<String, Object> stringObjectMap) {
                                                        // Only a "success" status sets RESULT_OK for the
                                                        // caller and shows a toast; other replies are
                                                        // silent.
                                                        if (stringObjectMap.get("status").equals("success")) {
                                                            setResult(RESULT_OK);
                                                            Toast.makeText(DynamicDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }

                                                    @Override
                                                    public void json(Object o) {

                                                    }
                                                });
                                    }
                                }).show();
                        // The bottom sheet closes as soon as the remark dialog opens; the remark
                        // dialog keeps working on its own.
                        dlg.cancel();
                    }
                });
                btn_publish_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.cancel();
                    }
                });
                break;
            case R.id.text_praise:
                // A post with no likes yet gets a not-liked, zero-count BlogLike so that its state
                // can be read; getPraiseCommentData() itself must be non-null.
                if(timelineMessage.getPraiseCommentData().getBlogLike()==null)
                    timelineMessage.getPraiseCommentData().setBlogLike(new BlogLike(false,0));
                SetDynamicLikeOrUnlike(timelineMessage.getId(),timelineMessage.getPraiseCommentData().getBlogLike().isLike());
                break;
            case R.id.text_comment:
                // A null reply target and an empty name make this a top-level comment.
                SubmitComment(timelineMessage.getId(),null,"");
                break;
            default:break;
        }
    }

    /**
     * Opens the UserDynamicActivity page for the given uid only when it differs from the post
     * author's uid held in the field; equal uids do nothing.
     */
    public void GoToOtherDynamicPage(String uid){
        if(!uid.equals(this.uid)){
            Intent intent = new Intent();
            intent.putExtra("uid",uid);
            intent.putExtra("clickable","true");
            intent.setClass(this,UserDynamicActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Shows the shared comment box with the keyboard. Each call replaces the editor listener, so
     * the latest tap decides whether the next send is a top-level comment or a reply to thirdUid.
     */
    public void SubmitComment(final String blogId, final Integer thirdUid, final String thirdName){
        commentEdittext.setVisibility(View.VISIBLE);
        commentEdittext.requestFocus();
        inputMethodManager.showSoftInput(commentEdittext, 0);
        commentEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's send action submits; returning false lets the editor carry
                // on with its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    SubmitCommentTask(blogId,v.getText().toString(),thirdUid,thirdName);
                    // The box stays visible and filled until the server reports success in
                    // SubmitCommentTask.
                    commentEdittext.clearFocus();
                }
                return false;
            }
        });
    }

    /**
     * Deletes only after the user confirms; the negative button just closes the dialog.
     */
    private void DeleteDynamic(){
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("确定要删除这条动态")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion is keyed by the feed id, while likes and comments use the post
                        // id.
                        DeleteMyDynamic(timelineMessage.getFeedid());
                    }
                }).setNegativeButton("取消",null).show();
    }

    /**
     * Opens DynamicBigPhotoActivity with the photo url under "imagePath".
     */
    public void DisplayBigPhoto(String _imagePath){
        Intent intent = new Intent();
        String imagePath = _imagePath;
        intent.putExtra("imagePath",imagePath);
        intent.setClass(this,DynamicBigPhotoActivity.class);
        startActivity(intent);
    }

    /**
     * Fetches likes and comments for one post id. The reply is a list, so it is matched back by
     * id. The spinner turns on here and off in success or fail.
     */
    private void GetCommentList(String blogid){
        swipeRefreshLayout.setRefreshing(true);
        Map<String,Object> map = ApplicationParams.getBaseRequestParams();
        map.put("blogids",blogid);
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_praise_comment, 1,
                map, ParsePraiseCommentResult.class, new OnWTHttpRequestCompleteCallback() {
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
                // json(Object) receives the reply already parsed into ParsePraiseCommentResult,
                // the class passed to doHttpRequest.
                ParsePraiseCommentResult parsePraiseCommentResult = (ParsePraiseCommentResult)o;
                // Merged into the shown post (the one-entry timelineMessages), then redrawn
                // through LoadData without fetching again.
                // Walks the list from the end. Each matched entry is removed from the result list
                // and the inner loop is left at once; removing while the for-each keeps going
                // would throw ConcurrentModificationException. The walk stops early once every
                // result has been placed. getId() must parse as an int.
                for (int i=timelineMessages.size()-1;i>=0;i--){
                    for (PraiseCommentData data:parsePraiseCommentResult.getData()){
                        if(Integer.parseInt(timelineMessages.get(i).getId())==data.getBlogid()){
                            timelineMessages.get(i).setPraiseCommentData(data);
                            parsePraiseCommentResult.getData().remove(data);
                            break;
                        }
                    }
                    if(parsePraiseCommentResult.getData().isEmpty())
                        break;
                }
                redrawOnly = true;
                try {
                    LoadData();
                } finally {
                    redrawOnly = false;
                }
            }
        });
    }

    /**
     * Sends the opposite of the current state: a liked post sends like=no, and an unliked one
     * sends like=yes. On success it patches the local counts and names, then LoadData redraws and
     * refetches, so the server's data replaces the patch.
     */
    private void SetDynamicLikeOrUnlike(String blogId, final boolean currentLikeStatus){
        Map<String, Object> pairs = ApplicationParams.getBaseRequestParams();
        pairs.put("blogid",blogId);
        pairs.put("like",currentLikeStatus?"no":"yes");
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_praise, 1,
                pairs, new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String s) {
                    }

                    @Override
                    public void fail(String s) {
                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {
                        // Success is read from the message field here, whereas the publish reply
                        // uses status.
                        if(((String)stringObjectMap.get("message")).equals("success")){
                            // Adjusts the count by one, so a like moves 4 to 5 and an unlike moves
                            // 5 to 4.
                            timelineMessage.getPraiseCommentData().getBlogLike().setTotalLikechange(currentLikeStatus?-1:1);
                            if(!currentLikeStatus){
                                timelineMessage.getPraiseCommentData().getBlogLikeDetail().add(new TimelineLikeDetail(
                                        Integer.parseInt(ApplicationParams.user.getUid()),
                                        ApplicationParams.user.getUsername()
                                ));
                                timelineMessage.getPraiseCommentData().getBlogLike().setLike(true);
                            }
                            else {
                                // Removal matches by TimelineLikeDetail equality with the viewer's
                                // uid and name.
                                timelineMessage.getPraiseCommentData().getBlogLikeDetail().remove(new TimelineLikeDetail(
                                        Integer.parseInt(ApplicationParams.user.getUid()),
                                        ApplicationParams.user.getUsername()
                                ));
                                timelineMessage.getPraiseCommentData().getBlogLike().setLike(false);
                            }
                        }
                        // Runs whatever the message said, so a failed toggle still triggers a
                        // redraw and a refetch.
                        LoadData();
                    }

                    @Override
                    public void json(Object o) {

                    }
                });
    }

    /**
     * Posts a comment, or a reply when threeUid is set. On success it appends the comment locally,
     * clears and hides the box, then redraws through LoadData, which also refetches.
     */
    private void SubmitCommentTask(String blogid, final String commentDetail, final Integer threeUid, final String thirdName){
        Map<String, Object> pairs = ApplicationParams.getBaseRequestParams();
        pairs.put("blogid",blogid);
        pairs.put("commentDetail",commentDetail);
        // A reply to one's own comment is sent as a plain comment, without threeUid or thirdName.
        if(threeUid!=null&&!String.valueOf(threeUid).equals(ApplicationParams.user.getUid())){
            pairs.put("threeUid", String.valueOf(threeUid));
            pairs.put("thirdName",thirdName);
        }
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_comment, 1,
                pairs, new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String s) {

                    }

                    @Override
                    public void fail(String s) {
                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {
                        if(((String)stringObjectMap.get("message")).equals("success")){
                            // The first comment on a post creates the list, so that the add below
                            // has somewhere to go.
                            if(timelineMessage.getPraiseCommentData().getBlogComments()==null){
                                timelineMessage.getPraiseCommentData().setBlogComments(new ArrayList<TimelineMessageComment>());
                            }
                            // Mirrors the request: a reply to oneself is stored without a reply
                            // target, so it draws as a plain comment.
                            if(threeUid!=null&&threeUid==Integer.parseInt(ApplicationParams.user.getUid())){
                                timelineMessage.getPraiseCommentData().getBlogComments().add(new TimelineMessageComment(
                                        Integer.parseInt(ApplicationParams.user.getUid()),
                                        commentDetail,
                                        ApplicationParams.user.getUsername(),
                                        null,
                                        null
                                ));
                            }else {
                                timelineMessage.getPraiseCommentData().getBlogComments().add(new TimelineMessageComment(
                                        Integer.parseInt(ApplicationParams.user.getUid()),
                                        commentDetail,
                                        ApplicationParams.user.getUsername(),
                                        threeUid,
                                        thirdName
                                ));
                            }
                            // The box is reset only on success; on failure the typed text stays
                            // for another try.
                            commentEdittext.setText("");
                            commentEdittext.setVisibility(View.GONE);
                            inputMethodManager.hideSoftInputFromWindow(
                                    commentEdittext.getWindowToken(), 0);
                        }
                        LoadData();
                    }

                    @Override
                    public void json(Object o) {

                    }
                });
    }

    /**
     * Sends the feed id. Only a status of exactly "delete success" closes the screen; other
     * replies leave it open.
     */
    private void DeleteMyDynamic(String feedid){
        Map<String, Object> pairs = ApplicationParams.getBaseRequestParams();
        pairs.put("feedid",feedid);
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_delete_dynamic, 1,
                pairs, ParseDeleteDynamicResult.class, new OnWTHttpRequestCompleteCallback() {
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
                        ParseDeleteDynamicResult parseDeleteDynamicResult = (ParseDeleteDynamicResult)o;
                        if(parseDeleteDynamicResult.getStatus().equals("delete success")){
                            finish();
                        }
                    }
                });
    }
}
