/*
 * Stand-in for WeChat's sign-in service: the two GETs WXEntryActivity makes after the user authorises.
 * /sns/oauth2/access_token?appid&secret&code&grant_type gives an openid derived from the code (same code,
 * same openid) and an access_token it remembers; /sns/userinfo?access_token&openid gives that user's
 * nickname and a picture (headimgurl) that this server draws and serves.
 */
package cellarstub;

import com.google.gson.JsonElement;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.imageio.ImageIO;

final class WeChatStandIn {
    private WeChatStandIn() {
    }

    static JsonElement handle(String path, CellarServer.Req r) {
        Store s = r.s;
        if (path.endsWith("/sns/oauth2/access_token")) {
            // Only the presence of code is checked; appid, secret and grant_type are ignored,
            // unlike WeChat, which rejects a wrong appid or secret.
            if (!r.has("code")) {
                return Views.o("errcode", 40029, "errmsg", "invalid code");
            }
            // The same code gives the same openid however often it is sent, whereas WeChat accepts
            // each code once.
            String openid = "o" + hash(r.get("code")).substring(0, 27);
            String token = UUID.randomUUID().toString().replace("-", "");
            // Tokens never expire here, despite expires_in.
            s.wxTokens.put(token, openid);
            return Views.o("access_token", token, "expires_in", 7200, "refresh_token", hash(token).substring(0, 32),
                    "openid", openid, "scope", "snsapi_userinfo");
        }
        if (path.endsWith("/sns/userinfo")) {
            String openid = s.wxTokens.get(r.get("access_token"));
            if (openid == null || !openid.equals(r.get("openid"))) {
                return Views.o("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
            }
            String picture = "wx_" + openid + ".png";
            if (!s.images.containsKey(picture)) {
                s.images.put(picture, avatar(openid));
                s.imageTypes.put(picture, "image/png");
            }
            return Views.o("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4), "sex", 0,
                    "province", "", "city", "", "country", "", "headimgurl", r.host + "/wine/upload/" + picture,
                    "privilege", new java.util.ArrayList<>(), "unionid", "u" + openid.substring(1));
        }
        return Views.o("errcode", 40066, "errmsg", "invalid url");
    }

    private static String hash(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 96x96 picture in a colour taken from the openid. */
    private static byte[] avatar(String openid) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Integer.parseInt(hash(openid).substring(0, 6), 16)).getRGB();
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
