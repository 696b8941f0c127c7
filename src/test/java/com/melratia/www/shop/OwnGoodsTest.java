/*
 * Covers a seller's own listings in the shop: the products and goods lists, publishing new goods
 * with a category, city and camera photo, editing the price, and deleting a picture. The test
 * follows screens the way the app starts them. It starts recorded children by hand, runs the
 * category update service directly, and drives the publish form through its own controller so it
 * can be destroyed at the right time. The stub server's product rows hold the state shared between
 * screens, and each step checks them after sending. Setup prepares photos and signs in one account
 * before any screen starts.
 */
package com.melratia.www.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.DynamicPhotoActivity;
import com.melratia.www.activity.jph.AddShoppingActivity;
import com.melratia.www.activity.jph.AddShoppingSuccessedActivity;
import com.melratia.www.activity.jph.BuildingProductsNewActivity;
import com.melratia.www.activity.jph.EditShoppingActivity;
import com.melratia.www.activity.jph.JPHProductDetailActivity;
import com.melratia.www.activity.jph.MyProductsListActivity;
import com.melratia.www.activity.jph.MyShoppingListActivity;
import com.melratia.www.activity.jph.SortListActivity;
import com.melratia.www.old.OldScreens;
import com.melratia.www.service.SortUpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The seller's own products and goods: the lists, publish new goods with a photo, edit them, delete a picture. */
@RunWith(AppTestRunner.class)
public class OwnGoodsTest {

