/*
 * Stand-in for the app's PHP backend: a user's cellar - storage places (cabinets), stock (wine groups and
 * their items), consumption (drink/give/turn/other), the in/out records and the statistics.
 */
package cellarstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

final class Cellar {
    private Cellar() {
    }

    static void register(Map<String, Function<CellarServer.Req, JsonElement>> m, Store s) {
        m.put("listCabinet", Cellar::listCabinet);
        m.put("insCabinet", Cellar::insCabinet);
        m.put("rename", Cellar::renameCabinet);
        m.put("delCabinet", Cellar::delCabinet);
        m.put("combine", Cellar::combine);
        m.put("showWines", Cellar::showWines);
        m.put("transfer", Cellar::transfer);
        m.put("listwine", r -> groups(r, false));
        m.put("searchConsume", r -> groups(r, true));
        m.put("details", Cellar::details);
        m.put("addwine", Cellar::addwine);
        m.put("editWine", Cellar::editWine);
        m.put("delWines", Cellar::delWines);
        m.put("capacity", Cellar::capacity);
        m.put("drink", r -> consume(r, "2"));
        m.put("give", r -> consume(r, "3"));
        m.put("turn", r -> consume(r, "4"));
        m.put("other", r -> consume(r, "5"));
        m.put("record", Cellar::records);
        m.put("drinkDetails", Cellar::drinkDetails);
        m.put("delRecord", Cellar::delRecord);
        m.put("singleRecord", Cellar::singleRecord);
        m.put("count", Cellar::count);
        m.put("singleCount", Cellar::singleCount);
    }

    // ---- cabinets ----

    private static List<Store.Cabinet> cabinets(Store s, Store.User u) {
        List<Store.Cabinet> out = new ArrayList<>();
        for (Store.Cabinet c : s.cabinets) {
            if (c.uid.equals(u.id)) out.add(c);
        }
        return out;
    }

    private static Store.Cabinet ownCabinet(CellarServer.Req r, Store.User u, String id) {
        Store.Cabinet c = r.s.cabinet(u.id, id);
        if (c == null) throw CellarServer.fail("存酒地点不存在");
        return c;
    }

    /** Deletable: no bottles left in it and the user keeps another one. */
    private static boolean deletable(Store s, Store.User u, Store.Cabinet c) {
        for (Store.Item i : s.items) {
            if (i.cabinetId.equals(c.id) && i.nowcount > 0) return false;
        }
        return cabinets(s, u).size() > 1;
    }

