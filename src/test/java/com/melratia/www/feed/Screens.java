package com.melratia.www.feed;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.login.LoginActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.utils.SharePrefUtil;

import java.lang.reflect.Field;
import java.util.List;

/** What the feed and portal tests share: the main screen and its tabs, log-in, rows and pages. */
final class Screens {

    private Screens() {
    }

    /** The main screen of an installed app whose terms were accepted, its first tab loaded. */
    static MainActivity main(Application app) throws Exception {
        SharePrefUtil.saveBoolean(app, "ShowPrivactPolicy_1", true);
        MainActivity main = Jobs.start(MainActivity.class, null);
        Jobs.waitFor("the main screen's first tab", () -> main.findViewById(R.id.toutiao_vp) != null);
        return main;
    }

    /** Logs in through the app's own log-in screen (account and password) and returns the main screen it opens. */
    static MainActivity logIn(Application app, String username, String password) throws Exception {
        SharePrefUtil.saveBoolean(app, "ShowPrivactPolicy_1", true);
        LoginActivity login = Jobs.start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.passwd)).setText(password);
        Jobs.waitFor("the log-in button enabled", () -> login.findViewById(R.id.login).isEnabled());
        login.findViewById(R.id.login).performClick();
        MainActivity main = Jobs.follow(login, MainActivity.class);
        Jobs.waitFor("logged in", () -> UserInfo.isLogined(app));
        Jobs.waitFor("the main screen's first tab", () -> main.findViewById(R.id.toutiao_vp) != null);
        return main;
    }

    /** The visible TextView under root showing exactly text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the list row (or tab) that shows text. */
    static void tapRow(View root, String text) {
        View view = find(root, text);
        assertNotNull("no row shows " + text, view);
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)
                && !(row.getParent() instanceof ViewGroup && row.getParent().getClass().getName().endsWith("SlidingTabIndicator"))) {
            row = (View) row.getParent();
        }
        if (!(row.getParent() instanceof View)) {
            row = view;
        }
        row.performClick();
    }

    static void tapRow(Activity activity, String text) {
        tapRow(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view whose text is text (a tab title, a button). */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
    }

    /** The fragment of the pager's current page (pages are fragments of a FragmentStatePagerAdapter or FragmentPagerAdapter). */
    static Fragment currentPage(ViewPager pager) {
        int current = pager.getCurrentItem();
        Object page = pager.getAdapter().instantiateItem(pager, current);
        pager.getAdapter().finishUpdate(pager);
        return (Fragment) page;
    }

    /** Texts of the current page of the pager. */
    static List<String> pageTexts(ViewPager pager) {
        Fragment page = currentPage(pager);
        return page.getView() == null ? new java.util.ArrayList<>() : Jobs.texts(page.getView());
    }

    /** Shows every row of the list by scrolling it to its end, the way a user flings to the bottom. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** Pulls the list down to refresh: what the refresh layout does when the user drags it past its trigger. */
    static void pullToRefresh(SwipeRefreshLayout refresh) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /** Waits out RxView's one-second throttle of repeated taps on one view. */
    static void pause() throws InterruptedException {
        Thread.sleep(1100);
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static String latestToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    static boolean hasParent(View v, ViewParent p) {
        for (ViewParent q = v.getParent(); q != null; q = q.getParent()) {
            if (q == p) {
                return true;
            }
        }
        return false;
    }
}
