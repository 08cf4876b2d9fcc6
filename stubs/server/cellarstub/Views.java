/*
 * Stand-in for the app's PHP backend: turns the in-memory model into the JSON shapes the app's beans read
 * (UserBean, CellarBean, WineBean, WineSimpleBean, NotesBean, catalogue beans, paged lists).
 */
package cellarstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Views {
    static final int PAGE = 10;
    static final String[] TYPES = {"", "静止酒", "气泡酒", "加强酒"};
    static final String[] COLORS = {"", "红", "白", "粉红"};
    static final String[] RECORD_TYPES = {"", "入库", "饮用", "赠予", "转让", "其他"};
    /** Bottle capacities: value (mL) and label. */
    static final String[][] CAPACITIES = {{"375", "375mL"}, {"500", "500mL"}, {"700", "700mL"}, {"750", "750mL"},
            {"1500", "1.5L"}, {"3000", "3L"}, {"5000", "5L"}, {"6000", "6L"}, {"9000", "9L"}, {"12000", "12L"},
            {"18000", "18L"}};

    private Views() {
    }

    /** JSON object from key/value pairs; values are JsonElements, Strings, numbers or lists of these. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    static JsonElement j(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) a.add(j(x));
            return a;
        }
        return new JsonPrimitive(v == null ? "" : v.toString());
    }

    /** {pagedata:[...], total_page:n} with a numeric total_page of at least 1. */
    static JsonObject paged(String key, List<? extends JsonElement> all, int page) {
        int total = Math.max(1, (all.size() + PAGE - 1) / PAGE);
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return o(key, new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE))), "total_page", total);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    static String label(String[] labels, String id) {
        try {
            return labels[Integer.parseInt(id)];
        } catch (RuntimeException e) {
            return "";
        }
    }

    static String capacity(String value) {
        for (String[] c : CAPACITIES) {
            if (c[0].equals(value)) return c[1];
        }
        return value == null || value.isEmpty() || "0".equals(value) ? "未知" : value + "mL";
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static JsonObject user(Store.User u) {
        return o("u_id", u.id, "u_name", u.name, "u_pwd", "", "u_tel", u.tel, "u_header", u.header, "email", u.email,
                "sex", u.sex, "qid", u.qid, "qqname", u.qqname, "wbid", u.wbid, "wbname", u.wbname, "wxid", u.wxid,
                "wxname", u.wxname, "r_id", u.rid, "p_id", "", "token", u.token, "login_status", "1", "timeout", "",
                "equipment", "", "is_lock", "0", "reg_time", u.regTime);
    }

    static String custom(String ownerId, Store.User u) {
        return !ownerId.isEmpty() && ownerId.equals(u.id) ? "1" : "0";
    }

    static JsonObject country(Store s, String id, Store.User u) {
        Store.Entry e = Store.byId(s.countries, id);
        return e == null ? o("countryid", "", "country", "", "countryTranslation", "")
                : o("countryid", e.id, "country", e.name, "countryTranslation", "", "is_custom", custom(e.uid, u), "uid", e.uid);
    }

    static JsonObject area(Store s, String id, Store.User u) {
        Store.Entry e = Store.byId(s.areas, id);
        return e == null ? o("areaid", "", "area", "", "areaTranslation", "", "translation", "")
                : o("areaid", e.id, "area", s.areaPath(e.id), "areaTranslation", "", "translation", "",
                "is_custom", custom(e.uid, u), "uid", e.uid, "parentid", e.parentId);
    }

    static JsonObject winery(Store s, String id) {
        Store.Entry e = Store.byId(s.wineries, id);
        return o("wineryid", e == null ? "" : e.id, "winery", e == null ? "" : e.name, "wineryTranslation", "");
    }

    static JsonObject grape(Store s, String id) {
        Store.Entry e = Store.byId(s.grapes, id);
        return o("grapetypeid", e == null ? "" : e.id, "grape", e == null ? "" : e.name, "translation", "");
    }

    /** A catalogue wine as WineBean: id, names, type/colour and the four Info objects. */
    static JsonObject wine(Store s, Store.Wine w, Store.User u) {
        return o("id", w.id, "wineid", w.id, "baseid", w.id, "wine", w.name, "alias", s.aliases.getOrDefault(u.id + ":" + w.id, w.alias),
                "translation", "", "typeid", w.typeId, "colorid", w.colorId, "type", label(TYPES, w.typeId), "color", label(COLORS, w.colorId),
                "is_custom", custom(w.uid, u), "countryInfo", country(s, w.countryId, u), "areaInfo", area(s, w.areaId, u),
                "wineryInfo", winery(s, w.wineryId), "grapeInfo", grape(s, w.grapeId));
    }

    /** A wine group of the user's stock (listwine, searchConsume, showWines rows) from the given items. */
    static JsonObject group(Store s, Store.Wine w, List<Store.Item> items, Store.User u, String keyword) {
        JsonObject o = wine(s, w, u);
        Set<String> cabs = new LinkedHashSet<>();
        Set<String> years = new LinkedHashSet<>();
        int n = 0, a = 0;
        String time = "";
        for (Store.Item i : items) {
            cabs.add(i.cabinetId);
            years.add(i.year);
            n += i.nowcount;
            a += i.count;
            if (i.time.compareTo(time) > 0) time = i.time;
        }
        List<JsonObject> cl = new ArrayList<>();
        for (String c : cabs) cl.add(o("cabinetid", c, "cabinet", Store.byId(s.cabinets, c).name));
        o.add("cabinets", j(cl));
        o.add("yearInfo", j(new ArrayList<>(years)));
        o.addProperty("ncount", String.valueOf(n));
        o.addProperty("acount", String.valueOf(a));
        o.addProperty("percenge", beaten(s, w.id, u));
        o.addProperty("keyword", keyword);
        o.addProperty("time", time);
        return o;
    }

    /** Share of the other users who keep fewer bottles of this wine than the user. */
    static String beaten(Store s, String wineId, Store.User u) {
        Map<String, Integer> held = new LinkedHashMap<>();
        for (Store.User x : s.users) held.put(x.id, 0);
        for (Store.Item i : s.items) {
            if (i.wineId.equals(wineId)) held.merge(i.uid, i.nowcount, Integer::sum);
        }
        int mine = held.get(u.id), fewer = 0;
        for (Map.Entry<String, Integer> e : held.entrySet()) {
            if (!e.getKey().equals(u.id) && e.getValue() < mine) fewer++;
        }
        return (held.size() <= 1 ? 100 : fewer * 100 / (held.size() - 1)) + "%";
    }

    /** A stock item as WineSimpleBean. */
    static JsonObject item(Store s, Store.Item i) {
        return o("wid", i.id, "year", i.year, "price", money(i.price) + "元/瓶", "nowcount", i.nowcount + "瓶",
                "count", String.valueOf(i.count), "turnprice", "", "cabinetid", i.cabinetId,
                "cabinet", Store.byId(s.cabinets, i.cabinetId).name, "capacity", capacity(i.capacity));
    }

    /** A record as NotesBean, with its lines grouped per wine in winesList; each line names the place the bottles were in. */
    static JsonObject record(Store s, Store.Record r) {
        Map<String, List<JsonObject>> perWine = new LinkedHashMap<>();
        Map<String, Integer> totals = new LinkedHashMap<>();
        Map<String, Double> values = new LinkedHashMap<>();
        int sum = 0;
        for (Store.Line l : r.lines) {
            Store.Item i = Store.byId(s.items, l.wid);
            String wineId = i != null ? i.wineId : l.wineId;
            Store.Cabinet c = Store.byId(s.cabinets, l.cabinetId);
            perWine.computeIfAbsent(wineId, k -> new ArrayList<>()).add(o("wid", l.wid, "year", l.year,
                    "price", money(l.price) + "元/瓶", "count", String.valueOf(l.num), "nowcount", (i == null ? 0 : i.nowcount) + "瓶",
                    "turnprice", "4".equals(r.type) ? money(l.turnprice) : "", "capacity", capacity(l.capacity),
                    "cabinetid", l.cabinetId, "cabinet", c != null ? c.name : l.cabinetName));
            totals.merge(wineId, l.num, Integer::sum);
            values.merge(wineId, l.price * l.num, Double::sum);
            sum += l.num;
        }
        List<JsonObject> wines = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : perWine.entrySet()) {
            Store.Wine w = Store.byId(s.wines, e.getKey());
            wines.add(o("wine", w == null ? "" : w.name, "alias", w == null ? "" : w.alias,
                    "country", w == null ? "" : Store.name(s.countries, w.countryId), "countryTranslation", "",
                    "area", w == null ? "" : s.areaPath(w.areaId), "areaTranslation", "",
                    "winery", w == null ? "" : Store.name(s.wineries, w.wineryId), "wineryTranslation", "",
                    "totalcount", String.valueOf(totals.get(e.getKey())), "totalprice", money(values.get(e.getKey())),
                    "list", e.getValue()));
        }
        return o("recordid", r.id, "type", r.type, "strType", label(RECORD_TYPES, r.type), "time", r.time,
                "comparetime", r.time.substring(0, 10), "title", r.title, "place", r.place, "num", r.num,
                "givename", r.givename, "remarks", r.remarks, "consumecount", ("1".equals(r.type) ? "" : "-") + sum,
                "status", Cellar.recordStatus(s, r), "winesList", wines);
    }

    /** Catalogue entries grouped by initial letter: [{"A":[...]}, {"B":[...]}, ...]. */
    static List<JsonObject> letters(List<Store.Entry> entries, java.util.function.Function<Store.Entry, JsonObject> view) {
        Map<String, List<JsonObject>> groups = new java.util.TreeMap<>();
        List<Store.Entry> sorted = new ArrayList<>(entries);
        sorted.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        for (Store.Entry e : sorted) groups.computeIfAbsent(initial(e.name), k -> new ArrayList<>()).add(view.apply(e));
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) out.add(o(g.getKey(), g.getValue()));
        return out;
    }

    /** GB2312 section/position codes where each pinyin initial starts (level-1 Chinese characters). */
    private static final int[] PINYIN_START = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
            3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String PINYIN_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /** Upper-case initial A-Z: Latin letters without accents, Chinese by pinyin initial, anything else Z. */
    static String initial(String name) {
        if (name.isEmpty()) return "Z";
        String c = java.text.Normalizer.normalize(name.substring(0, 1), java.text.Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toUpperCase(Locale.ROOT);
        if (c.length() == 1 && c.charAt(0) >= 'A' && c.charAt(0) <= 'Z') return c;
        byte[] b = name.substring(0, 1).getBytes(java.nio.charset.Charset.forName("GB2312"));
        if (b.length == 2) {
            int code = ((b[0] & 0xff) - 160) * 100 + (b[1] & 0xff) - 160;
            for (int i = 0; i < PINYIN_LETTERS.length(); i++) {
                if (code >= PINYIN_START[i] && code < PINYIN_START[i + 1]) return String.valueOf(PINYIN_LETTERS.charAt(i));
            }
        }
        return "Z";
    }
}
