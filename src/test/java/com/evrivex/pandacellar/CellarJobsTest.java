/*
 * Robolectric tests that drive the cellar screens through their UI as a newly signed-in user, then
 * check what the screens show and what the stub server's Store holds. Each test seeds catalogue
 * entries, signs in, adds bottles through the add forms, and then works one feature: the pickers,
 * list sorting, filtering and search, paging, the detail tabs, editing, deleting, sharing, stock
 * history or the pie statistics. Reads and edits of the Store are made while holding the Store's
 * monitor. The private helpers at the end find rows, pie slices and pager pages, and detect a list
 * reload by watching the adapter's data object change.
 */
package com.evrivex.pandacellar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrivex.pandacellar.adapter.recycle.WineAdapter;
import com.evrivex.pandacellar.bean.WineBean;
import com.evrivex.pandacellar.cellar.SelCapacityActivity;
import com.evrivex.pandacellar.cellar.view.SingleCountActivity;
import com.evrivex.pandacellar.notes.NotesItemAddActivity;
import com.evrivex.pandacellar.notes.SingleNotesActivity;
import com.evrivex.pandacellar.popimpl.SharedPopupWindow;
import com.evrivex.pandacellar.share.QQShareHelper;
import com.evrivex.pandacellar.share.WBSharedHelper;
import com.evrivex.pandacellar.wine.AddWineActivity;
import com.evrivex.pandacellar.wine.WineItemActivity;
import com.evrivex.pandacellar.cellar.view.SelectCellarActivity;
import com.evrivex.pandacellar.fragment.CellarFragment;
import com.evrivex.pandacellar.fragment.MainFragment;
import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.wine.AddWineGetDatasActivity;
import com.evrivex.pandacellar.wine.WineShaiActivity;
import com.evrivex.pandacellar.wine.AddWineSubmitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import hoo.android.charting.charts.PieChart;
import hoo.android.hooutil.view.swipe_listview.SwipeMenuLayout;
import hoo.android.charting.data.PieEntry;
import hoo.android.xrefresh.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import cellarstub.Store;

