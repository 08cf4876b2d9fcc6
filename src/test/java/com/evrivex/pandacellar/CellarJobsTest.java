package com.evrivex.pandacellar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.wine.AddWineSubmitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cellarstub.Store;

/** The cellar and wine jobs J12-J20 and the pickers J29-J31, each as a signed-in user reaches it from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class CellarJobsTest extends CellarTestBase {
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
}
