/*
 * Drives the task and report side of one project as the account with full rights: it reads the
 * task and report tags, edits the tag list, filters a tag's tasks by status, adds a task, and adds
 * a report with a camera photo. Screens started for a result are only recorded by the runner. So
 * each test takes the recorded request from the parent's shadow, starts the child with that
 * intent, and passes the child's result back with receiveResult so that the parent reloads. Checks
 * read list texts, toasts, menus and the stub server's rows. A small content provider, registered
 * under the media store authority, answers the camera step with one file path.
 */
package com.melratia.www.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.QualityManagement.AddReportActivity;
import com.melratia.www.activity.QualityManagement.AddTaskActivity;
import com.melratia.www.activity.QualityManagement.EditTagActivity;
import com.melratia.www.activity.QualityManagement.QualityManagementActivity;
import com.melratia.www.activity.QualityManagement.RepostListActivity;
import com.melratia.www.activity.QualityManagement.TaskListActivity;
import com.melratia.www.old.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A project's task tags, adding and deleting them, the task list of a tag with its status filter, adding a task and adding a report with a photo. */
@RunWith(AppTestRunner.class)
public class TaskTest {

    @Before
    public void setUp() {
        // taskList() and each test log in after this reset, so no state from an earlier test is
        // needed.
        Jobs.freshApp();
        OldScreens.signedOut();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /** The creator's task tags of the project, and the task list of one. */
    private static TaskListActivity taskList(String tag) throws Exception {
        // This account sees every tag and every menu item of the project, unlike the executor in
        // the rules tests.
        Quality.logIn("zhangwei01", "123456");
        QualityManagementActivity page = Quality.project("滨江商务中心一期");
        page.findViewById(R.id.qm_tab_task).performClick();
        OldScreens.clickItem(page, R.id.task_tag_list, tag);
        // follow returns the task list that the tag click asked to start; callers must still wait
        // for its tasks to arrive.
        return Jobs.follow(page, TaskListActivity.class);
    }

    private static java.util.List<String> tasks(Activity list) {
        // Row texts of the list, which hold both task names and their end dates.
        return OldScreens.listTexts((ListView) list.findViewById(R.id.task_list));
    }

    @Test
    public void taskTagsAndReportTagsOfTheProjectWithTheCreatorsMenu() throws Exception {
        Quality.logIn("zhangwei01", "123456");
        QualityManagementActivity page = Quality.project("滨江商务中心一期");
        page.findViewById(R.id.qm_tab_task).performClick();

        // Tags arrive from the server after the tab click, so this wait comes before every other
        // list check.
        Jobs.waitFor("the task tags", () -> OldScreens.listTexts((ListView) page.findViewById(R.id.task_tag_list)).contains("安全文明施工"));
        assertTrue(OldScreens.listTexts((ListView) page.findViewById(R.id.task_tag_list)).contains("主体结构"));
        // The report tag must not be among the task tags; the report tab further down shows it
        // alone.
        assertFalse(OldScreens.listTexts((ListView) page.findViewById(R.id.task_tag_list)).contains("每日巡检"));
        Menu menu = Quality.menu(page);
        // Unlike the executor, this account gets add_task and both share keys.
        assertTrue(menu.findItem(R.id.add_task).isVisible());
        assertTrue(menu.findItem(R.id.share_manager_key).isVisible());
        assertTrue(menu.findItem(R.id.share_member_key).isVisible());

        page.findViewById(R.id.qm_tab_report).performClick();
        // This is exact equality, so the report tab must show this one tag and nothing else.
        Jobs.waitFor("the report tags", () -> OldScreens.listTexts((ListView) page.findViewById(R.id.task_tag_list)).equals(
                java.util.Collections.singletonList("每日巡检")));
    }

    @Test
    public void taskTagAddedAndAnotherDeletedShowSoOnReturning() throws Exception {
        Quality.logIn("zhangwei01", "123456");
        QualityManagementActivity page = Quality.project("滨江商务中心一期");
        page.findViewById(R.id.qm_tab_task).performClick();
        Jobs.waitFor("the task tags", () -> tagsOf(page).contains("安全文明施工"));
        // On the task tab, add_task opens the tag editor, not a new-task form.
        Quality.tap(page, Quality.menu(page), R.id.add_task);
        // The start is only recorded; the request's intent is used both to start the editor by
        // hand and, later, to route its result back to the page.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        EditTagActivity edit = Jobs.start(EditTagActivity.class, request.intent);
        ListView tags = edit.findViewById(R.id.tag_list);
        Jobs.waitFor("the tags to edit", () -> OldScreens.listTexts(tags).contains("安全文明施工"));

        ((EditText) edit.findViewById(R.id.tag_name_input)).setText("幕墙工程");
        // The add goes to the server; the new tag shows in the editor's list only once the server
        // answers.
        edit.findViewById(R.id.add_tag).performClick();
        Jobs.waitFor("the tag added", () -> OldScreens.listTexts(tags).contains("幕墙工程"));
        // Deletion goes through the row's own delete view, with the row found by its text.
        OldScreens.rowWith(tags, "安全文明施工").findViewById(R.id.delete).performClick();
        Jobs.waitFor("the tag deleted", () -> !OldScreens.listTexts(tags).contains("安全文明施工"));

        // Pressing back sets the editor's result, which is read on the next line; receiveResult
        // then delivers it to the project page the way the system would.
        edit.onBackPressed();
        shadowOf(page).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // After the page reloads, it must show both the addition and the deletion, and the
        // untouched tag must stay.
        Jobs.waitFor("the project's tags again", () -> tagsOf(page).contains("幕墙工程") && !tagsOf(page).contains("安全文明施工"));
        assertTrue(tagsOf(page).contains("主体结构"));
    }

    private static java.util.List<String> tagsOf(Activity page) {
        return OldScreens.listTexts((ListView) page.findViewById(R.id.task_tag_list));
    }

    @Test
    public void taskListShowsAllTasksThenThoseOfOneStatus() throws Exception {
        TaskListActivity list = taskList("主体结构");
        // The list's title is the tag it was opened for.
        assertEquals("主体结构", list.getTitle().toString());
        Jobs.waitFor("the tasks", () -> tasks(list).contains("基础承台验收"));
        assertTrue(tasks(list).contains("三层梁板钢筋验收"));
        assertTrue(tasks(list).contains("二层柱混凝土浇筑"));

        // The status item opens a dialog; choosing finished keeps one of the three listed tasks
        // and drops the other two.
        Quality.tap(list, Quality.menu(list), R.id.task_status);
        ShadowDialog.getLatestDialog().findViewById(R.id.finished).performClick();

        Jobs.waitFor("the finished tasks", () -> !tasks(list).contains("三层梁板钢筋验收") && tasks(list).contains("基础承台验收"));
        assertFalse(tasks(list).contains("二层柱混凝土浇筑"));
    }

    @Test
    public void aStatusWithoutTasksEmptiesTheList() throws Exception {
        TaskListActivity list = taskList("安全文明施工");
        Jobs.waitFor("the tasks", () -> tasks(list).contains("临边防护检查"));

        Quality.tap(list, Quality.menu(list), R.id.task_status);
        ShadowDialog.getLatestDialog().findViewById(R.id.finished).performClick();

        // A status with no tasks must show the empty view, not just an empty list.
        assertTrue(list.findViewById(R.id.no_task).isShown());
        assertTrue(tasks(list).isEmpty());
    }

    @Test
    public void addTaskForAnExecutorWithAnEndDate() throws Exception {
        TaskListActivity list = taskList("主体结构");
        Jobs.waitFor("the tasks", () -> tasks(list).contains("基础承台验收"));
        Quality.tap(list, Quality.menu(list), R.id.add_task);
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        AddTaskActivity add = Jobs.start(AddTaskActivity.class, request.intent);

        // A holder array for the row the lambda finds, because a lambda cannot assign a local
        // variable.
        android.view.View[] executor = new android.view.View[1];
        Jobs.waitFor("the executors", () -> (executor[0] = OldScreens.rowWith(add.findViewById(R.id.gridview), "王强建筑")) != null);
        // Tapping the row's image picks that member as the task's executor.
        executor[0].findViewById(R.id.dh_img).performClick();
        ((EditText) add.findViewById(R.id.task_name)).setText("四层模板支撑验收");
        ((EditText) add.findViewById(R.id.task_content)).setText("立杆间距与扫地杆");
        add.findViewById(R.id.endTime).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker counts months from zero, so month 11 is the twelfth month; that is why the
        // listed date later reads 2026-12-28.
        picker.updateDate(2026, 11, 28);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the button click posted, so the chosen date is in place before submit
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.submit).performClick();

        // The form finishes only after a successful send, so this wait also serves as the success
        // check.
        Jobs.waitFor("the task added", add::isFinishing);
        JsonObject task = Quality.row("old_qm_tasks", "name", "四层模板支撑验收");
        // The server row must hold exactly one member id, the picked one, as a JSON array.
        assertEquals("[\"10003\"]", task.get("memberIds").toString());
        assertEquals("601", task.get("tagId").getAsString());
        // Passing the form's result back makes the list reload and show the new task together with
        // its end date.
        shadowOf(list).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Jobs.waitFor("the new task listed", () -> tasks(list).contains("四层模板支撑验收"));
        assertTrue(tasks(list).contains("2026-12-28"));
    }