    private static JsonElement listCabinet(CellarServer.Req r) {
        Store.User u = r.user();
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Cabinet c : cabinets(r.s, u)) {
            rows.add(Views.o("cabinetid", c.id, "cabinet", c.name, "status", deletable(r.s, u, c) ? "1" : "2"));
        }
        return Views.paged("wineCabinet", rows, r.page());
    }

    private static String cabinetName(CellarServer.Req r, Store.User u, String field, Store.Cabinet self) {
        String name = r.get(field);
        if (name.isEmpty()) throw CellarServer.fail("请输入存酒地点名称");
        for (Store.Cabinet c : cabinets(r.s, u)) {
            if (c != self && c.name.equals(name)) throw CellarServer.fail("该存酒地点已存在");
        }
        return name;
    }

    private static Store.Cabinet newCabinet(Store s, Store.User u, String name) {
        Store.Cabinet c = new Store.Cabinet();
        c.id = s.nextId();
        c.uid = u.id;
        c.name = name;
        s.cabinets.add(c);
        return c;
    }

    private static JsonElement insCabinet(CellarServer.Req r) {
        Store.User u = r.user();
        newCabinet(r.s, u, cabinetName(r, u, "cabinet", null));
        r.message = "添加成功";
        return null;
    }

    private static JsonElement renameCabinet(CellarServer.Req r) {
        Store.User u = r.user();
        Store.Cabinet c = ownCabinet(r, u, r.get("cabinetid"));
        c.name = cabinetName(r, u, "rename", c);
        r.message = "修改成功";
        return null;
    }

    /** Emptied items stay behind, so records that name them report the place as gone. */
    private static JsonElement delCabinet(CellarServer.Req r) {
        Store.User u = r.user();
        Store.Cabinet c = ownCabinet(r, u, r.get("cabinetid"));
        if (!deletable(r.s, u, c)) throw CellarServer.fail("此存酒地点不可删除");
        r.s.cabinets.remove(c);
        r.message = "删除成功";
        return null;
    }

    /** Moves all stock of the listed cabinets into the one with the given name (reused or new); the others go. */
    private static JsonElement combine(CellarServer.Req r) {
        Store.User u = r.user();
        List<Store.Cabinet> from = new ArrayList<>();
        for (String id : r.list("cabinetid")) from.add(ownCabinet(r, u, id));
        if (from.size() < 2) throw CellarServer.fail("请至少选择两个存酒地点");
        String name = r.get("cabinet");
        if (name.isEmpty()) throw CellarServer.fail("请输入存酒地点名称");
        Store.Cabinet target = null;
        for (Store.Cabinet c : cabinets(r.s, u)) {
            if (c.name.equals(name)) target = c;
        }
        if (target == null) target = newCabinet(r.s, u, name);
        for (Store.Cabinet c : from) {
            if (c == target) continue;
            for (Store.Item i : r.s.items) {
                if (i.cabinetId.equals(c.id)) i.cabinetId = target.id;
            }
            r.s.cabinets.remove(c);
        }
        r.message = "合并成功";
        return null;
    }

    private static JsonElement showWines(CellarServer.Req r) {
        Store.User u = r.user();
        Store.Cabinet c = ownCabinet(r, u, r.get("cabinetid"));
        Map<String, List<Store.Item>> groups = new LinkedHashMap<>();
        for (Store.Item i : r.s.liveItems(u.id)) {
            if (i.cabinetId.equals(c.id) && i.nowcount > 0) groups.computeIfAbsent(i.wineId, k -> new ArrayList<>()).add(i);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<Store.Item>> g : groups.entrySet()) {
            rows.add(Views.group(r.s, Store.byId(r.s.wines, g.getKey()), g.getValue(), u, ""));
        }
        return Views.paged("pagedata", rows, r.page());
    }

    /** Moves the listed wines (baseid = wine id) of one cabinet into an existing or a new cabinet. */
    private static JsonElement transfer(CellarServer.Req r) {
        Store.User u = r.user();
        Store.Cabinet from = ownCabinet(r, u, r.get("cabinetid"));
        List<String> wines = r.list("baseid");
        if (wines.isEmpty()) throw CellarServer.fail("请选择要转移的酒款");
        Store.Cabinet to = r.has("newCabinetid") ? ownCabinet(r, u, r.get("newCabinetid"))
                : newCabinet(r.s, u, cabinetName(r, u, "newCabinet", null));
        if (to == from) throw CellarServer.fail("请选择其他存酒地点");
        for (Store.Item i : r.s.items) {
            if (i.cabinetId.equals(from.id) && wines.contains(i.wineId)) i.cabinetId = to.id;
        }
        r.message = "转移成功";
        return null;
    }

    // ---- stock ----

    /** listwine.php (every filter and order) and searchConsume.php (groups with bottles left, by keyword). */
    private static JsonElement groups(CellarServer.Req r, boolean consume) {
        Store.User u = r.user();
        Store s = r.s;
        List<String> cabs = r.list("cabinetid"), countries = r.list("countryid"), areas = r.list("areaid");
        List<String> wineries = r.list("wineryid"), grapes = r.list("grapetypeid"), caps = r.list("capacity");
        List<String> years = "1".equals(r.get("switch")) ? new ArrayList<>() : r.list("year");
        String keyword = r.get("keyword");
        Map<String, List<Store.Item>> groups = new LinkedHashMap<>();
        for (Store.Item i : s.liveItems(u.id)) {
            Store.Wine w = Store.byId(s.wines, i.wineId);
            boolean areaOk = areas.isEmpty();
            for (String a : areas) areaOk |= s.areaUnder(w.areaId, a);
            if ((cabs.isEmpty() || cabs.contains(i.cabinetId)) && (countries.isEmpty() || countries.contains(w.countryId))
                    && areaOk && (wineries.isEmpty() || wineries.contains(w.wineryId))
                    && (grapes.isEmpty() || grapes.contains(w.grapeId)) && (caps.isEmpty() || caps.contains(i.capacity))
                    && (!r.has("typeid") || r.get("typeid").equals(w.typeId))
                    && (!r.has("colorid") || r.get("colorid").equals(w.colorId))
                    && yearIn(i.year, years) && (keyword.isEmpty() || Catalog.matches(s, w, keyword))
                    && (!consume || i.nowcount > 0)) {
                groups.computeIfAbsent(i.wineId, k -> new ArrayList<>()).add(i);
            }
        }
        List<List<Store.Item>> sorted = new ArrayList<>(groups.values());
        Comparator<List<Store.Item>> created = Comparator.comparingInt(g -> Integer.parseInt(g.get(0).id));
        Comparator<List<Store.Item>> left = Comparator.comparingInt(g -> sum(g, true));
        Comparator<List<Store.Item>> added = Comparator.comparingInt(g -> sum(g, false));
        switch (consume ? "1" : r.get("createtime")) {
            case "2": sorted.sort(created); break;
            case "3": sorted.sort(left.reversed()); break;
            case "4": sorted.sort(left); break;
            case "5": sorted.sort(added.reversed()); break;
            case "6": sorted.sort(added); break;
            default: sorted.sort(created.reversed());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (List<Store.Item> g : sorted) rows.add(Views.group(s, Store.byId(s.wines, g.get(0).wineId), g, u, keyword));
        return Views.paged("pagedata", rows, r.page());
    }

    private static int sum(List<Store.Item> items, boolean left) {
        int n = 0;
        for (Store.Item i : items) n += left ? i.nowcount : i.count;
        return n;
    }

    /** One year, or an inclusive range of two; an empty list lets every vintage through. */
    private static boolean yearIn(String year, List<String> years) {
        if (years.isEmpty() || years.contains(year)) return true;
        if (years.size() < 2) return false;
        try {
            int y = Integer.parseInt(year), a = Integer.parseInt(years.get(0)), b = Integer.parseInt(years.get(1));
            return y >= Math.min(a, b) && y <= Math.max(a, b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The user's live items of one wine group (wineid identifies the group). */
    private static List<Store.Item> groupItems(CellarServer.Req r, Store.User u) {
        List<Store.Item> out = new ArrayList<>();
        for (Store.Item i : r.s.liveItems(u.id)) {
            if (i.wineId.equals(r.get("wineid"))) out.add(i);
        }
        return out;
    }

    private static JsonElement details(CellarServer.Req r) {
        Store.User u = r.user();
        Store s = r.s;
        List<Store.Item> items = groupItems(r, u);
        Store.Wine w = Store.byId(s.wines, r.get("wineid"));
        if (w == null || items.isEmpty()) throw CellarServer.fail("该酒款已不在酒窖中");
        JsonObject o = Views.group(s, w, items, u, "");
        Map<String, List<JsonObject>> perCab = new TreeMap<>(Comparator.comparingInt(Integer::parseInt));
        Set<String> years = new HashSet<>(), cabs = new HashSet<>();
        int total = 0;
        double value = 0;
        for (Store.Item i : items) {
            perCab.computeIfAbsent(i.cabinetId, k -> new ArrayList<>()).add(Views.item(s, i));
            if (i.nowcount > 0) {
                years.add(i.year);
                cabs.add(i.cabinetId);
                total += i.nowcount;
                value += i.nowcount * i.price;
            }
        }
        int page = r.page();
        List<JsonObject> cl = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : perCab.entrySet()) {
            if (page > 1 && !e.getKey().equals(r.get("cabinet"))) continue;
            JsonObject paged = Views.paged("list", e.getValue(), page > 1 ? page : 1);
            cl.add(Views.o("cabinetid", e.getKey(), "cabinet", Store.byId(s.cabinets, e.getKey()).name,
                    "total_page", paged.get("total_page").getAsString(), "list", paged.get("list")));
        }
        o.add("cabinets", Views.j(cl));
        o.addProperty("total_count", String.valueOf(total));
        o.addProperty("total_year", String.valueOf(years.size()));
        o.addProperty("total_price", Views.money(value));
        o.addProperty("total_cabinet", String.valueOf(cabs.size()));
        return o;
    }

    /** Adds stock: finds or creates the wine from its names, one item per info row, and a type-1 record. */
    private static JsonElement addwine(CellarServer.Req r) {
        Store.User u = r.user();
        Store s = r.s;
        if (!r.has("wine")) throw CellarServer.fail("请输入酒款名称");
        List<Map<String, String>> rows = r.objects("info");
        if (rows.isEmpty()) throw CellarServer.fail("请添加藏酒信息");
        for (Map<String, String> row : rows) {
            ownCabinet(r, u, row.getOrDefault("cabinetid", ""));
            if (toInt(row.get("count")) <= 0) throw CellarServer.fail("酒款数量应大于0");
        }
        String country = Catalog.findOrCreate(s, s.countries, u, r.get("country"), "", "");
        Store.Entry known = Store.byId(s.areas, r.get("areaid"));
        String area = known != null && Catalog.visible(known.uid, u) ? known.id
                : Catalog.areaOf(s, u, country, r.get("area"), r.get("secondarea"), r.get("thirdarea"), r.get("fourtharea"));
        Store.Wine w = Catalog.wineOf(s, u, r.get("wine"), r.get("alias"), country, area,
                Catalog.findOrCreate(s, s.wineries, u, r.get("Chateau"), country, ""),
                Catalog.grapeOf(s, u, r.get("grapetype")), r.get("typeid"), r.get("colorid"));
        Store.Record rec = newRecord(s, u, "1", Views.now());
        for (Map<String, String> row : rows) {
            Store.Item i = new Store.Item();
            i.id = s.nextId();
            i.uid = u.id;
            i.wineId = w.id;
            i.cabinetId = row.get("cabinetid");
            i.year = row.getOrDefault("year", "NV").isEmpty() ? "NV" : row.get("year");
            i.capacity = row.getOrDefault("capacity", "0").isEmpty() ? "0" : row.get("capacity");
            i.price = price(row.get("price"));
            i.count = i.nowcount = toInt(row.get("count"));
            i.time = rec.time;
            s.items.add(i);
            rec.lines.add(line(s, i, i.count, i.price));
        }
        r.message = "添加成功";
        return null;
    }

    private static int toInt(String v) {
        try {
            return Integer.parseInt(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double price(String v) {
        try {
            return Double.parseDouble(v == null ? "" : v.replace("元/瓶", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Items of the group within the sent cabinets and vintages (all when a list is absent). */
    private static List<Store.Item> selected(CellarServer.Req r, Store.User u) {
        List<String> cabs = r.list("cabinetid"), years = r.list("year");
        List<Store.Item> out = new ArrayList<>();
        for (Store.Item i : groupItems(r, u)) {
            if ((cabs.isEmpty() || cabs.contains(i.cabinetId)) && (years.isEmpty() || years.contains(i.year))) out.add(i);
        }
        return out;
    }

    /** A user's edit of a wine group: its items are pointed at the wine the new values describe. */
    private static JsonElement editWine(CellarServer.Req r) {
        Store.User u = r.user();
        Store s = r.s;
        List<Store.Item> items = selected(r, u);
        if (items.isEmpty()) throw CellarServer.fail("该酒款已不在酒窖中");
        if (!r.has("newwine")) throw CellarServer.fail("请输入酒款名称");
        String country = Catalog.findOrCreate(s, s.countries, u, r.get("newcountry"), "", "");
        Store.Wine w = Catalog.wineOf(s, u, r.get("newwine"), r.get("alias"), country,
                Catalog.areaOf(s, u, country, r.get("newarea"), r.get("secondarea"), r.get("thirdarea"), r.get("fourtharea")),
                Catalog.findOrCreate(s, s.wineries, u, r.get("newwinery"), country, ""),
                Catalog.grapeOf(s, u, r.get("newgrapetype")), r.get("newtypeid"), r.get("newcolorid"));
        for (Store.Item i : items) i.wineId = w.id;
        r.message = "修改成功";
        return null;
    }

    private static JsonElement delWines(CellarServer.Req r) {
        Store.User u = r.user();
        List<Store.Item> items = selected(r, u);
        if (items.isEmpty()) throw CellarServer.fail("该酒款已不在酒窖中");
        r.s.items.removeAll(items);
        r.message = "删除成功";
        return null;
    }

    private static JsonElement capacity(CellarServer.Req r) {
        r.user();
        List<JsonObject> rows = new ArrayList<>();
        for (String[] c : Views.CAPACITIES) rows.add(Views.o("capacity", c[1], "value", c[0]));
        return Views.j(rows);
    }

    // ---- consumption and records ----

    private static Store.Record newRecord(Store s, Store.User u, String type, String time) {
        Store.Record rec = new Store.Record();
        rec.id = s.nextId();
        rec.uid = u.id;
        rec.type = type;
        rec.time = time;
        s.records.add(rec);
        return rec;
    }

    private static Store.Line line(Store s, Store.Item i, int num, double turnprice) {
        Store.Line l = new Store.Line();
        l.wid = i.id;
        l.wineId = i.wineId;
        l.cabinetId = i.cabinetId;
        l.cabinetName = Store.byId(s.cabinets, i.cabinetId).name;
        l.year = i.year;
        l.capacity = i.capacity;
        l.price = i.price;
        l.turnprice = turnprice;
        l.num = num;
        return l;
    }

    /** drink/give/turn/other: lowers the bottles left of each listed item and writes one record. */
    private static JsonElement consume(CellarServer.Req r, String type) {
        Store.User u = r.user();
        Store s = r.s;
        boolean toPerson = "3".equals(type) || "4".equals(type);
        if (toPerson ? !r.has("givename") : !r.has("title")) throw CellarServer.fail(toPerson ? "请输入对方姓名" : "请输入标题");
        List<Map<String, String>> rows = r.objects("list");
        if (rows.isEmpty()) throw CellarServer.fail("请选择消耗的藏酒");
        Map<Store.Item, Integer> want = new LinkedHashMap<>();
        for (Map<String, String> row : rows) {
            Store.Item i = Store.byId(s.items, row.getOrDefault("wid", ""));
            int num = toInt(row.get("num"));
            if (i == null || !i.uid.equals(u.id) || s.cabinet(u.id, i.cabinetId) == null) throw CellarServer.fail("藏酒不存在");
            if (num <= 0) throw CellarServer.fail("数量应大于0");
            want.merge(i, num, Integer::sum);
        }
        for (Map.Entry<Store.Item, Integer> e : want.entrySet()) {
            if (e.getKey().nowcount < e.getValue()) throw CellarServer.fail("库存不足");
        }
        String time = r.get("createtime");
        try {
            LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        } catch (RuntimeException e) {
            time = Views.now();
        }
        Store.Record rec = newRecord(s, u, type, time);
        rec.title = r.get("title");
        rec.place = r.get("drinkplace");
        rec.num = r.get("drinknum");
        rec.givename = r.get("givename");
        rec.remarks = r.get("drinkremarks");
        for (Map<String, String> row : rows) {
            Store.Item i = Store.byId(s.items, row.get("wid"));
            int num = toInt(row.get("num"));
            i.nowcount -= num;
            String tp = row.getOrDefault("turnprice", "");
            rec.lines.add(line(s, i, num, tp.isEmpty() ? i.price : price(tp)));
        }
        r.message = "提交成功";
        return null;
    }

    /**
     * Whether a record can be deleted, as the app shows it. Added stock: 1 wine gone (record alone goes),
     * 2 a place gone, 3 stock already used, 4 deletable. Consumption: 2 a place gone, 1 some wine gone
     * (the rest is given back), 4 deletable (all is given back).
     */
    static String recordStatus(Store s, Store.Record rec) {
        boolean gone = false, placeGone = false, short_ = false;
        for (Store.Line l : rec.lines) {
            Store.Item i = Store.byId(s.items, l.wid);
            if (i == null) {
                gone = true;
            } else {
                placeGone |= s.cabinet(rec.uid, i.cabinetId) == null;
                short_ |= i.nowcount < l.num;
            }
        }
        if ("1".equals(rec.type)) return gone ? "1" : placeGone ? "2" : short_ ? "3" : "4";
        return placeGone ? "2" : gone ? "1" : "4";
    }

    private static Store.Record ownRecord(CellarServer.Req r, Store.User u) {
        Store.Record rec = Store.byId(r.s.records, r.get("recordid"));
        if (rec == null || !rec.uid.equals(u.id)) throw CellarServer.fail("记录不存在");
        return rec;
    }

    /** record.php: the user's records with every filter and order of the records screen. */
    private static JsonElement records(CellarServer.Req r) {
        Store.User u = r.user();
        Store s = r.s;
        List<String> types = r.list("consumetype"), cabs = r.list("cabinetid"), caps = r.list("capacity");
        List<String> count = r.list("count"), kind = r.list("kind");
        String since = since(r.get("contime"), r.list("customTime"));
        String until = "custom".equals(r.get("contime")) && r.list("customTime").size() > 1 ? r.list("customTime").get(1) + " 99" : "9";
        List<Store.Record> list = new ArrayList<>();
        for (Store.Record rec : s.records) {
            if (!rec.uid.equals(u.id) || !types.isEmpty() && !types.contains(rec.type)) continue;
            if (rec.time.compareTo(since) < 0 || rec.time.compareTo(until) > 0) continue;
            boolean cabOk = cabs.isEmpty(), capOk = caps.isEmpty();
            Set<String> wines = new HashSet<>();
            for (Store.Line l : rec.lines) {
                Store.Item i = Store.byId(s.items, l.wid);
                cabOk |= cabs.contains(l.cabinetId);
                capOk |= caps.contains(l.capacity);
                wines.add(i != null ? i.wineId : l.wineId);
            }
            if (cabOk && capOk && within(bottles(rec), count) && within(wines.size(), kind)) list.add(rec);
        }
        Comparator<Store.Record> byTime = Comparator.comparing((Store.Record x) -> x.time).thenComparingInt(x -> Integer.parseInt(x.id));
        Comparator<Store.Record> byCount = Comparator.comparingInt(Cellar::bottles);
        switch (r.get("recordtime")) {
            case "2": list.sort(byTime); break;
            case "3": list.sort(byCount.reversed().thenComparing(byTime.reversed())); break;
            case "4": list.sort(byCount.thenComparing(byTime.reversed())); break;
            default: list.sort(byTime.reversed());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Record rec : list) rows.add(Views.record(s, rec));
        return Views.paged("pagedata", rows, r.page());
    }

    private static int bottles(Store.Record rec) {
        int n = 0;
        for (Store.Line l : rec.lines) n += l.num;
        return n;
    }

    private static boolean within(int v, List<String> range) {
        return range.size() < 2 || v >= toInt(range.get(0)) && v <= toInt(range.get(1));
    }

    /** Start of a time window ("yyyy-MM-dd HH:mm" text, which sorts as time): all, oneweek, onemonth, sixmonth, custom. */
    private static String since(String window, List<String> custom) {
        LocalDateTime now = LocalDateTime.now();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        switch (window == null ? "" : window) {
            case "oneweek": return now.minusWeeks(1).format(f);
            case "onemonth": return now.minusMonths(1).format(f);
            case "sixmonth": return now.minusMonths(6).format(f);
            case "custom": return custom.isEmpty() ? "" : custom.get(0);
            default: return "";
        }
    }

    private static JsonElement drinkDetails(CellarServer.Req r) {
        return Views.record(r.s, ownRecord(r, r.user()));
    }

    private static JsonElement delRecord(CellarServer.Req r) {
        Store.User u = r.user();
        Store s = r.s;
        Store.Record rec = ownRecord(r, u);
        String status = recordStatus(s, rec);
        if ("2".equals(status)) throw CellarServer.fail("部分藏酒地点不存在，此记录不可删除");
        if ("3".equals(status)) throw CellarServer.fail("当前藏酒库存不足，此记录不可删除");
        if ("4".equals(status) || !"1".equals(rec.type)) {
            for (Store.Line l : rec.lines) {
                Store.Item i = Store.byId(s.items, l.wid);
                if (i == null) continue;
                if ("1".equals(rec.type)) {
                    i.count -= l.num;
                    i.nowcount -= l.num;
                    if (i.count <= 0) s.items.remove(i);
                } else {
                    i.nowcount += l.num;
                }
            }
        }
        s.records.remove(rec);
        r.message = "删除成功";
        return null;
    }

    private static boolean touches(Store s, Store.Record rec, String wineId) {
        for (Store.Line l : rec.lines) {
            Store.Item i = Store.byId(s.items, l.wid);
            if (wineId.equals(i != null ? i.wineId : l.wineId)) return true;
        }
        return false;
    }

    private static JsonElement singleRecord(CellarServer.Req r) {
        Store.User u = r.user();
        Store s = r.s;
        String wineId = r.get("wineid");
        Store.Wine w = Store.byId(s.wines, wineId);
        if (w == null) throw CellarServer.fail("酒款不存在");
        List<Store.Record> list = new ArrayList<>();
        for (Store.Record rec : s.records) {
            if (rec.uid.equals(u.id) && touches(s, rec, wineId)) list.add(rec);
        }
        list.sort(Comparator.comparing((Store.Record x) -> x.time).thenComparingInt(x -> Integer.parseInt(x.id)).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Record rec : list) {
            JsonObject o = Views.record(s, rec);
            int n = 0;
            for (Store.Line l : rec.lines) {
                Store.Item i = Store.byId(s.items, l.wid);
                if (wineId.equals(i != null ? i.wineId : l.wineId)) n += l.num;
            }
            o.addProperty("consumecount", ("1".equals(rec.type) ? "" : "-") + n);
            rows.add(o);
        }
        List<Store.Item> items = groupItems(r, u);
        return Views.o("wine", w.name, "wineid", w.id, "ncount", String.valueOf(sum(items, true)),
                "acount", String.valueOf(sum(items, false)), "pagedata", rows);
    }

    // ---- statistics ----

    private static JsonElement count(CellarServer.Req r) {
        Store.User u = r.user();
        Store s = r.s;
        List<String> cabs = r.list("cabinetid");
        String since = since(r.get("countTime"), r.list("customTime"));
        String until = "custom".equals(r.get("countTime")) && r.list("customTime").size() > 1 ? r.list("customTime").get(1) + " 99" : "9";
        List<Store.Item> items = new ArrayList<>();
        for (Store.Item i : s.liveItems(u.id)) {
            if ((cabs.isEmpty() || cabs.contains(i.cabinetId)) && i.time.compareTo(since) >= 0 && i.time.compareTo(until) <= 0) {
                items.add(i);
            }
        }
        JsonObject o = stats(s, items, "now".equalsIgnoreCase(r.get("countData")));
        List<JsonObject> cl = new ArrayList<>();
        for (Store.Cabinet c : cabinets(s, u)) cl.add(Views.o("cabinetid", c.id, "cabinet", c.name));
        o.add("cabinets", Views.j(cl));
        return o;
    }

    private static JsonElement singleCount(CellarServer.Req r) {
        Store.User u = r.user();
        return stats(r.s, groupItems(r, u), "now".equalsIgnoreCase(r.get("countData")));
    }

    private static final int[] PRICE_BANDS = {500, 1000, 3000, 5000};

    private static String priceBand(double p) {
        for (int i = 0; i < PRICE_BANDS.length; i++) {
            if (p < PRICE_BANDS[i]) return i == 0 ? "500元以下" : PRICE_BANDS[i - 1] + "-" + PRICE_BANDS[i] + "元";
        }
        return "5000元以上";
    }

    /** MainDateBean: bottles (left now, or ever added) per country, area, winery, kind, vintage and price band. */
    private static JsonObject stats(Store s, List<Store.Item> items, boolean now) {
        Map<String, Map<String, Integer>> sections = new LinkedHashMap<>();
        for (String k : new String[]{"country", "area", "winery", "kind", "year", "price"}) sections.put(k, new LinkedHashMap<>());
        int total = 0;
        double value = 0;
        Set<Double> prices = new HashSet<>();
        for (Store.Item i : items) {
            int n = now ? i.nowcount : i.count;
            if (n <= 0) continue;
            Store.Wine w = Store.byId(s.wines, i.wineId);
            sections.get("country").merge(w.countryId, n, Integer::sum);
            sections.get("area").merge(w.areaId, n, Integer::sum);
            sections.get("winery").merge(w.wineryId, n, Integer::sum);
            String kind = Views.label(Views.TYPES, w.typeId).replace("酒", "") + Views.label(Views.COLORS, w.colorId);
            sections.get("kind").merge(kind.isEmpty() ? "未知" : kind, n, Integer::sum);
            sections.get("year").merge("NV".equalsIgnoreCase(i.year) || "0".equals(i.year) || i.year.isEmpty() ? "NV年" : i.year, n, Integer::sum);
            sections.get("price").merge(priceBand(i.price), n, Integer::sum);
            total += n;
            value += n * i.price;
            prices.add(i.price);
        }
        String t = String.valueOf(total);
        return Views.o(
                "countryCount", Views.o("totalCountry", size(sections.get("country")), "totalWines", t,
                        "catelist", rates(sections.get("country"), total, (id, o) -> {
                            o.addProperty("countryid", id);
                            o.addProperty("country", id.isEmpty() ? "未知" : Store.name(s.countries, id));
                        })),
                "areaCount", Views.o("totalArea", size(sections.get("area")), "totalWines", t,
                        "catelist", rates(sections.get("area"), total, (id, o) -> {
                            o.addProperty("areaid", id);
                            o.addProperty("area", id.isEmpty() ? "未知" : s.areaPath(id));
                        })),
                "wineryCount", Views.o("totalWinery", size(sections.get("winery")), "totalWines", t,
                        "catelist", rates(sections.get("winery"), total, (id, o) -> {
                            o.addProperty("wineryid", id);
                            o.addProperty("winery", id.isEmpty() ? "未知" : Store.name(s.wineries, id));
                        })),
                "kindCount", Views.o("totalKind", size(sections.get("kind")), "totalWines", t,
                        "catelist", rates(sections.get("kind"), total, (k, o) -> o.addProperty("type", k))),
                "yearCount", Views.o("totalYear", size(sections.get("year")), "totalWines", t,
                        "catelist", rates(sections.get("year"), total, (k, o) -> o.addProperty("year", k))),
                "priceCount", Views.o("totalPrice", Views.money(value), "totalWines", t, "priceKind", String.valueOf(prices.size()),
                        "catelist", rates(sections.get("price"), total, (k, o) -> o.addProperty("price", k))));
    }

    private static String size(Map<String, Integer> m) {
        return String.valueOf(m.size());
    }

    /** Rate rows, most bottles first: the key fields, translation, count and percentage of the section. */
    private static List<JsonObject> rates(Map<String, Integer> m, int total, java.util.function.BiConsumer<String, JsonObject> keys) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(m.entrySet());
        entries.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : entries) {
            JsonObject o = new JsonObject();
            keys.accept(e.getKey(), o);
            o.addProperty("translation", "");
            o.addProperty("count", String.valueOf(e.getValue()));
            o.addProperty("percentage", Views.money(100.0 * e.getValue() / total));
            out.add(o);
        }
        return out;
    }
}
