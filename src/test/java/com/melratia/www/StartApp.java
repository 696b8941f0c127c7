package com.melratia.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melratia.www.ui.ADActivity;
import com.melratia.www.ui.TermsOfServiceTispDialog;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test run): does the host's part. The stand-in server
 * starts, the Application and then the launcher start, the user accepts the privacy terms and skips
 * the ad, and what the main screen shows is written to target/start/ (screen.png, texts.txt).
 * -Dstart.activity=<class name> starts that activity instead of the launcher.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Jobs.freshApp();
        String name = System.getProperty("start.activity", "");
        Activity shown;
        if (!name.isEmpty()) {
            shown = Jobs.start(Class.forName(name).asSubclass(Activity.class), null);
            Jobs.waitFor("the screen to settle", () -> true);
        } else {
            SplashActivity splash = Jobs.start(SplashActivity.class, null);
            Intent terms = shadowOf(splash).getNextStartedActivityForResult().intent;
            Jobs.start(TermsOfServiceTispDialog.class, terms).findViewById(R.id.tv_right_btn).performClick();
            shadowOf(splash).receiveResult(terms, 100, null);
            ADActivity ad = Jobs.follow(splash, ADActivity.class);
            ad.findViewById(R.id.tv_break).performClick();
            MainActivity main = Jobs.follow(ad, MainActivity.class);
            Jobs.waitFor("the news", () -> Jobs.texts(main).size() > 10 && !Jobs.texts(main).contains("加载中..."));
            shown = main;
        }
        File out = new File("target/start");
        out.mkdirs();
        View screen = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        Files.write(new File(out, "texts.txt").toPath(),
                String.join("\n", Jobs.texts(shown)).getBytes(StandardCharsets.UTF_8));
        System.out.println(shown.getClass().getName() + " shows: " + Jobs.texts(shown));
    }
}
