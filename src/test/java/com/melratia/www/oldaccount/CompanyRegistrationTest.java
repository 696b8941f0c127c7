/*
 * Fills and submits the older company registration forms as a signed-in user, then reads back the
 * records the server stored. Dialog-fragment choosers are reached by their fragment tags through
 * shown and pick. Spinners are set by matching row texts through region and indexOf. Each picture
 * goes through the photo dialog's gallery choice and is answered by OldAccount.pickPicture.
 * OldAccount.settled is awaited before spinner selections and before submits, so no request of the
 * older HTTP helper is still running when the next step depends on its answer.
 */
package com.melratia.www.oldaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.MyCompany.MyYellowCompanyActivity;
import com.melratia.www.activity.MyCompany.RegisterAsOwnerActivity;
import com.melratia.www.activity.MyCompany.RegisterAsServiceActivity;
import com.melratia.www.activity.MyCompany.RegisterMyCompanyActivity;
import com.melratia.www.old.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** The older version's company registration: yellow-pages company, project owner, service provider. */
@RunWith(AppTestRunner.class)
public class CompanyRegistrationTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.freshApp();
        OldScreens.signedOut();
        // Every form here is filled as this signed-in account, whose id 10002 the stored records
        // carry as user_id and in their upload paths.
        OldAccount.signIn("lijing88", "lj888888");
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void registersAndEditsAYellowPagesCompanyWithPickersLogoAndBanner() throws Exception {
        RegisterMyCompanyActivity form = Jobs.start(RegisterMyCompanyActivity.class, new Intent());
        OldAccount.type(form, R.id.name, "南京恒达幕墙有限公司");
        OldAccount.type(form, R.id.content, "钢结构厂房设计施工");
        OldAccount.type(form, R.id.registered_capital, "500万");
        OldAccount.type(form, R.id.linkman, "李静");
        OldAccount.type(form, R.id.address, "南京市江宁区");
        // Each pick names the chooser's fragment tag, which must match the tag the form shows it
        // under.
        pick(form, R.id.trade, "companyTradeChooser", "建筑施工");
        pick(form, R.id.company_type, "companyTypesChooser", "有限责任公司");
        pick(form, R.id.business_model, "businessModelChooser", "生产厂家");
        pick(form, R.id.city_name, "province", "浙江");
        // The city chooser opens by itself after a province is chosen, so no field is tapped. The
        // label then joins province and city.
        pick(form, null, "city", "宁波");
        assertEquals("浙江宁波", ((TextView) form.findViewById(R.id.city_name)).getText().toString());

        form.findViewById(R.id.sorts).performClick();
        // The sorts chooser is not a bare list: its view holds a listView and a sumbit button. The
        // choice is tapped inside the row and then confirmed with the button.
        DialogFragment sorts = shown(form, "companySortsChooser");
        ListView mains = sorts.getView().findViewById(R.id.listView);
        Jobs.waitFor("the categories", () -> OldScreens.rowWith(mains, "型钢") != null);
        // withText finds the text view inside the row that holds 型钢, and the tap goes to that
        // view.
        withText(OldScreens.rowWith(mains, "型钢"), "型钢").performClick();
        sorts.getView().findViewById(R.id.sumbit).performClick();
        assertEquals("型钢", ((TextView) form.findViewById(R.id.sorts)).getText().toString());

        picture(form, R.id.logo, "logo");
        picture(form, R.id.banner, "banner");
        // title_menu submits the form, and the form finishing marks the server's acceptance.
        form.findViewById(R.id.title_menu).performClick();
        Jobs.waitFor("registered", form::isFinishing);

        // The new company is expected at index 2 of old_my_companies, after the two entries the
        // fresh data already holds.
        JsonObject company = OldAccount.list("old_my_companies").get(2).getAsJsonObject();
        assertEquals("10002", company.get("user_id").getAsString());
        assertEquals("南京恒达幕墙有限公司", company.get("title").getAsString());
        // city_id comes from the 宁波 pick, and the 型钢 sort is stored as id 11.
        assertEquals("330200", company.get("city_id").getAsString());
        assertEquals("11", company.getAsJsonArray("sorts").get(0).getAsJsonObject().get("id").getAsString());
        // The banner's upload path contains the signed-in user's id.
        assertTrue(company.get("banner").getAsString().contains("/uploads/old/company_banner/10002-"));

        // edited from my company page: the form comes filled with the company as the server holds it
        MyYellowCompanyActivity mine = Jobs.start(MyYellowCompanyActivity.class, new Intent());
        Jobs.waitFor("my company shown", () -> Jobs.texts(mine).contains("南京恒达幕墙有限公司"));
        mine.findViewById(R.id.my_company_edit).performClick();
        // Jobs.follow picks up the edit screen that my company page starts. Its sorts label must
        // already read 型钢, so the form is filled from the stored company.
        RegisterMyCompanyActivity edit = Jobs.follow(mine, RegisterMyCompanyActivity.class);
        assertEquals("型钢", ((TextView) edit.findViewById(R.id.sorts)).getText().toString());
        OldAccount.type(edit, R.id.registered_capital, "800万");
        edit.findViewById(R.id.title_menu).performClick();
        Jobs.waitFor("edited", edit::isFinishing);
        // The edit is read back at the same index 2.
        assertEquals("800万", OldAccount.list("old_my_companies").get(2).getAsJsonObject().get("registered_capital").getAsString());
    }

    @Test
    public void registersAsProjectOwnerWithLicenceAndCode() throws Exception {
        RegisterAsOwnerActivity form = Jobs.start(RegisterAsOwnerActivity.class, new Intent());
        // The region comes first, and district_id 320500 is expected from the 苏州 choice.
        region(form, "江苏", "苏州");
        OldAccount.type(form, R.id.owner_name, "苏州园区建设发展公司");
        OldAccount.type(form, R.id.owner_introduce, "园区基础设施建设业主");
        OldAccount.type(form, R.id.owner_company_address, "苏州工业园区");
        OldAccount.type(form, R.id.owner_link, "陈明");
        OldAccount.type(form, R.id.owner_mobile, "13600000011");
        form.findViewById(R.id.owner_get_code).performClick();
        // OldAccount.code waits until the server has recorded a code for this mobile, so the
        // get-code tap must come first.
        OldAccount.type(form, R.id.owner_code, OldAccount.code("13600000011"));
        picture(form, R.id.owner_logo_push, "owner_logo");
        picture(form, R.id.owner_license_push, "owner_license");
        // The commit starts only once no progress dialog from earlier requests is still showing.
        OldAccount.settled();
        form.findViewById(R.id.owner_commit).performClick();
        Jobs.waitFor("registered", form::isFinishing);

        // The owner is read at index 0, so old_owners holds nothing before this test.
        JsonObject owner = OldAccount.list("old_owners").get(0).getAsJsonObject();
        assertEquals("苏州园区建设发展公司", owner.get("company_name").getAsString());
        assertEquals("320500", owner.get("district_id").getAsString());
        assertTrue(owner.get("license").getAsString().contains("/uploads/old/owners/10002-"));
    }

    @Test
    public void registersAsServiceProviderWithCategoryAndCertificate() throws Exception {
        RegisterAsServiceActivity form = Jobs.start(RegisterAsServiceActivity.class, new Intent());
        region(form, "浙江", "宁波");
        Spinner types = form.findViewById(R.id.company_type);
        // The category spinner gets its adapter only once the categories arrive. Selecting
        // position 1 is expected to store sort_id 2.
        Jobs.waitFor("the categories", () -> types.getAdapter() != null);
        types.setSelection(1);
        OldAccount.type(form, R.id.company_name, "宁波甬城造价咨询所");
        OldAccount.type(form, R.id.company_introduce, "工程造价咨询");
        OldAccount.type(form, R.id.company_address, "宁波鄞州区");
        OldAccount.type(form, R.id.company_link, "刘芳");
        OldAccount.type(form, R.id.server, "预算、结算审核");
        OldAccount.type(form, R.id.company_mobile, "13600000012");
        form.findViewById(R.id.company_get_code).performClick();
        OldAccount.type(form, R.id.company_code, OldAccount.code("13600000012"));
        picture(form, R.id.company_logo_push, "service_logo");
        picture(form, R.id.company_license_push, "service_license");
        // One certificate picture gives a certificates array with one entry.
        picture(form, R.id.company_certifications_2, "service_certificate");
        OldAccount.settled();
        form.findViewById(R.id.company_commit).performClick();
        Jobs.waitFor("registered", form::isFinishing);

        JsonObject provider = OldAccount.list("old_service_providers").get(0).getAsJsonObject();
        assertEquals("2", provider.get("sort_id").getAsString());
        assertEquals("330200", provider.get("district_id").getAsString());
        assertEquals(1, provider.getAsJsonArray("certificates").size());
    }

    /** Taps the field (if any), waits for its chooser dialog's list and taps the row with the text. */
    private static void pick(FragmentActivity form, Integer field, String tag, String text) throws Exception {
        // A null field means the chooser is expected to open by itself after an earlier choice.
        if (field != null) {
            form.findViewById(field).performClick();
        }
        DialogFragment chooser = shown(form, tag);
        // The cast assumes the chooser's root view is the ListView itself.
        ListView list = (ListView) chooser.getView();
        Jobs.waitFor("the choice " + text, () -> OldScreens.rowWith(list, text) != null);
        View row = OldScreens.rowWith(list, text);
        int position = list.getPositionForView(row);
        // performItemClick, given the row's position and id, runs the list's item click listener
        // as a tap on the row would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // The chooser counts as closed when the tag is gone or when this instance is no longer
        // added. The second case covers a new chooser shown under the same tag.
        Jobs.waitFor("the chooser closed", () -> form.getSupportFragmentManager().findFragmentByTag(tag) == null
                || !chooser.isAdded());
    }

    private static DialogFragment shown(FragmentActivity form, String tag) throws Exception {
        Jobs.waitFor("the chooser " + tag, () -> {
            DialogFragment d = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(tag);
            // The wait also needs the fragment's view, because callers read its list straight
            // away.
            return d != null && d.isAdded() && d.getView() != null;
        });
        return (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Chooses the province and city spinners' rows with these names, each list as the server sends it. */
    private static void region(Activity form, String province, String city) throws Exception {
        Spinner provinces = form.findViewById(R.id.spinner_province);
        Spinner cities = form.findViewById(R.id.spinner_city);
        // The wait ends when the province row exists and the city spinner has an adapter. settled
        // then lets pending requests finish before the selection loads that province's cities.
        Jobs.waitFor("the provinces", () -> indexOf(provinces, province) >= 0 && cities.getAdapter() != null);
        OldAccount.settled();
        provinces.setSelection(indexOf(provinces, province));
        Jobs.waitFor("the cities of " + province, () -> indexOf(cities, city) >= 0);
        OldAccount.settled();
        cities.setSelection(indexOf(cities, city));
        // The wait ends only once the spinner reports the matching city row as selected.
        Jobs.waitFor("the city chosen", () -> cities.getSelectedItemPosition() == indexOf(cities, city));
    }

    private static int indexOf(AdapterView<?> spinner, String name) {
        // Each row view is built fresh from the adapter with no recycled view, and its texts are
        // searched. The loop stops early if the adapter is null. For rows 北京 and 浙江, asking for 浙江
        // gives 1. The waits treat -1, meaning no match or no adapter, as not loaded yet.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            View row = spinner.getAdapter().getView(i, null, spinner);
            if (Jobs.texts(row).contains(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the picture's button, chooses the gallery in the photo dialog and picks a picture. */
    private static void picture(Activity form, int button, String name) throws Exception {
        form.findViewById(button).performClick();
        // The photo dialog is taken as the latest AlertDialog, so it must be the last dialog shown
        // when the button is tapped.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getWindow().findViewById(R.id.select_from_mobile).performClick();
        // pickPicture answers the gallery request that the select_from_mobile tap started, writing
        // the picture as name.png.
        OldAccount.pickPicture(form, name);
    }

    private static View withText(View view, String text) {
        // A depth-first search that checks the view itself before its children and returns the
        // first TextView whose whole text equals text, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
