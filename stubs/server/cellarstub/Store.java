/*
 * Stand-in for the app's PHP backend (the <host>/wine/v3/<name>.php endpoints): the in-memory data model.
 * Everything lives for the life of the process only. Plain public fields, so tests can read what was stored.
 */
package cellarstub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** Anything with an id; ids are numeric strings from one counter. */
    public static class Entity {
        public String id;
    }

    public static class User extends Entity {
        public String tel = "", pwd = "", name = "", header = "", sex = "", email = "";
        public String qid = "", qqname = "", wbid = "", wbname = "", wxid = "", wxname = "";
        /** "1" admin (catalogue jobs), "2" normal user. */
        public String rid = "2";
        public String token = "", regTime = "";
    }

    /** Storage place (存酒地点). */
    public static class Cabinet extends Entity {
        public String uid, name;
    }

    /** Catalogue entry: country, area, winery or grape. uid "" = shared catalogue, else the user's own entry. */
    public static class Entry extends Entity {
        public String uid = "", name = "", countryId = "", parentId = "";
    }

    /** Catalogue wine (酒款). */
    public static class Wine extends Entity {
        public String uid = "", name = "", alias = "", countryId = "", areaId = "", wineryId = "", grapeId = "";
        public String typeId = "", colorId = "";
    }

    /** One stock lot added by addwine.php: bottles of one wine, vintage, price and capacity in one cabinet. */
    public static class Item extends Entity {
        public String uid, wineId, cabinetId, year, capacity, time;
        public double price;
        public int count, nowcount;
    }

    /** One line of a record: the item and, as they were then, its wine, place, vintage, capacity and price. */
    public static class Line {
        public String wid, wineId, cabinetId, cabinetName, year, capacity;
        public double price, turnprice;
        public int num;
    }

    /** In/out record: type 1 added, 2 drunk, 3 given, 4 transferred, 5 other. */
    public static class Record extends Entity {
        public String uid, type, time, title = "", place = "", num = "", givename = "", remarks = "";
        public List<Line> lines = new ArrayList<>();
    }

    public static class Feedback {
        public String uid, content, connection, time;
    }

    public final List<User> users = new ArrayList<>();
    public final List<Cabinet> cabinets = new ArrayList<>();
    public final List<Entry> countries = new ArrayList<>();
    public final List<Entry> areas = new ArrayList<>();
    public final List<Entry> wineries = new ArrayList<>();
    public final List<Entry> grapes = new ArrayList<>();
    public final List<Wine> wines = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    public final List<Record> records = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    /** Valid SMS codes per phone (removed once used) and the last code issued per phone. */
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, String> lastCodes = new HashMap<>();
    /** A user's alias for a wine of someone else (the shared catalogue's), by user id + ":" + wine id. */
    public final Map<String, String> aliases = new HashMap<>();
    /** Uploaded pictures by file name, with their content types. */
    public final Map<String, byte[]> images = new HashMap<>();
    public final Map<String, String> imageTypes = new HashMap<>();
    /** WeChat stand-in: access_token to openid. */
    public final Map<String, String> wxTokens = new HashMap<>();
    private int seq;

    public String nextId() {
        return String.valueOf(++seq);
    }

    public static <T extends Entity> T byId(List<T> list, String id) {
        for (T t : list) {
            if (t.id.equals(id)) return t;
        }
        return null;
    }

    public User userByTel(String tel) {
        for (User u : users) {
            if (!tel.isEmpty() && tel.equals(u.tel)) return u;
        }
        return null;
    }

    /** The cabinet if it exists and belongs to the user. */
    public Cabinet cabinet(String uid, String id) {
        Cabinet c = byId(cabinets, id);
        return c != null && c.uid.equals(uid) ? c : null;
    }

    /** The user's items whose cabinet still exists. */
    public List<Item> liveItems(String uid) {
        List<Item> out = new ArrayList<>();
        for (Item i : items) {
            if (i.uid.equals(uid) && cabinet(uid, i.cabinetId) != null) out.add(i);
        }
        return out;
    }

    /** Full area path, top level first, joined with '>'. */
    public String areaPath(String areaId) {
        Entry a = byId(areas, areaId);
        if (a == null) return "";
        String parent = areaPath(a.parentId);
        return parent.isEmpty() ? a.name : parent + ">" + a.name;
    }

    /** True when the area is the ancestor itself or lies below it. */
    public boolean areaUnder(String areaId, String ancestorId) {
        for (Entry a = byId(areas, areaId); a != null; a = byId(areas, a.parentId)) {
            if (a.id.equals(ancestorId)) return true;
        }
        return false;
    }

    public static String name(List<Entry> list, String id) {
        Entry e = byId(list, id);
        return e == null ? "" : e.name;
    }
}