    @Before
    public void setUp() throws Exception {
        Jobs.freshApp();
        OldScreens.signedOut();
        ShopSteps.photos();
        ShopSteps.logIn("zhangwei01", "123456");
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void listPublishWithPhotoAndEdit() throws Exception {
        BuildingProductsNewActivity hub = Jobs.start(BuildingProductsNewActivity.class, null);
        hub.findViewById(R.id.tab_menu_4).performClick();
        // The open-store view being hidden is taken as the store having loaded, which is needed
        // before its entries are tapped.
        Jobs.waitFor("the store loaded", () -> !hub.findViewById(R.id.ll_open_store).isShown());
        hub.findViewById(R.id.my_product).performClick();
        MyProductsListActivity products = Jobs.follow(hub, MyProductsListActivity.class);
        Jobs.waitFor("my products", () -> ShopSteps.rows((ListView) products.findViewById(R.id.shop_list_view)).contains("断桥铝合金窗"));
        // The products list must not show this item, which does appear in the goods list below.
        assertFalse(ShopSteps.rows((ListView) products.findViewById(R.id.shop_list_view)).contains("Q235热轧H型钢"));
        hub.findViewById(R.id.my_shopping).performClick();
        MyShoppingListActivity mine = Jobs.follow(hub, MyShoppingListActivity.class);
        ListView goods = mine.findViewById(R.id.shopping_list_view);
        Jobs.waitFor("my goods", () -> ShopSteps.rows(goods).contains("Q235热轧H型钢"));
        // The goods list must not show an item that is not among this seller's goods.
        assertFalse(ShopSteps.rows(goods).contains("冲击钻"));

        // the first time the categories are fetched into the phone's database, then picked
        mine.findViewById(R.id.title_menu_icon).performClick();
        SortListActivity sorts = Jobs.start(SortListActivity.class, ShopSteps.asked(mine, SortListActivity.class.getName()).intent);
        // With no categories stored yet, the category screen closes at once and starts the update
        // service instead of listing anything.
        assertTrue(sorts.isFinishing());
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The runner only records the service start; handleIntent runs the update on this thread,
        // which stores the categories before the second attempt.
        Robolectric.buildIntentService(SortUpdateService.class, update).create().handleIntent();
        mine.findViewById(R.id.title_menu_icon).performClick();
        // On the second attempt the categories exist, so the list shows, and two taps choose a
        // category and then its subcategory.
        sorts = Jobs.start(SortListActivity.class, ShopSteps.asked(mine, SortListActivity.class.getName()).intent);
        ShopSteps.tap((ListView) sorts.findViewById(R.id.listView), "钢材");
        ShopSteps.tap((ListView) sorts.findViewById(R.id.listView), "钢管");
        // (this form's own controller: the system destroys it once it has finished, which empties the shared photo list)
        ActivityController<AddShoppingActivity> publish = Robolectric.buildActivity(AddShoppingActivity.class,
                ShopSteps.started(sorts, AddShoppingActivity.class)).setup();
        AddShoppingActivity form = publish.get();

        ListView rows = form.findViewById(R.id.list);
        // fill finds each form row by its label and types the value into it.
        ShopSteps.fill(form, rows, "商品名称:", "热镀锌方管60x60");
        ShopSteps.fill(form, rows, "商品价格:", "5200");
        ShopSteps.fill(form, rows, "库存:", "50");
        ShopSteps.fill(form, rows, "重量:", "2");
        ShopSteps.fill(form, rows, "描述:", "壁厚3mm，现货");
        // The city row opens a province chooser and then a city chooser, each a fragment found by
        // its tag.
        ShopSteps.tap(rows, "所在城市:");
        ShopSteps.tap(chooser(form, "province"), "浙江");
        ShopSteps.tap(chooser(form, "city"), "杭州");
        // a photo from the camera
        GridView photos = form.findViewById(R.id.pic_grid_view);
        // The texts are not used; the call only comes before the grid's first child is read.
        OldScreens.listTexts(photos);
        // In a grid with no photos, position 0 is the add cell, which opens the dialog with the
        // camera button.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera_bg_btn).performClick();
        ShadowActivity.IntentForResult camera = ShopSteps.asked(form, MediaStore.ACTION_IMAGE_CAPTURE);
        // RESULT_OK arrives with no data intent, and the idle that follows lets the form take the
        // photo before publishing.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The title menu publishes; on success it starts the success screen and finishes the form.
        form.findViewById(R.id.title_menu).performClick();
        Jobs.follow(form, AddShoppingSuccessedActivity.class);
        assertTrue(form.isFinishing());
        // Destroyed only after the success screen has been followed and the finish checked,
        // matching the order in which the system tears the form down.
        publish.pause().stop().destroy();
        JsonObject added = ShopSteps.row("old_shop_products", "title", "热镀锌方管60x60");
        assertEquals("10001", added.get("uid").getAsString());
        // The stored category, city and single picture come from the choices and the photo made
        // above.
        assertEquals("12", added.get("fid").getAsString());
        assertEquals("330100", added.get("city_id").getAsString());
        assertEquals(1, added.getAsJsonArray("pics").size());

        // edit it from its page: a new price
        shadowOf(mine).receiveResult(new Intent(mine, SortListActivity.class), Activity.RESULT_OK, null);
        // The result delivered to the goods list just above lets it reload, so the new goods can
        // be tapped here.
        ShopSteps.tap(goods, "热镀锌方管60x60");
        JPHProductDetailActivity page = Jobs.follow(mine, JPHProductDetailActivity.class);
        EditShoppingActivity edit = editForm(page);
        ListView editRows = edit.findViewById(R.id.list);
        // The edit form loads the goods from the server; until that happens, its adapter is null.
        Jobs.waitFor("the goods loaded", () -> editRows.getAdapter() != null && ShopSteps.rows(editRows).contains("热镀锌方管60x60"));
        ShopSteps.fill(edit, editRows, "商品价格:", "4999");
        edit.findViewById(R.id.title_menu).performClick();
        Jobs.waitFor("the edit sent", edit::isFinishing);
        added = ShopSteps.row("old_shop_products", "title", "热镀锌方管60x60");
        assertEquals("4999", added.get("price").getAsString());
        // Changing the price must leave the stored picture as it was.
        assertEquals(1, added.getAsJsonArray("pics").size());
    }

    @Test
    public void aPictureDeletedInTheEditFormIsGoneOnReopening() throws Exception {
        MyShoppingListActivity mine = Jobs.start(MyShoppingListActivity.class, null);
        ShopSteps.tap((ListView) mine.findViewById(R.id.shopping_list_view), "槽钢10#");
        JPHProductDetailActivity page = Jobs.follow(mine, JPHProductDetailActivity.class);
        EditShoppingActivity edit = editForm(page);
        GridView photos = edit.findViewById(R.id.pic_grid_view);
        // Two cells: the goods' one picture plus the add cell.
        Jobs.waitFor("its picture and the add cell", () -> photos.getAdapter() != null && photos.getAdapter().getCount() == 2);
        OldScreens.listTexts(photos);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        DynamicPhotoActivity photo = Jobs.follow(edit, DynamicPhotoActivity.class);
        // The photo page's title menu deletes this picture on the server and closes the page.
        photo.findViewById(R.id.title_menu).performClick();
        Jobs.waitFor("the picture deleted", photo::isFinishing);
        // After the delete, goods 9011 must have no pictures on the server.
        assertEquals(0, ShopSteps.row("old_shop_products", "id", "9011").getAsJsonArray("pics").size());

        // A second edit form opened from the same page; with the picture gone it should show one
        // cell, only the add cell.
        GridView reopened = editForm(page).findViewById(R.id.pic_grid_view);
        Jobs.waitFor("the form again", () -> reopened.getAdapter() != null);
        assertEquals(1, reopened.getAdapter().getCount());
    }

    private static EditShoppingActivity editForm(JPHProductDetailActivity page) throws Exception {
        page.findViewById(R.id.title_menu_icon).performClick();
        ShopSteps.popup().findViewById(R.id.edit_tv).performClick();
        return Jobs.follow(page, EditShoppingActivity.class);
    }

    private static ListView chooser(androidx.fragment.app.FragmentActivity screen, String tag) throws Exception {
        // The chooser fragment and its view appear only after the tap; the fragment's root view is
        // the ListView itself.
        Jobs.waitFor("the " + tag + " chooser", () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (ListView) screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }
}
