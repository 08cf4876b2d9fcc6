package com.evrivex.pandacellar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.pandacellar.adapter.recycle.WineAdapter;
import com.evrivex.pandacellar.bean.WineBean;
import com.evrivex.pandacellar.cellar.SelCapacityActivity;
import com.evrivex.pandacellar.cellar.view.SelectCellarActivity;
import com.evrivex.pandacellar.fragment.CellarFragment;
import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.wine.AddWineGetDatasActivity;
import com.evrivex.pandacellar.wine.WineShaiActivity;
import com.evrivex.pandacellar.wine.AddWineSubmitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cellarstub.Store;

/** The cellar and wine jobs J12-J20 and the pickers J29-J31, each as a signed-in user reaches it from the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class CellarJobsTest extends CellarTestBase {
    static final String[] ORDERS = {"创建时间：由近及远", "创建时间：由远及近", "剩余存量：由多到少", "剩余存量：由少到多",
            "藏酒总量：由多到少", "藏酒总量：由少到多"};
    static final Wine CHIANTI = new Wine("经典基安蒂", "意大利", "托斯卡纳", "安东尼世家", "桑娇维塞", 1, 1);

    @Test
    public void j15AddBottlesOfNewAndFoundWines() {
        catalog("法国", "波尔多", "拉图酒庄", "赤霞珠", "拉图正牌");
        catalog("意大利", "托斯卡纳", "安东尼世家", "桑娇维塞", null);
        MainActivity main = signInNewUser();
        AddWineSubmitActivity form = newWine(openAdd(main), CHIANTI);
        fillLots(form, new Lot("我的酒窖", "2015", 3, "800", "1.5L"), new Lot("地下室", "2018", 2, "", "375mL"));
        submit(form);
        form = foundWine(openAdd(main), "拉图", "拉图正牌");
        assertEquals("产区：波尔多", ((android.widget.TextView) form.findViewById(R.id.tv_factory)).getText().toString());
        fillLots(form, new Lot("地下室", "2010", 1, "5000", null));
        submit(form);
        waitFor(() -> find(main, "拉图正牌") != null);
        List<String> shown = texts(main);
        assertEquals("藏酒", shown.get(0));
        assertTrue("newest first", shown.indexOf("拉图正牌") < shown.indexOf("经典基安蒂"));
        assertEquals("5", shown.get(shown.indexOf("经典基安蒂") + 5));
        List<String> lots = new ArrayList<>();
        Store s = server().store();
        synchronized (s) {
            for (Store.Item i : s.items) {
                if (i.uid.equals(App.localUser.getU_id())) {
                    lots.add(Store.byId(s.wines, i.wineId).name + " " + Store.byId(s.cabinets, i.cabinetId).name + " "
                            + i.year + " " + i.count + " " + i.price + " " + i.capacity);
                }
            }
        }
        assertEquals(List.of("经典基安蒂 我的酒窖 2015 3 800.0 1500", "经典基安蒂 地下室 2018 2 0.0 375",
                "拉图正牌 地下室 2010 1 5000.0 750"), lots);
    }

    @Test
    public void j29to31PickPlacesCapacitiesAndCatalogueEntries() {
        catalog("法国", "波尔多", "拉图酒庄", "赤霞珠", null);
        catalog("意大利", "托斯卡纳", "安东尼世家", "桑娇维塞", null);
        MainActivity main = signInNewUser();
        WineShaiActivity filters = openFilters(cellarTab(main));
        click(filters, R.id.ll_select_cellar);
        SelectCellarActivity places = open(filters, SelectCellarActivity.class);
        waitFor(() -> find(places, "我的酒窖") != null);
        click(places, R.id.btn_new);
        ((TextView) find(overlay(places), EditText.class)).setText("客厅酒柜");
        tapText(overlay(places), "确定");
        waitFor(() -> find(places, "客厅酒柜") != null);
        tapText(places, "我的酒窖");
        tapText(places, "客厅酒柜");
        click(places, R.id.tv_toolbar_right);
        back(places);
        assertEquals("我的酒窖,客厅酒柜", text(filters, R.id.tv_cellar_name));

        click(filters, R.id.ll_capacity);
        SelCapacityActivity capacities = open(filters, SelCapacityActivity.class);
        waitFor(() -> find(capacities, "750mL") != null);
        tapText(capacities, "全部");
        tapText(capacities, "375mL");
        tapText(capacities, "750mL");
        click(capacities, R.id.tv_toolbar_right);
        back(capacities);
        assertEquals("375mL,750mL", text(filters, R.id.tv_capa_name));

        click(filters, R.id.ll_select_country);
        AddWineGetDatasActivity countries = open(filters, AddWineGetDatasActivity.class);
        waitFor(() -> find(countries, "意大利") != null);
        assertTrue(texts(countries).containsAll(List.of("F", "法国", "Y", "意大利")));
        type(countries, R.id.edt_search, "意");
        waitFor(() -> find(countries, "法国") == null && find(countries, "意大利") != null);
        tapText(countries, "意大利");
        back(countries);
        assertEquals("意大利", text(filters, R.id.tv_country_name));
        Store s = server().store();
        synchronized (s) {
            assertEquals(1, s.cabinets.stream().filter(c -> c.name.equals("客厅酒柜") && c.uid.equals(App.localUser.getU_id())).count());
        }
    }

    @Test
    public void j13BrowseFilterSearchAndSortTheCellar() {
        catalog("法国", "波尔多", "拉图酒庄", "赤霞珠", "拉图正牌");
        catalog("意大利", "托斯卡纳", "安东尼世家", "桑娇维塞", null);
        MainActivity main = signInNewUser();
        CellarFragment tab = cellarTab(main);
        assertEquals(R.drawable.home_kong, emptyPicture(tab));
        addBottles(main, CHIANTI, new Lot("我的酒窖", "2015", 3, "800", "500mL"), new Lot("地下室", "2018", 2, "", "375mL"));
        addFound(main, "拉图正牌", new Lot("地下室", "2010", 1, "5000", null));
        waitFor(() -> rows(tab).size() == 2);

        String[] firsts = {"拉图正牌", "经典基安蒂", "经典基安蒂", "拉图正牌", "经典基安蒂", "拉图正牌"};
        for (int order = 5; order >= 0; order--) {
            click(main, R.id.layout_order);
            String label = ORDERS[order];
            reload(tab, () -> tapText(popup().getContentView(), label));
            assertEquals(firsts[order], rows(tab).get(0));
            assertEquals(label, text(main, R.id.tv_order));
        }

        WineShaiActivity filters = openFilters(tab);
        click(filters, R.id.ll_select_country);
        pick(filters, "意大利");
        click(filters, R.id.ll_select_area);
        pick(filters, "托斯卡纳");
        click(filters, R.id.ll_select_winery);
        pick(filters, "安东尼世家");
        click(filters, R.id.ll_select_grape);
        pick(filters, "桑娇维塞");
        click(filters, R.id.tv_wine_type1);
        click(filters, R.id.tv_color_red);
        click(filters, R.id.ll_year);
        ViewGroup range = overlay(filters);
        List<NumberPicker> wheels = new ArrayList<>();
        collect(range, wheels);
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
        waitFor(() -> rows(tab).equals(List.of("经典基安蒂")));
        assertTrue(texts(main).containsAll(List.of("产区：托斯卡纳", "500mL", "酒庄：安东尼世家 (意大利)", "我的酒窖", "桑娇维塞",
                "2014-2016", "静止酒", "红")));
        reload(tab, () -> tapText(main, "500mL"));
        reload(tab, () -> tapText(main, "2014-2016"));
        reload(tab, () -> tapText(main, "我的酒窖"));
        reload(tab, () -> tapText(main, "红"));
        waitFor(() -> rows(tab).equals(List.of("经典基安蒂")));
        reload(tab, () -> tapText(main, "酒庄：安东尼世家 (意大利)"));
        reload(tab, () -> tapText(main, "产区：托斯卡纳"));
        reload(tab, () -> tapText(main, "桑娇维塞"));
        reload(tab, () -> tapText(main, "静止酒"));
        waitFor(() -> rows(tab).size() == 2);

        click(main, R.id.iv_cellar_search);
        ((TextView) find(overlay(main), EditText.class)).setText("拉图");
        tapText(overlay(main), "搜索");
        waitFor(() -> rows(tab).equals(List.of("拉图正牌")));
        click(main, R.id.iv_cellar_search);
        ((TextView) find(overlay(main), EditText.class)).setText("罗曼尼");
        tapText(overlay(main), "搜索");
        waitFor(() -> rows(tab).isEmpty());
        assertEquals(R.drawable.xuan_kong, emptyPicture(tab));
        reload(tab, () -> tapText(main, "罗曼尼"));
        waitFor(() -> rows(tab).size() == 2);

        for (int i = 1; i <= 9; i++) {
            catalog("法国", "波尔多", "拉图酒庄", "赤霞珠", "副牌" + i);
            addFound(main, "副牌" + i, new Lot("我的酒窖", "2020", 1, "300", null));
        }
        waitFor(() -> rows(tab).size() == 10 && rows(tab).get(0).equals("副牌9"));
        drag(main.findViewById(R.id.xrefreshview), -3000);
        later(600);
        waitFor(() -> rows(tab).size() == 11);
        Store s = server().store();
        synchronized (s) {
            Store.byId(s.wines, s.items.get(s.items.size() - 1).wineId).name = "副牌九号";
        }
        drag(main.findViewById(R.id.xrefreshview), 3000);
        drag(main.findViewById(R.id.xrefreshview), 3000);
        waitFor(() -> rows(tab).contains("副牌九号"));
    }

    /** Does what reloads the cellar list and waits for the reply to be shown. */
    private static void reload(CellarFragment tab, Runnable action) {
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        Object shown = ((WineAdapter) list.getAdapter()).getData();
        action.run();
        waitFor(() -> ((WineAdapter) list.getAdapter()).getData() != shown);
    }

    /** Shows the cellar tab and waits for its first list reply. */
    private static CellarFragment cellarTab(MainActivity main) {
        click(main, R.id.ll_bottom_tab2);
        CellarFragment tab = (CellarFragment) main.getSupportFragmentManager().findFragmentByTag("mFragment2");
        waitFor(() -> find(main, "没有更多数据了") != null || main.findViewById(R.id.imv_kong).isShown());
        return tab;
    }

    private static WineShaiActivity openFilters(CellarFragment tab) {
        click(tab.getActivity(), R.id.tv_shaixuan);
        return open(tab.getActivity(), WineShaiActivity.class);
    }

    /** In the catalogue picker just opened from the filters, taps the entry of that name. */
    private static void pick(Activity from, String name) {
        pickEntryOpened(from, name);
    }

    /** The wine names of the cellar list's rows, top to bottom (scrolled or not). */
    private static List<String> rows(CellarFragment tab) {
        List<String> names = new ArrayList<>();
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        for (Object wine : ((WineAdapter) list.getAdapter()).getData()) {
            names.add(((WineBean) wine).getWine());
        }
        return names;
    }

    private static int emptyPicture(CellarFragment tab) {
        ImageView kong = tab.getView().findViewById(R.id.imv_kong);
        return kong.isShown() ? shadowOf(kong.getDrawable()).getCreatedFromResId() : 0;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
