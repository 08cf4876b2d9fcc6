/*
 * Stand-in for the app's PHP backend: the account endpoints (SMS codes, register, login, passwords, phone
 * binding, QQ/Weibo/WeChat sign-in and binding, unbinding, avatar upload, feedback). No SMS can be sent:
 * each code is written to the server's log (System.out) and kept per phone.
 */
package cellarstub;

import com.google.gson.JsonElement;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    static void register(Map<String, Function<CellarServer.Req, JsonElement>> m, Store s) {
        m.put("sendToReg", r -> sendCode(r, true));
        m.put("sendToPwd", r -> sendCode(r, false));
        m.put("sendToTel", r -> sendCode(r, true));
        m.put("register", Accounts::registerUser);
        m.put("login", Accounts::login);
        m.put("resetPwd", Accounts::resetPwd);
        m.put("updatePwd", Accounts::updatePwd);
        m.put("bindingTel", Accounts::bindingTel);
        m.put("qq", r -> thirdLogin(r, "qq", r.get("qq")));
        m.put("weibo", r -> thirdLogin(r, "weibo", r.get("sid")));
        m.put("weixin", r -> thirdLogin(r, "weixin", r.has("openid") ? r.get("openid") : r.get("sid")));
        m.put("bindingQq", r -> bind(r, "qq", r.get("qq")));
        m.put("bindingWeibo", r -> bind(r, "weibo", r.get("sid")));
        m.put("bindingWeixin", r -> bind(r, "weixin", r.has("openid") ? r.get("openid") : r.get("sid")));
        m.put("Unbound", Accounts::unbind);
        m.put("uploadImg", Accounts::uploadImg);
        m.put("opinion", Accounts::opinion);
    }

    /** The admin (r_id "1") comes from the start arguments only. */
    static void createAdmin(Store s, String tel, String pwd) {
        newUser(s, tel, pwd, "管理员").rid = "1";
    }

    private static Store.User newUser(Store s, String tel, String pwd, String name) {
        Store.User u = new Store.User();
        u.id = s.nextId();
        u.tel = tel;
        u.pwd = pwd;
        u.name = name;
        u.regTime = Views.now();
        s.users.add(u);
        Store.Cabinet c = new Store.Cabinet();
        c.id = s.nextId();
        c.uid = u.id;
        c.name = "我的酒窖";
        s.cabinets.add(c);
        return u;
    }

    private static JsonElement signedIn(CellarServer.Req r, Store.User u, String message) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        r.message = message;
        return Views.user(u);
    }

    private static String tel(CellarServer.Req r) {
        String tel = r.get("mobile");
        if (!tel.matches("1\\d{10}")) throw CellarServer.fail("请输入正确的手机号");
        return tel;
    }

    private static String password(CellarServer.Req r, String field) {
        String pwd = r.get(field);
        if (pwd.length() < 6 || pwd.length() > 20) throw CellarServer.fail("密码应为6-20位");
        return pwd;
    }

    private static JsonElement sendCode(CellarServer.Req r, boolean mustBeNew) {
        String tel = tel(r);
        boolean known = r.s.userByTel(tel) != null;
        if (mustBeNew && known) throw CellarServer.fail("该手机号已注册");
        if (!mustBeNew && !known) throw CellarServer.fail("该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.s.codes.put(tel, code);
        r.s.lastCodes.put(tel, code);
        System.out.println("SMS code for " + tel + ": " + code);
        r.message = "验证码已发送";
        return null;
    }

    private static void useCode(CellarServer.Req r, String tel) {
        if (!r.has("verfiy") || !r.get("verfiy").equals(r.s.codes.get(tel))) throw CellarServer.fail("验证码错误");
        r.s.codes.remove(tel);
    }

    private static JsonElement registerUser(CellarServer.Req r) {
        String tel = tel(r);
        String pwd = password(r, "password");
        if (r.s.userByTel(tel) != null) throw CellarServer.fail("该手机号已注册");
        useCode(r, tel);
        return signedIn(r, newUser(r.s, tel, pwd, "用户" + tel.substring(7)), "注册成功");
    }

    private static JsonElement login(CellarServer.Req r) {
        Store.User u = r.s.userByTel(r.get("mobile"));
        if (u == null || !u.pwd.equals(r.get("password"))) throw CellarServer.fail("手机号或密码错误");
        return signedIn(r, u, "登录成功");
    }

    private static JsonElement resetPwd(CellarServer.Req r) {
        String tel = tel(r);
        String pwd = password(r, "password");
        Store.User u = r.s.userByTel(tel);
        if (u == null) throw CellarServer.fail("该手机号未注册");
        useCode(r, tel);
        u.pwd = pwd;
        r.message = "密码已重置";
        return null;
    }

    private static JsonElement updatePwd(CellarServer.Req r) {
        Store.User u = r.user();
        if (!u.pwd.equals(r.get("now_password"))) throw CellarServer.fail("原密码错误");
        u.pwd = password(r, "new_password");
        r.message = "密码修改成功";
        return null;
    }

    private static JsonElement bindingTel(CellarServer.Req r) {
        Store.User u = r.user();
        String tel = tel(r);
        String pwd = password(r, "password");
        Store.User other = r.s.userByTel(tel);
        if (other != null && other != u) throw CellarServer.fail("该手机号已被其他账号使用");
        useCode(r, tel);
        u.tel = tel;
        u.pwd = pwd;
        r.message = "绑定成功";
        return Views.user(u);
    }

    private static String providerId(Store.User u, String provider) {
        return "qq".equals(provider) ? u.qid : "weibo".equals(provider) ? u.wbid : u.wxid;
    }

    private static void setProvider(Store.User u, String provider, String id, String name) {
        if ("qq".equals(provider)) {
            u.qid = id;
            u.qqname = name;
        } else if ("weibo".equals(provider)) {
            u.wbid = id;
            u.wbname = name;
        } else {
            u.wxid = id;
            u.wxname = name;
        }
    }

    private static Store.User byProvider(Store s, String provider, String id) {
        for (Store.User u : s.users) {
            if (id.equals(providerId(u, provider))) return u;
        }
        return null;
    }

    /** Sign in by provider id; a new id creates a user without a phone. */
    private static JsonElement thirdLogin(CellarServer.Req r, String provider, String id) {
        if (id.isEmpty()) throw CellarServer.fail("授权信息不完整");
        Store.User u = byProvider(r.s, provider, id);
        if (u == null) {
            u = newUser(r.s, "", "", r.get("name"));
            u.header = r.get("img");
            setProvider(u, provider, id, r.get("name"));
        }
        return signedIn(r, u, "登录成功");
    }

    private static JsonElement bind(CellarServer.Req r, String provider, String id) {
        Store.User u = r.user();
        if (id.isEmpty()) throw CellarServer.fail("授权信息不完整");
        Store.User other = byProvider(r.s, provider, id);
        if (other != null && other != u) throw CellarServer.fail("该账号已绑定其他用户");
        setProvider(u, provider, id, r.get("name"));
        if (u.header.isEmpty()) u.header = r.get("img");
        r.message = "绑定成功";
        return Views.user(u);
    }

    private static JsonElement unbind(CellarServer.Req r) {
        Store.User u = r.user();
        String type = r.get("type");
        if (!type.equals("qq") && !type.equals("weibo") && !type.equals("weixin")) throw CellarServer.fail("未知的解绑类型");
        int ways = (u.tel.isEmpty() ? 0 : 1) + (u.qid.isEmpty() ? 0 : 1) + (u.wbid.isEmpty() ? 0 : 1) + (u.wxid.isEmpty() ? 0 : 1);
        if (providerId(u, type).isEmpty()) throw CellarServer.fail("尚未绑定");
        if (ways < 2) throw CellarServer.fail("请先绑定手机号再解绑");
        setProvider(u, type, "", "");
        r.message = "解绑成功";
        return Views.user(u);
    }

    private static JsonElement uploadImg(CellarServer.Req r) {
        Store.User u = r.user();
        byte[] pic = r.files.get("picture");
        if (pic == null || pic.length == 0) throw CellarServer.fail("请选择图片");
        String name = "u" + u.id + "_" + r.s.nextId() + ".jpg";
        r.s.images.put(name, pic);
        r.s.imageTypes.put(name, r.fileTypes.get("picture"));
        u.header = r.host + "/wine/upload/" + name;
        r.message = "上传成功";
        return Views.user(u);
    }

    private static JsonElement opinion(CellarServer.Req r) {
        Store.User u = r.user();
        if (!r.has("content")) throw CellarServer.fail("请输入反馈内容");
        if (!r.has("connection")) throw CellarServer.fail("请输入联系方式");
        Store.Feedback f = new Store.Feedback();
        f.uid = u.id;
        f.content = r.get("content");
        f.connection = r.get("connection");
        f.time = Views.now();
        r.s.feedback.add(f);
        r.message = "感谢您的反馈";
        return null;
    }
}