/** The cellar and wine jobs and the pickers, each as a signed-in user reaches it from the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class CellarJobsTest extends CellarTestBase {
    /**
     * The six labels of the cellar list's sort popup: creation time newest then oldest first,
     * remaining stock most then least first, and total entered most then least first. The firsts
     * table in browseFilterSearchAndSortTheCellar is indexed the same way, so the two arrays must
     * stay in step.
     */
    static final String[] ORDERS = {"创建时间：由近及远", "创建时间：由远及近", "剩余存量：由多到少", "剩余存量：由少到多",
            "藏酒总量：由多到少", "藏酒总量：由少到多"};
    /**
     * The wine typed in as new in several tests. Its country, area, winery and grape match the
     * second catalog entry that those tests seed.
     */
    static final Wine CHIANTI = new Wine("经典基安蒂", "意大利", "托斯卡纳", "安东尼世家", "桑娇维塞", 1, 1);

    /**
     * Adds one wine typed in as new, with two lots, and one wine found in the catalogue, with one
     * lot. It then checks the home list order and the per-lot records the server stored for this
     * user.
     */
    @Test
    public void addBottlesOfNewAndFoundWines() {
        // Only this entry passes a wine name, and that is the name the found-wine search below
        // looks up.
        catalog("法国", "波尔多", "拉图酒庄", "赤霞珠", "拉图正牌");
        catalog("意大利", "托斯卡纳", "安东尼世家", "桑娇维塞", null);
        MainActivity main = signInNewUser();
        AddWineSubmitActivity form = newWine(openAdd(main), CHIANTI);
        fillLots(form, new Lot("我的酒窖", "2015", 3, "800", "1.5L"), new Lot("地下室", "2018", 2, "", "375mL"));
        submit(form);
        form = foundWine(openAdd(main), "拉图", "拉图正牌");
        // The found wine's area comes from its catalogue entry, not from the form, so the field is
        // already filled before any lot is entered.
        assertEquals("产区：波尔多", ((android.widget.TextView) form.findViewById(R.id.tv_factory)).getText().toString());
        fillLots(form, new Lot("地下室", "2010", 1, "5000", null));
        submit(form);
        waitFor(() -> find(main, "拉图正牌") != null);
        List<String> shown = texts(main);
        assertEquals("藏酒", shown.get(0));
        assertTrue("newest first", shown.indexOf("拉图正牌") < shown.indexOf("经典基安蒂"));
        // Chianti's row shows the total of its two lots, 3 + 2 = 5, as the fifth text after its
        // name in the flattened text list. Changing the row layout shifts this offset.
        assertEquals("5", shown.get(shown.indexOf("经典基安蒂") + 5));
        List<String> lots = new ArrayList<>();
        Store s = server().store();
        // Items are read under the Store's lock so the check sees a consistent list.
        synchronized (s) {
            for (Store.Item i : s.items) {
                if (i.uid.equals(App.localUser.getU_id())) {
                    lots.add(Store.byId(s.wines, i.wineId).name + " " + Store.byId(s.cabinets, i.cabinetId).name + " "
                            + i.year + " " + i.count + " " + i.price + " " + i.capacity);
                }
            }
        }
        // Worked values: the typed "1.5L" is stored as 1500 and "375mL" as 375, and the null
        // capacity of the found lot becomes 750. The empty price becomes 0.0 and "800" becomes
        // 800.0. Rows are in the Store's item order, which is the order the lots were submitted.
        assertEquals(List.of("经典基安蒂 我的酒窖 2015 3 800.0 1500", "经典基安蒂 地下室 2018 2 0.0 375",
                "拉图正牌 地下室 2010 1 5000.0 750"), lots);
    }

    /**
     * Opens each picker from the cellar filter screen in turn and checks what it writes back. The
     * place picker adds a new place and multi-selects two places, the capacity picker replaces
     * "all" with two sizes, and the country picker searches and selects one entry.
     */
    @Test
    public void pickPlacesCapacitiesAndCatalogueEntries() {
        catalog("法国", "波尔多", "拉图酒庄", "赤霞珠", null);
        catalog("意大利", "托斯卡纳", "安东尼世家", "桑娇维塞", null);
        MainActivity main = signInNewUser();
        WineShaiActivity filters = openFilters(cellarTab(main));
        click(filters, R.id.ll_select_cellar);
        SelectCellarActivity places = open(filters, SelectCellarActivity.class);
        waitFor(() -> find(places, "我的酒窖") != null);
        // The new-place dialog's text field is reached through overlay, so the name goes into the
        // dialog rather than the activity's own layout.
        click(places, R.id.btn_new);
        ((TextView) find(overlay(places), EditText.class)).setText("客厅酒柜");
        tapText(overlay(places), "确定");
        waitFor(() -> find(places, "客厅酒柜") != null);
        tapText(places, "我的酒窖");
        tapText(places, "客厅酒柜");
        click(places, R.id.tv_toolbar_right);
        back(places);
        // The two chosen places come back joined with a comma, in the order the picker lists them.
        assertEquals("我的酒窖,客厅酒柜", text(filters, R.id.tv_cellar_name));

        click(filters, R.id.ll_capacity);
        SelCapacityActivity capacities = open(filters, SelCapacityActivity.class);
        waitFor(() -> find(capacities, "750mL") != null);
        // Tapping the "all" entry first clears it, so the two sizes tapped next are the only ones
        // selected.
        tapText(capacities, "全部");
        tapText(capacities, "375mL");
        tapText(capacities, "750mL");
        click(capacities, R.id.tv_toolbar_right);
        back(capacities);
        assertEquals("375mL,750mL", text(filters, R.id.tv_capa_name));

        click(filters, R.id.ll_select_country);
        AddWineGetDatasActivity countries = open(filters, AddWineGetDatasActivity.class);
        waitFor(() -> find(countries, "意大利") != null);
        // The country list is grouped under initial letters, with each letter heading shown as a
        // row before its countries.
        assertTrue(texts(countries).containsAll(List.of("F", "法国", "Y", "意大利")));
        type(countries, R.id.edt_search, "意");
        // Typing one character narrows the list to matching countries. The wait lasts until the
        // non-matching country is gone and the matching one is still shown.
        waitFor(() -> find(countries, "法国") == null && find(countries, "意大利") != null);
        View row = find(countries, "意大利");
        while (!(row instanceof SwipeMenuLayout)) row = (View) row.getParent();
        drag(row, -row.getWidth() / 2f, 0);
        later(300);
        // A zero scroll after a half-width left drag and 300 ms shows that picker rows do not open
        // a swipe menu.
        assertEquals("a picker row swipes open no menu", 0, row.getScrollX());
        tapText(countries, "意大利");
        back(countries);
        assertEquals("意大利", text(filters, R.id.tv_country_name));
        Store s = server().store();
        synchronized (s) {
            // Exactly one cabinet with the new name exists for this user. This shows that saving
            // the dialog created the place once and that selecting it did not create it again.
            assertEquals(1, s.cabinets.stream().filter(c -> c.name.equals("客厅酒柜") && c.uid.equals(App.localUser.getU_id())).count());
        }
    }

    /**
     * Covers the cellar list end to end: the empty picture, the six sort orders, a full filter and
     * the removal of its chips one by one, a country-only filter, search with and without hits,
     * and paging and pull-to-refresh against changed server data.
     */
    @Test
    public void browseFilterSearchAndSortTheCellar() {
        catalog("法国", "波尔多", "拉图酒庄", "赤霞珠", "拉图正牌");
        catalog("意大利", "托斯卡纳", "安东尼世家", "桑娇维塞", null);
        MainActivity main = signInNewUser();
        CellarFragment tab = cellarTab(main);
        // With no stock the list shows the home_kong picture. An empty search result further down
        // shows xuan_kong instead.
        assertEquals(R.drawable.home_kong, emptyPicture(tab));
        addBottles(main, CHIANTI, new Lot("我的酒窖", "2015", 3, "800", "500mL"), new Lot("地下室", "2018", 2, "", "375mL"));
        addFound(main, "拉图正牌", new Lot("地下室", "2010", 1, "5000", null));
        waitFor(() -> rows(tab).size() == 2);

        // Expected first row per order index. Latour was added last, so it leads newest-first (0)
        // and Chianti leads oldest-first (1). Chianti holds 5 bottles against Latour's 1, so
        // Chianti leads both most-first orders (2 and 4) and Latour leads both least-first orders
        // (3 and 5).
        String[] firsts = {"拉图正牌", "经典基安蒂", "经典基安蒂", "拉图正牌", "经典基安蒂", "拉图正牌"};
        // Runs from index 5 down to 0, so each pick differs from the one before and causes a
        // reload. The list is left in the newest-first order the later steps expect.
        for (int order = 5; order >= 0; order--) {
            click(main, R.id.layout_order);
            String label = ORDERS[order];
            // reload records the adapter's current data, taps the label in the popup, and waits
            // until the adapter holds a different data object.
            reload(tab, () -> tapText(popup().getContentView(), label));
            assertEquals(firsts[order], rows(tab).get(0));
            assertEquals(label, text(main, R.id.tv_order));
        }

        WineShaiActivity filters = openFilters(tab);
        click(filters, R.id.ll_select_country);
        pickEntryOpened(filters, "意大利");
        click(filters, R.id.ll_select_area);
        pickEntryOpened(filters, "托斯卡纳");
        click(filters, R.id.ll_select_winery);
        pickEntryOpened(filters, "安东尼世家");
        click(filters, R.id.ll_select_grape);
        pickEntryOpened(filters, "桑娇维塞");
        click(filters, R.id.tv_wine_type1);
        click(filters, R.id.tv_color_red);
        click(filters, R.id.ll_year);
        // The year range is a dialog overlaying the filter screen. Its number wheels are gathered
        // in depth-first order.
        ViewGroup range = overlay(filters);
        List<NumberPicker> wheels = new ArrayList<>();
        collect(range, wheels);
        // The first and fourth wheels found set the range to 2014 through 2016. This keeps
        // Chianti's 2015 lot and leaves out its 2018 lot and Latour's 2010 lot, which the
        // "2014-2016" chip then reports.
        spin(wheels.get(0), "2014年");
        spin(wheels.get(3), "2016年");
        tapText(range, "确定");
        click(filters, R.id.ll_capacity);
        SelCapacityActivity capacities = open(filters, SelCapacityActivity.class);
        waitFor(() -> find(capacities, "500mL") != null);
        tapText(capacities, "全部");
        tapText(capacities, "500mL");
        click(capacities, R.id.tv_toolbar_right);
        back(capacities);
        click(filters, R.id.ll_select_cellar);
        SelectCellarActivity places = open(filters, SelectCellarActivity.class);
        waitFor(() -> find(places, "我的酒窖") != null);
        tapText(places, "我的酒窖");
        click(places, R.id.tv_toolbar_right);
        back(places);
        click(filters, R.id.btn_submit);
        back(filters);
        // Every criterion matches only Chianti's 2015 lot in 我的酒窖 with a 500mL bottle, so Chianti
        // is the only row left.
        waitFor(() -> rows(tab).equals(List.of("经典基安蒂")));
        assertTrue(texts(main).containsAll(List.of("产区：托斯卡纳", "500mL", "酒庄：安东尼世家 (意大利)", "我的酒窖", "桑娇维塞",
                "2014-2016", "静止酒", "红")));
        // Each chip tap removes that criterion and reloads the list. After the first four chips
        // are removed, the country, area, winery and grape chips still limit the list to Chianti.
        reload(tab, () -> tapText(main, "500mL"));
        reload(tab, () -> tapText(main, "2014-2016"));
        reload(tab, () -> tapText(main, "我的酒窖"));
        reload(tab, () -> tapText(main, "红"));
        waitFor(() -> rows(tab).equals(List.of("经典基安蒂")));
        reload(tab, () -> tapText(main, "酒庄：安东尼世家 (意大利)"));
        reload(tab, () -> tapText(main, "产区：托斯卡纳"));
        reload(tab, () -> tapText(main, "桑娇维塞"));
        reload(tab, () -> tapText(main, "静止酒"));
        // Only after the last four chips are removed do both wines come back.
        waitFor(() -> rows(tab).size() == 2);

        filters = openFilters(tab);
        click(filters, R.id.ll_select_country);
        pickEntryOpened(filters, "意大利");
        click(filters, R.id.tv_color_red);
        click(filters, R.id.btn_submit);
        back(filters);
        waitFor(() -> rows(tab).equals(List.of("经典基安蒂")));
        // With a country but no winery chosen, the winery chip shows a placeholder winery followed
        // by the country.
        assertTrue(texts(main).containsAll(List.of("酒庄：酒庄(暂无) (意大利)", "红")));
        WineShaiActivity refilter = openFilters(tab);
        // The toolbar's right button asks for confirmation before it clears the filter. Red is
        // then chosen again, so the submit filters by colour alone and both wines still match.
        click(refilter, R.id.tv_toolbar_right);
        tapText(overlay(refilter), "确定");
        click(refilter, R.id.tv_color_red);
        click(refilter, R.id.btn_submit);
        back(refilter);
        waitFor(() -> rows(tab).size() == 2);
        // Clearing the filter dropped the country, so the placeholder winery chip is gone.
        assertEquals(null, find(main, "酒庄：酒庄(暂无) (意大利)"));
        reload(tab, () -> tapText(main, "红"));

        click(main, R.id.iv_cellar_search);
        ((TextView) find(overlay(main), EditText.class)).setText("拉图");
        // The search dialog's text becomes a chip, and the list shows only rows whose wine matches
        // it.
        tapText(overlay(main), "搜索");
        waitFor(() -> rows(tab).equals(List.of("拉图正牌")));
        click(main, R.id.iv_cellar_search);
        ((TextView) find(overlay(main), EditText.class)).setText("罗曼尼");
        tapText(overlay(main), "搜索");
        waitFor(() -> rows(tab).isEmpty());
        // A search with no hits shows xuan_kong, not the no-stock picture.
        assertEquals(R.drawable.xuan_kong, emptyPicture(tab));
        // Tapping the search chip clears the search and brings back both rows.
        reload(tab, () -> tapText(main, "罗曼尼"));
        waitFor(() -> rows(tab).size() == 2);

        // Nine more catalogue wines with one lot each make 11 rows. The first page of 10 is headed
        // by the last one added, 副牌9.
        for (int i = 1; i <= 9; i++) {
            catalog("法国", "波尔多", "拉图酒庄", "赤霞珠", "副牌" + i);
            addFound(main, "副牌" + i, new Lot("我的酒窖", "2020", 1, "300", null));
        }
        waitFor(() -> rows(tab).size() == 10 && rows(tab).get(0).equals("副牌9"));
        // A long upward drag on the refresh view loads the next page, adding the 11th row.
        drag(main.findViewById(R.id.xrefreshview), 0, -3000);
        later(600);
        waitFor(() -> rows(tab).size() == 11);
        Store s = server().store();
        synchronized (s) {
            // Renames on the server the wine of the last item added, 副牌9's lot. Only a reload can
            // make the new name appear.
            Store.byId(s.wines, s.items.get(s.items.size() - 1).wineId).name = "副牌九号";
        }
        // Two downward drags pull to refresh. The wait then checks that the refreshed page carries
        // the server's new name.
        drag(main.findViewById(R.id.xrefreshview), 0, 3000);
        drag(main.findViewById(R.id.xrefreshview), 0, 3000);
        waitFor(() -> rows(tab).contains("副牌九号"));
    }

    @Test
    public void emptyFilterSubmitAfterASearchShowsEveryWine() {
        MainActivity main = stocked();
        // The cellar tab's fragment is found by its transaction tag, here without switching tabs.
        CellarFragment tab = (CellarFragment) main.getSupportFragmentManager().findFragmentByTag("mFragment2");
        click(main, R.id.iv_cellar_search);
        ((TextView) find(overlay(main), EditText.class)).setText("拉图");
        tapText(overlay(main), "搜索");
        waitFor(() -> rows(tab).equals(List.of("拉图正牌")));
        WineShaiActivity filters = openFilters(tab);
        // The submit and the return to the list both run inside reload, so the wait covers the
        // reply that follows the submit.
        reload(tab, () -> {
            click(filters, R.id.btn_submit);
            back(filters);
        });
        assertEquals(null, find(main, "拉图"));
        assertEquals(List.of("拉图正牌", "经典基安蒂"), rows(tab));
    }

    @Test
    public void oneWinesDetailWithATabPerPlace() {
        MainActivity main = stocked();
        WineItemActivity detail = detail(main, "经典基安蒂");
        // Worked values from stocked(): 3 + 2 = 5 bottles, 2015 and 2018 give 2 vintages, and 3 ×
        // 600 + 2 × 300 = 2400.00 in total value, spread over 2 places.
        assertEquals("库存共5瓶 2种年份 总价值2400.00元\n分别存放于2个存酒地点", text(detail, R.id.tv_info));
        assertEquals("酒庄：安东尼世家 (意大利)", text(detail, R.id.tv_country_name));
        assertTrue(texts(detail).containsAll(List.of("我的酒窖", "地下室", "2015")));
        // Only the first place's tab is shown at first, so 2018, which is kept in 地下室, is absent
        // until that tab is tapped.
        assertEquals(null, find(detail, "2018"));
        tapText(detail, "地下室");
        assertTrue(texts(detail).contains("2018"));
        assertEquals(null, find(detail, "2015"));
        Store s = server().store();
        synchronized (s) {
            // The server's current counts for Chianti across its live items add up to the 5 the
            // detail shows.
            assertEquals(5, s.liveItems(App.localUser.getU_id()).stream().filter(i -> Store.byId(s.wines, i.wineId).name
                    .equals("经典基安蒂")).mapToInt(i -> i.nowcount).sum());
        }
    }

    @Test
    public void editOwnWineAndAliasAnothersWine() {
        MainActivity main = stocked();
        // Each list row has its own more button. row() finds the row that holds the name, so the
        // button of the right wine is tapped.
        tap(row(main, "经典基安蒂").findViewById(R.id.iv_more));
        tapText(overlay(main), "编辑");
        AddWineActivity form = open(main, AddWineActivity.class);
        assertEquals("编辑藏酒信息", text(form, R.id.tv_top_title));
        assertEquals("托斯卡纳", text(form, R.id.edt_area_first));
        type(form, R.id.edt_search, "基安蒂珍藏");
        type(form, R.id.edt_search_Alias, "小基安蒂");
        click(form, R.id.btn_submit);
        waitFor(form::isFinishing);
        assertEquals("修改成功", lastToast());
        back(form);
        waitFor(() -> find(main, "基安蒂珍藏") != null && find(main, "小基安蒂") != null);

        WineItemActivity detail = detail(main, "拉图正牌");
        click(detail, R.id.iv_right_1);
        tapText(overlay(detail), "编辑");
        form = open(detail, AddWineActivity.class);
        // For the shared catalogue wine the name, country, winery and grape fields are not
        // focusable and the colour choice is disabled. Only the alias field stays editable.
        for (int id : new int[]{R.id.edt_search, R.id.edt_country_name, R.id.edt_chateau_name, R.id.edt_kind_name}) {
            assertFalse(form.findViewById(id).isFocusable());
        }
        assertFalse(form.findViewById(R.id.tv_color_red).isEnabled());
        assertTrue(form.findViewById(R.id.edt_search_Alias).isFocusable());
        type(form, R.id.edt_search_Alias, "老拉图");
        click(form, R.id.btn_submit);
        waitFor(form::isFinishing);
        back(form);
        Store s = server().store();
        String uid = App.localUser.getU_id();
        synchronized (s) {
            List<String> names = new ArrayList<>();
            for (Store.Item i : s.liveItems(uid)) {
                Store.Wine w = Store.byId(s.wines, i.wineId);
                // The alias shown for a wine is the per-user entry keyed "uid:wineId" if there is
                // one, otherwise the wine's own alias. The last part marks whether the wine
                // belongs to this user.
                names.add(w.name + "/" + s.aliases.getOrDefault(uid + ":" + w.id, w.alias) + "/" + (w.uid.equals(uid) ? "own" : "shared"));
            }
            // Both Chianti lots point at the same own wine, so the rename and alias appear twice.
            // Latour stays shared and carries only this user's alias.
            assertEquals(List.of("基安蒂珍藏/小基安蒂/own", "基安蒂珍藏/小基安蒂/own", "拉图正牌/老拉图/shared"), names);
        }
    }

    @Test
    public void deleteWinesFromTheListAndFromTheDetail() {
        MainActivity main = stocked();
        CellarFragment tab = (CellarFragment) main.getSupportFragmentManager().findFragmentByTag("mFragment2");
        tap(row(main, "经典基安蒂").findViewById(R.id.iv_more));
        tapText(overlay(main), "删除");
        later(500);
        // The confirm dialog has appeared with its title and question before confirming.
        assertTrue(texts(overlay(main)).containsAll(List.of("删除藏酒", "是否删除藏酒")));
        // The confirm tap runs inside reload so the wait covers the list reply that follows the
        // delete.
        reload(tab, () -> {
            tapText(overlay(main), "确定");
            later(100);
        });
        waitFor(() -> rows(tab).equals(List.of("拉图正牌")));
        WineItemActivity detail = detail(main, "拉图正牌");
        click(detail, R.id.iv_right_1);
        tapText(overlay(detail), "删除");
        later(600);
        tapText(overlay(detail), "确定");
        later(100);
        // Deleting from the detail screen closes it, and the list refresh seen after going back
        // removes the last row.
        waitFor(detail::isFinishing);
        back(detail);
        waitFor(() -> rows(tab).isEmpty());
        assertEquals(R.drawable.home_kong, emptyPicture(tab));
        synchronized (server().store()) {
            // No live items remain for this user on the server.
            assertTrue(server().store().liveItems(App.localUser.getU_id()).isEmpty());
        }
    }

    @Test
    public void shareAWineFromTheListAndFromTheDetail() {
        MainActivity main = stocked();
        String link = "/wine/detailsShare.php?uid=" + App.localUser.getU_id() + "&id=";
        String chianti, latour;
        synchronized (server().store()) {
            // The Chianti id is taken from the wine this user created. The Latour id is taken from
            // the catalogue wine, which has no owner filter.
            chianti = server().store().wines.stream().filter(w -> w.name.equals("经典基安蒂") && w.uid.equals(App.localUser.getU_id())).findFirst().get().id;
            latour = server().store().wines.stream().filter(w -> w.name.equals("拉图正牌")).findFirst().get().id;
        }
        tap(row(main, "经典基安蒂").findViewById(R.id.tv_shared));
        assertTrue(popup() instanceof SharedPopupWindow && popup().isShowing());
        tap(popup().getContentView().findViewById(R.id.imv_shared_wx));
        // Tapping the share target whose app is not installed shows this message instead of
        // starting an activity.
        assertEquals("您没有安装微信,请您安装微信后分享", lastToast());
        tap(row(main, "经典基安蒂").findViewById(R.id.tv_shared));
        tap(popup().getContentView().findViewById(R.id.imv_shared_qq));
        Intent qq = shadowOf(main).getNextStartedActivity();
        assertEquals(QQShareHelper.class.getName(), qq.getComponent().getClassName());
        // The list row's share places the wine's share link at the very end of the description.
        assertTrue(qq.getStringExtra("desc"), qq.getStringExtra("desc").endsWith(link + chianti));

        WineItemActivity detail = detail(main, "拉图正牌");
        click(detail, R.id.iv_right_2);
        tap(popup().getContentView().findViewById(R.id.imv_shared_weibo));
        Intent weibo = shadowOf(detail).getNextStartedActivity();
        assertEquals(WBSharedHelper.class.getName(), weibo.getComponent().getClassName());
        assertTrue(weibo.getStringExtra("desc"), weibo.getStringExtra("desc").contains(link + latour));
        assertTrue(weibo.getStringExtra("desc"), weibo.getStringExtra("desc").startsWith("拉图正牌，产自法国-波尔多-拉图酒庄"));
        // The detail share description begins with the wine's name and its country-area-winery
        // chain, and none of its fields prints as the text null.
        assertFalse(weibo.getStringExtra("desc"), weibo.getStringExtra("desc").contains("null"));
        // Starting the share activity itself with that intent ends in the failure toast in the
        // test environment.
        org.robolectric.Robolectric.buildActivity(WBSharedHelper.class, weibo).setup();
        assertEquals("分享失败", lastToast());
    }

    @Test
    public void stockHistoryOfOneWine() {
        MainActivity main = stocked();
        WineItemActivity detail = detail(main, "经典基安蒂");
        click(detail, R.id.iv_right_1);
        tapText(overlay(detail), "增加藏酒库存");
        AddWineSubmitActivity form = open(detail, AddWineSubmitActivity.class);
        fillLots(form, new Lot("地下室", "2016", 4, "500", null));
        submit(form);
        // Worked totals: 5 + 4 = 9 bottles, and 2015, 2016 and 2018 make 3 vintages.
        waitFor(() -> text(detail, R.id.tv_info).startsWith("库存共9瓶 3种年份"));
        click(detail, R.id.iv_right_1);
        tapText(overlay(detail), "查看藏酒库存记录");
        SingleNotesActivity notes = open(detail, SingleNotesActivity.class);
        waitFor(() -> find(notes, "4瓶") != null);
        assertEquals("9", text(notes, R.id.tv_now_count));
        assertEquals("9", text(notes, R.id.tv_all_count));
        List<String> shown = texts(notes);
        // One record is kept per submission. The earlier Chianti submission of 3 + 2 bottles shows
        // as 5瓶 and the new one as 4瓶, with the newer record listed first.
        assertTrue(shown.toString(), shown.indexOf("4瓶") < shown.indexOf("5瓶"));
        synchronized (server().store()) {
            // This user has three records: the first Chianti submission, the Latour submission and
            // the new stock.
            assertEquals(3, server().store().records.stream().filter(r -> r.uid.equals(App.localUser.getU_id())).count());
        }
        XRefreshView pull = notes.findViewById(R.id.xrefreshview);
        drag(pull, 0, 3000);
        settle();
        later(300);
        // Once the first refresh has finished, the header's first child shows its pull prompt text
        // again.
        assertEquals("下拉刷新", ((TextView) pull.getChildAt(0)).getText().toString());
        synchronized (server().store()) {
            server().store().wines.stream().filter(w -> w.name.equals("经典基安蒂") && w.uid.equals(App.localUser.getU_id()))
                    .forEach(w -> w.name = "基安蒂珍藏");
        }
        drag(pull, 0, 3000);
        waitFor(() -> find(notes, "基安蒂珍藏") != null);
        synchronized (server().store()) {
            server().store().records.removeIf(r -> r.uid.equals(App.localUser.getU_id()));
        }
        drag(pull, 0, 3000);
        // With every record of this user removed on the server, a refresh empties both history
        // rows.
        waitFor(() -> find(notes, "4瓶") == null && find(notes, "5瓶") == null);
    }

    @Test
    public void refreshAfterTheShownPlacesStockInIsDeletedShowsTheFirstPlace() {
        MainActivity main = stocked();
        WineItemActivity detail = detail(main, "经典基安蒂");
        click(detail, R.id.iv_right_1);
        tapText(overlay(detail), "增加藏酒库存");
        AddWineSubmitActivity form = open(detail, AddWineSubmitActivity.class);
        fillLots(form, new Lot("客厅酒柜", "2016", 4, "500", null));
        submit(form);
        waitFor(() -> find(detail, "客厅酒柜") != null);
        tapText(detail, "客厅酒柜");
        click(detail, R.id.iv_right_1);
        tapText(overlay(detail), "查看藏酒库存记录");
        SingleNotesActivity notes = open(detail, SingleNotesActivity.class);
        waitFor(() -> find(notes, "4瓶") != null);
        // Tapping the 4瓶 record opens its edit screen. Deleting there removes the only stock held
        // in 客厅酒柜.
        tapText(notes, "4瓶");
        NotesItemAddActivity record = open(notes, NotesItemAddActivity.class);
        waitFor(() -> find(record, "客厅酒柜") != null);
        click(record, R.id.iv_right_1);
        tapText(overlay(record), "删除");
        later(600);
        tapText(overlay(record), "确定");
        waitFor(record::isFinishing);
        back(record);
        click(notes, R.id.imb_toolbar_left);
        back(notes);
        drag(detail.findViewById(R.id.xrefreshview), 0, 3000);
        // After the refresh the total is back to the original 5 bottles.
        waitFor(() -> text(detail, R.id.tv_info).startsWith("库存共5瓶"));
        settle();
        assertEquals(null, find(detail, "客厅酒柜"));
        assertEquals(null, find(detail, "2016"));
        // The detail falls back to the first place's tab, 我的酒窖, showing 2015.
        assertTrue(texts(detail).containsAll(List.of("我的酒窖", "地下室", "2015")));
    }

    @Test
    public void statisticsOfOneWine() {
        MainActivity main = stocked();
        tap(row(main, "经典基安蒂").findViewById(R.id.iv_more));
        tapText(overlay(main), "数据统计");
        SingleCountActivity count = open(main, SingleCountActivity.class);
        PieChart years = count.findViewById(R.id.chart1), prices = count.findViewById(R.id.chart2);
        waitFor(() -> years.getData() != null);
        assertEquals("现库存", text(count, R.id.tv_kind));
        assertEquals("5", text(count, R.id.tv_num));
        // Worked slices: vintages 3 (2015) and 2 (2018) of 5 give 60% and 40%. Prices 600 and 300
        // split the bottles the same way, so the price pie matches.
        assertEquals(List.of("3 60.0", "2 40.0"), slices(years));
        assertEquals(List.of("3 60.0", "2 40.0"), slices(prices));
        later(1500);
        // After 1.5 seconds at least one text ends in the bottle counter.
        assertTrue(texts(count).toString(), texts(count).stream().anyMatch(t -> t.endsWith("瓶")));
        click(count, R.id.layout_all);
        waitFor(() -> text(count, R.id.tv_kind).equals("总录入"));
        assertEquals("5", text(count, R.id.tv_num));
        // Nothing has been drunk, so the total-entered view shows the same 5 bottles and slices as
        // the current-stock view.
        assertEquals(List.of("3 60.0", "2 40.0"), slices(years));
    }

    @Test
    public void allReplyAfterSwitchingBackToNowKeepsEachTabsFigures() {
        MainActivity main = stocked();
        Store s = server().store();
        synchronized (s) {
            // Zeroing the 2018 lot leaves 3 bottles in stock while 5 were entered, so the two
            // views differ.
            for (Store.Item i : s.liveItems(App.localUser.getU_id())) if (i.year.equals("2018")) i.nowcount = 0;
        }
        tap(row(main, "经典基安蒂").findViewById(R.id.iv_more));
        tapText(overlay(main), "数据统计");
        SingleCountActivity count = open(main, SingleCountActivity.class);
        PieChart years = count.findViewById(R.id.chart1);
        waitFor(() -> years.getData() != null);
        click(count, R.id.layout_all);
        click(count, R.id.layout_now);
        // The data object drawn before the switch back, so the wait can detect a fresh
        // current-stock chart.
        Object nowDrawn = years.getData();
        waitFor(() -> years.getData() != nowDrawn);
        assertEquals("3", text(count, R.id.tv_num));
        click(count, R.id.layout_all);
        // The total view shows 5 again right after the click.
        assertEquals("5", text(count, R.id.tv_num));
    }

    @Test
    public void statisticsOfAWineWithNoBottlesLeftShowEmptyChartsAndEachChartsOwnCount() throws Exception {
        MainActivity main = stocked();
        Store s = server().store();
        synchronized (s) {
            for (Store.Item i : s.liveItems(App.localUser.getU_id())) {
                i.nowcount = 0;
                // One shared price for every lot means the price pie has a single group while the
                // vintage pie keeps two.
                i.price = 600;
            }
        }
        tap(row(main, "经典基安蒂").findViewById(R.id.iv_more));
        tapText(overlay(main), "数据统计");
        SingleCountActivity count = open(main, SingleCountActivity.class);
        PieChart years = count.findViewById(R.id.chart1), prices = count.findViewById(R.id.chart2);
        waitFor(() -> text(count, R.id.tv_num).equals("0"));
        click(count, R.id.layout_all);
        waitFor(() -> years.getData() != null);
        // The centre text is read through reflection from PieChart's private mCenterText field.
        java.lang.reflect.Field centre = PieChart.class.getDeclaredField("mCenterText");
        centre.setAccessible(true);
        // Two vintages (2015, 2018) and one unit price (600).
        assertEquals("共 2 个年份", centre.get(years).toString());
        assertEquals("共 1 种单价", centre.get(prices).toString());
        click(count, R.id.layout_now);
        assertEquals("0", text(count, R.id.tv_num));
        assertEquals(List.of(), slices(years));
        assertEquals(List.of(), slices(prices));
    }

    @Test
    public void statisticsOfTheStockAdded() {
        MainActivity main = stocked();
        click(main, R.id.ll_bottom_tab1);
        MainFragment stats = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("mFragment1");
        ViewPager pager = stats.getView().findViewById(R.id.view_pager);
        // Worked slices over 6 bottles: Italy 5/6 = 83.33% and France 1/6 = 16.67%.
        waitFor(() -> pager.getAdapter() != null && slices(chart(pager, 0)).equals(List.of("5 83.33", "1 16.67")));
        View tabs = stats.getView().findViewById(R.id.magic_indicator2);
        tapText(tabs, "颜色");
        waitFor(() -> slices(chart(pager, 1)).equals(List.of("6 100.0")));
        tapText(tabs, "年份");
        // The vintage and price pages split the same way, 3, 2 and 1 bottles, giving 50%, 33.33%
        // and 16.67%, because the prices 600, 300 and 5000 follow the same lots as the vintages.
        waitFor(() -> slices(chart(pager, 2)).equals(List.of("3 50.0", "2 33.33", "1 16.67")));
        tapText(tabs, "价格");
        waitFor(() -> slices(chart(pager, 3)).equals(List.of("3 50.0", "2 33.33", "1 16.67")));

        tapText(tabs, "国家");
        // The toggle shows the data as a list of groups and counts instead of a pie.
        tap(stats.getView().findViewById(R.id.iv_changle));
        waitFor(() -> page(pager, 0) != null && texts(page(pager, 0)).containsAll(List.of("共2个国家", "6瓶", "意大利", "5瓶", "法国", "1瓶")));
        tapText(tabs, "国家");
        // Tapping the country tab opens a popup that switches the grouping to area, and the tab
        // label changes to match.
        tapText(popup().getContentView(), "产区");
        assertTrue(texts(page(pager, 0)).containsAll(List.of("共2个产区", "托斯卡纳", "5瓶", "波尔多", "1瓶")));
        assertEquals("产区", find(stats.getView().findViewById(R.id.magic_indicator2), "产区").getText().toString());

        tap(stats.getView().findViewById(R.id.ll_top_main));
        View filter = popup().getContentView();
        tap(filter.findViewById(R.id.layout_now));
        tap(filter.findViewById(R.id.layout_time_cus));
        View range = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(range, wheels);
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        // Starting the custom range last year keeps the bottles added during this test inside it.
        spin(wheels.get(0), (year - 1) + "年");
        tapText(range, "确定");
        assertTrue(((TextView) filter.findViewById(R.id.tv_time_cus_str)).getText().toString().startsWith((year - 1) + "年"));
        tapText(filter, "地下室");
        tap(filter.findViewById(R.id.btn_ok));
        // Limited to 地下室: 2 Chianti and 1 Latour give 3 bottles.
        waitFor(() -> texts(page(pager, 0)).containsAll(List.of("共2个产区", "3瓶", "托斯卡纳", "2瓶", "波尔多", "1瓶")));

        tap(stats.getView().findViewById(R.id.ll_top_main));
        filter = popup().getContentView();
        tap(filter.findViewById(R.id.tv_cellar_more));
        SelectCellarActivity places = open(main, SelectCellarActivity.class);
        waitFor(() -> find(places, "我的酒窖") != null);
        // When the place picker is opened from the statistics filter it hides its new-place
        // button.
        assertEquals(View.GONE, places.findViewById(R.id.btn_new).getVisibility());
        tapText(places, "我的酒窖");
        click(places, R.id.tv_toolbar_right);
        View shown = page(pager, 0);
        back(places);
        // Waits for the page view to be rebuilt after the place picker returns, before confirming
        // the filter.
        waitFor(() -> page(pager, 0) != shown && page(pager, 0) != null);
        tap(filter.findViewById(R.id.btn_ok));
        // With both places chosen the totals return to all 6 bottles.
        waitFor(() -> texts(page(pager, 0)).containsAll(List.of("共2个产区", "6瓶", "托斯卡纳", "5瓶", "波尔多", "1瓶")));
        tap(stats.getView().findViewById(R.id.iv_changle));

        tap(stats.getView().findViewById(R.id.ll_top_main));
        filter = popup().getContentView();
        // Tapping 地下室 again deselects it, leaving only 我的酒窖 with its 3 Chianti bottles at 600.
        tapText(filter, "地下室");
        tap(filter.findViewById(R.id.btn_ok));
        tapText(tabs, "价格");
        waitFor(() -> slices(chart(pager, 3)).equals(List.of("3 100.0")));
        later(1000);
        pager.computeScroll(); // the frame a screen would draw, ending the pager's scroll to the price page
        fingerTap(chart(pager, 3));
        // Tapping the only price slice must not show a toast beginning with that raw text.
        assertFalse(String.valueOf(lastToast()).startsWith("ffff"));
    }

    @Test
    public void capacityConfirmedUnscrolledKeepsTheWheelsCapacity() {
        catalog("意大利", "托斯卡纳", "安东尼世家", "桑娇维塞", null);
        MainActivity main = signInNewUser();
        AddWineSubmitActivity form = newWine(openAdd(main), CHIANTI);
        fillLots(form, new Lot("我的酒窖", "2015", 2, "300", null));
        TextView capacity = ((ViewGroup) form.findViewById(R.id.layout_item)).getChildAt(0).findViewById(R.id.edt_capacity);
        // Taps the field on each poll until the wheel popup is showing.
        waitFor(() -> {
            tap(capacity);
            return popup() != null && popup().isShowing();
        });
        NumberPicker wheel = find(popup().getContentView(), NumberPicker.class);
        assertEquals("750mL", wheel.getDisplayedValues()[wheel.getValue()]);
        fingerTap(popup().getContentView().findViewById(R.id.btnSubmit));
        assertEquals("750mL", capacity.getText().toString());
        submit(form);
        Store s = server().store();
        synchronized (s) {
            // The confirmed capacity is stored as 750.
            assertEquals(List.of("750"), s.liveItems(App.localUser.getU_id()).stream().map(i -> i.capacity).toList());
        }
    }

    @Test
    public void tappingThePricePiesFirstSliceShowsThatSlice() {
        catalog("意大利", "托斯卡纳", "安东尼世家", "桑娇维塞", null);
        MainActivity main = signInNewUser();
        // Worked slices: 3 bottles at 300 and 2 at 600 of 5 give 60% and 40%. The 300 lot is the
        // first slice, labelled as under 500.
        addBottles(main, CHIANTI, new Lot("我的酒窖", "2015", 3, "300", null), new Lot("我的酒窖", "2018", 2, "600", null));
        click(main, R.id.ll_bottom_tab1);
        MainFragment stats = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("mFragment1");
        ViewPager pager = stats.getView().findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null && chart(pager, 0) != null);
        tapText(stats.getView().findViewById(R.id.magic_indicator2), "价格");
        waitFor(() -> slices(chart(pager, 3)).equals(List.of("3 60.0", "2 40.0")));
        settle();
        later(1000);
        // Ends the pager's scroll to the price page so the pie has its final position before it is
        // touched.
        pager.computeScroll();
        PieChart pie = chart(pager, 3);
        frame();
        int[] at = new int[2];
        pie.getLocationInWindow(at);
        // The horizontal centre at three quarters of the height lies below the pie's centre,
        // within the first slice.
        float x = at[0] + pie.getWidth() / 2f, y = at[1] + pie.getHeight() * 3 / 4f;
        long t = SystemClock.uptimeMillis();
        // Down and up share the down time and are 50 ms apart, so they form a tap. They are sent
        // through the root view as a real touch would be.
        touch(pie.getRootView(), t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(pie.getRootView(), t, t + 50, MotionEvent.ACTION_UP, x, y);
        idle();
        View page = page(pager, 3);
        assertEquals("500元以下     60.0%", ((TextView) page.findViewById(R.id.tv_show)).getText().toString());
        assertEquals("3瓶", ((TextView) page.findViewById(R.id.tv_show1)).getText().toString());
    }

    /** The view of the statistics page at that index. */
    private static View page(ViewPager pager, int index) {
        // getItem returns the page's fragment, whose view is null until the pager has created it.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /**
     * Returns null when the page's view does not exist yet, so wait conditions can call it before
     * the pager has built the page.
     */
    private static PieChart chart(ViewPager pager, int index) {
        View page = page(pager, index);
        return page == null ? null : page.findViewById(R.id.chart1);
    }

    /** A user with 经典基安蒂 (3 bottles of 2015 in 我的酒窖, 2 of 2018 in 地下室) and 拉图正牌 (1 of 2010 in 地下室), on the cellar tab. */
    private static MainActivity stocked() {
        // Only Latour is named in the catalogue, and it is added as a found wine. Chianti is typed
        // in as new from CHIANTI.
        catalog("法国", "波尔多", "拉图酒庄", "赤霞珠", "拉图正牌");
        catalog("意大利", "托斯卡纳", "安东尼世家", "桑娇维塞", null);
        MainActivity main = signInNewUser();
        // The first lot is given 500mL and the others keep the default capacity.
        addBottles(main, CHIANTI, new Lot("我的酒窖", "2015", 3, "600", "500mL"), new Lot("地下室", "2018", 2, "300", null));
        addFound(main, "拉图正牌", new Lot("地下室", "2010", 1, "5000", null));
        waitFor(() -> find(main, "拉图正牌") != null && find(main, "经典基安蒂") != null);
        return main;
    }

    /** Taps the wine's row in the cellar list and waits for its detail (details.php). */
    private static WineItemActivity detail(MainActivity main, String name) {
        // Tapping the name opens the detail. Its summary line starts only after the detail reply
        // is shown.
        tapText(main, name);
        WineItemActivity detail = open(main, WineItemActivity.class);
        waitFor(() -> text(detail, R.id.tv_info).startsWith("库存共"));
        return detail;
    }

    /** The cellar list row that shows the wine. */
    private static View row(MainActivity main, String name) {
        View v = find(main, name);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Each slice as "bottles percent". */
    private static List<String> slices(PieChart chart) {
        List<String> out = new ArrayList<>();
        // A missing chart or missing data yields an empty list rather than an exception. Labels
        // are bottle counts, as the tests' expected values show.
        for (int i = 0; chart != null && chart.getData() != null && i < chart.getData().getDataSet().getEntryCount(); i++) {
            PieEntry e = chart.getData().getDataSet().getEntryForIndex(i);
            out.add(e.getLabel() + " " + e.getValue());
        }
        return out;
    }


    /** Does what reloads the cellar list and waits for the reply to be shown. */
    private static void reload(CellarFragment tab, Runnable action) {
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        // The reference to the adapter's data before the action runs. Only a reply that replaces
        // this object ends the wait, so an action that reloads nothing waits until waitFor gives
        // up.
        Object shown = ((WineAdapter) list.getAdapter()).getData();
        action.run();
        waitFor(() -> ((WineAdapter) list.getAdapter()).getData() != shown);
    }

    /** Shows the cellar tab and waits for its first list reply. */
    private static CellarFragment cellarTab(MainActivity main) {
        click(main, R.id.ll_bottom_tab2);
        CellarFragment tab = (CellarFragment) main.getSupportFragmentManager().findFragmentByTag("mFragment2");
        // The first reply either ends the list with its no-more-data footer or shows the empty
        // picture.
        waitFor(() -> find(main, "没有更多数据了") != null || main.findViewById(R.id.imv_kong).isShown());
        return tab;
    }

    private static WineShaiActivity openFilters(CellarFragment tab) {
        // The filter button and the filter activity both belong to the tab's host activity.
        click(tab.getActivity(), R.id.tv_shaixuan);
        return open(tab.getActivity(), WineShaiActivity.class);
    }

    /** The wine names of the cellar list's rows, top to bottom (scrolled or not). */
    private static List<String> rows(CellarFragment tab) {
        List<String> names = new ArrayList<>();
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        // Reads the adapter's data, so rows scrolled off screen are counted too.
        for (Object wine : ((WineAdapter) list.getAdapter()).getData()) {
            names.add(((WineBean) wine).getWine());
        }
        return names;
    }

    /**
     * Returns the resource id the shown empty picture was built from, or 0 while it is hidden.
     */
    private static int emptyPicture(CellarFragment tab) {
        ImageView kong = tab.getView().findViewById(R.id.imv_kong);
        return kong.isShown() ? shadowOf(kong.getDrawable()).getCreatedFromResId() : 0;
    }

    /**
     * Works for any view that is a TextView. Other view types raise a ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, parent before children, so wheels are found in layout order. This is the order
     * the wheel indexes in the tests depend on.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
