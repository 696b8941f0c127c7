package com.melratia.www.quality;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;
import android.widget.PopupMenu;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.QualityManagement.QualityManagementActivity;
import com.melratia.www.old.OldScreens;

import server.StubServer;

/** What the quality-management tests share: signing in on the old log-in screen, a project's page, its menu, the server's rows. */
final class Quality {

    private Quality() {
    }

    /** Signs in on the older version's log-in screen (its session goes to ApplicationParams). */
    static void logIn(String username, String password) throws Exception {
        OldScreens.signIn(username, password);
    }

    /** Puts the device at the position, as a location fix would. */
    static void standAt(double latitude, double longitude) {
        com.melratia.www.util.ApplicationParams.Latitude = latitude;
        com.melratia.www.util.ApplicationParams.Longitude = longitude;
    }

    /** The quality-management home, started as the find tab and the home grid start it. */
    static QualityManagementActivity home() {
        return Jobs.start(QualityManagementActivity.class, null);
    }

    /** Opens the project from my projects on the home. */
    static QualityManagementActivity project(String name) throws Exception {
        QualityManagementActivity home = home();
        OldScreens.clickItem(home, R.id.project_list, name);
        return Jobs.follow(home, QualityManagementActivity.class);
    }

    /** The screen's options menu as the action bar builds it (the screen's and its fragments' items). */
    static Menu menu(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    /** Taps the menu item as the action bar would. */
    static void tap(Activity activity, Menu menu, int id) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the server's list whose field has the value, or null. */
    static JsonObject row(String list, String field, String value) {
        for (JsonElement e : JsonParser.parseString(StubServer.listForTest(list)).getAsJsonArray()) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
