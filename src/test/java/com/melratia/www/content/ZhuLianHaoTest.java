/*
 * Robolectric test of the subscription-account screens reached from the news tab strip after
 * logging in. It selects the strip's second tab, opens the full account list from the first
 * subscribed row, then checks two sort controls that each flip direction on a second tap. It also
 * checks a keyword search, subscribing from a result row and the account's own page. The expected
 * orders are compared with titles, which reads the account name of each row currently laid out.
 */
package com.melratia.www.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.main.ZhuLianHaoActivity;
import com.melratia.www.ui.main.ZhuLianHaoDetailActivity;
import com.melratia.www.ui.toutiao.item.ZhuLianHaoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Subscription accounts (筑脸号): the list with its sort and search, subscribing, an account's page. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ZhuLianHaoTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Content.closeAll();
    }

    @Test
    public void browseSortSearchSubscribeAndOpenAnAccount() throws Exception {
        MainActivity main = Content.logIn("zhangwei01", "123456");
        TabLayout tabs = main.findViewById(R.id.toutiao_tab);
        // The tabs load after the screen opens; the wait makes sure index 1 exists before it is
        // selected.
        Jobs.waitFor("the 筑脸号 tab", () -> tabs.getTabCount() > 1);
        tabs.getTabAt(1).select();
        Jobs.waitFor("the subscribed accounts", () -> Jobs.texts(main).contains("幕墙技术谈"));
        RecyclerView mine = Content.fragmentView(main, ZhuLianHaoFragment.class).findViewById(R.id.recyclerview);
        // The first row of the subscribed list is only used as the way into ZhuLianHaoActivity.
        mine.getChildAt(0).performClick();
        ZhuLianHaoActivity accounts = Jobs.follow(main, ZhuLianHaoActivity.class);

        RecyclerView list = accounts.findViewById(R.id.recyclerview);
        Jobs.waitFor("all accounts, newest first", () -> titles(list).equals(Arrays.asList("幕墙技术谈", "王强建筑", "筑脸官方")));

        // The first tap on the subscriber sort gives the same order the list already shows.
        // Waiting on the titles alone could therefore pass on the old rows before the new answer
        // had come in.
        accounts.findViewById(R.id.tv_dingyuelayout).performClick();
        Jobs.answered(); // the same order as before: its answer first, not after the next one
        Jobs.waitFor("most subscribed first", () -> titles(list).equals(Arrays.asList("幕墙技术谈", "王强建筑", "筑脸官方")));
        accounts.findViewById(R.id.tv_dingyuelayout).performClick();
        // A second tap on the same control reverses the direction.
        Jobs.waitFor("least subscribed first", () -> titles(list).equals(Arrays.asList("筑脸官方", "王强建筑", "幕墙技术谈")));
        // The opening-time sort also starts newest first, which matches the starting list; its
        // second tap reverses it, as the subscriber sort did.
        accounts.findViewById(R.id.tv_open_time).performClick();
        Jobs.waitFor("newest first again", () -> titles(list).equals(Arrays.asList("幕墙技术谈", "王强建筑", "筑脸官方")));
        accounts.findViewById(R.id.tv_open_time).performClick();
        Jobs.waitFor("oldest first", () -> titles(list).equals(Arrays.asList("筑脸官方", "王强建筑", "幕墙技术谈")));

        EditText search = accounts.findViewById(R.id.zhaopin_search);
        search.requestFocus();
        shadowOf(accounts).setCurrentFocus(search);
        // The keyword matches one of the three account names.
        search.setText("官方");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Jobs.waitFor("the account found", () -> titles(list).equals(Arrays.asList("筑脸官方")));
        // Before subscribing the row reads "0人订阅"; the reload below must turn it into "1人订阅".
        assertTrue(Jobs.texts(list).contains("0人订阅"));

        Content.row(list, "筑脸官方").findViewById(R.id.save).performClick();
        // The row is looked up afresh on each check rather than held. The check then follows
        // whichever view shows the account once the list rebinds.
        Jobs.waitFor("the subscribed mark", () -> shadowOf(((ImageView) Content.row(list, "筑脸官方").findViewById(R.id.save))
                .getDrawable()).getCreatedFromResId() == R.mipmap.hassubscribe);
        // Clearing the box brings back the full list from the server. Requiring three rows and the
        // new count shows the subscription was stored there, not only marked in the row.
        search.setText("");
        Jobs.waitFor("the list reloaded from the server with the subscription",
                () -> titles(list).size() == 3 && Jobs.texts(Content.row(list, "筑脸官方")).contains("1人订阅"));

        Content.row(list, "筑脸官方").performClick();
        ZhuLianHaoDetailActivity page = Jobs.follow(accounts, ZhuLianHaoDetailActivity.class);
        // The account page must open already showing the subscription made on the list.
        assertEquals("已订阅", ((TextView) page.findViewById(R.id.save)).getText().toString());
        RecyclerView news = page.findViewById(R.id.recyclerview);
        Jobs.waitFor("the account's news", () -> Content.row(news, "装配式建筑新规明年起施行") != null);
        // Exactly one news item belongs to this account.
        assertEquals(1, news.getAdapter().getItemCount());
    }

    /** The account names of the shown rows. */
    private static List<String> titles(RecyclerView list) {
        // Only children currently laid out are read, not every adapter item. The h2000dp height
        // lets all three rows lay out. Children without an item_job_title view are skipped.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_job_title);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }
}
