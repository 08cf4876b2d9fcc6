package com.evrivex.pandacellar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrivex.pandacellar.cellar.view.SelectCellarActivity;
import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.personal.LoginActivity;
import com.evrivex.pandacellar.wine.AddWineActivity;
import com.evrivex.pandacellar.wine.AddWineGetDatasActivity;
import com.evrivex.pandacellar.wine.AddWineSubmitActivity;
import com.evrivex.pandacellar.wine.SearchWineAct;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cellarstub.Store;

/**
 * Steps a signed-in user's job tests share: signing in, adding bottles through the app's add path
 * (home add button, search, new-wine form, submit form, addwine.php), and driving screens,
 * dialogs, pickers and wheels as a person does. Screens opened here keep their lifecycle: the one
 * left is paused and resumes, with the result of the one closed, when that one finishes.
 */
public abstract class CellarTestBase extends AppTestBase {
    protected static final String PWD = "secret12";

    /** A wine as the new-wine form takes it: names, colour (1 red, 2 white, 3 pink) and type (the form's 1st, 2nd or 3rd). */
    protected static final class Wine {
        final String name, country, area, winery, grape;
        final int colour, type;

        Wine(String name, String country, String area, String winery, String grape, int colour, int type) {
            this.name = name;
            this.country = country;
            this.area = area;
            this.winery = winery;
            this.grape = grape;
            this.colour = colour;
            this.type = type;
        }
    }

    /** One item of the submit form: place name, vintage, bottles, price ("" for none), capacity label (null keeps 750mL). */
    protected static final class Lot {
        final String place, year, price, capacity;
        final int count;

        Lot(String place, String year, int count, String price, String capacity) {
            this.place = place;
            this.year = year;
            this.count = count;
            this.price = price;
            this.capacity = capacity;
        }
    }

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    private static final Map<Activity, Activity> openers = new HashMap<>();
    private static final Map<Activity, Integer> requests = new HashMap<>();

    /** Forgets the screens of the test that ended. */
    @After
    public void forgetScreens() {
        controllers.clear();
        openers.clear();
        requests.clear();
    }

    /** Registers a new user and signs in through the login screen; returns the home screen it opens. */
    protected static MainActivity signInNewUser() {
        String tel = newPhone();
        registerUser(tel, PWD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_login_username, tel);
        type(login, R.id.edt_login_password, PWD);
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return open(login, MainActivity.class);
    }

    /** Puts a country with an area, a winery and a grape into the shared catalogue (as the admin keeps it), and a shared wine of them when wine is not null. */
    protected static void catalog(String country, String area, String winery, String grape, String wine) {
        Store s = server().store();
        synchronized (s) {
            String c = entry(s, s.countries, country, "");
            Store.Wine w = new Store.Wine();
            w.areaId = entry(s, s.areas, area, c);
            w.wineryId = entry(s, s.wineries, winery, c);
            w.grapeId = entry(s, s.grapes, grape, "");
            if (wine != null) {
                w.id = s.nextId();
                w.name = wine;
                w.countryId = c;
                w.typeId = "1";
                w.colorId = "1";
                s.wines.add(w);
            }
        }
    }

    private static String entry(Store s, List<Store.Entry> list, String name, String countryId) {
        for (Store.Entry e : list) {
            if (e.name.equals(name) && e.uid.isEmpty()) return e.id;
        }
        Store.Entry e = new Store.Entry();
        e.id = s.nextId();
        e.name = name;
        e.countryId = countryId;
        list.add(e);
        return e.id;
    }

    /** The whole add path for a new wine: home add button, search, new-wine form, submit form with the lots, submit. */
    protected static void addBottles(MainActivity main, Wine wine, Lot... lots) {
        AddWineSubmitActivity form = newWine(openAdd(main), wine);
        fillLots(form, lots);
        submit(form);
    }

    /** The add path for a wine found by search.php: home add button, search by its name, submit form with the lots, submit. */
    protected static void addFound(MainActivity main, String name, Lot... lots) {
        AddWineSubmitActivity form = foundWine(openAdd(main), name, name);
        fillLots(form, lots);
        submit(form);
    }

