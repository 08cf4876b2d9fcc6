/*
 * Opens screens directly with hand-built intents and checks what each shows and what it hands on.
 * A filter screen returns its edited filter, the admin search opens a wine for editing, a
 * statistics filter recolours its choices, a vintage screen splits a wine's bottles by cabinet, a
 * form rejects a missing party count, and a popup starts a gallery pick. Tests that need server
 * data put records straight into the server's store while holding its lock, before the screen asks
 * for them.
 */
package com.evrivex.pandacellar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.evrivex.pandacellar.bean.IfBean;
import com.evrivex.pandacellar.bean.WineBean;
import com.evrivex.pandacellar.bean.WineSimpleBean;
import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.main.MainShaiActivity;
import com.evrivex.pandacellar.personal.AdminSearchWineAct;
import com.evrivex.pandacellar.personal.StatusShaiActivity;
import com.evrivex.pandacellar.popimpl.MorePopupWindow;
import com.evrivex.pandacellar.wine.AddWineActivity;
import com.evrivex.pandacellar.wine.AddWineSimpleActivity;
import com.evrivex.pandacellar.wine.UsedWineAct;
import com.evrivex.pandacellar.wine.XHWineActivity;
import com.google.gson.Gson;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cellarstub.Store;
import hoo.android.hooutil.view.fragment.BaseFragment;

