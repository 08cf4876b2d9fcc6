/*
 * Drives the consume flows end to end under Robolectric on a tall 360dp screen. Each test stocks a
 * new user through the app, reaches the consume hub (UsedWineAct) either from a vintage row's
 * consume button or from the cellar tab's consume icon, fills the drink, give, sell or other-use
 * form, submits, and then checks the home screen, the cellar counts and the last record in the
 * stub server's store. For bottle choices the path is form → SearchMyWineAct → picker. The
 * picker's answer is handed back to the form by hand through the static search field, so
 * openPicker must run before choose. The places and records tests reuse stocked, detail, hubFrom,
 * submit, pickTime and collect.
 */
package com.evrivex.pandacellar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.wine.DrinkWineActivity;
import com.evrivex.pandacellar.wine.GiveWineActivity;
import com.evrivex.pandacellar.wine.OtherWineActivity;
import com.evrivex.pandacellar.wine.SearchMyWineAct;
import com.evrivex.pandacellar.wine.TransferWineActivity;
import com.evrivex.pandacellar.wine.UsedWineAct;
import com.evrivex.pandacellar.wine.WineItemActivity;
import com.evrivex.pandacellar.wine.XHWineItemActivity;
import com.evrivex.pandacellar.wine.XHWineTransferItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cellarstub.Store;

