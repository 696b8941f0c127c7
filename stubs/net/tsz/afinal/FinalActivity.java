/*
 * Stand-in for afinal's FinalActivity (net.tsz.afinal.FinalActivity), written from its callers: only
 * the view injection, which fills each @ViewInject field of the activity with findViewById(id).
 */
package net.tsz.afinal;

import android.app.Activity;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;

public class FinalActivity {

    public static void initInjectedView(Activity activity) {
        for (Field field : activity.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(activity, activity.findViewById(inject.id()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
