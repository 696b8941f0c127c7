/*
 * Shows one card with up to three listings from a feed named by its title, loading the rows first
 * from a JSON cache in preferences and then from the server. In onActivityCreated the title picks
 * one of seven loaders. Each loader renders any cached rows at once, then posts a request through
 * Ion; on success it overwrites the cache and redraws through show, GcxmShow, ZyfbShow or Cbkz.
 * Those render methods share the three row containers and the view-more button, and rewire their
 * click listeners on every call. A row click passes through downloadOrQueryNews or
 * downloadOrQueryData, which open older items directly and require login and membership for newer
 * ones, then open a web page, run a purchase check, or download and open a file.
 */
package com.melratia.www.fragment.cards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.GCXMActivity;
import com.melratia.www.activity.GenericListView;
import com.melratia.www.activity.LoginActivity;
import com.melratia.www.activity.WebViewActivity;
import com.melratia.www.domain.BFModel;
import com.melratia.www.domain.BFNewModel;
import com.melratia.www.domain.GcxmData;
import com.melratia.www.domain.News;
import com.melratia.www.domain.response.IsBuy;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.OpenFiles;
import com.melratia.www.util.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Must be hosted as a child fragment whose parent implements MoveToTop, because onCreate casts
 * getParentFragment to that interface.
 */
public class ZTBPostsCard extends Fragment {

	/**
	 * Bundle keys that newInstance writes and onCreate reads back; ARG_ID carries the card
	 * position, not a record id.
	 */
	private static final String ARG_TITLE = "title";
	private static final String ARG_ID = "id";

	/**
	 * Compared against fixed strings to choose both the loader and the scroll index, so it must
	 * match one of them exactly; any other value leaves the card unfilled and its up button inert.
	 */
	private String title;
	/**
	 * Position of this card within its parent; 0 hides the up button.
	 */
	private int card_position;
	/**
	 * Holds the value last passed to display, GcxmShow or ZyfbShow; Cbkz writes cityName instead.
	 */
	private int cityId;
	private String cityName;

	/**
	 * The parent fragment, cast in onCreate; it receives the scroll index when the up button is
	 * tapped.
	 */
	private MoveToTop moveToTop;

	/**
	 * Title, source and time views for rows one to three; each render method fills them by list
	 * index 0, 1 and 2.
	 */
	private TextView news_title1;
	private TextView news_title2;
	private TextView news_title3;
	private TextView news_recourse1;
	private TextView news_recourse2;
	private TextView news_recourse3;
	private TextView news_time1;
	private TextView news_time2;
	private TextView news_time3;

	/**
	 * Row containers that are hidden together for an empty list and shown together otherwise;
	 * every render replaces their click listeners.
	 */
	private RelativeLayout containar_1;
	private RelativeLayout containar_2;
	private RelativeLayout containar_3;
	/**
	 * Opens the full list; its target depends on which render method ran last.
	 */
	private RelativeLayout viewMore;
	private ImageButton uptotop;

	private WTHttpUtils wtHttpUtils;
	/**
	 * Set in onAttach, which runs before onCreate. Every request, preference read, toast and
	 * intent in this class uses it.
	 */
	private Context context;

	private TextView card_title;

