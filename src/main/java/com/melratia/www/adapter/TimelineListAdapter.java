/*
 * Binds a list of timeline messages into list rows that show author avatar and name, message body,
 * images, likes and comments. getView reuses rows through a holder kept as the view tag, then
 * first tries to read the message as URL-encoded JSON describing a shared link: success shows a
 * link card, and any failure falls back to plain HTML text. User actions are not handled here.
 * Clicks are forwarded to the fragment given to the constructor, which is cast to each of six
 * callback interfaces. A nested grid adapter shows a message's image list and opens a full-screen
 * pager at the tapped image.
 */
package com.melratia.www.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.DynamicBigPhotoViewPagerActivity;
import com.melratia.www.activity.WebViewActivity;
import com.melratia.www.domain.BlogLike;
import com.melratia.www.domain.ShareDynamicType;
import com.melratia.www.domain.TimelineMessage;
import com.melratia.www.domain.TimelineMessageComment;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.ImageUrlFormat;
import com.melratia.www.util.StringUtil;
import com.melratia.www.view.FullSizeGridView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLDecoder;
import java.util.List;

public class TimelineListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied: getView writes cleaned message text back into these items,
	 * and like clicks may store a new BlogLike in them.
	 */
	private List<TimelineMessage> timelineMessages;
	private ImageLoader imageLoader;
	/**
	 * Each callback field holds the same fragment under a different interface, so one fragment
	 * object receives all row actions.
	 */
	private GoToOtherDynamicPage goToOtherDynamicPage;
	private SetLike setLike;
	private SubmitComment submitComment;
	private DisplayBigPhoto displayBigPhoto;
	private DeleteDynamic deleteDynamic;
	private ShareDynamic shareDynamic;

	public interface GoToOtherDynamicPage {
		public void GoToOtherDynamicPage(String uid);
	}

	public interface SetLike {
		public void SetLike(String postid, boolean opt, int position);
	}

	public interface SubmitComment {
		public void SubmitComment(String postid, int position, Integer id, String username);
	}

	public interface DisplayBigPhoto {
		public void DisplayBigPhoto(String photoPath);
	}

	public interface DeleteDynamic {
		public void DeleteDynamic(String fid);
	}

	public interface ShareDynamic {
		public void ShareDynamic(String summary, String image_1, String postid, String uid);
	}

	/**
	 * The fragment must implement all six callback interfaces, or the casts throw
	 * ClassCastException here; a null fragment leaves every callback null, and the handlers that
	 * check for null then do nothing on click.
	 */
	public TimelineListAdapter(Context mContext, Fragment fragment, List<TimelineMessage> data) {
		context = mContext;
		timelineMessages = data;
		imageLoader = ImageLoader.getInstance();
		goToOtherDynamicPage = (GoToOtherDynamicPage) fragment;
		setLike = (SetLike) fragment;
		submitComment = (SubmitComment) fragment;
		displayBigPhoto = (DisplayBigPhoto) fragment;
		deleteDynamic = (DeleteDynamic) fragment;
		shareDynamic = (ShareDynamic) fragment;
	}

	@Override
	public int getCount() {
		return timelineMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return timelineMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Viewholder holder;
		// A fresh row inflates the layout and caches each child view in a Viewholder on the tag;
		// recycled rows read the holder back, so every view below must be reset on each bind or it
		// keeps the previous message's state.
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_list_item, parent, false);
			holder.head = (ImageView) convertView.findViewById(R.id.dynamic_list_item_head);
			holder.name = (TextView) convertView.findViewById(R.id.dynamic_list_item_name);
			holder.content = (TextView) convertView.findViewById(R.id.dynamic_list_item_content);
			holder.publish_time = (TextView) convertView.findViewById(R.id.dynamic_list_item_publish_time);
			holder.display_photo = (ImageView) convertView.findViewById(R.id.display_photo);
			holder.comment_container = (LinearLayout) convertView.findViewById(R.id.comment_container);
			holder.text_praise = (TextView) convertView.findViewById(R.id.text_praise);
			holder.text_comment = (TextView) convertView.findViewById(R.id.text_comment);
			holder.delete_dynamic = (TextView) convertView.findViewById(R.id.delete_dynamic);
			holder.share_dynamic = (TextView) convertView.findViewById(R.id.share_dynamic);
			holder.praise_name = (LinearLayout) convertView.findViewById(R.id.praise_name);
			holder.love_btn = (ImageView) convertView.findViewById(R.id.love_btn);
			holder.share_bg = (LinearLayout) convertView.findViewById(R.id.share_bg);
			holder.share_photo = (ImageView) convertView.findViewById(R.id.share_photo);
			holder.shareCommentLl = (LinearLayout) convertView.findViewById(R.id.share_comment_ll);
			holder.shareComment = (TextView) convertView.findViewById(R.id.share_comment);
			holder.gridView = (FullSizeGridView) convertView.findViewById(R.id.gridview);
			convertView.setTag(holder);
		} else
			holder = (Viewholder) convertView.getTag();

		// Uses getHeadPic, falling back to getAvater when the head picture is empty.
		if (StringUtil.isEmpty(timelineMessages.get(position).getHeadPic()))
			imageLoader.displayImage(timelineMessages.get(position).getAvater(), holder.head);
		else
			imageLoader.displayImage(timelineMessages.get(position).getHeadPic(), holder.head);
		// An empty username shows a fixed placeholder label with the uid appended, e.g. uid 42
		// gives the label followed by 42.
		holder.name.setText(StringUtil.isEmpty(timelineMessages.get(position).getUsername()) ? "未知用户" + timelineMessages.get(position).getUid()
				: timelineMessages.get(position).getUsername());

		String[] image_lists = timelineMessages.get(position).getImage_lists();
		holder.gridView.setVisibility(View.VISIBLE);

		// A null or empty array hides the grid; otherwise a new GridViewAdapter is built for this
		// row on every bind.
		if (image_lists == null || image_lists.length == 0) {
			holder.gridView.setVisibility(View.GONE);
		} else {
			holder.gridView.setVisibility(View.VISIBLE);
			holder.gridView.setAdapter(new GridViewAdapter(image_lists));
		}

		// The message is tried as a shared link first: any exception from a null message, URL
		// decoding, JSON parsing or a null field in the result drops to the catch branch, which
		// shows the message as ordinary HTML.
		try {
			holder.share_photo.setVisibility(View.VISIBLE);
			holder.gridView.setVisibility(View.GONE);
			// These replacements write back into the list item, so they run again on every rebind
			// of the same row. Order matters here: "&amp;lt;" loses "amp;" to become "&lt;", and
			// that then turns into "<". All patterns are literal text with no regex
			// metacharacters.
			timelineMessages.get(position).setMessage(timelineMessages.get(position).getMessage().replaceAll("&quot;", "\""));
			timelineMessages.get(position).setMessage(timelineMessages.get(position).getMessage().replaceAll("amp;", ""));
			timelineMessages.get(position).setMessage(timelineMessages.get(position).getMessage().replaceAll("<br />", ""));
			timelineMessages.get(position).setMessage(timelineMessages.get(position).getMessage().replaceAll("&nbsp;", ""));
			timelineMessages.get(position).setMessage(timelineMessages.get(position).getMessage().replaceAll("&lt;", "<"));
			timelineMessages.get(position).setMessage(timelineMessages.get(position).getMessage().replaceAll("&gt;", ">"));
			// Paragraph tags are stripped after the entity pass, so an escaped "&lt;p&gt;" becomes
			// "<p>" above and is then removed here too.
			timelineMessages.get(position).setMessage(timelineMessages.get(position).getMessage().replaceAll("<p>", ""));
			timelineMessages.get(position).setMessage(timelineMessages.get(position).getMessage().replaceAll("</p>", ""));
			Log.i("wang", timelineMessages.get(position).getMessage());
			// URLDecoder turns percent escapes and '+' into characters before Gson parses, so a
			// literal '+' in the JSON becomes a space; fields missing from the JSON stay null in
			// ShareDynamicType.
			final ShareDynamicType shareDynamicType = new Gson().fromJson(URLDecoder.decode(timelineMessages.get(position).getMessage(), "UTF-8"),
					ShareDynamicType.class);
			holder.share_bg.setBackgroundColor(Color.parseColor("#dbdbdb"));
			// The title is URL-decoded again on its own and then rendered as HTML; a null title
			// throws and sends the row to the plain-text branch.
			holder.content.setText(Html.fromHtml(URLDecoder.decode(shareDynamicType.getTitle(), "UTF-8")));
			// Without a picture URL the card shows the app logo instead.
			if (!StringUtil.isEmpty(shareDynamicType.getPicurl()))
				imageLoader.displayImage(ImageUrlFormat.formatBFImage(shareDynamicType.getPicurl()), holder.share_photo);
			else
				holder.share_photo.setImageResource(R.drawable.app_logo);
			if (!StringUtil.isEmpty(shareDynamicType.getComment())) {
				holder.shareCommentLl.setVisibility(View.VISIBLE);
				holder.shareComment.setText(shareDynamicType.getComment());
			} else
				holder.shareCommentLl.setVisibility(View.GONE);
			// The listener captures the object parsed in this bind, so a recycled row opens the
			// URL of the message it currently shows.
			holder.share_bg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("url", shareDynamicType.getUrl());
					context.startActivity(intent);
				}
			});
		} catch (Exception e) {
			// Restores the plain layout so a recycled row that last showed a share card does not
			// keep its grey background, picture or comment strip.
			holder.share_photo.setVisibility(View.GONE);
			holder.gridView.setVisibility(View.VISIBLE);
			holder.share_bg.setBackgroundColor(Color.parseColor("#ffffff"));
			// Uses the already-cleaned message, since the replacements ran before parsing failed.
			holder.content.setText(Html.fromHtml(timelineMessages.get(position).getMessage()));
			holder.shareCommentLl.setVisibility(View.GONE);
		}

		holder.publish_time.setText(timelineMessages.get(position).getDateline());

		// Only the message's author sees the delete control; ApplicationParams.user must be set
		// before any row binds, or this line throws.
		if (ApplicationParams.user.getUid().equals(timelineMessages.get(position).getUid()))
			holder.delete_dynamic.setVisibility(View.VISIBLE);
		else
			holder.delete_dynamic.setVisibility(View.GONE);

		// With like data present, one text view per like is rebuilt up to getTotalLikes, indexing
		// getBlogLikeDetail, so that list must hold at least that many entries. Names after the
		// first get a leading comma, e.g. three likes give A，B，C.
		if (timelineMessages.get(position).getPraiseCommentData().getBlogLike() != null) {
			holder.praise_name.setVisibility(View.VISIBLE);
			holder.praise_name.removeAllViews();
			for (int i = 0; i < timelineMessages.get(position).getPraiseCommentData().getBlogLike().getTotalLikes(); i++) {
				// Copies the loop index into a final local so the click listener can capture it.
				final int j = i;
				TextView textView = new TextView(context);
				textView.setTextColor(Color.parseColor("#29519f"));
				if (i > 0) {
					textView.setText("，" + timelineMessages.get(position).getPraiseCommentData().getBlogLikeDetail().get(i).getUserName());
				} else {
					// The heart icon is made visible only once at least one name is added.
					holder.love_btn.setVisibility(View.VISIBLE);
					textView.setText(timelineMessages.get(position).getPraiseCommentData().getBlogLikeDetail().get(i).getUserName());
				}
				holder.praise_name.addView(textView);
				textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (goToOtherDynamicPage != null)
							goToOtherDynamicPage.GoToOtherDynamicPage(String.valueOf(timelineMessages.get(position).getPraiseCommentData().getBlogLikeDetail()
									.get(j).getUid()));
					}
				});
			}
			// The label depends on whether the current user already liked this message.
			holder.text_praise.setText(timelineMessages.get(position).getPraiseCommentData().getBlogLike().isLike() ? "取消赞" : "赞");
		} else {
			holder.praise_name.setVisibility(View.GONE);
			holder.love_btn.setVisibility(View.GONE);
		}

		// Comment rows are inflated fresh on every bind after the container is cleared, so a
		// recycled row never keeps another message's comments.
		if (timelineMessages.get(position).getPraiseCommentData().getBlogComments() != null) {
			holder.comment_container.setVisibility(View.VISIBLE);
			holder.comment_container.removeAllViews();
			for (final TimelineMessageComment timelineMessageComment : timelineMessages.get(position).getPraiseCommentData().getBlogComments()) {
				LinearLayout dynamic_comment = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fragment_dynamic_comment_praise, null);
				TextView comment_name = (TextView) dynamic_comment.findViewById(R.id.dynamic_comment_name);
				TextView comment = (TextView) dynamic_comment.findViewById(R.id.dynamic_comment);
				TextView third_name = (TextView) dynamic_comment.findViewById(R.id.dynamic_third_name);
				TextView comment_reply = (TextView) dynamic_comment.findViewById(R.id.dynamic_comment_reply);

				// A non-null third-party uid marks a reply, which shows the reply word and the
				// target's name.
				if (timelineMessageComment.getThreeUid() != null) {
					third_name.setVisibility(View.VISIBLE);
					comment_reply.setVisibility(View.VISIBLE);
					third_name.setText(timelineMessageComment.getThreeName());
				} else {
					third_name.setVisibility(View.GONE);
					comment_reply.setVisibility(View.GONE);
				}

				comment_name.setText(StringUtil.isEmpty(timelineMessageComment.getUserName()) ? "未知用户" + timelineMessageComment.getUid() : timelineMessageComment
						.getUserName());
				comment.setText(timelineMessageComment.getCommentDetail());
				holder.comment_container.addView(dynamic_comment);
				comment_name.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (goToOtherDynamicPage != null)
							goToOtherDynamicPage.GoToOtherDynamicPage(String.valueOf(timelineMessageComment.getUid()));
					}
				});
				// Tapping a comment starts a reply to its author, passing that author's uid and
				// name; the top-level comment button below passes null and an empty name instead.
				dynamic_comment.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (submitComment != null)
							submitComment.SubmitComment(timelineMessages.get(position).getId(), position, timelineMessageComment.getUid(),
									timelineMessageComment.getUserName());
					}
				});
			}
		} else {
			holder.comment_container.setVisibility(View.GONE);
			holder.comment_container.removeAllViews();
		}

		// Listeners are reattached on every bind so each captures the current position rather than
		// the one the row was created for.
		holder.name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (goToOtherDynamicPage != null)
					goToOtherDynamicPage.GoToOtherDynamicPage(timelineMessages.get(position).getUid());
			}
		});
		holder.head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (goToOtherDynamicPage != null)
					goToOtherDynamicPage.GoToOtherDynamicPage(timelineMessages.get(position).getUid());
			}
		});

		// With no like data yet, a not-liked BlogLike with zero likes is stored first, so the
		// callback gets false as the current state; the position lets the callback update this
		// row.
		holder.text_praise.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (setLike != null) {
					if (timelineMessages.get(position).getPraiseCommentData().getBlogLike() == null)
						timelineMessages.get(position).getPraiseCommentData().setBlogLike(new BlogLike(false, 0));
					setLike.SetLike(timelineMessages.get(position).getId(), timelineMessages.get(position).getPraiseCommentData().getBlogLike().isLike(), position);
				}
			}
		});
		holder.text_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (submitComment != null)
					submitComment.SubmitComment(timelineMessages.get(position).getId(), position, null, "");
			}
		});
		holder.display_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (displayBigPhoto != null)
					displayBigPhoto.DisplayBigPhoto(timelineMessages.get(position).getImage_1());
			}
		});
		// Deletion waits for the dialog's positive button and passes getFeedid, not getId.
		holder.delete_dynamic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要删除这条动态").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteDynamic.DeleteDynamic(timelineMessages.get(position).getFeedid());
					}
				}).setNegativeButton("取消", null).show();
			}
		});
		// Sharing reparses the raw message as JSON without URL decoding; on any failure it shares
		// the summary, first image and message id instead. In both calls the third argument is
		// either the link URL or the message id.
		holder.share_dynamic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shareDynamic != null) {
					try {
						ShareDynamicType shareDynamicType = new Gson().fromJson(timelineMessages.get(position).getMessage(), ShareDynamicType.class);
						shareDynamic.ShareDynamic(shareDynamicType.getTitle(), shareDynamicType.getPicurl(), shareDynamicType.getUrl(), timelineMessages
								.get(position).getUid());

					} catch (Exception e1) {
						shareDynamic.ShareDynamic(timelineMessages.get(position).getSummary(), timelineMessages.get(position).getImage_1(), timelineMessages.get(position)
								.getId(), timelineMessages.get(position).getUid());
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views so rebinding a recycled row skips findViewById.
	 */
	class Viewholder {
		ImageView head;
		TextView name;
		TextView content;
		TextView publish_time;
		ImageView display_photo;
		LinearLayout comment_container;
		TextView text_praise;
		TextView text_comment;
		TextView delete_dynamic;
		TextView share_dynamic;
		LinearLayout praise_name;
		ImageView love_btn;
		LinearLayout share_bg;
		ImageView share_photo;
		LinearLayout shareCommentLl;
		TextView shareComment;
		GridView gridView;
	}

	private int gridview_position;
	private int postion;

	/**
	 * Shows one message's image URLs; taps pass the whole array to the pager along with the tapped
	 * index.
	 */
	public class GridViewAdapter extends BaseAdapter {

		String[] image_list;

		/**
		 * The array is kept by reference; getCount would throw on null, which the outer getView
		 * avoids by hiding the grid for null or empty arrays.
		 */
		public GridViewAdapter(String[] image_lists) {
			image_list = image_lists;
		}

		@Override
		public int getCount() {
			return image_list.length;
		}

		@Override
		public Object getItem(int position) {
			return image_list[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_timelint_imagelist_gridview, null);
				viewHolder = new ViewHolder();
				viewHolder.imageListView = (ImageView) convertView.findViewById(R.id.item_timelint_imagelist);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			imageLoader.displayImage(image_list[position], viewHolder.imageListView);
			viewHolder.imageListView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The pager gets the full array under "imagerpaths" and the start index under
					// "curimg", so these keys must match what that activity reads.
					Intent intent = new Intent(context, DynamicBigPhotoViewPagerActivity.class);
					intent.putExtra("imagerpaths", image_list);
					intent.putExtra("curimg", position);
					context.startActivity(intent);
				}
			});
			return convertView;
		}

		public class ViewHolder {

			public ImageView imageListView;
		}

	}

}