/** Bottles leave the cellar through the consume hub, from a vintage row or from the cellar tab's consume icon. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class ConsumeJobsTest extends CellarTestBase {
    /**
     * Holds the search screen opened by the latest openPicker. choose reads its result code and
     * intent, and a test that backs out of a picker keeps typing into it. Being static, it only
     * ever points at the most recent search screen.
     */
    private static SearchMyWineAct search;
    /**
     * The one wine most tests add; its name is what the search, the cellar row, the detail screen
     * and the record assertions look for.
     */
    static final Wine CHIANTI = new Wine("经典基安蒂", "意大利", "托斯卡纳", "安东尼世家", "桑娇维塞", 1, 1);

    @Test
    public void drinkFromAVintageRow() {
        MainActivity main = stocked();
        WineItemActivity detail = detail(main);
        UsedWineAct hub = hubFrom(detail);
        click(hub, R.id.imv_drink);
        DrinkWineActivity drink = open(hub, DrinkWineActivity.class);
        assertTrue(texts(drink).containsAll(List.of("饮用", "经典基安蒂", "1瓶", "我的酒窖", "2015  (800.00元/瓶)")));
        type(drink, R.id.edt_title, "生日晚宴");
        type(drink, R.id.edt_address, "家里");
        // The record's num ends up "4" while its only line still says 1 bottle, so this field is
        // stored as num and does not change the bottle count.
        type(drink, R.id.edt_num, "4");
        type(drink, R.id.edt_remark, "开了一瓶");
        pickTime(drink, "2024年", "5月", "1日", "20点", "30分");
        assertEquals("2024-05-01 20:30", ((android.widget.TextView) drink.findViewById(R.id.tv_time)).getText().toString());
        submit(drink, hub);
        // 5 bottles minus 1 leaves 4; the value is 2 × 800 for the 2015 lot plus 2 × 0 for the
        // unpriced 2018 lot, which gives 1600.00.
        waitFor(() -> find(detail, "库存共4瓶 2种年份 总价值1600.00元\n分别存放于2个存酒地点") != null);
        click(detail, R.id.imb_toolbar_left);
        back(detail);
        landsOnRecords(main, "生日晚宴", "-1");
        // Record types as asserted across these tests: "2" for drink, "3" for give, "4" for sell
        // and "5" for other use.
        Store.Record r = lastRecord("2");
        assertEquals(List.of("生日晚宴", "家里", "4", "开了一瓶", "2024-05-01 20:30"), List.of(r.title, r.place, r.num, r.remarks, r.time));
        assertEquals(List.of("2015 1"), lines(r));
        // 4 bottles are left out of the 5 ever added.
        cellarShows(main, 4);
    }

    @Test
    public void giveFromTheCellarTab() {
        MainActivity main = stocked();
        UsedWineAct hub = hubFromCellarTab(main);
        click(hub, R.id.imv_give);
        GiveWineActivity give = open(hub, GiveWineActivity.class);
        click(give, R.id.iv_add_xh);
        // Two taps put 2 bottles of the first 2015 row in 我的酒窖. After switching to 地下室 and loading
        // 2018, one more tap makes tv_select count 3 across both places.
        XHWineItemActivity pick = openPicker(give, XHWineItemActivity.class);
        tap(pick.findViewById(R.id.imv_add));
        tap(pick.findViewById(R.id.imv_add));
        tapText(pick, "地下室");
        waitFor(() -> find(pick, "2018") != null);
        tap(pick.findViewById(R.id.imv_add));
        assertEquals("3", text(pick, R.id.tv_select));
        choose(pick, give);
        // The form lists one row per vintage with its own count: 2 of 2015 at 800.00 and 1 of 2018
        // at 0.00, since that lot has an empty price.
        assertTrue(texts(give).containsAll(List.of("经典基安蒂", "3瓶", "我的酒窖", "2015  (800.00元/瓶)", "2", "地下室", "2018  (0.00元/瓶)", "1")));
        // Typing 3 into the first row's box leaves it at the 2 chosen in the picker.
        assertEquals("2", typeIntoCount(give));
        type(give, R.id.edt_title, "老王");
        type(give, R.id.edt_remark, "乔迁之喜");
        submit(give, hub);
        // Giving 2 + 1 bottles shows as "-3", and 5 − 3 leaves 2 in the cellar.
        landsOnRecords(main, "老王", "-3");
        Store.Record r = lastRecord("3");
        assertEquals(List.of("老王", "乔迁之喜"), List.of(r.givename, r.remarks));
        assertEquals(List.of("2015 2", "2018 1"), lines(r));
        cellarShows(main, 2);
    }

    @Test
    public void sellWithAPricePerRow() {
        MainActivity main = stocked();
        UsedWineAct hub = hubFromCellarTab(main);
        click(hub, R.id.imv_transfer);
        TransferWineActivity sell = open(hub, TransferWineActivity.class);
        click(sell, R.id.iv_add_xh);
        XHWineTransferItemActivity pick = openPicker(sell, XHWineTransferItemActivity.class);
        tap(pick.findViewById(R.id.imv_add));
        // The picker pre-fills the sale price with the lot's purchase price of 800; overriding it
        // with 1200 is what reaches the form text and the line's turnprice.
        assertEquals("800", text(pick, R.id.edt_transfer_price));
        type(pick, R.id.edt_transfer_price, "1200");
        choose(pick, sell);
        assertTrue(texts(sell).containsAll(List.of("转让", "经典基安蒂", "1瓶", "1200元/瓶转让")));
        assertEquals("1", typeIntoCount(sell));
        type(sell, R.id.edt_title, "张先生");
        submit(sell, hub);
        landsOnRecords(main, "张先生", "-1");
        Store.Record r = lastRecord("4");
        assertEquals("张先生", r.givename);
        assertEquals(1200.0, r.lines.get(0).turnprice, 0);
        cellarShows(main, 4);
    }

    @Test
    public void otherUseFromAVintageRow() {
        MainActivity main = stocked();
        WineItemActivity detail = detail(main);
        UsedWineAct hub = hubFrom(detail);
        click(hub, R.id.imv_other);
        OtherWineActivity other = open(hub, OtherWineActivity.class);
        // This form starts with 1 bottle of the row's 2015 vintage, and one add makes it 2. That
        // leaves 3 bottles worth 1 × 800 + 2 × 0 = 800.00.
        tap(other.findViewById(R.id.imv_add));
        type(other, R.id.edt_title, "做菜");
        submit(other, hub);
        waitFor(() -> find(detail, "库存共3瓶 2种年份 总价值800.00元\n分别存放于2个存酒地点") != null);
        click(detail, R.id.imb_toolbar_left);
        back(detail);
        landsOnRecords(main, "做菜", "-2");
        assertEquals(List.of("2015 2"), lines(lastRecord("5")));
        cellarShows(main, 3);
    }

    @Test
    public void zeroTypedInPickerDropsTheCount() {
        MainActivity main = stocked();
        UsedWineAct hub = hubFromCellarTab(main);
        click(hub, R.id.imv_drink);
        DrinkWineActivity drink = open(hub, DrinkWineActivity.class);
        click(drink, R.id.iv_add_xh);
        XHWineItemActivity pick = openPicker(drink, XHWineItemActivity.class);
        // Two taps count 2; typing 0 into the count box sets the selection back to 0. Confirming
        // with nothing chosen must toast and keep the picker open.
        fingerTap(pick.findViewById(R.id.imv_add));
        fingerTap(pick.findViewById(R.id.imv_add));
        assertEquals("2", text(pick, R.id.tv_select));
        type(pick, R.id.edt_num, "0");
        assertEquals("0", text(pick, R.id.tv_select));
        fingerTap(pick.findViewById(R.id.tv_toolbar_right));
        assertEquals("您还没有选择藏酒", lastToast());
        assertFalse(pick.isFinishing());
    }

    @Test
    public void deletingOnePickedVintageKeepsItsPlaceAndTheOther() {
        catalog("意大利", "托斯卡纳", "安东尼世家", "桑娇维塞", null);
        MainActivity main = signInNewUser();
        // Three single-bottle lots: two vintages in one place and one in another.
        addBottles(main, CHIANTI, new Lot("我的酒窖", "2015", 1, "800", null), new Lot("我的酒窖", "2016", 1, "800", null),
                new Lot("地下室", "2018", 1, "800", null));
        UsedWineAct hub = hubFromCellarTab(main);
        click(hub, R.id.imv_drink);
        DrinkWineActivity drink = open(hub, DrinkWineActivity.class);
        click(drink, R.id.iv_add_xh);
        XHWineItemActivity pick = openPicker(drink, XHWineItemActivity.class);
        for (String year : List.of("2015", "2016")) {
            // The vintage text sits three parents below the row that holds that row's add button.
            fingerTap(((View) find(pick, year).getParent().getParent().getParent()).findViewById(R.id.imv_add));
        }
        choose(pick, drink);
        fingerTap(((View) find(drink, "2016  (800.00元/瓶)").getParent().getParent()).findViewById(R.id.imv_del));
        ArrayList<View> buttons = new ArrayList<>();
        // Any view whose text contains 删除 matches, so the last match is taken as the confirm
        // button.
        overlay(drink).findViewsWithText(buttons, "删除", View.FIND_VIEWS_WITH_TEXT);
        fingerTap(buttons.get(buttons.size() - 1));
        List<String> shown = texts(drink);
        assertTrue(shown.toString(), shown.containsAll(List.of("1瓶", "我的酒窖", "2015  (800.00元/瓶)")));
        // Removing the 2016 row must leave the 2015 row and its place header, and the record
        // carries only that line.
        assertFalse(shown.contains("2016  (800.00元/瓶)"));
        type(drink, R.id.edt_title, "小酌");
        submit(drink, hub);
        assertEquals(List.of("2015 1"), lines(lastRecord("2")));
    }

    @Test
    public void pullUpInThePickerShowsTheEleventhVintageAndKeepsBothPlaces() {
        catalog("意大利", "托斯卡纳", "安东尼世家", "桑娇维塞", null);
        MainActivity main = signInNewUser();
        List<Lot> lots = new ArrayList<>();
        // Eleven vintages 2010–2020 in one place plus 2008 in a second place.
        for (int year = 2010; year <= 2020; year++) lots.add(new Lot("我的酒窖", String.valueOf(year), 1, "800", null));
        lots.add(new Lot("地下室", "2008", 1, "800", null));
        addBottles(main, CHIANTI, lots.toArray(new Lot[0]));
        UsedWineAct hub = hubFromCellarTab(main);
        click(hub, R.id.imv_drink);
        DrinkWineActivity drink = open(hub, DrinkWineActivity.class);
        click(drink, R.id.iv_add_xh);
        XHWineItemActivity pick = openPicker(drink, XHWineItemActivity.class);
        // The picker's first page does not reach 2020; pulling up loads it, and later(600) gives
        // the load-more time to run before waiting.
        assertEquals(null, find(pick, "2020"));
        drag(pick.findViewById(R.id.xrefreshview), 0, -3000);
        later(600);
        waitFor(() -> find(pick, "2020") != null);
        fingerTap(((View) find(pick, "2020").getParent().getParent().getParent()).findViewById(R.id.imv_add));
        choose(pick, drink);
        List<String> shown = texts(drink);
        assertTrue(shown.toString(), shown.containsAll(List.of("1瓶", "我的酒窖", "2020  (800.00元/瓶)")));
    }

    @Test
    public void anotherWineChosenAfterBackingOutOfAListedOnesPickerIsAdded() {
        catalog("法国", "波尔多", "拉图酒庄", "赤霞珠", "拉图正牌");
        MainActivity main = stocked();
        addFound(main, "拉图正牌", new Lot("地下室", "2010", 1, "5000", null));
        UsedWineAct hub = hubFromCellarTab(main);
        click(hub, R.id.imv_give);
        GiveWineActivity give = open(hub, GiveWineActivity.class);
        click(give, R.id.iv_add_xh);
        XHWineItemActivity pick = openPicker(give, XHWineItemActivity.class);
        tap(pick.findViewById(R.id.imv_add));
        choose(pick, give);
        click(give, R.id.iv_add_xh);
        // Opening the add button again goes through openPicker, which replaces search. Backing out
        // of this picker returns to that search screen, where another wine is searched.
        XHWineItemActivity listed = openPicker(give, XHWineItemActivity.class);
        click(listed, R.id.imb_toolbar_left);
        back(listed);
        settle();
        type(search, R.id.edt_search, "拉图");
        waitFor(() -> find(search, "拉图正牌") != null);
        settle();
        tapText(search, "拉图正牌");
        XHWineItemActivity other = open(search, XHWineItemActivity.class);
        waitFor(() -> find(other, "2010") != null);
        tap(other.findViewById(R.id.imv_add));
        choose(other, give);
        assertTrue(texts(give).toString(), texts(give).containsAll(List.of("经典基安蒂", "拉图正牌")));
        type(give, R.id.edt_title, "老王");
        submit(give, hub);
        // lines sorts, so the new 拉图正牌 line and the earlier Chianti line compare as "2010 1" then
        // "2015 1".
        assertEquals(List.of("2010 1", "2015 1"), lines(lastRecord("3")));
    }

    /** A new user with one wine: 3 bottles of 2015 in 我的酒窖 and 2 of 2018 in 地下室, added through the app. */
    static MainActivity stocked() {
        catalog("意大利", "托斯卡纳", "安东尼世家", "桑娇维塞", null);
        MainActivity main = signInNewUser();
        // The 2018 lot has an empty price, shown later as 0.00元/瓶. Its "375mL" is what the records
        // capacity filter later finds.
        addBottles(main, CHIANTI, new Lot("我的酒窖", "2015", 3, "800", null), new Lot("地下室", "2018", 2, "", "375mL"));
        return main;
    }

    /** Cellar tab → the wine's row → its detail, showing the first place's vintages. */
    static WineItemActivity detail(MainActivity main) {
        click(main, R.id.ll_bottom_tab2);
        waitFor(() -> find(main, CHIANTI.name) != null);
        tapText(main, CHIANTI.name);
        WineItemActivity detail = open(main, WineItemActivity.class);
        // Waits for the first place's 2015 vintage, which hubFrom's consume button belongs to.
        waitFor(() -> find(detail, "2015") != null);
        return detail;
    }

    /** The consume button of the first vintage row (under its swipe menu). */
    static UsedWineAct hubFrom(WineItemActivity detail) {
        tap(detail.findViewById(R.id.ib_consume));
        return open(detail, UsedWineAct.class);
    }

    private static UsedWineAct hubFromCellarTab(MainActivity main) {
        click(main, R.id.ll_bottom_tab2);
        waitFor(() -> find(main, CHIANTI.name) != null);
        // Unlike hubFrom, no vintage is chosen in advance here, so the forms start empty and
        // bottles come through the picker.
        click(main, R.id.fl_cellar_consume);
        return open(main, UsedWineAct.class);
    }

    /** From a form's add-bottles button (already tapped): search my wines by keyword and open the picker of the wine found. */
    private static <T extends Activity> T openPicker(Activity form, Class<T> picker) {
        // The form's add button has opened the search screen; searching the wine and tapping its
        // row opens the requested picker over it.
        search = open(form, SearchMyWineAct.class);
        type(search, R.id.edt_search, "基安蒂");
        waitFor(() -> find(search, CHIANTI.name) != null);
        settle();
        tapText(search, CHIANTI.name);
        T pick = open(search, picker);
        waitFor(() -> find(pick, "2015") != null);
        return pick;
    }

    /** Confirms the picker; its choice goes back through the search screen (which closes) to the form. */
    private static void choose(Activity pick, Activity form) {
        click(pick, R.id.tv_toolbar_right);
        // The picker's result goes to the search screen. search's result code and intent are then
        // passed straight to the form's onActivityResult with request code 1001, and idle lets the
        // form redraw its rows.
        back(pick);
        shadowOf(form).callOnActivityResult(1001, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();
    }

    /** A finger taps the first bottle row's count box and types 3; returns what the box shows then. */
    private static String typeIntoCount(Activity form) {
        TextView box = form.findViewById(R.id.edt_num);
        // A finger tap focuses the box, and the key down/up pair types a single 3 as a keyboard
        // would.
        fingerTap(box);
        form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
        form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_3));
        return box.getText().toString();
    }

    /** Taps submit, waits for the reply: the form closes and so does the hub under it. */
    static void submit(Activity form, UsedWineAct hub) {
        click(form, R.id.btn_submit);
        // The server reply closes the form, and the hub under it must already be finishing too;
        // both are then popped.
        waitFor(form::isFinishing);
        back(form);
        assertTrue(hub.isFinishing());
        back(hub);
    }

    /** The home screen now shows the records tab with the new record and its bottles out. */
    private static void landsOnRecords(MainActivity main, String title, String count) {
        waitFor(() -> find(main, title) != null);
        List<String> shown = texts(main);
        // The home screen must have switched to the records tab, whose header is the first text.
        assertEquals("藏酒出入库记录", shown.get(0));
        // The count is the first text starting with "-" after the title, e.g. "-3" for a gift of 2
        // + 1 bottles.
        assertEquals(count, shown.subList(shown.indexOf(title), shown.size()).stream().filter(t -> t.startsWith("-")).findFirst().get());
    }

    /** The cellar tab's row shows the bottles left (现有) and the bottles ever added (总计). */
    private static void cellarShows(MainActivity main, int left) {
        click(main, R.id.ll_bottom_tab2);
        List<String> expected = List.of(String.valueOf(left), "总计 ", "5");
        waitFor(() -> {
            List<String> shown = texts(main);
            int i = shown.indexOf("现有 ");
            // After "现有 " the next three texts must be the bottles left, "总计 " and 5. For example,
            // after drinking one bottle that is ["4", "总计 ", "5"].
            return i >= 0 && shown.subList(i + 1, i + 4).equals(expected);
        });
    }

    static void pickTime(Activity form, String... labels) {
        click(form, R.id.tv_time);
        List<NumberPicker> wheels = new ArrayList<>();
        // The picker wheels are gathered in view order, and labels[i] is spun into wheel i: year,
        // month, day, hour and minute give "2024-05-01 20:30".
        collect(overlay(form), wheels);
        for (int i = 0; i < labels.length; i++) spin(wheels.get(i), labels[i]);
        tapText(overlay(form), "确定");
    }

    static Store.Record lastRecord(String type) {
        Store s = server().store();
        // The store is read under its own lock, as every store read in these tests is.
        synchronized (s) {
            Store.Record r = s.records.get(s.records.size() - 1);
            // The newest record must belong to the signed-in user and have the expected type.
            assertEquals(App.localUser.getU_id(), r.uid);
            assertEquals(type, r.type);
            return r;
        }
    }

    /** The record's lines as "vintage bottles". */
    static List<String> lines(Store.Record r) {
        List<String> out = new ArrayList<>();
        for (Store.Line l : r.lines) out.add(l.year + " " + l.num);
        // Sorting makes the comparison independent of the order in which the server keeps lines,
        // e.g. ["2015 2", "2018 1"].
        out.sort(null);
        return out;
    }

    private static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    static void collect(View v, List<NumberPicker> out) {
        // A depth-first walk, so wheels come out in layout order.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
