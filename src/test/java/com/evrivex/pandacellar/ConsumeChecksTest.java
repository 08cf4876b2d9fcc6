/*
 * Walks a newly stocked user through the drink, give, transfer and other-use forms, the records
 * filter screen and the places screen, pressing each submit or confirm control while a field is
 * missing or out of order. The shared check helper waits until calls() reads zero and notes the
 * stored records and places. It then taps and asserts the exact toast, zero calls, an unchanged
 * stored count, an unfinished screen and no shown waiting view. Every screen opened with open is
 * closed with back or leave, top first, so the inherited bookkeeping resumes each opener in turn;
 * openerSearch carries the my-wines search screen from picker to the leave call after it.
 */
package com.evrivex.pandacellar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.evrivex.pandacellar.cellar.view.CellarActivity;
import com.evrivex.pandacellar.fragment.NotesFragment;
import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.notes.NotesShaiActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cellarstub.Store;

/** Every check of the consume, records and places screens shows its message and sends nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class ConsumeChecksTest extends CellarTestBase {

    @Test
    public void everyCheckShowsItsMessageAndSendsNothing() {
        MainActivity main = ConsumeJobsTest.stocked();
        WineItemActivity detail = ConsumeJobsTest.detail(main);
        UsedWineAct hub = ConsumeJobsTest.hubFrom(detail);
        click(hub, R.id.imv_drink);
        DrinkWineActivity drink = open(hub, DrinkWineActivity.class);
        check(drink, R.id.btn_submit, "请输入饮用标题");
        type(drink, R.id.edt_title, "晚餐");
        tap(drink.findViewById(R.id.imv_del));
        // The delete confirmation shows 删除 both as its title and as its button, which is why
        // tapLast, not tapText, is used next.
        assertEquals(List.of("删除", "是否删除", "取消", "删除"), texts(overlay(drink)));
        tapLast(overlay(drink), "删除");
        // Once the confirmation's 删除 is tapped, submitting stops at the wine-selection message
        // instead of the title one.
        check(drink, R.id.btn_submit, "请选择消耗的藏酒");
        click(drink, R.id.imb_toolbar_left);
        back(drink);
        click(hub, R.id.imv_close);
        back(hub);
        click(detail, R.id.imb_toolbar_left);
        back(detail);

        // Reaches the consume hub a second way, from the cellar tab, since the first hub was
        // closed with the wine detail.
        hub = hubFromCellarTab(main);
        click(hub, R.id.imv_give);
        GiveWineActivity give = open(hub, GiveWineActivity.class);
        check(give, R.id.btn_submit, "请输入赠予人员");
        type(give, R.id.edt_title, "老王");
        check(give, R.id.btn_submit, "请选择赠予的藏酒");
        click(give, R.id.iv_add_xh);
        XHWineItemActivity pick = picker(give, XHWineItemActivity.class);
        check(pick, R.id.tv_toolbar_right, "您还没有选择藏酒");
        // Closes the wine picker, then the my-wines search that picker() opened, then the give
        // form, so the hub is resumed before its transfer button is clicked.
        leave(pick, openerSearch, give);
        click(hub, R.id.imv_transfer);
        TransferWineActivity sell = open(hub, TransferWineActivity.class);
        check(sell, R.id.btn_submit, "请输入转让人员");
        type(sell, R.id.edt_title, "张先生");
        check(sell, R.id.btn_submit, "请选择藏酒");
        click(sell, R.id.iv_add_xh);
        XHWineTransferItemActivity sellPick = picker(sell, XHWineTransferItemActivity.class);
        check(sellPick, R.id.tv_toolbar_right, "您还没有选择藏酒");
        leave(sellPick, openerSearch, sell);
        click(hub, R.id.imv_other);
        OtherWineActivity other = open(hub, OtherWineActivity.class);
        check(other, R.id.btn_submit, "请输入标题");
        type(other, R.id.edt_title, "做菜");
        check(other, R.id.btn_submit, "请选择藏酒");
        leave(other);
        click(hub, R.id.imv_close);
        back(hub);

        click(main, R.id.ll_bottom_tab3);
        waitFor(() -> find(main, "增加") != null);
        NotesFragment notes = (NotesFragment) main.getSupportFragmentManager().findFragmentByTag("mFragment3");
        tap(notes.getView().findViewById(R.id.tv_shaixuan));
        NotesShaiActivity filters = open(main, NotesShaiActivity.class);
        // check types its id and text pairs before tapping: a start of 5 and an end of 2 give the
        // order message, and the next call clears only wine_num_2, leaving 5 and an empty end.
        check(filters, R.id.btn_submit, "结束数量不能小于开始数量", R.id.wine_num_1, "5", R.id.wine_num_2, "2");
        check(filters, R.id.btn_submit, "请输入终止数量", R.id.wine_num_2, "");
        // An end of 9 sets the bottle range back in order, so only the reversed kinds, 3 then 1,
        // are left to refuse.
        check(filters, R.id.btn_submit, "结束种类不能小于开始种类", R.id.wine_num_2, "9", R.id.kind_num_1, "3", R.id.kind_num_2, "1");
        check(filters, R.id.btn_submit, "请输入终止种类", R.id.kind_num_2, "");
        leave(filters);

        CellarActivity places = PlacesJobsTest.places(main);
        click(places, R.id.btn_new);
        alert(places, "", "请输入存酒地点名字");
        tap(PlacesJobsTest.row(places, "地下室").findViewById(R.id.ib_rename));
        alert(places, "", "请输入存酒地点名字");
        tap(PlacesJobsTest.row(places, "我的酒窖").findViewById(R.id.ib_delete));
        // This place's delete dialog offers only 取消, with no confirm button.
        assertEquals(List.of("删除存酒地点", "此存酒地点不可删除", "取消"), texts(overlay(places)));
        tapText(overlay(places), "取消");
        click(places, R.id.tv_toolbar_right);
        tapText(places, "地下室");
        // With one place selected, tv_marg is refused; after 我的酒窖 is added as well, it opens the
        // name alert, which refuses an empty name.
        check(places, R.id.tv_marg, "请至少选择两个存酒地点");
        tapText(places, "我的酒窖");
        click(places, R.id.tv_marg);
        alert(places, "", "请输入存酒地点名字");
        // Both refused edits leave the place names as they were.
        assertEquals(List.of("我的酒窖", "地下室"), PlacesJobsTest.names());
    }

    /**
     * Set by picker() and read by the leave call after it; it holds whichever search screen opened
     * last.
     */
    private static SearchMyWineAct openerSearch;

    private static UsedWineAct hubFromCellarTab(MainActivity main) {
        click(main, R.id.ll_bottom_tab2);
        waitFor(() -> find(main, ConsumeJobsTest.CHIANTI.name) != null);
        click(main, R.id.fl_cellar_consume);
        return open(main, UsedWineAct.class);
    }

    /** From a form's add-bottles button (tapped): search my wines and open the picker of the wine. */
    private static <T extends Activity> T picker(Activity form, Class<T> type) {
        // The assignment also stores the search screen so the caller can close it later.
        SearchMyWineAct search = openerSearch = open(form, SearchMyWineAct.class);
        waitFor(() -> find(search, ConsumeJobsTest.CHIANTI.name) != null);
        tapText(search, ConsumeJobsTest.CHIANTI.name);
        T pick = open(search, type);
        // The picker has loaded once the 2015 vintage row is shown.
        waitFor(() -> find(pick, "2015") != null);
        return pick;
    }

    /** Backs out of each screen in turn, top first, as the back key does. */
    private static void leave(Activity... screens) {
        for (Activity screen : screens) {
            // back() asserts that the screen is finishing, so the back key has to finish it first.
            screen.onBackPressed();
            back(screen);
        }
    }

    /** Types the name into the alert's field (empty here), taps 确定 and expects the message. */
    private static void alert(Activity a, String name, String message) {
        ((android.widget.TextView) find(overlay(a), android.widget.EditText.class)).setText(name);
        // Passes the overlay as root with the 确定 label, so the alert's button is found with
        // tapLast.
        check(overlay(a), "确定", a, message);
    }

    /** Types the field values, taps the button (once earlier loads are answered), and expects the message with no request sent and nothing stored. */
    private static void check(Activity screen, int button, String message, Object... fields) {
        // fields alternate an Integer view id and its String text; an odd count throws on the
        // missing text.
        for (int i = 0; i < fields.length; i += 2) type(screen, (Integer) fields[i], (String) fields[i + 1]);
        check(screen.findViewById(button), null, screen, message);
    }

    private static void check(View root, String label, Activity screen, String message) {
        // Waits for loads still in flight, so that any call counted after the tap can only come
        // from the tap.
        waitFor(() -> calls() == 0);
        int stored = stored();
        // Clearing the toasts makes lastToast() report only what this tap showed.
        ShadowToast.reset();
        if (label == null) tap(root); else tapLast(root, label);
        assertEquals(message, lastToast());
        assertEquals(0, calls());
        assertEquals(stored, stored());
        assertFalse(screen.isFinishing());
        View waiting = screen.findViewById(R.id.waiting_view);
        assertFalse(waiting != null && waiting.isShown());
    }

    /** Records and places the server keeps, all users together. */
    private static int stored() {
        Store s = server().store();
        synchronized (s) {
            // Packs two counts into one number: 3 records and 2 places give 3002. Any change shows
            // up as long as there are fewer than 1000 places.
            return s.records.size() * 1000 + s.cabinets.size();
        }
    }

    /** Taps the last view under root showing that text (an alert's button after a title of the same text). */
    private static void tapLast(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Several views can hold the same text; the list is in tree order, and an empty list makes
        // the get below throw.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(found.size() - 1));
    }
}
