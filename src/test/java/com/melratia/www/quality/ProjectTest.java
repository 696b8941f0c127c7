package com.melratia.www.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.QualityManagement.QualityManagementActivity;
import com.melratia.www.old.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** A project's page: its description (view, edit). */
@RunWith(AppTestRunner.class)
public class ProjectTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
        OldScreens.signedOut();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void creatorSeesTheDescriptionAndEditsIt() throws Exception {
        Quality.logIn("zhangwei01", "123456");
        QualityManagementActivity page = Quality.project("滨江商务中心一期");

        EditText description = page.findViewById(R.id.et_description);
        assertEquals("框架剪力墙结构，地上十八层，地下两层", description.getText().toString());
        assertEquals("杭州市滨江区江南大道100号", ((EditText) page.findViewById(R.id.et_address)).getText().toString());
        Jobs.waitFor("the executor count", () -> "1人".equals(((TextView) page.findViewById(R.id.executor_num)).getText().toString()));
        assertFalse(description.isEnabled());

        Menu menu = Quality.menu(page);
        assertTrue(menu.findItem(R.id.edit_project).isVisible());
        Quality.tap(page, menu, R.id.edit_project);
        assertTrue(description.isEnabled());
        description.setText("框架剪力墙结构，地上十九层");
        Quality.tap(page, menu, R.id.edit_project);

        Jobs.waitFor("the saved description", () -> "信息修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("框架剪力墙结构，地上十九层", Quality.row("old_qm_projects", "id", "501").get("description").getAsString());
        assertFalse(description.isEnabled());
    }
}