    /** Taps the home screen's add button and returns the search screen it opens. */
    protected static SearchWineAct openAdd(MainActivity main) {
        click(main, R.id.imv_add);
        return open(main, SearchWineAct.class);
    }

    /** Types the keyword on the search screen (search.php), taps the result of that name and returns the submit form. */
    protected static AddWineSubmitActivity foundWine(SearchWineAct search, String keyword, String name) {
        type(search, R.id.edt_search, keyword);
        View results = search.findViewById(R.id.recyclerView);
        waitFor(() -> find(results, name) != null);
        tapText(results, name);
        return open(search, AddWineSubmitActivity.class);
    }

    /** Goes from the search screen to the new-wine form, fills it (country, area, winery, grape through their pickers) and returns the submit form. */
    protected static AddWineSubmitActivity newWine(SearchWineAct search, Wine w) {
        type(search, R.id.edt_search, w.name);
        click(search, R.id.btn_submit);
        AddWineActivity form = open(search, AddWineActivity.class);
        assertEquals(w.name, ((TextView) form.findViewById(R.id.edt_search)).getText().toString());
        pickEntry(form, R.id.imv_country_right, w.country);
        pickEntry(form, R.id.imv_unit_right, w.area);
        pickEntry(form, R.id.imv_chateau_right, w.winery);
        pickEntry(form, R.id.imv_kind_right, w.grape);
        click(form, new int[]{0, R.id.tv_color_red, R.id.tv_color_white, R.id.tv_color_pink}[w.colour]);
        click(form, new int[]{0, R.id.tv_wine_type1, R.id.tv_wine_type2, R.id.tv_wine_type3}[w.type]);
        click(form, R.id.tv_toolbar_right);
        return open(form, AddWineSubmitActivity.class);
    }

    /** Taps a picker arrow of the new-wine form and, in AddWineGetDatasActivity (cateAll.php), the entry of that name. */
    protected static void pickEntry(Activity form, int arrow, String name) {
        click(form, arrow);
        pickEntryOpened(form, name);
    }

    /** In the AddWineGetDatasActivity that from has just opened, taps the entry of that name. */
    protected static void pickEntryOpened(Activity from, String name) {
        AddWineGetDatasActivity picker = open(from, AddWineGetDatasActivity.class);
        waitFor(() -> find(picker, name) != null);
        tapText(picker, name);
        back(picker);
    }

    /** Fills the submit form's items, adding an item view for each lot after the first. */
    protected static void fillLots(AddWineSubmitActivity form, Lot... lots) {
        ViewGroup items = form.findViewById(R.id.layout_item);
        for (int i = 0; i < lots.length; i++) {
            if (i > 0) {
                click(form, R.id.layout_add_item);
            }
            View item = items.getChildAt(items.getChildCount() - 1);
            Lot lot = lots[i];
            pickPlace(form, item.findViewById(R.id.imv_cellar_right), lot.place);
            tap(item.findViewById(R.id.edt_year));
            spin(find(overlay(form), NumberPicker.class), lot.year);
            tapText(overlay(form), "确定");
            if (lot.capacity != null) {
                waitFor(() -> {
                    tap(item.findViewById(R.id.edt_capacity));
                    return popup() != null && popup().isShowing();
                });
                View pop = popup().getContentView();
                spin(find(pop, NumberPicker.class), lot.capacity);
                tap(pop.findViewById(R.id.btnSubmit));
            }
            for (int n = 0; n < lot.count; n++) {
                tap(item.findViewById(R.id.imv_add));
            }
            ((TextView) item.findViewById(R.id.edt_price)).setText(lot.price);
        }
    }

    /** Taps a place field and, in SelectCellarActivity, the place of that name, adding it (insCabinet.php) when missing. */
    protected static void pickPlace(Activity from, View field, String place) {
        tap(field);
        SelectCellarActivity select = open(from, SelectCellarActivity.class);
        waitFor(() -> select.findViewById(R.id.btn_new).isShown());
        if (find(select, place) == null) {
            click(select, R.id.btn_new);
            ((TextView) find(overlay(select), android.widget.EditText.class)).setText(place);
            tapText(overlay(select), "确定");
            waitFor(() -> find(select, place) != null);
        }
        tapText(select, place);
        back(select);
    }

