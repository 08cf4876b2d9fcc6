/*
 * Opens the admin catalogue screen, taps each submit and picker opener with its required input
 * missing, and checks the toast each one shows. It then checks that the screen started no
 * activity, shows no waiting view and left the server's catalogue lists the same size.
 */
package com.evrivex.pandacellar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.evrivex.pandacellar.personal.AdminWineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cellarstub.Store;
import hoo.android.waitingview.ui.WaitingView;

/** The checks on the 云端数据管理 screen: each shows its message and sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class AdminChecksTest extends AppTestBase {

    @Test
    public void catalogueChecksShowTheirMessagesAndSendNothing() {
        AdminWineActivity admin = AdminJobsTest.openCatalogue();
        // Counted before any tap, so the final comparison catches an entry that any check let
        // through to the server.
        int entries = entries();
        assertEquals("请输入国家", check(admin, R.id.tv_country_submit));
        assertEquals("请输入葡萄种类", check(admin, R.id.tv_kind_submit));
        assertEquals("请先选择国家", check(admin, R.id.tv_select_area));
        // With their name fields still empty, the area and winery submits show no toast at all, so
        // this compares toast counts instead of reading a message.
        int shown = ShadowToast.shownToastCount();
        click(admin, R.id.tv_area_submit);
        click(admin, R.id.tv_winery_submit);
        assertEquals(shown, ShadowToast.shownToastCount());
        // Once a name is typed, the same two submits move on to their next check, which needs a
        // country picked.
        type(admin, R.id.edt_area_name, "波美侯");
        assertEquals("请选择国家", check(admin, R.id.tv_area_submit));
        type(admin, R.id.edt_winery_name, "柏图斯");
        assertEquals("请选择酒庄", check(admin, R.id.tv_winery_submit));
        assertNull(shadowOf(admin).getNextStartedActivity());
        assertFalse(((WaitingView) admin.findViewById(R.id.waiting_view)).isShowing());
        assertEquals(entries, entries());
    }

    /**
     * Resets the toasts first, so the text returned comes from this tap and not from an earlier
     * step.
     */
    private static String check(AdminWineActivity admin, int id) {
        ShadowToast.reset();
        click(admin, id);
        return lastToast();
    }

    /**
     * Sums all four catalogue lists while holding the store's lock, as every other read of the
     * store in these tests does.
     */
    private static int entries() {
        Store s = server().store();
        synchronized (s) {
            return s.countries.size() + s.areas.size() + s.wineries.size() + s.grapes.size();
        }
    }
}
