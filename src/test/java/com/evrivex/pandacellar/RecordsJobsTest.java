/*
 * Builds records by adding bottles and drinking through the app, then works the records tab:
 * NotesFragment under tag mFragment3. The tab is sorted through a popup, filtered through
 * NotesShaiActivity with its place and capacity pickers, and cleared one filter chip at a time.
 * The tests also open record details, share one to Weibo and delete records. Every list change is
 * awaited by reload, which keeps the adapter's current data object, runs the action, waits until
 * the adapter holds a different one and compares row labels from rows(). The drink record always
 * has the title 生日晚宴 and the time 2024-05-01 20:30.
 */
package com.evrivex.pandacellar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.pandacellar.adapter.recycle.NotesAdapter;
import com.evrivex.pandacellar.bean.NotesBean;
import com.evrivex.pandacellar.cellar.SelCapacityActivity;
import com.evrivex.pandacellar.cellar.view.SelectCellarActivity;
import com.evrivex.pandacellar.fragment.NotesFragment;
import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.notes.NotesShaiActivity;
import com.evrivex.pandacellar.notes.NotesItemAddActivity;
import com.evrivex.pandacellar.notes.NotesItemXHActivity;
import com.evrivex.pandacellar.share.WBSharedHelper;
import com.evrivex.pandacellar.wine.DrinkWineActivity;
import com.evrivex.pandacellar.wine.UsedWineAct;
import com.evrivex.pandacellar.wine.WineItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import cellarstub.Store;