    /** Taps the submit form's submit button, confirms "确定不填写藏酒单价？" when asked, and waits until addwine.php is answered and the form closes. */
    protected static void submit(AddWineSubmitActivity form) {
        click(form, R.id.btn_submit);
        if (find(form, "确定不填写藏酒单价？") != null) {
            tapText(overlay(form), "确定");
        }
        waitFor(form::isFinishing);
        back(form);
    }

    // ---- screens ----

    /** Opens the activity that from started last, pausing from as Android does; its result comes back through back(). */
    protected static <T extends Activity> T open(Activity from, Class<T> expected) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        ActivityController<?> opener = controllers.get(from);
        if (opener != null) {
            opener.pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        T activity = controller.get();
        controllers.put(activity, controller);
        openers.put(activity, from);
        requests.put(activity, started != null ? started.requestCode : -1);
        idle();
        return activity;
    }

    /** Closes a finished activity: the one that opened it gets its result (when it asked for one) and resumes. */
    protected static void back(Activity closed) {
        assertTrue(closed.getClass().getSimpleName() + " should have finished", closed.isFinishing());
        ActivityController<?> controller = controllers.remove(closed);
        Activity opener = openers.remove(closed);
        int request = requests.remove(closed);
        controller.pause();
        if (request >= 0 && !opener.isFinishing()) {
            shadowOf(opener).callOnActivityResult(request, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        }
        while (opener.isFinishing() && openers.containsKey(opener)) {
            controllers.remove(opener).stop().destroy();
            requests.remove(opener);
            opener = openers.remove(opener);
        }
        ActivityController<?> resumed = controllers.get(opener);
        if (resumed != null) {
            resumed.resume();
        }
        controller.stop().destroy();
        idle();
    }

    /** The dialog or picker panel laid over an activity's content (its last child). */
    protected static ViewGroup overlay(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /** The popup window shown last, or null. */
    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Lets the main looper run what is posted with the given delay (the app's postDelayed steps). */
    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- views ----

    /** The texts shown on the activity's screen, dialogs included. */
    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        visibleTexts(root, out);
        return out;
    }

    /** The first shown TextView with exactly this text on the activity's screen, or null. */
    protected static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    protected static TextView find(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The first view of that class under root (depth first), or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the shown text on the activity's screen with a finger. */
    protected static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    protected static void tapText(View root, String text) {
        TextView t = find(root, text);
        assertNotNull("no \"" + text + "\" shown in " + texts(root), t);
        fingerTap(t);
    }

    protected static void tap(View v) {
        assertTrue("not shown: " + v, v.isShown());
        v.performClick();
        idle();
    }

    /** Turns a wheel with a finger, one row at a time, until it shows the label. */
    protected static void spin(NumberPicker wheel, String label) {
        idle();
        int target = Arrays.asList(wheel.getDisplayedValues()).indexOf(label);
        assertTrue(label + " not on the wheel", target >= 0);
        int dir = target > wheel.getValue() ? -1 : 1;
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        int row = Math.round(wheel.getHeight() / 3f);
        long t = SystemClock.uptimeMillis();
        long down = t;
        touch(wheel, down, t, MotionEvent.ACTION_DOWN, x, y);
        y += dir * (ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() + 1);
        touch(wheel, down, t += 1000, MotionEvent.ACTION_MOVE, x, y);
        for (int guard = 0; wheel.getValue() != target && guard < 400; guard++) {
            y += dir * row;
            touch(wheel, down, t += 1000, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(wheel, down, t + 1000, MotionEvent.ACTION_UP, x, y);
        assertEquals(label, wheel.getDisplayedValues()[wheel.getValue()]);
        idle();
    }

    /** Swipes a finger over the view, from its middle, by dx and dy pixels (right and down when positive), sent to its window. */
    protected static void drag(View v, float dx, float dy) {
        frame();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View window = v.getRootView();
        long t = SystemClock.uptimeMillis();
        touch(window, t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(window, t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        }
        touch(window, t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle();
    }
}
