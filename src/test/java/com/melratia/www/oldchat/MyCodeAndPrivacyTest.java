/*
 * Checks the older chat's own QR code screen and the switch that lets strangers find the user,
 * with zhangwei01 logged in before each test. The code is read back by decoding the shown bitmap
 * with ZXing. The switch is checked against the toast, its own state, the oldchat_search_power
 * table through OldChatApi and a screen started again.
 */
package com.melratia.www.oldchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.ui.SettingsActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.qrcode.MyQRCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import server.OldChatApi;

/** Older chat: the user's own QR code, and whether strangers may find them. */
@RunWith(AppTestRunner.class)
public class MyCodeAndPrivacyTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.freshApp();
        OldChatSession.logIn("zhangwei01", "123456");
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void ownQrCodeNamesTheUser() throws Exception {
        MyQRCodeActivity code = Jobs.start(MyQRCodeActivity.class, null);

        assertEquals("zhangwei01", ((TextView) code.findViewById(R.id.name)).getText().toString());
        // The QR image has to be a BitmapDrawable for its pixels to be read.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills the array row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded text ends with 10001, the id these tests use for zhangwei01.
        assertEquals("melratia10001", text);
    }

    @Test
    public void turnsOffBeingFoundByStrangers() throws Exception {
        SettingsActivity settings = Jobs.start(SettingsActivity.class, null);
        Switch findable = settings.findViewById(R.id.search_switch);
        // The switch starts on, so by default strangers can find the user.
        assertTrue(findable.isChecked());

        findable.performClick();

        // The switch state is checked only after the success toast appears.
        Jobs.waitFor("the answer", () -> "设置成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(findable.isChecked());
        // With the switch off, the server holds allowadd "0" for uid 10001.
        assertTrue(OldChatApi.listForTest("oldchat_search_power").contains("{\"uid\":\"10001\",\"allowadd\":\"0\"}"));
    }

    @Test
    public void reopenedSettingsShowTheSwitchAsLeft() throws Exception {
        SettingsActivity settings = Jobs.start(SettingsActivity.class, null);
        ((Switch) settings.findViewById(R.id.search_switch)).performClick();
        Jobs.waitFor("the answer", () -> "设置成功~".equals(ShadowToast.getTextOfLatestToast()));
        // Finishing the screen and starting a new one makes the setting be read again instead of
        // reusing the same switch.
        settings.finish();

        SettingsActivity again = Jobs.start(SettingsActivity.class, null);
        assertFalse(((Switch) again.findViewById(R.id.search_switch)).isChecked());
    }
}