	/**
	 * Stores title and position in the argument bundle so they survive when the framework
	 * recreates the fragment through the empty constructor and then calls onCreate.
	 */
	public static ZTBPostsCard newInstance(String title, int card_position) {
		ZTBPostsCard fragment = new ZTBPostsCard();
		Bundle args = new Bundle();
		args.putString(ARG_TITLE, title);
		args.putInt(ARG_ID, card_position);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * No-argument constructor the framework needs to recreate the fragment; all state comes from
	 * the arguments.
	 */
	public ZTBPostsCard() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, title stays null and no loader or scroll index matches later.
		if (getArguments() != null) {
			title = getArguments().getString(ARG_TITLE);
			card_position = getArguments().getInt(ARG_ID);
		}

		// Throws ClassCastException unless the parent implements MoveToTop; this is null when
		// there is no parent fragment.
		moveToTop = (MoveToTop) getParentFragment();

		// Depends on onAttach having set context already.
		wtHttpUtils = new WTHttpUtils(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater
				.inflate(R.layout.fragment_ztb_card_layout, container, false);

		// These lookups assume fragment_ztb_card_layout contains every id; the render methods use
		// the fields without null checks.
		card_title = (TextView) rootView.findViewById(R.id.card_title);
		card_title.setText(title);
		news_title1 = (TextView) rootView.findViewById(R.id.title_1);
		news_title2 = (TextView) rootView.findViewById(R.id.title_2);
		news_title3 = (TextView) rootView.findViewById(R.id.title_3);
		news_recourse1 = (TextView) rootView.findViewById(R.id.recourse_1);
		news_recourse2 = (TextView) rootView.findViewById(R.id.recourse_2);
		news_recourse3 = (TextView) rootView.findViewById(R.id.recourse_3);
		news_time1 = (TextView) rootView.findViewById(R.id.time_1);
		news_time2 = (TextView) rootView.findViewById(R.id.time_2);
		news_time3 = (TextView) rootView.findViewById(R.id.time_3);
		containar_1 = (RelativeLayout) rootView.findViewById(R.id.containar_1);
		containar_2 = (RelativeLayout) rootView.findViewById(R.id.containar_2);
		containar_3 = (RelativeLayout) rootView.findViewById(R.id.containar_3);
		viewMore = (RelativeLayout) rootView.findViewById(R.id.view_more);

		uptotop = (ImageButton) rootView.findViewById(R.id.move_top);
		// Maps the feed title to a fixed index and hands it to the parent; a title outside this
		// list makes the tap do nothing.
		uptotop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if ("成本控制".equals(title)) {
					moveToTop.MoveToTop(4);

				} else if("工程建设招投标公告".equals(title)){
					moveToTop.MoveToTop(7);
				} else if("政府采购招投标公告".equals(title)){
					moveToTop.MoveToTop(8);
				} else if("土地矿产招投标公告".equals(title)){
					moveToTop.MoveToTop(9);
				} else if("产权交易招投标公告".equals(title)){
					moveToTop.MoveToTop(10);
				} else if("工程项目".equals(title)){
					moveToTop.MoveToTop(11);
				} else if("专业承包".equals(title)){
					moveToTop.MoveToTop(12);
				}
			}
		});

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the row views exist before a loader renders cached data into
		// them. Each branch differs only in the loader it starts; the loaders differ in preference
		// key, endpoint, request parameter and renderer.
		if ("成本控制".equals(title)) {
			if (card_position == 0) {
				// card_position 0 hides the button but keeps its layout space, because INVISIBLE
				// is used rather than GONE.
				uptotop.setVisibility(View.INVISIBLE);
			}
			getCbkzCache();
		} else if("工程建设招投标公告".equals(title)){
			if (card_position == 0) {
				uptotop.setVisibility(View.INVISIBLE);
			}
			getGcjzCache();
		} else if("政府采购招投标公告".equals(title)){
			if (card_position == 0) {
				uptotop.setVisibility(View.INVISIBLE);
			}
			getZfcgCache();
		} else if("土地矿产招投标公告".equals(title)){
			if (card_position == 0) {
				uptotop.setVisibility(View.INVISIBLE);
			}
			getTdkcCache();
		} else if("产权交易招投标公告".equals(title)){
			if (card_position == 0) {
				uptotop.setVisibility(View.INVISIBLE);
			}
			getCqjyCache();
		} else if("工程项目".equals(title)){
			if (card_position == 0) {
				uptotop.setVisibility(View.INVISIBLE);
			}
			getGcxmCache();
		} else if("专业承包".equals(title)){
			if (card_position == 0) {
				uptotop.setVisibility(View.INVISIBLE);
			}
			getZyfbCache();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity serves as the context for the whole fragment.
		context = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Cache-then-network loader. A non-empty cached list is rendered immediately; then the city is
	 * posted, and a success status replaces the cache with the fresh list and re-renders. A
	 * failure or a non-success status leaves the cached view as it is.
	 */
	private void getGcxmCache(){
		String city;
		// When no city is selected, a fixed default label is sent in place of a city name.
		if (ApplicationParams.selectedCity == null) {
			city = "全国";
		} else {
			city = ApplicationParams.selectedCity.getName();
		}
		final Gson gson = new Gson();
		// Gson returns null when nothing is stored under the key, and the null check below handles
		// that case.
		List<GcxmData> cache = gson.fromJson(PreferencesUtils.getString(context, "api_url_gcxm_card"), new TypeToken<List<GcxmData>>() {
		}.getType());
		if (cache != null && cache.size() > 0) {
			// GcxmShow stores the fixed 1 in the cityId field; it does not come from the selected
			// city.
			GcxmShow(cache, 1);
		}

		// Ion parses the body into BFNewModel, whose status is compared with the string success;
		// the BFModel used by the news loaders has an int status instead.
		Ion.with(context).load(ApplicationParams.api_url_gcxm_card).setBodyParameter("city", city).as(new TypeToken<BFNewModel<List<GcxmData>>>() {
		}).setCallback(new FutureCallback<BFNewModel<List<GcxmData>>>() {
			@Override
			public void onCompleted(Exception e, BFNewModel<List<GcxmData>> result) {
				if (e == null) {
					if ("success".equals(result.getStatus())) {
						// The cache is written before rendering, so the next start shows this list
						// even if a later request fails.
						PreferencesUtils.putString(context, "api_url_gcxm_card", gson.toJson(result.getLists()));
						GcxmShow(result.getLists(), 1);
					}
				}
			}
		});
	}
	/**
	 * Same flow as getGcxmCache, but with the fbxm preference key and endpoint, rendering through
	 * ZyfbShow.
	 */
	private void getZyfbCache(){
		String city;
		if (ApplicationParams.selectedCity == null) {
			city = "全国";
		} else {
			city = ApplicationParams.selectedCity.getName();
		}
		final Gson gson = new Gson();
		List<GcxmData> cache = gson.fromJson(PreferencesUtils.getString(context, "api_url_fbxm_card"), new TypeToken<List<GcxmData>>() {
		}.getType());
		if (cache != null && cache.size() > 0) {
			ZyfbShow(cache, 1);
		}

		Ion.with(context).load(ApplicationParams.api_url_fbxm_card).setBodyParameter("city", city).as(new TypeToken<BFNewModel<List<GcxmData>>>() {
		}).setCallback(new FutureCallback<BFNewModel<List<GcxmData>>>() {
			@Override
			public void onCompleted(Exception e, BFNewModel<List<GcxmData>> result) {
				if (e == null) {
					if ("success".equals(result.getStatus())) {
						PreferencesUtils.putString(context, "api_url_fbxm_card", gson.toJson(result.getLists()));
						ZyfbShow(result.getLists(), 1);
					}
				}
			}
		});
	}
	/**
	 * Unlike the other loaders, this one uses an explicit POST, asks for the full Response, and
	 * null-checks both the parsed result and its list before caching.
	 */
	private void getCbkzCache(){
		String city;
		if (ApplicationParams.selectedCity == null) {
			city = "全国";
		} else {
			city = ApplicationParams.selectedCity.getName();
		}
		// With nothing cached, the list is null and Cbkz throws on it. The empty catch absorbs
		// that, or any parse error, so the request below still runs.
		try {
			Gson gson = new Gson();
			List<GcxmData> cache = gson.fromJson(PreferencesUtils.getString(context, "api_url_cbkz_card"), new TypeToken<List<GcxmData>>() {
			}.getType());
			// The second argument is a fixed label that Cbkz stores in cityName; it is not a city.
			Cbkz(cache, "测试");

		}catch (Exception error){

		}
		// The Response wrapper lets the callback reach the parsed body through getResult.
		Ion.with(context).load("POST",ApplicationParams.api_url_cbkz_card).setBodyParameter("city", city).as(new TypeToken<BFNewModel<List<GcxmData>>>() {
		}).withResponse().setCallback(new FutureCallback<Response<BFNewModel<List<GcxmData>>>>() {
			@Override
			public void onCompleted(Exception e, Response<BFNewModel<List<GcxmData>>> result) {
				if (e==null){
					// The cache is replaced only by a non-null result that has a success status
					// and a non-null list.
					if (result.getResult() != null && "success".equals(result.getResult().getStatus())) {
						if (result.getResult().getLists() != null) {
							Gson gson = new Gson();
							PreferencesUtils.putString(context, "api_url_cbkz_card", gson.toJson(result.getResult().getLists()));
							Cbkz(result.getResult().getLists(), "测试");
						}
					}
				}
			}
		});
	}

	/**
	 * News-type loader. It sends the selected city's numeric id as city_id, or null when none is
	 * selected, and treats status 1 as success. Cached and fresh rows both go through show, with a
	 * fixed category id that the view-more button forwards.
	 */
	private void getGcjzCache(){
		String cityId;
		if (ApplicationParams.selectedCity == null) {
			cityId = null;
		} else {
			cityId = String.valueOf(ApplicationParams.selectedCity.getId());
		}
		Gson gson = new Gson();
		List<News> cache = gson.fromJson(PreferencesUtils.getString(context, "api_url_ztb_construction"), new TypeToken<List<News>>() {
		}.getType());
		if (cache != null && cache.size() > 0) {
			show(cache, cityId, "204");
		}

		final Gson request = new Gson();
		// Copied into a final local so the anonymous callback can capture it.
		final String s = cityId;
		Ion.with(context).load(ApplicationParams.api_url_ztb_construction).setBodyParameter("city_id", cityId)
				.as(new TypeToken<BFModel<List<News>>>() {
				}).setCallback(new FutureCallback<BFModel<List<News>>>() {
			@Override
			public void onCompleted(Exception e, BFModel<List<News>> result) {
				if (e == null) {
					if (result.getStatus() == 1) {
						PreferencesUtils.putString(context, "api_url_ztb_construction", request.toJson(result.getData()));
						show(result.getData(), s, "204");
					}
				}
			}
		});
	}
	/**
	 * Same flow as getGcjzCache, with the procurement key, endpoint and its own category id.
	 */
	private void getZfcgCache(){
		String cityId;
		if (ApplicationParams.selectedCity == null) {
			cityId = null;
		} else {
			cityId = String.valueOf(ApplicationParams.selectedCity.getId());
		}
		final Gson gson = new Gson();
		List<News> cache = gson.fromJson(PreferencesUtils.getString(context, "api_url_ztb_procurement"), new TypeToken<List<News>>() {
		}.getType());
		if (cache != null && cache.size() > 0) {
			show(cache, cityId, "212");
		}

		final String s = cityId;
		Ion.with(context).load(ApplicationParams.api_url_ztb_procurement).setBodyParameter("city_id", cityId)
				.as(new TypeToken<BFModel<List<News>>>() {
				}).setCallback(new FutureCallback<BFModel<List<News>>>() {
			@Override
			public void onCompleted(Exception e, BFModel<List<News>> result) {
				if (e == null) {
					if (result.getStatus() == 1) {
						PreferencesUtils.putString(context, "api_url_ztb_procurement", gson.toJson(result.getData()));
						show(result.getData(), s, "212");
					}
				}
			}
		});
	}
	/**
	 * Same flow as getGcjzCache, with the mineral key, endpoint and its own category id.
	 */
	private void getTdkcCache(){
		String cityId;
		if (ApplicationParams.selectedCity == null) {
			cityId = null;
		} else {
			cityId = String.valueOf(ApplicationParams.selectedCity.getId());
		}
		final Gson gson = new Gson();
		List<News> cache = gson.fromJson(PreferencesUtils.getString(context, "api_url_ztb_mineral"), new TypeToken<List<News>>() {
		}.getType());
		if (cache != null && cache.size() > 0) {
			show(cache, cityId, "242");
		}

		final String s = cityId;
		Ion.with(context).load(ApplicationParams.api_url_ztb_mineral).setBodyParameter("city_id", cityId)
				.as(new TypeToken<BFModel<List<News>>>() {
				}).setCallback(new FutureCallback<BFModel<List<News>>>() {
			@Override
			public void onCompleted(Exception e, BFModel<List<News>> result) {
				if (e == null) {
					if (result.getStatus() == 1) {
						PreferencesUtils.putString(context, "api_url_ztb_mineral", gson.toJson(result.getData()));
						show(result.getData(), s, "242");
					}
				}
			}
		});
	}
	/**
	 * Same flow as getGcjzCache, with the transaction key, endpoint and its own category id.
	 */
	private void getCqjyCache(){
		String cityId;
		if (ApplicationParams.selectedCity == null) {
			cityId = null;
		} else {
			cityId = String.valueOf(ApplicationParams.selectedCity.getId());
		}
		final Gson gson = new Gson();
		List<News> cache = gson.fromJson(PreferencesUtils.getString(context, "api_url_ztb_transaction"), new TypeToken<List<News>>() {
		}.getType());
		if (cache != null && cache.size() > 0) {
			show(cache, cityId, "223");
		}

		final String s = cityId;
		Ion.with(context).load(ApplicationParams.api_url_ztb_transaction).setBodyParameter("city_id", cityId)
				.as(new TypeToken<BFModel<List<News>>>() {
				}).setCallback(new FutureCallback<BFModel<List<News>>>() {
			@Override
			public void onCompleted(Exception e, BFModel<List<News>> result) {
				if (e == null) {
					if (result.getStatus() == 1) {
						PreferencesUtils.putString(context, "api_url_ztb_transaction", gson.toJson(result.getData()));
						show(result.getData(), s, "223");
					}
				}
			}
		});
	}


	/**
	 * Renders News rows in the same way as show, but takes the city id as an int together with a
	 * uid and an int category, and records the city id in the field. The view-more intent carries
	 * all three as given.
	 */
	public void display(final List<News> _ztbNewses, final int _cityId, final String uid, final int category_id) {
		cityId = _cityId;
		// An empty list hides every row, but the view-more listener below is still set.
		if (_ztbNewses.size() == 0) {
			containar_1.setVisibility(View.GONE);
			containar_2.setVisibility(View.GONE);
			containar_3.setVisibility(View.GONE);
		} else {
			containar_1.setVisibility(View.VISIBLE);
			containar_2.setVisibility(View.VISIBLE);
			containar_3.setVisibility(View.VISIBLE);

			if (_ztbNewses.size() > 0) {
				news_title1.setText(Html.fromHtml(_ztbNewses.get(0).getTitle()));
				news_recourse1.setText(Html.fromHtml(_ztbNewses.get(0)
						.getAuthor()));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				// posttime is Unix seconds as a decimal string; multiplying by 1000 gives the
				// milliseconds Date expects, e.g. 1500000000 becomes 1500000000000. A non-numeric
				// value throws NumberFormatException.
				String date = sdf.format(new Date(Long.parseLong(_ztbNewses
						.get(0).getPosttime()) * 1000));
				news_time1.setText(date);
				containar_1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downloadOrQueryNews(_ztbNewses, 0, "ztb");
					}
				});
			} else {
				news_title1.setText("暂无数据");
				containar_1.setOnClickListener(null);
				news_title2.setText("暂无数据");
				containar_2.setOnClickListener(null);
				news_title3.setText("暂无数据");
				containar_3.setOnClickListener(null);
			}
			// With only one item, rows two and three get a placeholder title and lose their click
			// listener.
			if (_ztbNewses.size() > 1) {
				news_title2.setText(Html.fromHtml(_ztbNewses.get(1).getTitle()));
				news_recourse2.setText(Html.fromHtml(_ztbNewses.get(1)
						.getAuthor()));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				String date = sdf.format(new Date(Long.parseLong(_ztbNewses
						.get(1).getPosttime()) * 1000));
				news_time2.setText(Html.fromHtml(date));
				containar_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downloadOrQueryNews(_ztbNewses, 1, "ztb");
					}
				});
			} else {
				news_title2.setText("暂无数据");
				containar_2.setOnClickListener(null);
				news_title3.setText("暂无数据");
				containar_3.setOnClickListener(null);
			}
			if (_ztbNewses.size() > 2) {
				news_title3.setText(Html.fromHtml(_ztbNewses.get(2).getTitle()));
				news_recourse3.setText(Html.fromHtml(_ztbNewses.get(2)
						.getAuthor()));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				String date = sdf.format(new Date(Long.parseLong(_ztbNewses
						.get(2).getPosttime()) * 1000));
				news_time3.setText(Html.fromHtml(date));
				containar_3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downloadOrQueryNews(_ztbNewses, 2, "ztb");
					}
				});
			} else {
				news_title3.setText("暂无数据");
				containar_3.setOnClickListener(null);
			}
		}

		// Set on every call, even for an empty list, so the full list stays reachable from the
		// card.
		viewMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GenericListView.class);
				intent.putExtra("cName", "招投标-" + title);
				intent.putExtra("channel", "ztb");
				// The category travels as a string extra, while cityId stays an int extra.
				intent.putExtra("categoryId", String.valueOf(category_id));
				intent.putExtra("cityId", _cityId);
				intent.putExtra("uid", uid);
				startActivity(intent);

			}
		});
	}

	/**
	 * Opens the detail page in WebViewActivity by filling the detail URL template with the item's
	 * fid and then its id, and passes the item's picture URL along.
	 */
	public void isRight(List<News> _ztbNewses, int position) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", String.format(ApplicationParams.api_url_ztb_web_detail,
				_ztbNewses.get(position).getFid(), _ztbNewses.get(position).getId()));
		intent.putExtra("photo", _ztbNewses.get(position).getPicurl());
		startActivity(intent);
	}

	/**
	 * Gate for News rows. Items at least seven days old open directly. Newer items need a
	 * logged-in user who is in group 9 or 10, or who has is_ztb "2" with an end date still in the
	 * future; anyone else gets the membership dialog.
	 */
	public void downloadOrQueryNews(List<News> _ztbNewses, int position, String typeTag) {
		long currentTimeMillis = System.currentTimeMillis() / 1000;
		long posttime = Long.parseLong(_ztbNewses.get(position).getPosttime());
		// The cast applies to the difference in seconds, which is then divided down to whole days
		// with truncation. For example, 3 days and 5 hours gives 277200 s; /60 = 4620, /60 = 77,
		// /24 = 3, so the item is still gated.
		int day= (int) (currentTimeMillis - posttime) / 60 / 60 / 24;
		if (day< 7) {
			if (ApplicationParams.user == null) {
				Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
				// Starts login with request code 103 and returns without opening the item.
				startActivityForResult(new Intent(context, LoginActivity.class), 103);
			} else {
				String isZtb = ApplicationParams.user.getIs_ztb();
				String ztbEndDate = ApplicationParams.user.getZtb_end_date();
				String groupId = ApplicationParams.user.getGroup_id();

				// Groups 9 and 10 pass without any check of the membership fields.
				if ("9".equals(groupId) || "10".equals(groupId)) {
					isRight(_ztbNewses, position);
				} else if (isZtb!=null&&isZtb.equals("2") && (int) (System.currentTimeMillis() / 1000) < Integer.valueOf(ztbEndDate)){
					isRight(_ztbNewses,position);
				} else {
					// Reached only for a logged-in user with no valid membership; the tag chooses
					// the dialog text.
					showDialog(context, 3, typeTag);
				}
			}
		}else{
			isRight(_ztbNewses,position);
		}
	}
	/**
	 * Routes an allowed click by tag: gcxm and zycb ask their own purchase-check endpoint for a
	 * page URL, and cbkz downloads the attached file when its path is non-empty. Any other tag, or
	 * cbkz with an empty path, does nothing.
	 */
	public void isRight(List<GcxmData> _ztbNewses, int position, String typeTag) {
		if ("gcxm".equals(typeTag)) {
			ItemClickedGoWeb(_ztbNewses, position, ApplicationParams.api_url_gcxm_isbuy);
		} else if ("zycb".equals(typeTag)) {
			ItemClickedGoWeb(_ztbNewses, position, ApplicationParams.api_url_fbxm_isbuy);
		} else if ("cbkz".equals(typeTag)&&!_ztbNewses.get(position).getFile().isEmpty()) {
			ionDownloadCbkzFile(_ztbNewses, position);
		}
	}
	/**
	 * Same gate as downloadOrQueryNews, except that the item's age comes from updatetime and the
	 * tag is passed on to isRight so the action matches the row's feed.
	 */
	public void downloadOrQueryData(List<GcxmData> _ztbNewses, int position, String typeTag) {
		long currentTimeMillis = System.currentTimeMillis() / 1000;
		long updatetime = Long.parseLong(_ztbNewses.get(position).getUpdatetime());
		int day= (int) (currentTimeMillis - updatetime) / 60 / 60 / 24;
		if (day< 7) {
			if (ApplicationParams.user == null) {
				Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
				startActivityForResult(new Intent(context, LoginActivity.class), 103);
			} else {
				String isZtb = ApplicationParams.user.getIs_ztb();
				String ztbEndDate = ApplicationParams.user.getZtb_end_date();
				String groupId = ApplicationParams.user.getGroup_id();

				if ("9".equals(groupId) || "10".equals(groupId)) {
					isRight(_ztbNewses, position, typeTag);
				} else if (isZtb!=null&&isZtb.equals("2") && (int) (System.currentTimeMillis() / 1000) < Integer.valueOf(ztbEndDate)){
					//用户开通了建网会员、且没有过期
					isRight(_ztbNewses,position, typeTag);
				} else {
					showDialog(context, 3, typeTag);
				}
			}
		}else{
			isRight(_ztbNewses,position, typeTag);
		}
	}

	/**
	 * Only type 3 sets a title, message and buttons, yet builder.show() runs for every type. The
	 * message depends on the tag; an unknown tag leaves the dialog without one.
	 */
	public void showDialog(final Context context, int type, final String typeTag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		switch (type) {

			case 3:
				builder.setTitle("付费用户功能");
				if ("gcxm".equals(typeTag) || "zycb".equals(typeTag)) {
					builder.setMessage("只有开通了\"建筑网即时信息服务\"的会员才能查看最新找项目信息！");
				} else if ("cbkz".equals(typeTag)) {
					builder.setMessage("只有开通了\"建筑网即时信息服务\"的会员才能查看最新成本控制信息！");
				} else if ("ztb".equals(typeTag)) {
					builder.setMessage("只有开通了\"建筑网即时信息服务\"的会员才能查看最新招投标信息！");
				}
				builder.setPositiveButton("立即购买", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(context, WebViewActivity.class);
						// Callers open this dialog only when ApplicationParams.user is set, so
						// there is a user to read the session id and username from. Both are
						// appended to the purchase page URL as query parameters.
						String url = ApplicationParams.url_buy_member + "?mobile_sid=" + ApplicationParams.user.getSid() + "&mobile_username=" + ApplicationParams.user.getUsername();
						intent.putExtra("url", url);
						startActivity(intent);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancel only closes the dialog.
						dialog.dismiss();
					}
				});
				break;

			default:
				break;
		}

		builder.show();
	}

	
	/**
	 * Renders GcxmData rows with the company name as the source and updatetime, in Unix seconds,
	 * as the time. Row clicks go to downloadOrQueryData with tag gcxm.
	 */
	public void GcxmShow(final List<GcxmData> _ztbNewses,  final int _cityId) {
		cityId = _cityId;
		if (_ztbNewses.size() == 0) {
			containar_1.setVisibility(View.GONE);
			containar_2.setVisibility(View.GONE);
			containar_3.setVisibility(View.GONE);
		} else {
			containar_1.setVisibility(View.VISIBLE);
			containar_2.setVisibility(View.VISIBLE);
			containar_3.setVisibility(View.VISIBLE);

			if (_ztbNewses.size() > 0) {
				news_title1.setText(Html.fromHtml(_ztbNewses.get(0).getTitle()));
				news_recourse1.setText(Html.fromHtml(_ztbNewses.get(0).getCompanyname()));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				String date = sdf.format(new Date(Long.parseLong(_ztbNewses.get(0).getUpdatetime()) * 1000));
				news_time1.setText(date);
				containar_1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downloadOrQueryData(_ztbNewses, 0, "gcxm");
					}
				});
			} else {
				news_title1.setText("暂无数据");
				containar_1.setOnClickListener(null);
				news_title2.setText("暂无数据");
				containar_2.setOnClickListener(null);
				news_title3.setText("暂无数据");
				containar_3.setOnClickListener(null);
			}
			if (_ztbNewses.size() > 1) {
				news_title2.setText(Html.fromHtml(_ztbNewses.get(1).getTitle()));
				news_recourse2.setText(Html.fromHtml(_ztbNewses.get(1).getCompanyname()));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				String date = sdf.format(new Date(Long.parseLong(_ztbNewses.get(1).getUpdatetime()) * 1000));
				news_time2.setText(Html.fromHtml(date));
				containar_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downloadOrQueryData(_ztbNewses, 1, "gcxm");
					}
				});
			} else {
				news_title2.setText("暂无数据");
				containar_2.setOnClickListener(null);
				news_title3.setText("暂无数据");
				containar_3.setOnClickListener(null);
			}
			if (_ztbNewses.size() > 2) {
				news_title3.setText(Html.fromHtml(_ztbNewses.get(2).getTitle()));
				news_recourse3.setText(Html.fromHtml(_ztbNewses.get(2).getCompanyname()));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				String date = sdf.format(new Date(Long.parseLong(_ztbNewses.get(2).getUpdatetime()) * 1000));
				news_time3.setText(Html.fromHtml(date));
				containar_3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downloadOrQueryData(_ztbNewses, 2, "gcxm");
					}
				});
			} else {
				news_title3.setText("暂无数据");
				containar_3.setOnClickListener(null);
			}
		}

		// Always points to GCXMActivity with Tag gcxm, replacing any listener an earlier render
		// set.
		viewMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GCXMActivity.class);
				intent.putExtra("Tag", "gcxm");
				startActivity(intent);

			}
		});
	}
	/**
	 * Asks the purchase-check endpoint for the item's page, adding the session id and username
	 * only when logged in. On success it opens WebViewActivity for result with request code 114; a
	 * network error shows a toast, and a non-success status does nothing.
	 */
	private void ItemClickedGoWeb(final List<GcxmData> _ztbNewses, final int card_position, String api_get_webUrl) {
		if (ApplicationParams.isLogin) {
			Ion.with(context).load(api_get_webUrl)
					.setMultipartParameter("mobile_sid", ApplicationParams.mobile_sid)
					.setMultipartParameter("mobile_username", ApplicationParams.user.getUsername())
					.setMultipartParameter("id", _ztbNewses.get(card_position).getId())
					.as(new TypeToken<IsBuy>() {
					}).setCallback(new FutureCallback<IsBuy>() {
				@Override
				public void onCompleted(Exception e, IsBuy result) {

					if (e != null) {
						Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
					} else if ("success".equals(result.getStatus())) {
						Intent intent = new Intent(context, WebViewActivity.class);
						intent.putExtra("url", result.getUrl());
						intent.putExtra("title", _ztbNewses.get(card_position).getTitle());
						// The tag is gcxm for gcxm and zycb items alike.
						intent.putExtra("tag", "gcxm");
						intent.putExtra("price", _ztbNewses.get(card_position).getPrice());
						// The id extra is added only when the server reports the item as not yet
						// owned and its price is not the string 0.00; an owned or free item opens
						// without it.
						if (!result.isExists() && !"0.00".equals(_ztbNewses.get(card_position).getPrice())) {
							intent.putExtra("id", _ztbNewses.get(card_position).getId());
						}
						startActivityForResult(intent, 114);
					}
				}
			});
		} else {
			// Same request without the session fields, sending only the item id.
			Ion.with(context).load(api_get_webUrl).setMultipartParameter("id", _ztbNewses.get(card_position).getId())
					.as(new TypeToken<IsBuy>() {
					}).setCallback(new FutureCallback<IsBuy>() {
				@Override
				public void onCompleted(Exception e, IsBuy result) {

					if (e != null) {
						Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
					} else if ("success".equals(result.getStatus())) {
						Intent intent = new Intent(context, WebViewActivity.class);
						intent.putExtra("url", result.getUrl());
						intent.putExtra("title", _ztbNewses.get(card_position).getTitle());
						intent.putExtra("tag", "gcxm");
						intent.putExtra("price", _ztbNewses.get(card_position).getPrice());
						if (!result.isExists() && !"0.00".equals(_ztbNewses.get(card_position).getPrice())) {
							intent.putExtra("id", _ztbNewses.get(card_position).getId());
						}
						startActivityForResult(intent, 114);
					}
				}
			});
		}
	}


	/**
	 * Renders in the same way as GcxmShow, but row clicks carry tag zycb and view-more passes Tag
	 * zyfb to GCXMActivity.
	 */
	public void ZyfbShow(final List<GcxmData> _ztbNewses,  final int _cityId) {
		cityId = _cityId;
		if (_ztbNewses.size() == 0) {
			containar_1.setVisibility(View.GONE);
			containar_2.setVisibility(View.GONE);
			containar_3.setVisibility(View.GONE);
		} else {
			containar_1.setVisibility(View.VISIBLE);
			containar_2.setVisibility(View.VISIBLE);
			containar_3.setVisibility(View.VISIBLE);

			if (_ztbNewses.size() > 0) {
				news_title1.setText(Html.fromHtml(_ztbNewses.get(0).getTitle()));
				news_recourse1.setText(Html.fromHtml(_ztbNewses.get(0).getCompanyname()));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				String date = sdf.format(new Date(Long.parseLong(_ztbNewses.get(0).getUpdatetime()) * 1000));
				news_time1.setText(date);
				containar_1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downloadOrQueryData(_ztbNewses, 0, "zycb");
					}
				});
			} else {
				news_title1.setText("暂无数据");
				containar_1.setOnClickListener(null);
				news_title2.setText("暂无数据");
				containar_2.setOnClickListener(null);
				news_title3.setText("暂无数据");
				containar_3.setOnClickListener(null);
			}
			if (_ztbNewses.size() > 1) {
				news_title2.setText(Html.fromHtml(_ztbNewses.get(1).getTitle()));
				news_recourse2.setText(Html.fromHtml(_ztbNewses.get(1).getCompanyname()));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				String date = sdf.format(new Date(Long.parseLong(_ztbNewses.get(1).getUpdatetime()) * 1000));
				news_time2.setText(Html.fromHtml(date));
				containar_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downloadOrQueryData(_ztbNewses, 1, "zycb");
					}
				});
			} else {
				news_title2.setText("暂无数据");
				containar_2.setOnClickListener(null);
				news_title3.setText("暂无数据");
				containar_3.setOnClickListener(null);
			}
			if (_ztbNewses.size() > 2) {
				news_title3.setText(Html.fromHtml(_ztbNewses.get(2).getTitle()));
				news_recourse3.setText(Html.fromHtml(_ztbNewses.get(2).getCompanyname()));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				String date = sdf.format(new Date(Long.parseLong(_ztbNewses.get(2).getUpdatetime()) * 1000));
				news_time3.setText(Html.fromHtml(date));
				containar_3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downloadOrQueryData(_ztbNewses, 2, "zycb");
					}
				});
			} else {
				news_title3.setText("暂无数据");
				containar_3.setOnClickListener(null);
			}
		}
		viewMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GCXMActivity.class);
				intent.putExtra("Tag", "zyfb");
				startActivity(intent);

			}
		});
	}

	/**
	 * Renders cost rows. Unlike GcxmShow, the company name is set as plain text rather than
	 * through Html.fromHtml, and row clicks carry tag cbkz, which leads to a file download. The
	 * second argument is stored in cityName.
	 */
	public void Cbkz(final List<GcxmData> _ztbNewses,  final String _cityId) {
		cityName = _cityId;
		if (_ztbNewses.size() == 0) {
			containar_1.setVisibility(View.GONE);
			containar_2.setVisibility(View.GONE);
			containar_3.setVisibility(View.GONE);
		} else {
			containar_1.setVisibility(View.VISIBLE);
			containar_2.setVisibility(View.VISIBLE);
			containar_3.setVisibility(View.VISIBLE);

			if (_ztbNewses.size() > 0) {
				news_title1.setText(Html.fromHtml(_ztbNewses.get(0).getTitle()));
				news_recourse1.setText(_ztbNewses.get(0).getCompanyname());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				String date = sdf.format(new Date(Long.parseLong(_ztbNewses.get(0).getUpdatetime()) * 1000));
				news_time1.setText(date);
				containar_1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downloadOrQueryData(_ztbNewses, 0, "cbkz");
					}
				});
			} else {
				news_title1.setText("暂无数据");
				containar_1.setOnClickListener(null);
				news_title2.setText("暂无数据");
				containar_2.setOnClickListener(null);
				news_title3.setText("暂无数据");
				containar_3.setOnClickListener(null);
			}
			if (_ztbNewses.size() > 1) {
				news_title2.setText(Html.fromHtml(_ztbNewses.get(1).getTitle()));
				news_recourse2.setText(_ztbNewses.get(1).getCompanyname());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				String date = sdf.format(new Date(Long.parseLong(_ztbNewses.get(1).getUpdatetime()) * 1000));
				news_time2.setText(Html.fromHtml(date));
				containar_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downloadOrQueryData(_ztbNewses, 1, "cbkz");
					}
				});
			} else {
				news_title2.setText("暂无数据");
				containar_2.setOnClickListener(null);
				news_title3.setText("暂无数据");
				containar_3.setOnClickListener(null);
			}
			if (_ztbNewses.size() > 2) {
				news_title3.setText(Html.fromHtml(_ztbNewses.get(2).getTitle()));
				news_recourse3.setText(_ztbNewses.get(2).getCompanyname());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				String date = sdf.format(new Date(Long.parseLong(_ztbNewses.get(2).getUpdatetime()) * 1000));
				news_time3.setText(Html.fromHtml(date));
				containar_3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downloadOrQueryData(_ztbNewses, 2, "cbkz");
					}
				});
			} else {
				news_title3.setText("暂无数据");
				containar_3.setOnClickListener(null);
			}
		}

		viewMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GCXMActivity.class);
				intent.putExtra("Tag", "cbkz");
				startActivity(intent);

			}
		});
	}

	/**
	 * 通过Ion下载成本控制文件并打开
	 */
	private void ionDownloadCbkzFile(final List<GcxmData> _ztbNewses, int position){
		// The dialog is handed to Ion below, which advances it as bytes arrive; the callback
		// dismisses it on success and failure alike.
		final ProgressDialog mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setProgress(0);
		mProgressDialog.setMessage("下载中,请稍后");
		// The file field holds a host and path without a scheme. The segment after the last '/'
		// becomes the local file name inside the app's external files directory.
		String path = _ztbNewses.get(position).getFile();
		final String fileName = new File(context.getExternalFilesDir(null), path.substring(path.lastIndexOf("/")+1)).getPath();
		mProgressDialog.show();
		// https is prefixed because the stored path carries no scheme.
		Ion.with(context)
				.load("https://"+_ztbNewses.get(position).getFile())
				.progressDialog(mProgressDialog)
				.progress(new ProgressCallback() {
					@Override
					public void onProgress(long downloaded, long total) {
						// Progress is only printed to standard output; progressDialog above is
						// what advances the dialog.
						System.out.println("下载测试" + downloaded + " / " + total);
					}
				})
				.write(new File(fileName))
				.setCallback(new FutureCallback<File>() {
					@Override
					public void onCompleted(Exception e, File result) {
						mProgressDialog.dismiss();
						if (e==null){
							// Passing fileName lets openFile choose the viewer from the extension.
							openFile(fileName, result);
						}else {
							Toast.makeText(context, "下载请求失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	/**
	 * Downloads through the system DownloadManager with an http prefix. The download is visible in
	 * the downloads UI and posts a notification on completion; when it finishes, the file is
	 * opened.
	 */
	private void CbkzOnClickItem(List<GcxmData> _ztbNewses, int i) {
		String serviceString = Context.DOWNLOAD_SERVICE;
		final DownloadManager downloadManager = (DownloadManager) context.getSystemService(serviceString);
		Uri uri = Uri.parse("http://"+_ztbNewses.get(i).getFile());

		DownloadManager.Request request = new DownloadManager.Request(uri).setVisibleInDownloadsUi(true)
				.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);


		final long myDownloadReference = downloadManager.enqueue(request);

		// The receiver hears every download completion, so before acting it compares the broadcast
		// id with this enqueue id.
		IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
		BroadcastReceiver receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				long reference =intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if(myDownloadReference == reference){

					DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
					myDownloadQuery.setFilterById(reference);

					Cursor myDownload = downloadManager.query(myDownloadQuery);
					if (myDownload.moveToFirst()) {

						// COLUMN_LOCAL_FILENAME gives the path used both to build the File and to
						// pick the viewer.
						int fileNameIdx = myDownload.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
						int fileUriIdx = myDownload.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);

						String fileName = myDownload.getString(fileNameIdx);
						String fileUri = myDownload.getString(fileUriIdx);

						File file = new File(fileName);
						openFile(fileName, file);

						Log.d("downloadManager-->>", fileName + " : " + fileUri);

					}
					// The cursor is closed whether or not a row was found.
					myDownload.close();
				}
			}
		};
		context.registerReceiver(receiver, filter);
	}

	/**
	 * Picks an opener by testing the local name against resource arrays of endings in a fixed
	 * order: image, web text, package, audio, video, text, PDF, Word, Excel, PPT. The first match
	 * wins, so an ending listed in two arrays goes to the earlier type; a name with no match only
	 * shows a toast.
	 */
	private void openFile(String localFileName, File file) {
		String[] imageEndings = getResources().getStringArray(R.array.fileEndingImage);
		if (checkEndsWithInStringArray(localFileName, imageEndings)) {
			Intent i = OpenFiles.getImageFileIntent(file);
			tryCatchStartActivity(i);
		} else if (checkEndsWithInStringArray(localFileName,
				getResources().getStringArray(R.array.fileEndingWebText))) {
			Intent i = OpenFiles.getHtmlFileIntent(file);
			tryCatchStartActivity(i);
		} else if (checkEndsWithInStringArray(localFileName,
				getResources().getStringArray(R.array.fileEndingPackage))) {
			Intent i = OpenFiles.getApkFileIntent(file);
			tryCatchStartActivity(i);
		} else if (checkEndsWithInStringArray(localFileName,
				getResources().getStringArray(R.array.fileEndingAudio))) {
			Intent i = OpenFiles.getAudioFileIntent(file);
			tryCatchStartActivity(i);
		} else if (checkEndsWithInStringArray(localFileName,
				getResources().getStringArray(R.array.fileEndingVideo))) {
			Intent i = OpenFiles.getVideoFileIntent(file);
			tryCatchStartActivity(i);
		} else if (checkEndsWithInStringArray(localFileName,
				getResources().getStringArray(R.array.fileEndingText))) {
			Intent i = OpenFiles.getTextFileIntent(file);
			tryCatchStartActivity(i);
		} else if (checkEndsWithInStringArray(localFileName,
				getResources().getStringArray(R.array.fileEndingPdf))) {
			Intent i = OpenFiles.getPdfFileIntent(file);
			tryCatchStartActivity(i);
		} else if (checkEndsWithInStringArray(localFileName,
				getResources().getStringArray(R.array.fileEndingWord))) {
			Intent i = OpenFiles.getWordFileIntent(file);
			tryCatchStartActivity(i);
		} else if (checkEndsWithInStringArray(localFileName,
				getResources().getStringArray(R.array.fileEndingExcel))) {
			Intent i = OpenFiles.getExcelFileIntent(file);
			tryCatchStartActivity(i);
		} else if (checkEndsWithInStringArray(localFileName,
				getResources().getStringArray(R.array.fileEndingPPT))) {
			Intent i = OpenFiles.getPPTFileIntent(file);
			tryCatchStartActivity(i);
		} else {
			Toast.makeText(context, "未安装相应的应用程序。",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Catches a failure to start the intent, such as no app able to handle it, and shows a toast
	 * instead.
	 */
	private void tryCatchStartActivity(Intent intent) {
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "请安装相应的应用程序", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Case-sensitive suffix test against each ending; an empty array returns false.
	 */
	private boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
		for (String aEnd : fileEndings) {
			if (checkItsEnd.endsWith(aEnd))
				return true;
		}
		return false;
	}

	
	/**
	 * Renders News rows for the tender feeds, and row clicks go through downloadOrQueryNews with
	 * tag ztb. View-more opens GenericListView with the prefixed title, the category id and an
	 * empty uid, adding the city id only when one was given.
	 */
	public void show(final List<News> _ztbNewses,  final String showCityId, final String categoryId) {
		if (_ztbNewses.size() == 0) {
			containar_1.setVisibility(View.GONE);
			containar_2.setVisibility(View.GONE);
			containar_3.setVisibility(View.GONE);
		} else {
			containar_1.setVisibility(View.VISIBLE);
			containar_2.setVisibility(View.VISIBLE);
			containar_3.setVisibility(View.VISIBLE);

			if (_ztbNewses.size() > 0) {
				news_title1.setText(Html.fromHtml(_ztbNewses.get(0).getTitle()));
				news_recourse1.setText(Html.fromHtml(_ztbNewses.get(0).getAuthor()));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				String date = sdf.format(new Date(Long.parseLong(_ztbNewses.get(0).getPosttime()) * 1000));
				news_time1.setText(date);
				containar_1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downloadOrQueryNews(_ztbNewses, 0, "ztb");
					}
				});
			} else {
				news_title1.setText("暂无数据");
				containar_1.setOnClickListener(null);
				news_title2.setText("暂无数据");
				containar_2.setOnClickListener(null);
				news_title3.setText("暂无数据");
				containar_3.setOnClickListener(null);
			}
			if (_ztbNewses.size() > 1) {
				news_title2.setText(Html.fromHtml(_ztbNewses.get(1).getTitle()));
				news_recourse2.setText(Html.fromHtml(_ztbNewses.get(1).getAuthor()));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				String date = sdf.format(new Date(Long.parseLong(_ztbNewses.get(1).getPosttime()) * 1000));
				news_time2.setText(Html.fromHtml(date));
				containar_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downloadOrQueryNews(_ztbNewses, 1, "ztb");
					}
				});
			} else {
				news_title2.setText("暂无数据");
				containar_2.setOnClickListener(null);
				news_title3.setText("暂无数据");
				containar_3.setOnClickListener(null);
			}
			if (_ztbNewses.size() > 2) {
				news_title3.setText(Html.fromHtml(_ztbNewses.get(2).getTitle()));
				news_recourse3.setText(Html.fromHtml(_ztbNewses.get(2).getAuthor()));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				String date = sdf.format(new Date(Long.parseLong(_ztbNewses.get(2).getPosttime()) * 1000));
				news_time3.setText(Html.fromHtml(date));
				containar_3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downloadOrQueryNews(_ztbNewses, 2, "ztb");
					}
				});
			} else {
				news_title3.setText("暂无数据");
				containar_3.setOnClickListener(null);
			}
		}

		viewMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GenericListView.class);
				intent.putExtra("cName", "招投标-" + title);
				intent.putExtra("channel", "ztb");
				intent.putExtra("categoryId", categoryId);
				if (showCityId != null) {
					// Parsed back to Integer because the loaders pass the id as a string built
					// with String.valueOf.
					intent.putExtra("cityId", Integer.valueOf(showCityId));
				}
				intent.putExtra("uid", "");
				startActivity(intent);

			}
		});

	}


	/**
	 * Implemented by the parent fragment; it receives the fixed index chosen from the card title
	 * when the up button is tapped.
	 */
	public interface  MoveToTop{
		void MoveToTop(int position);
	}

}
