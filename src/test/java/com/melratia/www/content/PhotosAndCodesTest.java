/*
 * Covers images and QR codes in the newer app. A profile reached from the me tab leads to the
 * user's feed and a photo pager, or to a dialog with the user's QR code, which read decodes from
 * the image's pixels with ZXing. The scan test presets the capture screen's next result and taps
 * scan, and scanned passes the finished scanner's result back to the screen that asked for it.
 * Content.closeAll in tearDown runs pending main-looper tasks before closing the screens.
 */
package com.melratia.www.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.PhotoPagerActivity;
import com.melratia.www.ui.im.common.AddFriendActivity;
import com.melratia.www.ui.im.dongtai.DongTaiActivity;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.me.UserInfoActivity;
import com.melratia.www.utils.PathHelper;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Photos (view, save), QR codes of a user or a group, scanning one. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PhotosAndCodesTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Content.closeAll();
    }

    @Test
    public void viewTheImagesOfAPostAndSaveOne() throws Exception {
        UserInfoActivity profile = openProfile();
        profile.findViewById(R.id.rl_home).performClick();
        DongTaiActivity feed = Jobs.follow(profile, DongTaiActivity.class);
        Jobs.waitFor("the post with two images", () -> Jobs.texts(feed).contains("今天厂房主体钢结构顺利封顶！"));
        RecyclerView posts = Content.find(feed.getWindow().getDecorView(), RecyclerView.class);
        // The post's own RecyclerView of images is found inside its row; two children means both
        // images were laid out.
        RecyclerView images = Content.find(Content.row(posts, "今天厂房主体钢结构顺利封顶！"), RecyclerView.class);
        assertEquals(2, images.getChildCount());
        // Tapping the second image, index 1, must open the pager on that image.
        images.getChildAt(1).performClick();

        PhotoPagerActivity photos = Jobs.follow(feed, PhotoPagerActivity.class);
        ViewPager pager = photos.findViewById(R.id.images);
        assertEquals(2, pager.getAdapter().getCount());
        // The label is one-based over the total: index 1 of 2 shows 2/2, and after moving to index
        // 0 it shows 1/2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) photos.findViewById(R.id.page_all)).getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1/2", ((TextView) photos.findViewById(R.id.page_all)).getText().toString());

        // The save action sits behind the more button, so both are tapped in this order.
        photos.findViewById(R.id.pager_more).performClick();
        photos.findViewById(R.id.photopager_save).performClick();
        // The file's length is checked only after the success toast, once the write has finished;
        // it must be larger than zero.
        File saved = new File(PathHelper.init().getImagePath(), "1-1.jpg");
        Content.waitForToast("下载成功");
        assertTrue(saved.length() > 0);
    }

    @Test
    public void showTheUsersQrCode() throws Exception {
        UserInfoActivity profile = openProfile();
        profile.findViewById(R.id.rl_qrcode_layout).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Jobs.texts(dialog.getWindow().getDecorView()).contains("我的二维码"));
        assertTrue(Jobs.texts(dialog.getWindow().getDecorView()).contains("张伟"));
        ImageView code = dialog.findViewById(R.id.qrcode);
        // The code is decoded from the shown bitmap, so this checks the image itself; its text is
        // the user's QR address ending in id 10001.
        assertEquals("http://app.service.example/qr/user/10001.html", read(code));
    }

    @Test
    public void scanAUsersQrCodeToOpenTheirProfile() throws Exception {
        Content.logIn("zhangwei01", "123456");
        AddFriendActivity add = Jobs.start(AddFriendActivity.class, null);
        add.findViewById(R.id.c_right_image).performClick();
        RecyclerView menu = Content.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        Jobs.waitFor("the menu", () -> Content.row(menu, "扫一扫") != null);

        // The result must be set before the tap, because the scanner finishes as soon as it
        // starts, as scanned asserts.
        CaptureActivity.setNextScanResult("http://app.service.example/qr/user/10004.html");
        Content.row(menu, "扫一扫").performClick();
        scanned(add);

        IMUserInfoActivity profile = Jobs.follow(add, IMUserInfoActivity.class);
        // The profile is opened for the id at the end of the scanned address, 10004, and must then
        // load that user's name.
        assertEquals("10004", profile.getIntent().getStringExtra(IMUserInfoActivity.USER_ID));
        Jobs.waitFor("the scanned user's profile", () -> Jobs.texts(profile).contains("赵磊"));
    }

    // ---- helpers

    /** Runs the scanner the screen opened and hands its answer back to the screen. */
    private static void scanned(android.app.Activity screen) throws Exception {
        CaptureActivity scanner = Jobs.follow(screen, CaptureActivity.class);
        // A scanner that has not finished has no result to hand back yet.
        assertTrue(scanner.isFinishing());
        // Robolectric does not deliver the result by itself, so the scanner's request intent,
        // result code and data are handed to the screen as onActivityResult would receive them.
        shadowOf(screen).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }


    private static UserInfoActivity openProfile() throws Exception {
        MainActivity main = Content.logIn("zhangwei01", "123456");
        main.findViewById(R.id.i_me).performClick();
        // me_head exists only once the me tab's content is shown, so it is waited for before the
        // click.
        Jobs.waitFor("the me tab", () -> main.findViewById(R.id.me_head) != null);
        main.findViewById(R.id.me_head).performClick();
        return Jobs.follow(main, UserInfoActivity.class);
    }

    /** The text of the QR code the image view shows. */
    private static String read(ImageView code) throws Exception {
        // The image view must hold a BitmapDrawable; any other drawable type makes this cast
        // throw.
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // One int per pixel, width times height, filled row by row as RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // decode throws when it finds no QR code, which fails the test rather than returning an
        // empty text.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