    @Test
    public void aTaskWithoutANameIsNotSent() throws Exception {
        TaskListActivity list = taskList("主体结构");
        Jobs.waitFor("the tasks", () -> tasks(list).contains("基础承台验收"));
        Quality.tap(list, Quality.menu(list), R.id.add_task);
        AddTaskActivity add = Jobs.start(AddTaskActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
        android.view.View[] executor = new android.view.View[1];
        Jobs.waitFor("the executors", () -> (executor[0] = OldScreens.rowWith(add.findViewById(R.id.gridview), "王强建筑")) != null);
        executor[0].findViewById(R.id.dh_img).performClick();
        ((EditText) add.findViewById(R.id.task_content)).setText("立杆间距与扫地杆");
        // The date dialog is confirmed with its default date, so that the missing name is the only
        // possible cause of the refusal.
        add.findViewById(R.id.endTime).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        add.findViewById(R.id.submit).performClick();

        Jobs.answered();
        // The form must refuse with this toast and stay open.
        assertEquals("请完善任务信息", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void addReportWithAPhotoFromTheCamera() throws Exception {
        Quality.logIn("zhangwei01", "123456");
        QualityManagementActivity page = Quality.project("滨江商务中心一期");
        page.findViewById(R.id.qm_tab_report).performClick();
        OldScreens.clickItem(page, R.id.task_tag_list, "每日巡检");
        // The report tag opens the report list, which is a different screen from the task list.
        RepostListActivity reports = Jobs.follow(page, RepostListActivity.class);
        reports.findViewById(R.id.add_report).performClick();
        ShadowActivity.IntentForResult request = shadowOf(reports).getNextStartedActivityForResult();
        AddReportActivity add = Jobs.start(AddReportActivity.class, request.intent);

        // the add cell, then the camera, which writes its photo where the media store said
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registering under MediaStore.AUTHORITY sends the app's media store inserts and queries
        // to MediaStoreOfOnePhoto.
        Robolectric.setupContentProvider(MediaStoreOfOnePhoto.class, MediaStore.AUTHORITY);
        GridView photos = add.findViewById(R.id.pic_grid_view);
        OldScreens.listTexts(photos);
        // In a grid with no photos yet, position 0 is the add cell; tapping it opens the dialog
        // that holds the camera button.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_bg_btn).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        // The camera is never run; the test checks only the action of its intent.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Writes a real 64×48 PNG at the path the provider reports, so an image file exists there
        // before the camera result arrives.
        try (FileOutputStream out = new FileOutputStream(MediaStoreOfOnePhoto.PHOTO)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data intent, so the photo exists only at PHOTO.
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) add.findViewById(R.id.et_report_name)).setText("12月16日巡检");
        ((EditText) add.findViewById(R.id.et_report_content)).setText("塔吊基础无积水");
        add.findViewById(R.id.submit).performClick();
        Jobs.waitFor("the report sent", add::isFinishing);
        JsonObject report = Quality.row("old_qm_reports", "name", "12月16日巡检");
        assertEquals("10001", report.get("uid").getAsString());
        // Exactly one picture must be stored: the camera photo.
        assertEquals(1, report.getAsJsonArray("pics").size());
        shadowOf(reports).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Jobs.waitFor("the report listed", () -> OldScreens.listTexts((ListView) reports.findViewById(R.id.report_list)).contains("12月16日巡检"));
        // The report list shows the current date in yyyy-MM-dd form, computed here with the
        // default time zone at run time.
        assertTrue(OldScreens.listTexts((ListView) reports.findViewById(R.id.report_list))
                .contains(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
    }

    /** The device's media store holding the one photo the camera takes. */
    public static class MediaStoreOfOnePhoto extends ContentProvider {
        /**
         * A fixed file in the JVM's temp directory; query reports its path, and the test writes
         * the photo there.
         */
        static final File PHOTO = new File(System.getProperty("java.io.tmpdir"), "qm-camera-photo.png");

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert returns the given uri with /1 appended, whatever values are passed in.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row with exactly the requested columns: DATA gets the photo's path, and
            // every other column gets the text 1.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? PHOTO.getPath() : "1";
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports this PNG type.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
