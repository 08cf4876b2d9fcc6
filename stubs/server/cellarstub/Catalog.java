/*
 * Stand-in for the app's PHP backend: the wine catalogue (countries, areas, wineries, grapes, wines).
 * Shared entries (uid "") are kept by the admin; entries a user creates by adding stock are that user's own.
 */
package cellarstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

final class Catalog {
    private Catalog() {
    }

    static void register(Map<String, Function<CellarServer.Req, JsonElement>> m, Store s) {
        m.put("cateAll", Catalog::cateAll);
        m.put("addCountry", r -> add(r, r.s.countries, "country", "", ""));
        m.put("addArea", r -> add(r, r.s.areas, "area", r.get("countryid"), r.get("parentid")));
        m.put("addWinery", r -> add(r, r.s.wineries, "winery", r.get("countryid"), ""));
        m.put("addGrape", r -> add(r, r.s.grapes, "grape", "", ""));
        m.put("editcountry", r -> rename(r, r.s.countries, "countryid", "newcountry"));
        m.put("editarea", r -> rename(r, r.s.areas, "areaid", "newarea"));
        m.put("editwinery", r -> rename(r, r.s.wineries, "wineryid", "newwinery"));
        m.put("editgrape", r -> rename(r, r.s.grapes, "grapetypeid", "newgrape"));
        m.put("delcountry", r -> delete(r, r.s.countries, "countryid"));
        m.put("delarea", r -> delete(r, r.s.areas, "areaid"));
        m.put("delwinery", r -> delete(r, r.s.wineries, "wineryid"));
        m.put("delgrape", r -> delete(r, r.s.grapes, "grapetypeid"));
        m.put("addbase", r -> saveWine(r, null));
        m.put("edit", r -> {
            Store.Wine w = Store.byId(r.s.wines, r.get("editid"));
            if (w == null) throw CellarServer.fail("酒款不存在");
            return saveWine(r, w);
        });
        m.put("search", Catalog::search);
    }

    static boolean visible(String ownerId, Store.User u) {
        return ownerId.isEmpty() || ownerId.equals(u.id);
    }

    private static List<Store.Entry> visible(List<Store.Entry> list, Store.User u, String countryId) {
        List<Store.Entry> out = new ArrayList<>();
        for (Store.Entry e : list) {
            if (visible(e.uid, u) && (countryId.isEmpty() || countryId.equals(e.countryId))) out.add(e);
        }
        return out;
    }

    private static JsonElement cateAll(CellarServer.Req r) {
        Store.User u = r.user();
        Store s = r.s;
        String cate = r.get("cate");
        String cid = r.get("countryid");
        switch (cate) {
            case "country":
                return Views.o("country", Views.letters(visible(s.countries, u, ""), e -> Views.country(s, e.id, u)));
            case "area":
                return Views.o("area", Views.letters(visible(s.areas, u, cid), e -> Views.area(s, e.id, u)));
            case "winery":
                return Views.o("winery", Views.letters(visible(s.wineries, u, cid), e -> Views.winery(s, e.id)));
            case "grape":
                return Views.o("grape", Views.letters(visible(s.grapes, u, ""), e -> Views.grape(s, e.id)));
            default:
                throw CellarServer.fail("未知的分类");
        }
    }

    private static Store.Entry find(List<Store.Entry> list, Store.User u, String name, String countryId, String parentId) {
        for (Store.Entry e : list) {
            if (visible(e.uid, u) && e.name.equalsIgnoreCase(name) && e.countryId.equals(countryId)
                    && e.parentId.equals(parentId)) return e;
        }
        return null;
    }

    private static Store.Entry create(Store s, List<Store.Entry> list, String uid, String name, String countryId, String parentId) {
        Store.Entry e = new Store.Entry();
        e.id = s.nextId();
        e.uid = uid;
        e.name = name;
        e.countryId = countryId;
        e.parentId = parentId;
        list.add(e);
        return e;
    }

    /** Finds the entry by name (shared or the user's own), else creates it as the user's own; "" for no name. */
    static String findOrCreate(Store s, List<Store.Entry> list, Store.User u, String name, String countryId, String parentId) {
        if (name.isEmpty()) return "";
        Store.Entry e = find(list, u, name, countryId, parentId);
        return (e != null ? e : create(s, list, u.id, name, countryId, parentId)).id;
    }

    /** The area path given by level names under the country; "" when no level is given. */
    static String areaOf(Store s, Store.User u, String countryId, String... levels) {
        String parent = "";
        for (String level : levels) {
            if (level.isEmpty() || level.equals(">")) break;
            parent = findOrCreate(s, s.areas, u, level, countryId, parent);
        }
        return parent;
    }

    /** The grape by id when the value is one, else by name. */
    static String grapeOf(Store s, Store.User u, String value) {
        Store.Entry g = Store.byId(s.grapes, value);
        return g != null && visible(g.uid, u) ? g.id : findOrCreate(s, s.grapes, u, value, "", "");
    }