/** The in/out records of adds and uses made through the app, browsed, filtered, ordered, opened, shared and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class RecordsJobsTest extends CellarTestBase {

    /** The records of two adds and a drink, with date headers, ordered by OrderPopupWindow and narrowed by NotesShaiActivity. */
    @Test
    public void browseFilterAndOrderRecords() {
        catalog("法国", "波尔多", "拉图酒庄", "赤霞珠", "拉图正牌");
        MainActivity main = ConsumeJobsTest.stocked();
        drink(main);
        addFound(main, "拉图正牌", new Lot("地下室", "2010", 1, "5000", null));
        click(main, R.id.ll_bottom_tab3);
        NotesFragment tab = (NotesFragment) main.getSupportFragmentManager().findFragmentByTag("mFragment3");
        // Newest first: the 拉图正牌 add, the Chianti add from stocked, then the drink dated
        // 2024-05-01.
        waitFor(() -> rows(tab).equals(List.of("拉图正牌", "经典基安蒂", "生日晚宴")));
        // The two adds made today share one date header, and the 2024 drink starts a new one.
        assertEquals(List.of(true, false, true), headers(tab));
        LocalDate today = LocalDate.now();
        List<String> shown = texts(main);
        // In the view's text order, the first date header follows the 没有更多数据了 footer and is split
        // into year, 年, month with 月, day and 日.
        assertEquals(List.of(String.valueOf(today.getYear()), "年", today.getMonthValue() + "月", String.valueOf(today.getDayOfMonth()), "日"),
                shown.subList(shown.indexOf("没有更多数据了") + 1, shown.indexOf("没有更多数据了") + 6));
        int drunk = shown.indexOf("饮用");
        // The six texts before 饮用 are the drink record's own header and time, built from the time
        // picked on the form.
        assertEquals(List.of("2024", "年", "5月", "1", "日", "20:30"), shown.subList(drunk - 6, drunk));

        // By count the 5-bottle Chianti add comes first, then the two one-bottle records.
        order(tab, "藏酒数量：由多到少", "经典基安蒂", "拉图正牌", "生日晚宴");
        order(tab, "记录时间：由远及近", "生日晚宴", "经典基安蒂", "拉图正牌");
        order(tab, "记录时间：由近及远", "拉图正牌", "经典基安蒂", "生日晚宴");

        NotesShaiActivity filters = openFilters(tab);
        click(filters, R.id.tv_type_1);
        click(filters, R.id.ll_select_cellar);
        SelectCellarActivity places = open(filters, SelectCellarActivity.class);
        waitFor(() -> find(places, "地下室") != null);
        tapText(places, "地下室");
        click(places, R.id.tv_toolbar_right);
        back(places);
        // Stock-in type, place 地下室 and 2 to 9 bottles leave only the Chianti add, whose 地下室 lot
        // has 2 bottles.
        type(filters, R.id.wine_num_1, "2");
        type(filters, R.id.wine_num_2, "9");
        apply(tab, filters, "经典基安蒂");
        assertTrue(texts(main).containsAll(List.of("地下室", "入库", "数量:2至9")));
        // Each chip tap drops one filter. Without the count both adds (each with a 地下室 lot)
        // remain; without the place they still do; without the type the drink returns as well.
        reload(tab, () -> tapText(main, "数量:2至9"), "拉图正牌", "经典基安蒂");
        reload(tab, () -> tapText(main, "地下室"), "拉图正牌", "经典基安蒂");
        reload(tab, () -> tapText(main, "入库"), "拉图正牌", "经典基安蒂", "生日晚宴");

        filters = openFilters(tab);
        click(filters, R.id.tv_time_5);
        List<NumberPicker> wheels = new ArrayList<>();
        ConsumeJobsTest.collect(overlay(filters), wheels);
        String[] range = {"2024年", "1月", "1日", "2024年", "12月", "31日"};
        for (int w = 0; w < range.length; w++) spin(wheels.get(w), range[w]);
        tapText(overlay(filters), "确定");
        type(filters, R.id.kind_num_1, "1");
        type(filters, R.id.kind_num_2, "1");
        // The 2024 date range together with exactly one kind leaves only the drink record.
        apply(tab, filters, "生日晚宴");
        reload(tab, () -> tapText(main, "2024-01-01至2024-12-31"), "拉图正牌", "经典基安蒂", "生日晚宴");
        reload(tab, () -> tapText(main, "种类:1至1"), "拉图正牌", "经典基安蒂", "生日晚宴");

        filters = openFilters(tab);
        click(filters, R.id.ll_capacity);
        SelCapacityActivity capacities = open(filters, SelCapacityActivity.class);
        waitFor(() -> find(capacities, "375mL") != null);
        // 全部 is tapped first so that only 375mL ends up selected; that capacity belongs only to
        // the 2018 lot of the Chianti add.
        tapText(capacities, "全部");
        tapText(capacities, "375mL");
        click(capacities, R.id.tv_toolbar_right);
        back(capacities);
        apply(tab, filters, "经典基安蒂");
        reload(tab, () -> tapText(main, "375mL"), "拉图正牌", "经典基安蒂", "生日晚宴");
    }

    /** Picks the order in the popup under the order bar and waits for the records in that order. */
    private static void order(NotesFragment tab, String label, String... rows) {
        tap(tab.getView().findViewById(R.id.layout_order));
        reload(tab, () -> tapText(popup().getContentView(), label), rows);
        // The order bar shows the label that was picked.
        assertEquals(label, ((TextView) tab.getView().findViewById(R.id.tv_order)).getText().toString());
    }

    private static NotesShaiActivity openFilters(NotesFragment tab) {
        tap(tab.getView().findViewById(R.id.tv_shaixuan));
        return open(tab.getActivity(), NotesShaiActivity.class);
    }

    /** Taps the filter screen's submit and waits for the records left. */
    private static void apply(NotesFragment tab, NotesShaiActivity filters, String... rows) {
        reload(tab, () -> {
            click(filters, R.id.btn_submit);
            back(filters);
        }, rows);
    }

    /** Does what reloads the records and waits for the reply to show these rows. */
    private static void reload(NotesFragment tab, Runnable action, String... rows) {
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        Object shown = ((NotesAdapter) list.getAdapter()).getData();
        action.run();
        // Compares by identity, so it ends once the reply has installed a new data object in the
        // adapter.
        waitFor(() -> ((NotesAdapter) list.getAdapter()).getData() != shown);
        assertEquals(List.of(rows), rows(tab));
    }

    /** Each record row as a person tells it apart: its title, or its first wine. */
    private static List<String> rows(NotesFragment tab) {
        List<String> out = new ArrayList<>();
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        for (Object o : ((NotesAdapter) list.getAdapter()).getData()) {
            NotesBean b = (NotesBean) o;
            // Adds carry no title, so they are told apart by their first wine.
            out.add(b.getTitle() != null && !b.getTitle().isEmpty() ? b.getTitle() : b.getWinesList().get(0).getWine());
        }
        return out;
    }

    private static List<Boolean> headers(NotesFragment tab) {
        List<Boolean> out = new ArrayList<>();
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        for (Object o : ((NotesAdapter) list.getAdapter()).getData()) out.add(((NotesBean) o).isShowDate());
        return out;
    }

    /** A stock-in record that used stock can't delete, a use record shared and deleted (bottles back), then the stock-in deleted. */
    @Test
    public void openShareAndDeleteRecords() {
        catalog("意大利", "托斯卡纳", "安东尼世家", "桑娇维塞", null);
        MainActivity main = signInNewUser();
        addBottles(main, ConsumeJobsTest.CHIANTI, new Lot("我的酒窖", "2015", 3, "120", null), new Lot("地下室", "2018", 2, "80", null));
        drink(main);
        NotesItemAddActivity add = openRecord(main, "增加", NotesItemAddActivity.class);
        assertTrue(texts(add).containsAll(List.of("增加藏酒-详情", "经典基安蒂", "我的酒窖", "地下室", "2015", "3瓶")));
        // 5 bottles in, with a value of 3 × 120 + 2 × 80 = 520.
        assertTrue(((TextView) add.findViewById(R.id.tv_info)).getText().toString().contains("共5瓶   总价值520"));
        List<String> confirm = delete(add);
        // After a bottle of this stock-in was drunk, the record cannot be deleted and the dialog
        // offers only 取消.
        assertEquals(List.of("删除提示", "当前藏酒库存不足，此记录不可删除", "取消"), confirm);
        tapText(overlay(add), "取消");
        click(add, R.id.imb_toolbar_left);
        back(add);

        NotesItemXHActivity use = openRecord(main, "生日晚宴", NotesItemXHActivity.class);
        assertTrue(texts(use).containsAll(List.of("饮用详情", "2024-05-01 20:30", "开了一瓶", "经典基安蒂", "我的酒窖", "2015", "1瓶")));
        click(use, R.id.iv_right_2);
        tap(popup().getContentView().findViewById(R.id.imv_shared_weibo));
        Intent weibo = shadowOf(use).getNextStartedActivity();
        assertEquals(WBSharedHelper.class.getName(), weibo.getComponent().getClassName());
        // The share text is built from the record's use type, its 1 wine and 1 bottle, its title
        // and its remark.
        assertEquals("饮用：1款共1瓶藏酒。生日晚宴。开了一瓶", weibo.getStringExtra("desc"));
        String id = lastRecordId();
        // The share link carries the record id, the user id and type 2 for a drink record.
        assertEquals("https://www.cellar.example/wine/consumeShare.php?recordid=" + id + "&uid=" + App.localUser.getU_id() + "&type=2",
                weibo.getStringExtra("link"));
        assertEquals(List.of("删除提示", "确定删除此记录？", "取消", "继续"), delete(use));
        tapText(overlay(use), "继续");
        waitFor(use::isFinishing);
        back(use);
        waitFor(() -> find(main, "生日晚宴") == null);
        Store s = server().store();
        synchronized (s) {
            assertEquals(null, Store.byId(s.records, id));
            // Deleting the drink record puts the bottle back, so the user's two lots, the last two
            // items in the store, read 3 and 2 again.
            assertEquals(List.of(3, 2), List.of(s.items.get(s.items.size() - 2).nowcount, s.items.get(s.items.size() - 1).nowcount));
        }

        add = openRecord(main, "增加", NotesItemAddActivity.class);
        // With the use record gone, the stock-in can be deleted and the dialog offers 确定.
        assertEquals(List.of("删除提示", "确认是否删除此记录", "取消", "确定"), delete(add));
        tapText(overlay(add), "确定");
        waitFor(add::isFinishing);
        back(add);
        View kong = main.getSupportFragmentManager().findFragmentByTag("mFragment3").getView().findViewById(R.id.imv_kong);
        // With no records left the tab shows its empty view, and the server keeps no records or
        // items for this user.
        waitFor(kong::isShown);
        synchronized (s) {
            for (Store.Record r : s.records) assertTrue(!r.uid.equals(App.localUser.getU_id()));
            for (Store.Item i : s.items) assertTrue(!i.uid.equals(App.localUser.getU_id()));
        }
    }

    /** Records tab → the row showing that text → its detail screen, loaded. */
    private static <T extends Activity> T openRecord(MainActivity main, String text, Class<T> screen) {
        click(main, R.id.ll_bottom_tab3);
        waitFor(() -> find(main, text) != null);
        tapText(main, text);
        T record = open(main, screen);
        waitFor(() -> find(record, ConsumeJobsTest.CHIANTI.name) != null);
        return record;
    }

    /** More → 删除, then (600 ms later) the confirmation the record's status selects; returns its texts. */
    private static List<String> delete(Activity record) {
        // iv_right_1 opens the more menu; its 删除 leads to a confirmation that depends on the
        // record's status, checked after 600 ms.
        click(record, R.id.iv_right_1);
        tapText(overlay(record), "删除");
        later(600);
        return texts(overlay(record));
    }

    private static String lastRecordId() {
        Store s = server().store();
        synchronized (s) {
            return s.records.get(s.records.size() - 1).id;
        }
    }

    /**
     * Drinks one bottle of the first 2015 row from the wine's detail, then returns to the home
     * screen.
     */
    static void drink(MainActivity main) {
        WineItemActivity detail = ConsumeJobsTest.detail(main);
        UsedWineAct hub = ConsumeJobsTest.hubFrom(detail);
        click(hub, R.id.imv_drink);
        DrinkWineActivity drink = open(hub, DrinkWineActivity.class);
        type(drink, R.id.edt_title, "生日晚宴");
        type(drink, R.id.edt_remark, "开了一瓶");
        ConsumeJobsTest.pickTime(drink, "2024年", "5月", "1日", "20点", "30分");
        ConsumeJobsTest.submit(drink, hub);
        click(detail, R.id.imb_toolbar_left);
        back(detail);
    }
}
