/*
 * Robolectric tests that drive the membership area as lijing88. The first test publishes a
 * resource through the form, its category picker and a stubbed rich-text editor, reads it in the
 * detail WebView, renames it and deletes it. The second test opens the member's full resource list
 * and filters it by category. After each step that changes data, the test polls the server through
 * resource() until the change shows. setUp takes the app from Jobs.freshApp before each test, and
 * tearDown calls Jobs.closeAll after it.
 */
package com.melratia.www.zhulian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.zhulian.MyMelraTiaFragment;
import com.melratia.www.ui.zhulian.ZhuLianMainActivity;
import com.melratia.www.ui.zhulian.ZhuLianResourceDetailShowActivity;
import com.melratia.www.ui.zhulian.myzhulian.AllResourceActivity;
import com.melratia.www.ui.zhulian.myzhulian.PropertyActivity;
import com.melratia.www.ui.zhulian.myzhulian.PublishResourceActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Resources: publish, read, edit, delete; a member's resources by category. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ResourceTest {

    /**
     * Reassigned in setUp before every test; ZhuLian.api reads the logged-in token and uid from
     * it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /** lijing88's resource of that title as the server holds it, or null. */
    private JsonObject resource(String title) throws Exception {
        // zhulian_id 50002 is the id enterAsMember gives lijing88. Only the rows of this one
        // response are scanned, and the first row whose title matches wins.
        JsonObject page = ZhuLian.api(app, "/api/zl/getresources", "zhulian_id", "50002").getAsJsonObject("result");
        for (JsonElement e : page.getAsJsonArray("rows")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) {
                return e.getAsJsonObject();
            }
        }
        // Null means no row has the title; the tests rely on this both to wait for a new title and
        // to confirm an old one is gone.
        return null;
    }

    /** Fills the form's category through the picker and its text as the rich-text editor hands it back. */
    private void fill(PublishResourceActivity form, String title, String category, String html) throws Exception {
        ((EditText) form.findViewById(R.id.input)).setText(title);
        // The intent is captured so that the picker's result can later be routed back to this same
        // request.
        form.findViewById(R.id.prototype_layout).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        PropertyActivity property = Jobs.start(PropertyActivity.class, pick);
        // 完成 with no row chosen keeps the picker open
        property.findViewById(R.id.c_right).performClick();
        assertFalse(property.isFinishing());
        // Category rows load asynchronously, so the click is retried until a row showing the name
        // exists.
        Jobs.waitFor("categories", () -> ZhuLian.clickRow(property, category));
        property.findViewById(R.id.c_right).performClick();
        // Robolectric does not pass results between activities, so the picker's code and intent
        // are handed to the form as its activity result.
        shadowOf(form).receiveResult(pick, shadowOf(property).getResultCode(), shadowOf(property).getResultIntent());
        // the editor is a page whose script gives the text back: it does not run here, so its answer is given
        form.findViewById(R.id.content_layout).performClick();
        Intent editor = shadowOf(form).getNextStartedActivityForResult().intent;
        // The HTML travels under the extra content, with RESULT_OK.
        shadowOf(form).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("content", html));
    }

    private static String unescape(String script) {
        // The detail page passes text to the WebView as a javascript: URL with ECMAScript escapes,
        // so the URL is unescaped before its Chinese text is compared.
        return org.apache.commons.lang3.StringEscapeUtils.unescapeEcmaScript(script);
    }

    private void menu(android.view.View screen, String item) throws Exception {
        // Opens the top-right menu; the item's row is clicked in the latest dialog once it
        // appears.
        screen.findViewById(R.id.c_right_image).performClick();
        Jobs.waitFor("menu " + item, () -> ZhuLian.clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    @Test
    public void aResourceIsPublishedReadEditedAndDeleted() throws Exception {
        ZhuLianMainActivity area = ZhuLian.enterAsMember(app);
        MyMelraTiaFragment mine = (MyMelraTiaFragment) ZhuLian.tab(area, R.id.i_my_build_face, MyMelraTiaFragment.class);
        Jobs.waitFor("own card", () -> Jobs.texts(mine.getView()).contains("幕墙设计总监"));
        menu(mine.getView(), "发布资源");
        PublishResourceActivity form = Jobs.follow(area, PublishResourceActivity.class);
        fill(form, "幕墙检测设备出借", "设备租赁", "<p>拉拔仪一台</p>");
        form.findViewById(R.id.c_right).performClick();
        // Publishing is asynchronous, so the server is polled until the title exists before the
        // stored categoryname is checked against the picker choice.
        Jobs.waitFor("published", () -> resource("幕墙检测设备出借") != null);
        assertEquals("设备租赁", resource("幕墙检测设备出借").get("categoryname").getAsString());

        Intent open = new Intent(app, ZhuLianResourceDetailShowActivity.class).putExtra("id",
                resource("幕墙检测设备出借").get("id").getAsString());
        ZhuLianResourceDetailShowActivity read = Jobs.start(ZhuLianResourceDetailShowActivity.class, open);
        WebView page = read.findViewById(R.id.webview);
        Jobs.waitFor("the page", () -> shadowOf(page).getLastLoadedUrl() != null);
        // The shadow WebView never finishes loading by itself, so onPageFinished is called by hand
        // to make the activity push the content into the page.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // Expects setHtml with the title first, then an author beginning 李静, and the body
        // paragraph somewhere in the call.
        Jobs.waitFor("the text handed to the page", () -> unescape(shadowOf(page).getLastLoadedUrl()).startsWith(
                "javascript:setHtml('幕墙检测设备出借','李静") && unescape(shadowOf(page).getLastLoadedUrl()).contains("拉拔仪一台"));

        menu(read.getWindow().getDecorView(), "编辑");
        PublishResourceActivity edit = Jobs.follow(read, PublishResourceActivity.class);
        assertEquals("幕墙检测设备出借", ((EditText) edit.findViewById(R.id.input)).getText().toString());
        ((EditText) edit.findViewById(R.id.input)).setText("幕墙检测设备出租");
        edit.findViewById(R.id.c_right).performClick();
        Jobs.waitFor("edited", () -> resource("幕墙检测设备出租") != null);
        // The old title must be gone, so editing renamed the record instead of adding one. The
        // intent open still carries the first id and is reused below.
        assertEquals(null, resource("幕墙检测设备出借"));

        ZhuLianResourceDetailShowActivity again = Jobs.start(ZhuLianResourceDetailShowActivity.class, open);
        // The menu icon is waited on before use, so that the delete menu is opened only after the
        // detail has loaded.
        Jobs.waitFor("loaded", () -> again.findViewById(R.id.c_right_image).isShown());
        menu(again.getWindow().getDecorView(), "删除");
        Jobs.waitFor("deleted", () -> resource("幕墙检测设备出租") == null);
    }

    @Test
    public void aMembersResourcesAreListedByCategory() throws Exception {
        ZhuLianMainActivity area = ZhuLian.enterAsMember(app);
        MyMelraTiaFragment mine = (MyMelraTiaFragment) ZhuLian.tab(area, R.id.i_my_build_face, MyMelraTiaFragment.class);
        // This title is one of the member's resources already held by the server, not one made by
        // this test.
        Jobs.waitFor("own card", () -> Jobs.texts(mine.getView()).contains("幕墙节能计算服务"));
        mine.getView().findViewById(R.id.look_more).performClick();
        AllResourceActivity all = Jobs.follow(area, AllResourceActivity.class);
        Jobs.waitFor("all of them", () -> Jobs.texts(all).containsAll(Arrays.asList("幕墙节能计算服务", "铝板幕墙材料供应渠道")));

        // Tapping the title bar opens the category sheet.
        all.findViewById(R.id.c_title).performClick();
        Jobs.waitFor("category sheet", () -> ShadowDialog.getLatestDialog() != null
                && ZhuLian.clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "材料供应"));
        // The filter is checked both ways: the 材料供应 resource stays and the other one drops out.
        Jobs.waitFor("材料供应 only", () -> Jobs.texts(all).contains("铝板幕墙材料供应渠道")
                && !Jobs.texts(all).contains("幕墙节能计算服务"));
    }
}
