package com.melratia.www;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.bravirio.okhttptask.OkHttpTask;
import com.hyphenate.chat.EMClient;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.melratia.www.common.UserInfo;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/** What the job tests share: waiting for the stand-in server's answers, following started screens, reading texts. */
public final class Jobs {

    private static final List<ActivityController<?>> started = new ArrayList<>();

    private Jobs() {
    }

    /** A fresh install with its permissions granted, against the stand-in server's seed data. */
    public static Application freshApp() {
        StubServer.start();
        StubServer.reset();
        EMClient.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        UserInfo.clear(app);
        return app;
    }

    /** Starts a screen as the system would; closeAll() destroys it after the test. */
    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /** Destroys what the test started, so the app's activity list starts empty in the next test. */
    public static void closeAll() {
        // Answers still on their way are handled while their screens live, not in the next test.
        try {
            answered();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished and destroyed by the app itself
            }
        }
        started.clear();
    }

    /** Waits until no request is under way and the main looper has handled the answers. */
    public static void answered() throws Exception {
        // The older screens ask through WTHttpUtils, whose stand-in keeps a client of its own.
        Dispatcher requests = OkHttpTask.Companion.instance().getMOkHttpClient().dispatcher();
        java.lang.reflect.Field older = WTHttpUtils.class.getDeclaredField("CLIENT");
        older.setAccessible(true);
        Dispatcher olderRequests = ((OkHttpClient) older.get(null)).dispatcher();
        waitFor("the requests under way", () -> requests.runningCallsCount() + olderRequests.runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper, its clock going on 100 ms a turn, until the condition holds (answers arrive on OkHttp's threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15_000;
        RuntimeException notYet = null;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                if (condition.call()) {
                    return;
                }
            } catch (NullPointerException | IndexOutOfBoundsException viewsNotThereYet) {
                notYet = viewsNotThereYet;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what, notYet);
    }

    /** Waits until the activity starts another screen of the given class and starts it the same way. */
    public static <T extends Activity> T follow(Activity from, Class<T> target) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(target.getSimpleName() + " started", () -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            while (intent != null && !target.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        });
        return start(target, next[0]);
    }

    /** Every text shown under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
