/*
 * Ends a pull-to-refresh on a list or scroll view by posting onRefreshComplete to the main thread,
 * so it is safe to call from background callbacks.
 */
package com.melratia.www.activity.jianxin.chatuidemo.utils;

import android.os.Handler;
import android.os.Looper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class OnRefreshComplete {

	public static void complete(final PullToRefreshListView listView) {

		// Posted even on the main thread, so completion runs later, after the current message.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();

			}

		});
	}

	public static void complete(final PullToRefreshScrollView scrollView) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				scrollView.onRefreshComplete();

			}

		});
	}
}
