package com.melratia.www.tender;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.MainActivity;
import com.melratia.www.activity.ZTBActivity;
import com.melratia.www.activity.ZTBCityManageAdd;
import com.melratia.www.fragment.cards.ZTBPostsCard;
import com.melratia.www.old.OldScreens;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps the tender tests share: signing in on the old log-in screen, tapping a shown text, handing a
 * result back, following a city on the tender screen, a card of the home tab.
 */
final class TenderSteps {

    private TenderSteps() {
    }

    /** Signs in on the older version's log-in screen, as its callers start it. */
    static void logIn(String username, String password) throws Exception {
        OldScreens.signIn(username, password);
    }

    /** Taps the shown view whose text is text (a button without an id). */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the screen the caller started for a result. */
    static <T extends Activity> T follow(ShadowActivity.IntentForResult request, Class<T> target) {
        return Jobs.start(target, request.intent);
    }

    /** Hands the finished screen's result back to the caller of request. */
    static void handBack(Activity caller, ShadowActivity.IntentForResult request, Activity done) throws Exception {
        Jobs.waitFor("the screen finishing", done::isFinishing);
        shadowOf(caller).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows the city in the tender screen's city manager and checks its tab once the nationwide reload is done. */
    static void followCity(ZTBActivity ztb, String city) throws Exception {
        ztb.findViewById(R.id.select_city).performClick();
        ShadowActivity.IntentForResult request = shadowOf(ztb).getNextStartedActivityForResult();
        ZTBCityManageAdd add = follow(request, ZTBCityManageAdd.class);
        OldScreens.clickItem(add, R.id.listview_calidate_cards, city);
        tap(add, "完成");
        handBack(ztb, request, add);
        Jobs.waitFor("the nationwide reload", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        ((RadioGroup) ztb.findViewById(R.id.citys_rb)).getChildAt(1).performClick();
    }

    /** The home tab's card with that title. */
    static ZTBPostsCard homeCard(MainActivity main, String title) {
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof ZTBPostsCard && Jobs.texts(f.getView()).contains(title)) {
                    return (ZTBPostsCard) f;
                }
            }
        }
        return null;
    }

    static Intent startedIntent(Activity from, Class<?> target) throws Exception {
        Intent[] next = new Intent[1];
        Jobs.waitFor(target.getSimpleName() + " started", () -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            while (intent != null && !target.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        });
        return next[0];
    }
}
