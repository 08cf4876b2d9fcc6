/*
 * Drives the admin's catalogue jobs through the real screens: adding, renaming and deleting
 * countries, areas, wineries and grapes, creating and editing catalogue wines, and opening the
 * review status. Each test then reads the server's Store under its lock to check what was saved.
 * The static helpers serve AdminChecksTest too. `row` and `find` search the laid-out view tree for
 * a shown text, and `pick` and `tapRow` build on them. Replies arrive asynchronously, so the
 * helpers wait for rows and toasts rather than reading them at once.
 */
package com.evrivex.pandacellar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.personal.AdminCountryGetDatasActivity;
import com.evrivex.pandacellar.personal.AdminStatusActivity;
import com.evrivex.pandacellar.personal.AdminWineActivity;
import com.evrivex.pandacellar.personal.AdminWineGetDatasActivity;
import com.evrivex.pandacellar.wine.AddWineActivity;
import com.evrivex.pandacellar.wine.AddWineGetDatasActivity;
import com.evrivex.pandacellar.wine.SearchWineAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Predicate;

import cellarstub.Store;

/** The admin's catalogue jobs, from PersonalFragment's admin rows. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest extends AppTestBase {

    @Test
    public void addsCountryAreaWineryAndGrape() {
        AdminWineActivity admin = openCatalogue();
        type(admin, R.id.edt_country_name, "智利");
        assertEquals("添加成功", tapForToast(admin, R.id.tv_country_submit));
        // An area is submitted under a picked country, so the country added just above has to be
        // picked from the picker list first.
        pick(admin, R.id.tv_select_country, "智利");
        type(admin, R.id.edt_area_name, "中央山谷");
        assertEquals("添加成功", tapForToast(admin, R.id.tv_area_submit));
        pick(admin, R.id.tv_select_country_winery, "智利");
        type(admin, R.id.edt_winery_name, "干露酒庄");
        assertEquals("添加成功", tapForToast(admin, R.id.tv_winery_submit));
        type(admin, R.id.edt_kind_name, "佳美娜");
        assertEquals("添加成功", tapForToast(admin, R.id.tv_kind_submit));
        // A successful winery submit clears its name field.
        assertEquals("", text(admin, R.id.edt_winery_name));
        Store s = server().store();
        synchronized (s) {
            Store.Entry chile = entry(s.countries, "智利");
            // Catalogue entries added by the admin are stored with an empty uid.
            assertEquals("", chile.uid);
            // The area and the winery both point at the new country through its id.
            assertEquals(chile.id, entry(s.areas, "中央山谷").countryId);
            assertEquals(chile.id, entry(s.wineries, "干露酒庄").countryId);
            assertNotNull(entry(s.grapes, "佳美娜"));
        }
    }

    @Test
    public void renamesAndDeletesEntries() {
        // Seeded before the screen opens so the lists load them, with the area linked to the
        // country through country.id.
        Store.Entry country = seed(server().store().countries, "西班牙", "", "");
        Store.Entry area = seed(server().store().areas, "里奥哈", country.id, "");
        AdminWineActivity admin = openCatalogue();

        click(admin, R.id.tv_country);
        AdminWineGetDatasActivity countries = follow(admin, AdminWineGetDatasActivity.class);
        editRow(countries, "西班牙", R.id.ib_rename, "西班牙王国");
        // The rename reply arrives asynchronously, so the test waits until the list shows the new
        // name.
        waitFor(() -> row(countries, "西班牙王国") != null);

        click(admin, R.id.tv_area);
        // The area list is reached by first choosing a country on a separate screen.
        AdminCountryGetDatasActivity pickCountry = follow(admin, AdminCountryGetDatasActivity.class);
        tapRow(pickCountry, "西班牙王国");
        AdminWineGetDatasActivity areas = follow(pickCountry, AdminWineGetDatasActivity.class);
        editRow(areas, "里奥哈", R.id.ib_rename, "上里奥哈");
        waitFor(() -> row(areas, "上里奥哈") != null);
        // A null new name skips typing, and only the confirm button is pressed.
        editRow(areas, "上里奥哈", R.id.ib_delete, null);
        // Waits for both the row to go and the delete toast, so the store check below runs after
        // the reply has been handled.
        waitFor(() -> row(areas, "上里奥哈") == null && "删除成功".equals(lastToast()));
        Store s = server().store();
        synchronized (s) {
            // Reads the seeded object itself: `seed` returned the same Entry it put in the list,
            // so the rename shows up here if the server changed that entry in place.
            assertEquals("西班牙王国", country.name);
            assertNull(Store.byId(s.areas, area.id));
        }
    }

    @Test
    public void createsAndEditsCatalogueWine() {
        Store.Entry country = seed(server().store().countries, "意大利", "", "");
        seed(server().store().areas, "托斯卡纳", country.id, "");
        seed(server().store().wineries, "安东尼世家", country.id, "");
        seed(server().store().grapes, "桑娇维塞", "", "");
        MainActivity main = personalTab();
        // This admin row opens AddWineActivity in create mode, which the title check below
        // confirms.
        click(main, R.id.rl_wine_data);
        AddWineActivity add = follow(main, AddWineActivity.class);
        assertEquals("新建藏酒", text(add, R.id.tv_top_title));
        type(add, R.id.edt_search, "天娜");
        // The country is picked first; the area and winery openers refuse to open until a country
        // is chosen.
        pick(add, R.id.imv_country_right, "意大利");
        pick(add, R.id.imv_unit_right, "托斯卡纳");
        pick(add, R.id.imv_chateau_right, "安东尼世家");
        pick(add, R.id.imv_kind_right, "桑娇维塞");
        click(add, R.id.tv_wine_type1);
        click(add, R.id.tv_color_red);
        assertEquals("添加成功", tapForToast(add, R.id.btn_submit));
        // A successful add closes the form.
        assertTrue(add.isFinishing());

        click(main, R.id.rl_wine_create);
        AdminWineActivity admin = follow(main, AdminWineActivity.class);
        click(admin, R.id.tv_wine);
        SearchWineAct search = follow(admin, SearchWineAct.class);
        type(search, R.id.edt_search, "天娜");
        // Search results come back asynchronously, so the test waits for the matching row before
        // tapping it.
        waitFor(() -> row(search, "天娜") != null);
        tapRow(search, "天娜");
        AddWineActivity edit = follow(search, AddWineActivity.class);
        // Opened from a search result, the same activity is in edit mode and shows the wine's name
        // in its title.
        assertEquals("修改酒款：天娜", text(edit, R.id.tv_top_title));
        type(edit, R.id.edt_search, "天娜珍藏");
        assertEquals("修改成功", tapForToast(edit, R.id.btn_submit));
        Store s = server().store();
        synchronized (s) {
            // Takes the newest wine in the store's list.
            Store.Wine w = s.wines.get(s.wines.size() - 1);
            assertEquals("天娜珍藏", w.name);
            assertEquals("", w.uid);
            assertEquals(country.id, w.countryId);
            // The ids these assertions expect from tapping tv_wine_type1 and tv_color_red.
            assertEquals("1", w.typeId);
            assertEquals("1", w.colorId);
        }
    }

    @Test
    public void createsCatalogueWineWithoutArea() {
        Store.Entry country = seed(server().store().countries, "智利", "", "");
        seed(server().store().wineries, "干露酒庄", country.id, "");
        seed(server().store().grapes, "佳美娜", "", "");
        MainActivity main = personalTab();
        click(main, R.id.rl_wine_data);
        AddWineActivity add = follow(main, AddWineActivity.class);
        // The area picker is skipped, and the add still succeeds.
        type(add, R.id.edt_search, "红魔鬼");
        pick(add, R.id.imv_country_right, "智利");
        pick(add, R.id.imv_chateau_right, "干露酒庄");
        pick(add, R.id.imv_kind_right, "佳美娜");
        click(add, R.id.tv_wine_type1);
        click(add, R.id.tv_color_red);
        assertEquals("添加成功", tapForToast(add, R.id.btn_submit));
        Store s = server().store();
        synchronized (s) {
            Store.Wine w = s.wines.get(s.wines.size() - 1);
            assertEquals("红魔鬼", w.name);
            assertEquals(country.id, w.countryId);
        }
    }

    @Test
    public void reviewStatusOpensFromCatalogueScreen() {
        AdminWineActivity admin = openCatalogue();
        click(admin, R.id.rl_status);
        AdminStatusActivity status = follow(admin, AdminStatusActivity.class);
        assertEquals("审核状态", text(status, R.id.tv_top_title));
    }

    @Test
    public void normalUserSeesNoAdminRows() {
        String tel = newPhone();
        // Registered straight with the server, so the login screen is the only screen this user
        // goes through.
        registerUser(tel, "secret12");
        MainActivity main = signIn(tel, "secret12");
        click(main, R.id.ll_bottom_tab4);
        // For a user who is not an admin, the admin block on the personal tab is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.layout_admin).getVisibility());
    }

    // ---- steps shared with AdminChecksTest ----

    /** The admin signs in and opens the personal tab. */
    static MainActivity personalTab() {
        // Checking that the admin rows are visible makes every caller fail here if the admin
        // sign-in did not take.
        MainActivity main = signIn(ADMIN_TEL, ADMIN_PWD);
        click(main, R.id.ll_bottom_tab4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_admin).getVisibility());
        return main;
    }

    /** The admin's 云端数据管理 screen, reached through the admin row. */
    static AdminWineActivity openCatalogue() {
        MainActivity main = personalTab();
        click(main, R.id.rl_wine_create);
        return follow(main, AdminWineActivity.class);
    }

    static String text(Activity a, int id) {
        // Returns the view's current text as a String; the view must be a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the toast the reply brings. */
    static String tapForToast(Activity a, int id) {
        // The count is taken before the tap, so a toast shown in an earlier step is not mistaken
        // for this reply's toast.
        int shown = ShadowToast.shownToastCount();
        click(a, id);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return lastToast();
    }

    /** Taps the picker opener, picks the named row in AddWineGetDatasActivity and hands its result back. */
    static void pick(Activity from, int id, String name) {
        click(from, id);
        // Peeks at the request without consuming it, so `follow` can still take the same intent.
        // The intent is kept for `receiveResult`, which matches the result to the original
        // request.
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        AddWineGetDatasActivity picker = follow(from, AddWineGetDatasActivity.class);
        waitFor(() -> row(picker, name) != null);
        tapRow(picker, name);
        // Tapping a row finishes the picker, which sets its result.
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back to the opener, as the system would on
        // return.
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The list or recycler row showing the text, or null. */
    static View row(Activity a, String text) {
        // Lays the screen out first, so list and recycler rows are bound and placed before the
        // search.
        layout(a);
        // EditTexts are skipped so that text typed into a search box never counts as a row. Among
        // several matches, `find` returns the last one in layout order.
        return find(a.getWindow().getDecorView(), v -> v instanceof TextView && !(v instanceof EditText) && v.isShown()
                && text.equals(((TextView) v).getText().toString()));
    }

    static void tapRow(Activity a, String text) {
        fingerTap(row(a, text));
        // Lays out again, so the next lookup sees the screen as it is after the tap.
        layout(a);
    }

    /** Taps a row's swipe button (rename or delete), types the new name if any and confirms. */
    static void editRow(Activity a, String name, int button, String newName) {
        waitFor(() -> row(a, name) != null);
        View v = row(a, name);
        // Climbs from the text view to the nearest ancestor that holds the button, which is the
        // row's own container.
        while (v.findViewById(button) == null) {
            v = (View) v.getParent();
        }
        // The swipe button is clicked directly, without a touch.
        v.findViewById(button).performClick();
        layout(a);
        if (newName != null) {
            // the alert's input box, the one EditText without an id
            ((EditText) find(a.getWindow().getDecorView(), x -> x instanceof EditText && x.isShown()
                    && x.getId() == View.NO_ID)).setText(newName);
        }
        // The dialog's confirm button is found by its text, like any other row.
        row(a, "确定").performClick();
        layout(a);
    }

    /**
     * Takes its id from the store's nextId and adds the entry under the lock. It returns the same
     * object it added, so the caller can see later server changes to it.
     */
    static Store.Entry seed(List<Store.Entry> list, String name, String countryId, String parentId) {
        Store s = server().store();
        synchronized (s) {
            Store.Entry e = new Store.Entry();
            e.id = s.nextId();
            e.name = name;
            e.countryId = countryId;
            e.parentId = parentId;
            list.add(e);
            return e;
        }
    }

    /**
     * Returns the first entry with an equal name, or null; callers already hold the store's lock.
     */
    static Store.Entry entry(List<Store.Entry> list, String name) {
        for (Store.Entry e : list) {
            if (e.name.equals(name)) {
                return e;
            }
        }
        return null;
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Measures the window at exactly 1080 by 1920 pixels, so views get real sizes and
        // positions for isShown checks and taps.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The last view in layout order that passes the test, or null. */
    private static View find(View v, Predicate<View> test) {
        // Tests the node before its children, and each later match overwrites `found`. For
        // example, two matching children at indexes 0 and 2 return the one at index 2.
        View found = test.test(v) ? v : null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), test);
                if (f != null) {
                    found = f;
                }
            }
        }
        return found;
    }
}