/** Screens nothing in the app starts: each opened with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest extends AppTestBase {

    /**
     * The given country must be shown and carried into the result, while tapping white must add
     * colour type 2 next to the given wine type 1.
     */
    @Test
    public void statusShaiShowsGivenFilterAndReturnsIt() {
        IfBean given = new IfBean();
        given.setHas(true);
        given.setCountryId("5");
        given.setCoutry("法国");
        given.setWineType("1");
        StatusShaiActivity shai = open(StatusShaiActivity.class, new Intent().putExtra("ifBean", given));
        assertEquals("法国", AdminJobsTest.text(shai, R.id.tv_country_name));
        click(shai, R.id.tv_color_white);
        click(shai, R.id.btn_submit);
        // The screen answers with result code 1000 and puts the edited IfBean under the same
        // "ifBean" key it was opened with.
        assertEquals(1000, shadowOf(shai).getResultCode());
        IfBean result = shadowOf(shai).getResultIntent().getParcelableExtra("ifBean");
        assertEquals("5", result.getCountryId());
        assertEquals("1", result.getWineType());
        assertEquals("2", result.getColorType());
    }

    @Test
    public void adminSearchOpensWineForEditing() {
        Store.Entry country = AdminJobsTest.seed(server().store().countries, "葡萄牙", "", "");
        Store s = server().store();
        // nextId() and the add run while holding the store's monitor, so they act as one step for
        // any other code that also synchronizes on the store.
        synchronized (s) {
            Store.Wine w = new Store.Wine();
            w.id = s.nextId();
            w.name = "杜罗河谷";
            w.countryId = country.id;
            s.wines.add(w);
        }
        signIn(ADMIN_TEL, ADMIN_PWD);
        AdminSearchWineAct search = open(AdminSearchWineAct.class, new Intent().putExtra("pageType", 1));
        type(search, R.id.edt_search, "杜罗");
        // The list fills in only after the typed text is searched, so the test waits for the row
        // before tapping it.
        waitFor(() -> AdminJobsTest.row(search, "杜罗河谷") != null);
        AdminJobsTest.tapRow(search, "杜罗河谷");
        AddWineActivity edit = follow(search, AddWineActivity.class);
        // The title is built from the wine's name, which shows that the form received the chosen
        // wine.
        assertEquals("修改酒款：杜罗河谷", AdminJobsTest.text(edit, R.id.tv_top_title));
    }

    @Test
    public void mainShaiHighlightsChoicesAndCloses() {
        MainShaiActivity shai = open(MainShaiActivity.class, new Intent());
        assertEquals("酒窖数据统计", AdminJobsTest.text(shai, R.id.tv_top_title));
        int red = shai.getResources().getColor(R.color.red3);
        // Two choices from different groups are tapped, and both labels must turn red3, so
        // choosing one does not clear the other.
        click(shai, R.id.layout_now);
        click(shai, R.id.layout_time_week);
        assertEquals(red, ((TextView) shai.findViewById(R.id.tv_now)).getCurrentTextColor());
        assertEquals(red, ((TextView) shai.findViewById(R.id.tv_time_week)).getCurrentTextColor());
        // Tapping the top area must close the screen.
        click(shai, R.id.ll_top_main);
        assertTrue(shai.isFinishing());
    }

    @Test
    public void xhWineListsEachPlacesVintagesAndConsumesOne() {
        String tel = newPhone();
        registerUser(tel, "secret12");
        signIn(tel, "secret12");
        Store s = server().store();
        String wineId;
        synchronized (s) {
            Store.Wine w = new Store.Wine();
            w.id = wineId = s.nextId();
            w.name = "奔富407";
            s.wines.add(w);
            // The last cabinet in the store is taken as the new user's own cabinet, the one
            // registration is expected to have added most recently.
            String home = s.cabinets.get(s.cabinets.size() - 1).id;
            Store.Cabinet cellar = new Store.Cabinet();
            cellar.id = s.nextId();
            cellar.uid = s.userByTel(tel).id;
            cellar.name = "地下室";
            s.cabinets.add(cellar);
            // One lot per cabinet: 2 bottles of 2018 in the home cabinet and 2 bottles of 2016 in
            // the cellar, so each page should show one vintage and 2瓶.
            for (String[] lot : new String[][]{{home, "2018"}, {cellar.id, "2016"}}) {
                Store.Item i = new Store.Item();
                i.id = s.nextId();
                i.uid = cellar.uid;
                i.wineId = w.id;
                i.cabinetId = lot[0];
                i.year = lot[1];
                i.capacity = "0";
                i.time = "2024-05-01 10:00:00";
                i.count = i.nowcount = 2;
                s.items.add(i);
            }
        }
        // Only wineid has a value; the nested info objects are given with empty ids, so no part of
        // the bean is null.
        WineBean bean = new Gson().fromJson("{\"wineid\":\"" + wineId + "\",\"colorid\":\"\",\"typeid\":\"\","
                + "\"countryInfo\":{\"countryid\":\"\"},\"areaInfo\":{\"areaid\":\"\"},\"wineryInfo\":{\"wineryid\":\"\"},"
                + "\"grapeInfo\":{\"grapetypeid\":\"\"}}", WineBean.class);
        XHWineActivity xh = open(XHWineActivity.class, new Intent().putExtra("wineBean", bean));
        assertEquals("选择藏酒", AdminJobsTest.text(xh, R.id.tv_top_title));
        waitFor(() -> AdminJobsTest.row(xh, "地下室") != null);
        // Choosing the cellar must leave two pages: the assertions below expect the home lot first
        // and the cellar lot second.
        fingerTap(AdminJobsTest.row(xh, "地下室"));
        List<Fragment> pages = xh.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        List<String> first = new ArrayList<>(), second = new ArrayList<>();
        visibleTexts(pages.get(0).getView(), first);
        visibleTexts(pages.get(1).getView(), second);
        // Only the first and last visible texts of each page are compared: the vintage and then
        // the bottle count.
        assertEquals(List.of("2018", "2瓶"), List.of(first.get(0), first.get(first.size() - 1)));
        assertEquals(List.of("2016", "2瓶"), List.of(second.get(0), second.get(second.size() - 1)));
        View row = pages.get(1).getView().findViewById(R.id.sw_manager);
        // The consume button on the second page must start UsedWineAct carrying that page's 2016
        // lot as "wItem".
        row.findViewById(R.id.ib_consume).performClick();
        Intent used = shadowOf(xh).getNextStartedActivity();
        assertEquals(UsedWineAct.class.getName(), used.getComponent().getClassName());
        assertEquals("2016", ((WineSimpleBean) used.getParcelableExtra("wItem")).getYear());
    }

    @Test
    public void addWineSimpleChecksPartyCount() {
        AddWineSimpleActivity simple = open(AddWineSimpleActivity.class, new Intent());
        assertEquals("增加藏酒", AdminJobsTest.text(simple, R.id.tv_top_title));
        // Submitting the empty form must stop at the party count and report it in a toast.
        click(simple, R.id.btn_submit);
        assertEquals("请输入参与人数", lastToast());
    }

    @Test
    public void morePopupPicksFromGallery() {
        MainActivity main = open(MainActivity.class, new Intent());
        BaseFragment fragment = (BaseFragment) main.getSupportFragmentManager().getFragments().get(0);
        // The popup is built by hand on the main screen's first fragment, with null and 0 passed
        // as they are.
        MorePopupWindow pop = new MorePopupWindow(main, null, 0, fragment);
        pop.showPopupWindow(main.findViewById(R.id.imv_add));
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.tv_pop_local).performClick();
        // Choosing the local pick must close the popup and start an ACTION_PICK over external
        // images.
        assertFalse(pop.isShowing());
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    /**
     * Sets the component on the given intent and keeps its extras, so the screen starts as if it
     * were launched with them. setup() takes the activity through create, start and resume before
     * it is returned.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }
}
