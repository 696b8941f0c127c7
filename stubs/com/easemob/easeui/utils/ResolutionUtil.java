// Stand-in for the app's modified Easemob EaseUI 2: com.easemob.easeui.utils.ResolutionUtil, the screen's
// density ratio, by which layouts in dp are turned into pixels.
package com.easemob.easeui.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ResolutionUtil {

    public static float initResolution(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }
}
