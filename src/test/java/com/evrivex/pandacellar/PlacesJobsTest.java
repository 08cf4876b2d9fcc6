/*
 * Drives the storage-place screens reached from the personal tab. CellarActivity lists places and
 * is used to add, rename, delete and merge them. WineActivity lists one place's wines and moves
 * them, either into a newly named place or through TransferCellarActivity. After each step the
 * test waits for the screen and then checks the stub server's store through names() and stock(),
 * which lock the store and keep only the signed-in user's cabinets and items. stocked, CHIANTI and
 * the base-class helpers come from the shared test setup.
 */
package com.evrivex.pandacellar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrivex.pandacellar.cellar.view.CellarActivity;
import com.evrivex.pandacellar.cellar.view.TransferCellarActivity;
import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.wine.WineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cellarstub.Store;

/** Storage places and the wines in one place, reached from the personal tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class PlacesJobsTest extends CellarTestBase {

    /** List on opening, add, rename, delete the empty place, merge the two with bottles. */
    @Test
    public void managePlaces() {
        MainActivity main = ConsumeJobsTest.stocked();
        CellarActivity places = places(main);
        // A new stocked user has exactly the two places its lots were added to.
        assertEquals(List.of("存酒地点管理", "编辑", "下拉刷新", "我的酒窖", "地下室", "新建存酒地点"), texts(places));
        click(places, R.id.btn_new);
        enter(places, "客厅酒柜");
        waitFor(() -> find(places, "客厅酒柜") != null);
        tap(row(places, "客厅酒柜").findViewById(R.id.ib_rename));
        enter(places, "书房酒柜");
        waitFor(() -> find(places, "书房酒柜") != null);
        // The rename replaces the name in place on the server rather than adding a fourth place.
        assertEquals(List.of("我的酒窖", "地下室", "书房酒柜"), names());
        tap(row(places, "书房酒柜").findViewById(R.id.ib_delete));
        // Only an empty place is deleted here; the dialog asks for confirmation before anything is
        // sent.
        assertEquals(List.of("删除存酒地点", "确认删除此存酒地点？", "取消", "确定"), texts(overlay(places)));
        tapText(overlay(places), "确定");
        waitFor(() -> find(places, "书房酒柜") == null && find(places, "地下室") != null);
        assertEquals(List.of("我的酒窖", "地下室"), names());

        // Edit mode lets both places be selected; tv_marg merges them under the name entered next.
        click(places, R.id.tv_toolbar_right);
        tapText(places, "我的酒窖");
        tapText(places, "地下室");
        click(places, R.id.tv_marg);
        enter(places, "主酒窖");
        waitFor(() -> find(places, "主酒窖") != null);
        // After the merge the edit mode has ended and one place is listed.
        assertEquals(List.of("存酒地点管理", "下拉刷新", "主酒窖", "新建存酒地点"), texts(places));
        Store s = server().store();
        synchronized (s) {
            assertEquals(List.of("主酒窖"), names());
            // The merged place is taken to be the last cabinet in the store, and every item of
            // this user must now point to it.
            String id = s.cabinets.get(s.cabinets.size() - 1).id;
            for (Store.Item i : s.items) if (i.uid.equals(App.localUser.getU_id())) assertEquals(id, i.cabinetId);
        }
    }

    /** One place's wines; with one place a wine moves to a new place, then, with two, the rest through TransferCellarActivity. */
    @Test
    public void moveWinesOfAPlace() {
        catalog("意大利", "托斯卡纳", "安东尼世家", "桑娇维塞", null);
        catalog("法国", "波尔多", "拉图酒庄", "赤霞珠", "拉图正牌");
        MainActivity main = signInNewUser();
        addBottles(main, ConsumeJobsTest.CHIANTI, new Lot("我的酒窖", "2015", 3, "800", null));
        addFound(main, "拉图正牌", new Lot("我的酒窖", "2010", 1, "5000", null));
        CellarActivity places = places(main);
        WineActivity wines = wines(places, "我的酒窖", "经典基安蒂");
        assertEquals(List.of("我的酒窖", "编辑", "下拉刷新", "经典基安蒂", "安东尼世家", "3瓶", "拉图正牌", "拉图酒庄", "1瓶", "加载更多"), texts(wines));
        // Checks the name is laid out with a nonzero width beside its count, not squeezed out.
        assertTrue("a wine's name has room beside its count", find(wines, "经典基安蒂").getWidth() > 0);
        tap(row(wines, "拉图正牌").findViewById(R.id.ib_transfer));
        // With only one place, the transfer button offers to create a place and move the wine into
        // it.
        assertEquals("新建存酒地点并转移", texts(overlay(wines)).get(0));
        enter(wines, "地下室");
        waitFor(() -> find(wines, "拉图正牌") == null && find(wines, "经典基安蒂") != null);
        assertEquals(List.of("我的酒窖", "地下室"), names());
        // Only 拉图正牌 moved; the Chianti lot stays in 我的酒窖.
        assertEquals(List.of("地下室 拉图正牌", "我的酒窖 经典基安蒂"), stock());
        click(wines, R.id.imb_toolbar_left);
        back(wines);
        waitFor(() -> find(places, "地下室") != null);

        WineActivity more = wines(places, "我的酒窖", "经典基安蒂");
        click(more, R.id.tv_toolbar_right);
        tapText(more, "经典基安蒂");
        click(more, R.id.tv_marg);
        // With two places, moving the selected wines opens TransferCellarActivity to pick the
        // target place.
        TransferCellarActivity to = open(more, TransferCellarActivity.class);
        waitFor(() -> find(to, "地下室") != null);
        assertEquals(List.of("转移到", "下拉刷新", "地下室", "新建存酒地点"), texts(to));
        tapText(to, "地下室");
        assertEquals(List.of("转移藏酒", "确认把选中藏酒转移到此存酒地点？", "取消", "确定"), texts(overlay(to)));
        tapText(overlay(to), "确定");
        // Confirming sends the move and closes the screen; the source list then drops the wine.
        waitFor(to::isFinishing);
        back(to);
        waitFor(() -> find(more, "经典基安蒂") == null);
        assertEquals(List.of("地下室 拉图正牌", "地下室 经典基安蒂"), stock());
        click(more, R.id.imb_toolbar_left);
        back(more);
        // The target place now lists the moved wine next to the one moved earlier.
        assertTrue(texts(wines(places, "地下室", "拉图正牌")).contains("经典基安蒂"));
    }

    /** The user's lots as "place wine", sorted. */
    static List<String> stock() {
        List<String> out = new ArrayList<>();
        Store s = server().store();
        synchronized (s) {
            for (Store.Item i : s.items) {
                // Each item of the user becomes "place wine" by looking up its cabinet and wine by
                // id.
                if (i.uid.equals(App.localUser.getU_id())) out.add(Store.byId(s.cabinets, i.cabinetId).name + " " + Store.byId(s.wines, i.wineId).name);
            }
        }
        out.sort(null);
        return out;
    }

    /** Taps the place's row and waits for its wines, the given one among them. */
    static WineActivity wines(CellarActivity places, String place, String wine) {
        tapText(places, place);
        WineActivity wines = open(places, WineActivity.class);
        waitFor(() -> find(wines, wine) != null);
        return wines;
    }

    /** Types the name into the alert's field and taps 确定. */
    static void enter(Activity a, String name) {
        ((TextView) find(overlay(a), EditText.class)).setText(name);
        tapText(overlay(a), "确定");
    }

    /** The user's places as the server keeps them. */
    static List<String> names() {
        List<String> out = new ArrayList<>();
        Store s = server().store();
        synchronized (s) {
            for (Store.Cabinet c : s.cabinets) if (c.uid.equals(App.localUser.getU_id())) out.add(c.name);
        }
        return out;
    }

    static CellarActivity places(MainActivity main) {
        click(main, R.id.ll_bottom_tab4);
        // The personal tab's fragment is found by its tag mFragment4, and its rl_wine_store entry
        // opens the places list.
        tap(main.getSupportFragmentManager().findFragmentByTag("mFragment4").getView().findViewById(R.id.rl_wine_store));
        CellarActivity places = open(main, CellarActivity.class);
        waitFor(() -> find(places, "我的酒窖") != null);
        return places;
    }

    /** The list row showing that place name. */
    static View row(Activity a, String name) {
        View v = find(a, name);
        while (v.getId() != R.id.sw_manager) v = (View) v.getParent();
        return v;
    }
}
