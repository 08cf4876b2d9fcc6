/*
 * Walks a newly signed-in user through the add-wine form, the submit screen, cellar search and the
 * filter screens in one test. Each tap is made with some input missing, and the test checks the
 * message shown and that the screen stays open. At the end the server store must hold no items,
 * records or wines for this user and exactly one cabinet. Each check is reached by filling the
 * field the previous message asked for, so the order of steps matters.
 */
package com.evrivex.pandacellar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evrivex.pandacellar.cellar.SelCapacityActivity;
import com.evrivex.pandacellar.cellar.view.SelectCellarActivity;
import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.wine.AddWineActivity;
import com.evrivex.pandacellar.wine.AddWineSubmitActivity;
import com.evrivex.pandacellar.wine.SearchWineAct;
import com.evrivex.pandacellar.wine.WineShaiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cellarstub.Store;

/** The checks of the add, filter, search and picker screens: each shows its message and sends nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class CellarChecksTest extends CellarTestBase {

    @Test
    public void checksShowTheirMessageAndSendNothing() {
        App.cabId = App.cabName = null; // no place picked yet since the app started
        MainActivity main = signInNewUser();
        SearchWineAct search = openAdd(main);
        // Submitting the search screen with nothing typed opens the full add form.
        click(search, R.id.btn_submit);
        AddWineActivity form = open(search, AddWineActivity.class);
        expect(form, R.id.tv_toolbar_right, "请输入酒款名称");
        type(form, R.id.edt_search, "无名酒");
        expect(form, R.id.tv_toolbar_right, "请输入或选择国家");
        // The area and winery openers refuse to open until a country is given.
        expect(form, R.id.imv_unit_right, "请先选择国家");
        expect(form, R.id.imv_chateau_right, "请先选择国家");
        type(form, R.id.edt_country_name, "法国");
        expect(form, R.id.tv_toolbar_right, "请输入或选择酒庄");
        type(form, R.id.edt_chateau_name, "无名酒庄");
        expect(form, R.id.tv_toolbar_right, "请输入或选择葡萄种类");
        type(form, R.id.edt_kind_name, "梅洛");
        expect(form, R.id.tv_toolbar_right, "请选择颜色");
        click(form, R.id.tv_color_white);
        expect(form, R.id.tv_toolbar_right, "请选择类型");
        click(form, R.id.tv_wine_type2);
        // With no area given, the toolbar still shows a notice and then opens the submit screen,
        // as the next line confirms.
        click(form, R.id.tv_toolbar_right);
        assertEquals("请选择或输入产区", lastToast());
        AddWineSubmitActivity submit = open(form, AddWineSubmitActivity.class);
        assertEquals("产区：产区(暂无)", ((TextView) submit.findViewById(R.id.tv_factory)).getText().toString());

        expect(submit, R.id.btn_submit, "请选择存酒地点");
        View item = ((ViewGroup) submit.findViewById(R.id.layout_item)).getChildAt(0);
        pickPlace(submit, item.findViewById(R.id.tv_cellar), "我的酒窖");
        expect(submit, R.id.btn_submit, "请选择酒款年份");
        tap(item.findViewById(R.id.edt_year));
        spin(find(overlay(submit), NumberPicker.class), "NV");
        tapText(overlay(submit), "确定");
        assertEquals("NV", ((TextView) item.findViewById(R.id.edt_year)).getText().toString());
        expect(submit, R.id.btn_submit, "请选择酒款数量");
        ((EditText) item.findViewById(R.id.edt_num)).setText("0");
        assertEquals("", ((EditText) item.findViewById(R.id.edt_num)).getText().toString());
        expect(submit, R.id.btn_submit, "请选择酒款数量");
        // The plus button then gives the item a quantity.
        tap(item.findViewById(R.id.imv_add));
        ((EditText) item.findViewById(R.id.edt_price)).setText("100");
        // Adds a second item row; that row has no year yet, so submit fails on the year again.
        click(submit, R.id.layout_add_item);
        expect(submit, R.id.btn_submit, "请选择酒款年份");
        ViewGroup items = submit.findViewById(R.id.layout_item);
        // Deleting the second row asks for confirmation before it is removed.
        tap(items.getChildAt(1).findViewById(R.id.tv_delete));
        assertTrue(texts(overlay(submit)).containsAll(java.util.List.of("删除", "是否删除")));
        tapText(overlay(submit), "确定");
        assertEquals(1, items.getChildCount());
        ((EditText) item.findViewById(R.id.edt_price)).setText("");
        click(submit, R.id.btn_submit);
        assertTrue(texts(overlay(submit)).contains("确定不填写藏酒单价？"));
        tapText(overlay(submit), "取消");
        assertFalse(submit.isFinishing());

        click(submit, R.id.imb_toolbar_left);
        back(submit);
        click(main, R.id.ll_bottom_tab2);
        // Waits for the cellar list to finish loading, shown by either its end-of-list text or the
        // empty image.
        waitFor(() -> find(main, "没有更多数据了") != null || main.findViewById(R.id.imv_kong).isShown());
        click(main, R.id.iv_cellar_search);
        tapText(overlay(main), "搜索");
        assertEquals("请输入关键字", lastToast());

        click(main, R.id.tv_shaixuan);
        WineShaiActivity filters = open(main, WineShaiActivity.class);
        expect(filters, R.id.ll_select_area, "请先选择国家");
        expect(filters, R.id.ll_select_winery, "请先选择国家");
        click(filters, R.id.ll_select_cellar);
        SelectCellarActivity places = open(filters, SelectCellarActivity.class);
        // Waits for the place list to load, so the refusal below is about nothing being selected
        // and not about an empty list.
        waitFor(() -> find(places, "我的酒窖") != null);
        expect(places, R.id.tv_toolbar_right, "请至少选择一个存酒地点");
        click(places, R.id.imb_toolbar_left);
        back(places);
        click(filters, R.id.ll_capacity);
        SelCapacityActivity capacities = open(filters, SelCapacityActivity.class);
        waitFor(() -> find(capacities, "全部") != null);
        // Tapping this row leaves no capacity chosen, so confirming is refused until 750mL is
        // tapped.
        tapText(capacities, "全部");
        expect(capacities, R.id.tv_toolbar_right, "请至少选择一个容量");
        tapText(capacities, "750mL");
        click(capacities, R.id.tv_toolbar_right);
        back(capacities);
        click(filters, R.id.tv_toolbar_right);
        assertTrue(texts(overlay(filters)).containsAll(java.util.List.of("清空筛选条件", "确定清空所有筛选条件")));
        tapText(overlay(filters), "确定");
        // Clearing the filters resets the capacity label.
        assertEquals("不限", ((TextView) filters.findViewById(R.id.tv_capa_name)).getText().toString());

        Store s = server().store();
        synchronized (s) {
            String uid = App.localUser.getU_id();
            assertTrue(s.items.stream().noneMatch(i -> i.uid.equals(uid)));
            assertTrue(s.records.stream().noneMatch(r -> r.uid.equals(uid)));
            assertTrue(s.wines.stream().noneMatch(w -> w.uid.equals(uid)));
            // The user's only cabinet is the one that existed before the test; none of the checks
            // added anything for this user.
            assertEquals(1, s.cabinets.stream().filter(c -> c.uid.equals(uid)).count());
        }
    }

    /** Taps the view and checks the toast it shows, with the screen still open. */
    private static void expect(android.app.Activity screen, int id, String message) {
        // The toast must come from this tap, and the screen must not be finishing after it.
        click(screen, id);
        assertEquals(message, lastToast());
        assertFalse(screen.isFinishing());
    }
}