    /** Finds the catalogue wine with exactly these attributes (shared or the user's own), else creates the user's own. */
    static Store.Wine wineOf(Store s, Store.User u, String name, String alias, String countryId, String areaId,
                             String wineryId, String grapeId, String typeId, String colorId) {
        for (Store.Wine w : s.wines) {
            if (visible(w.uid, u) && w.name.equalsIgnoreCase(name) && w.countryId.equals(countryId)
                    && w.areaId.equals(areaId) && w.wineryId.equals(wineryId) && w.grapeId.equals(grapeId)
                    && w.typeId.equals(typeId) && w.colorId.equals(colorId)) {
                if (!alias.isEmpty() && w.uid.equals(u.id)) w.alias = alias;
                else if (!alias.isEmpty()) s.aliases.put(u.id + ":" + w.id, alias);
                return w;
            }
        }
        Store.Wine w = new Store.Wine();
        w.id = s.nextId();
        w.uid = u.id;
        w.name = name;
        w.alias = alias;
        w.countryId = countryId;
        w.areaId = areaId;
        w.wineryId = wineryId;
        w.grapeId = grapeId;
        w.typeId = typeId;
        w.colorId = colorId;
        s.wines.add(w);
        return w;
    }

    private static JsonElement add(CellarServer.Req r, List<Store.Entry> list, String field, String countryId, String parentId) {
        Store.User u = r.admin();
        String name = r.get(field);
        if (name.isEmpty()) throw CellarServer.fail("请输入名称");
        if (list != r.s.countries && list != r.s.grapes && Store.byId(r.s.countries, countryId) == null) {
            throw CellarServer.fail("请选择国家");
        }
        if (!parentId.isEmpty() && Store.byId(r.s.areas, parentId) == null) throw CellarServer.fail("上级产区不存在");
        if (find(list, u, name, countryId, parentId) != null) throw CellarServer.fail("该名称已存在");
        create(r.s, list, "", name, countryId, parentId);
        r.message = "添加成功";
        return null;
    }

    private static JsonElement rename(CellarServer.Req r, List<Store.Entry> list, String idField, String nameField) {
        r.admin();
        Store.Entry e = Store.byId(list, r.get(idField));
        if (e == null) throw CellarServer.fail("该条目不存在");
        String name = r.get(nameField);
        if (name.isEmpty()) throw CellarServer.fail("请输入名称");
        for (Store.Entry x : list) {
            if (x != e && x.uid.equals(e.uid) && x.name.equalsIgnoreCase(name) && x.countryId.equals(e.countryId)
                    && x.parentId.equals(e.parentId)) throw CellarServer.fail("该名称已存在");
        }
        e.name = name;
        r.message = "修改成功";
        return null;
    }

    /** Deletes an entry no wine uses; a country takes its areas and wineries along, an area its sub-areas. */
    private static JsonElement delete(CellarServer.Req r, List<Store.Entry> list, String idField) {
        r.admin();
        Store s = r.s;
        Store.Entry e = Store.byId(list, r.get(idField));
        if (e == null) throw CellarServer.fail("该条目不存在");
        for (Store.Wine w : s.wines) {
            boolean used = list == s.countries ? w.countryId.equals(e.id)
                    : list == s.areas ? s.areaUnder(w.areaId, e.id)
                    : list == s.wineries ? w.wineryId.equals(e.id) : w.grapeId.equals(e.id);
            if (used) throw CellarServer.fail("该条目下还有酒款，不能删除");
        }
        if (list == s.countries) {
            s.areas.removeIf(a -> a.countryId.equals(e.id));
            s.wineries.removeIf(w -> w.countryId.equals(e.id));
        }
        if (list == s.areas) s.areas.removeIf(a -> s.areaUnder(a.id, e.id) && a != e);
        list.remove(e);
        r.message = "删除成功";
        return null;
    }

    /** addbase.php (w == null) and edit.php: an admin's shared catalogue wine from picked ids. */
    private static JsonElement saveWine(CellarServer.Req r, Store.Wine w) {
        r.admin();
        Store s = r.s;
        if (!r.has("wine")) throw CellarServer.fail("请输入酒款名称");
        if (Store.byId(s.countries, r.get("countryid")) == null) throw CellarServer.fail("请选择国家");
        Store.Entry area = Store.byId(s.areas, r.get("areaid"));
        Store.Entry winery = Store.byId(s.wineries, r.get("wineryid"));
        if (r.has("areaid") && area == null || r.has("wineryid") && winery == null
                || r.has("grapetypeid") && Store.byId(s.grapes, r.get("grapetypeid")) == null) {
            throw CellarServer.fail("所选分类不存在");
        }
        if (w == null) {
            w = new Store.Wine();
            w.id = s.nextId();
            s.wines.add(w);
            r.message = "添加成功";
        } else {
            r.message = "修改成功";
        }
        w.name = r.get("wine");
        w.countryId = r.get("countryid");
        w.areaId = r.get("areaid");
        w.wineryId = r.get("wineryid");
        w.grapeId = r.get("grapetypeid");
        w.typeId = r.get("typeid");
        w.colorId = r.get("colorid");
        return null;
    }

    /** Catalogue wines (shared and the user's own) whose name, alias, country, area, winery or grape holds the keyword. */
    private static JsonElement search(CellarServer.Req r) {
        Store.User u = r.user();
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Wine w : r.s.wines) {
            if (visible(w.uid, u) && matches(r.s, w, r.get("keyword"))) rows.add(Views.wine(r.s, w, u));
        }
        return Views.paged("pagedata", rows, r.page());
    }

    static boolean matches(Store s, Store.Wine w, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        for (String t : new String[]{w.name, w.alias, Store.name(s.countries, w.countryId), s.areaPath(w.areaId),
                Store.name(s.wineries, w.wineryId), Store.name(s.grapes, w.grapeId)}) {
            if (t.toLowerCase(Locale.ROOT).contains(k)) return true;
        }
        return false;
    }
}
