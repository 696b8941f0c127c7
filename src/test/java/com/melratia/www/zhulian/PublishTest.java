/*
 * Tests publishing from the hub's 发布 lists for projects, jobs and news: an unverified user is told
 * to verify and gets no create button, while verified users create items through forms with
 * pickers, a city screen, a gallery and a rich-text editor, then open an item's page to edit or
 * delete it through its menu. Forms run as results of their lists, so each sub-screen is started
 * by hand from the recorded intent and its result passed back with receiveResult. Stored values
 * are checked on the server through the own-list endpoints, including review status after create
 * and after edit, and fields the edit should keep.
 */
package com.melratia.www.zhulian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.CityActivity;
import com.melratia.www.ui.zhulian.ZhuLianPublishActivity;
import com.melratia.www.ui.zhulian.publish.ListActivity;
import com.melratia.www.ui.zhulian.publish.XiangMuPublishActivity;
import com.melratia.www.ui.zhulian.publish.ZhuLianPublishWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Publishing projects, jobs and news from the hub's 发布: own lists with review status, create, edit, delete. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PublishTest {

    /**
     * A new application for each test keeps items created or deleted in one test out of the
     * others.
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

    /** The user's own item of that title from the list endpoint, or null. */
    private JsonObject mine(String path, String title) throws Exception {
        // Only the first page of up to 50 rows is searched, so a title beyond that would read as
        // missing; the first row with an equal title is returned.
        for (JsonElement e : ZhuLian.api(app, path, "page", "1", "pagesize", "50").getAsJsonObject("result").getAsJsonArray("rows")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The rich-text editor is a page whose script hands the text back: it does not run here, so its answer is given. */
    private void editorAnswers(Activity form, String html) {
        // The editor is the next screen the form started for a result; its request intent is
        // needed to route the answer back.
        Intent editor = shadowOf(form).getNextStartedActivityForResult().intent;
        // The answer arrives with RESULT_OK and a content extra holding the HTML wrapped in double
        // quotes, through the form's normal result handling.
        shadowOf(form).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("content", "\"" + html + "\""));
    }

    private void menu(Activity screen, String item) throws Exception {
        screen.findViewById(R.id.c_right_image).performClick();
        // The item row is clicked inside the latest dialog; the click's result is the wait
        // condition, so it is retried until the menu has its rows.
        Jobs.waitFor("menu " + item, () -> ZhuLian.clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    @Test
    public void withoutVerificationTheListAsksForIt() throws Exception {
        ZhuLianPublishActivity hub = ZhuLian.hub(app, "zhangwei01", "123456");
        ListActivity list = ZhuLian.publishList(hub, "项目");
        // The list shows the verification notice in place of items.
        assertTrue(Jobs.texts(list).contains("您尚未进行企业认证，认证后才可以进行项目发布"));
        // The create button is hidden, so no form can be opened.
        assertFalse(list.findViewById(R.id.c_right).isShown());
    }

    @Test
    public void aProjectIsListedCreatedEditedAndDeleted() throws Exception {
        ZhuLianPublishActivity hub = ZhuLian.hub(app, "wangqiang_jz", "wq2020ab");
        ListActivity list = ZhuLian.publishList(hub, "项目");
        // Approved items show their review status text.
        Jobs.waitFor("own projects", () -> Jobs.texts(list).contains("萧山区住宅项目土建工程中标公示")
                && Jobs.texts(list).contains("审核通过"));

        list.findViewById(R.id.c_right).performClick();
        // The list starts the form for a result; the same intent is used later to hand the form's
        // result back.
        Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
        XiangMuPublishActivity form = Jobs.start(XiangMuPublishActivity.class, create);
        ((EditText) form.findViewById(R.id.et_title)).setText("拱墅区仓库改造工程招标");
        form.findViewById(R.id.city_layout).performClick();
        // The city row starts the city screen for a result; it is run by hand and its choice
        // passed back to the form.
        Intent pickCity = shadowOf(form).getNextStartedActivityForResult().intent;
        CityActivity cities = Jobs.start(CityActivity.class, pickCity);
        Jobs.waitFor("cities", () -> ZhuLian.clickRow(cities, "杭州"));
        shadowOf(form).receiveResult(pickCity, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        form.findViewById(R.id.gongchengleixing).performClick();
        // Picks an option from the chooser the row just opened.
        ZhuLian.pick("房建工程");
        form.findViewById(R.id.zhaobiaozhuangtai).performClick();
        ZhuLian.pick("招标公告");
        form.findViewById(R.id.zhengwen).performClick();
        editorAnswers(form, "<p>仓库屋面及钢结构改造</p>");
        form.findViewById(R.id.c_right).performClick();
        // The server holding the new title is checked first, then the form closing, so the result
        // read afterwards is final.
        Jobs.waitFor("created", () -> mine("/api/item/getmylist", "拱墅区仓库改造工程招标") != null);
        Jobs.waitFor("the form closed", form::isFinishing);

        // Handing the form's result back makes the list reload and show the new item.
        shadowOf(list).receiveResult(create, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Jobs.waitFor("under review in the list", () -> Jobs.texts(list).contains("拱墅区仓库改造工程招标")
                && Jobs.texts(list).contains("审核中"));
        ZhuLian.clickRow(list, "拱墅区仓库改造工程招标");
        ZhuLianPublishWebViewActivity page = Jobs.follow(list, ZhuLianPublishWebViewActivity.class);
        // Editing starts from the item's page menu, not from the list.
        menu(page, "编辑");
        XiangMuPublishActivity edit = Jobs.follow(page, XiangMuPublishActivity.class);
        // Waiting on the loaded title keeps the new title from being overwritten by the load.
        Jobs.waitFor("the project", () -> "拱墅区仓库改造工程招标".equals(
                ((EditText) edit.findViewById(R.id.et_title)).getText().toString()));
        ((EditText) edit.findViewById(R.id.et_title)).setText("拱墅区仓库改造工程招标（二次）");
        edit.findViewById(R.id.c_right).performClick();
        // Polls until the server holds the edited title.
        Jobs.waitFor("edited", () -> mine("/api/item/getmylist", "拱墅区仓库改造工程招标（二次）") != null);
        JsonObject edited = mine("/api/item/getmylist", "拱墅区仓库改造工程招标（二次）");

        ZhuLian.pause();
        menu(page, "删除");
        Dialog sure = ZhuLian.dialogShowing("确定要删除吗？");
        ((androidx.appcompat.app.AlertDialog) sure).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until the edited project is gone from the server.
        Jobs.waitFor("deleted", () -> mine("/api/item/getmylist", "拱墅区仓库改造工程招标（二次）") == null);
        // The original title is absent as well, so the edit changed the item in place rather than
        // adding a copy.
        assertEquals(null, mine("/api/item/getmylist", "拱墅区仓库改造工程招标"));
    }

    @Test
    public void aJobIsCreatedAndEditedKeepingItsSex() throws Exception {
        ZhuLianPublishActivity hub = ZhuLian.hub(app, "wangqiang_jz", "wq2020ab");
        ListActivity list = ZhuLian.publishList(hub, "招聘");
        Jobs.waitFor("own jobs", () -> Jobs.texts(list).contains("钢结构项目经理"));

        list.findViewById(R.id.c_right).performClick();
        Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
        com.melratia.www.ui.zhulian.publish.ZhaoPinPublishActivity form =
                Jobs.start(com.melratia.www.ui.zhulian.publish.ZhaoPinPublishActivity.class, create);
        ((EditText) form.findViewById(R.id.et_title)).setText("钢结构深化设计师");
        form.findViewById(R.id.hangye_layout).performClick();
        ZhuLian.pick("建筑施工");
        form.findViewById(R.id.zhineng_layout).performClick();
        ZhuLian.pick("设计师");
        form.findViewById(R.id.xueli_layout).performClick();
        ZhuLian.pick("本科");
        form.findViewById(R.id.gongzuojingyan_layout).performClick();
        ZhuLian.pick("3-5年");
        form.findViewById(R.id.nianxin_layout).performClick();
        // The salary dialog, matched by its title, takes a range of two numbers, here 15 to 25.
        Dialog salary = ZhuLian.dialogShowing("年薪(万元)");
        ((EditText) salary.findViewById(R.id.money1)).setText("15");
        ((EditText) salary.findViewById(R.id.money2)).setText("25");
        ((androidx.appcompat.app.AlertDialog) salary).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.gongzuochengshi_layout).performClick();
        Intent pickCity = shadowOf(form).getNextStartedActivityForResult().intent;
        CityActivity cities = Jobs.start(CityActivity.class, pickCity);
        Jobs.waitFor("cities", () -> ZhuLian.clickRow(cities, "杭州"));
        shadowOf(form).receiveResult(pickCity, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        ((EditText) form.findViewById(R.id.lianxiren)).setText("王经理");
        ((EditText) form.findViewById(R.id.lianxidianhua)).setText("13700000003");
        ((EditText) form.findViewById(R.id.gongzuodidian)).setText("杭州市余杭区");
        form.findViewById(R.id.xingbieyaoqiu_layout).performClick();
        // Picking 男 here is what the server later holds as xingbie "1".
        ZhuLian.pick("男");
        form.findViewById(R.id.gongzuomiaoshu_layout).performClick();
        editorAnswers(form, "<p>负责钢结构深化设计</p>");
        form.findViewById(R.id.c_right).performClick();
        // Server first, then the form closing, as in the project test.
        Jobs.waitFor("created", () -> mine("/api/hr/getmyjobs", "钢结构深化设计师") != null);
        Jobs.waitFor("the form closed", form::isFinishing);
        // The job's id fetches its full record, which carries fields the list rows may lack.
        String id = mine("/api/hr/getmyjobs", "钢结构深化设计师").get("id").getAsString();
        assertEquals("1", ZhuLian.api(app, "/api/hr/getmyjob", "id", id).getAsJsonObject("result").get("xingbie").getAsString());

        shadowOf(list).receiveResult(create, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Jobs.waitFor("in the list", () -> ZhuLian.clickRow(list, "钢结构深化设计师"));
        ZhuLianPublishWebViewActivity page = Jobs.follow(list, ZhuLianPublishWebViewActivity.class);
        menu(page, "编辑");
        com.melratia.www.ui.zhulian.publish.ZhaoPinPublishActivity edit =
                Jobs.follow(page, com.melratia.www.ui.zhulian.publish.ZhaoPinPublishActivity.class);
        // The form has loaded the job once its title appears.
        Jobs.waitFor("the job", () -> "钢结构深化设计师".equals(((EditText) edit.findViewById(R.id.et_title)).getText().toString()));
        ((EditText) edit.findViewById(R.id.et_title)).setText("钢结构深化设计工程师");
        edit.findViewById(R.id.c_right).performClick();
        Jobs.waitFor("edited", () -> mine("/api/hr/getmyjobs", "钢结构深化设计工程师") != null);
        JsonObject saved = ZhuLian.api(app, "/api/hr/getmyjob", "id", id).getAsJsonObject("result");
        // Sex was not touched during the edit, so it must still be "1".
        assertEquals("1", saved.get("xingbie").getAsString());
        // The typed work address also survives the edit.
        assertEquals("杭州市余杭区", saved.get("workaddress").getAsString());
    }

    @Test
    public void aPersonVerifiedMemberPublishesNews() throws Exception {
        // This member publishes news under person verification rather than company verification.
        ZhuLianPublishActivity hub = ZhuLian.hub(app, "lijing88", "lj888888");
        ListActivity list = ZhuLian.publishList(hub, "资讯");
        // The create button shows only once the list knows the user may publish.
        Jobs.waitFor("the list", () -> list.findViewById(R.id.c_right).isShown());
        list.findViewById(R.id.c_right).performClick();
        Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
        com.melratia.www.ui.zhulian.publish.ZiXunPublishActivity form =
                Jobs.start(com.melratia.www.ui.zhulian.publish.ZiXunPublishActivity.class, create);
        ((EditText) form.findViewById(R.id.et_title)).setText("幕墙节能新规解读");
        ((EditText) form.findViewById(R.id.from)).setText("华筑设计");

        // A real 40×30 PNG is written to the cache directory so the picker returns a file that
        // exists and can be uploaded.
        java.io.File picture = new java.io.File(app.getCacheDir(), "cover.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // PNG is lossless, so the quality argument 100 has no effect on the file.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker is told in advance which file its next choice returns.
        com.luck.picture.lib.PictureSelectorActivity.setNextSelection(picture.getPath());
        form.findViewById(R.id.select_img).performClick();
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity picked = Jobs.start(com.luck.picture.lib.PictureSelectorActivity.class, gallery);
        // The picked file reaches the form through its result handling.
        shadowOf(form).receiveResult(gallery, shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());

        form.findViewById(R.id.kwyword_layout).performClick();
        // The keyword dialog is matched by its title and the keywords typed and confirmed.
        ZhuLian.answerDialog("关键词", "幕墙，节能");
        form.findViewById(R.id.category_layout).performClick();
        ZhuLian.pick("政策法规");
        form.findViewById(R.id.zhengwen).performClick();
        editorAnswers(form, "<p>新规要点</p>");
        form.findViewById(R.id.c_right).performClick();
        // Polls until the news is listed on the server.
        Jobs.waitFor("published, under review", () -> mine("/api/news/getzlnews", "幕墙节能新规解读") != null);
        JsonObject news = mine("/api/news/getzlnews", "幕墙节能新规解读");
        // The status is anything but "1", matching the under-review label waited on above.
        assertFalse("1".equals(news.get("status").getAsString()));
        // The stored image is the uploaded copy on the server's image host, not the local path.
        assertTrue(news.get("image").getAsString().startsWith("http://cdn.host.example/"));
    }

    /** The page's 删除, confirmed; the page hands its result back to the list. */
    private void delete(ListActivity list, ZhuLianPublishWebViewActivity page) throws Exception {
        menu(page, "删除");
        Dialog sure = ZhuLian.dialogShowing("确定要删除吗？");
        ((androidx.appcompat.app.AlertDialog) sure).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page finishes after a confirmed delete; only then is its result final.
        Jobs.waitFor("deleted", page::isFinishing);
        // The page was started with its own intent, so handing it back runs the list's result
        // handling, which reloads the list.
        shadowOf(list).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void aJobIsDeleted() throws Exception {
        ZhuLianPublishActivity hub = ZhuLian.hub(app, "wangqiang_jz", "wq2020ab");
        ListActivity list = ZhuLian.publishList(hub, "招聘");
        Jobs.waitFor("own jobs", () -> ZhuLian.clickRow(list, "资料员"));
        ZhuLianPublishWebViewActivity page = Jobs.follow(list, ZhuLianPublishWebViewActivity.class);
        delete(list, page);
        // The list no longer shows the deleted job after its reload.
        Jobs.waitFor("gone from the list", () -> !Jobs.texts(list).contains("资料员"));
        assertEquals(null, mine("/api/hr/getmyjobs", "资料员"));
        // Only the chosen job was removed; another of the user's jobs remains.
        assertTrue(mine("/api/hr/getmyjobs", "钢结构项目经理") != null);
    }

    @Test
    public void aPublishedNewsIsEditedBackToReviewAndDeleted() throws Exception {
        ZhuLianPublishActivity hub = ZhuLian.hub(app, "lijing88", "lj888888");
        ListActivity list = ZhuLian.publishList(hub, "资讯");
        Jobs.waitFor("own news", () -> ZhuLian.clickRow(list, "超高层幕墙施工中的安全防护要点"));
        ZhuLianPublishWebViewActivity page = Jobs.follow(list, ZhuLianPublishWebViewActivity.class);
        menu(page, "编辑");
        com.melratia.www.ui.zhulian.publish.ZiXunPublishActivity edit =
                Jobs.follow(page, com.melratia.www.ui.zhulian.publish.ZiXunPublishActivity.class);
        Jobs.waitFor("the news", () -> "超高层幕墙施工中的安全防护要点".equals(
                ((EditText) edit.findViewById(R.id.et_title)).getText().toString()));
        ((EditText) edit.findViewById(R.id.et_title)).setText("超高层幕墙施工安全防护十要点");
        edit.findViewById(R.id.c_right).performClick();
        // The form closes once the edit is saved.
        Jobs.waitFor("edited", edit::isFinishing);
        JsonObject edited = mine("/api/news/getzlnews", "超高层幕墙施工安全防护十要点");
        // Editing a published news item puts it back under review, with status "0".
        assertEquals("0", edited.get("status").getAsString());
        // Tags are read from the single-item endpoint, which carries fields the list rows may not.
        assertEquals("幕墙,安全", ZhuLian.api(app, "/api/news/getsingle", "id", edited.get("id").getAsString())
                .getAsJsonObject("result").get("tags").getAsString());
        // Passing the edit's result to the page lets it refresh before the delete below.
        shadowOf(page).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        ZhuLian.pause();
        delete(list, page);
        assertEquals(null, mine("/api/news/getzlnews", "超高层幕墙施工安全防护十要点"));
        // The list is checked for the title it showed before the edit, which must be gone once the
        // delete's result reloads it.
        Jobs.waitFor("gone from the list", () -> !Jobs.texts(list).contains("超高层幕墙施工中的安全防护要点"));
    }
}
