/*
 * Stand-in for the app's backend (NetConfig's https://api.example/cat/), which can't be had here.
 * A small HTTP server on the JDK's com.sun.net.httpserver that does the work of every endpoint the
 * app calls, keeping its data in memory while it runs. Start it with
 *   java -cp <classes and fastjson> backend.BackendServer [port]
 * and point the app at it with the system property briverix.server=http://127.0.0.1:<port>/cat/.
 * Login passwords are checked with the app's own Handler_Md5.
 * Verification codes it cannot send by SMS are written to its log (standard output).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norralix.library.util.Handler_Md5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class BackendServer {

    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, JSONObject> users = new HashMap<>();      // by loginName
    private final Map<String, String> codes = new HashMap<>();          // loginName -> code
    private final Map<String, JSONObject> members = new HashMap<>();    // by memberNumber
    private final List<JSONObject> invites = new ArrayList<>();
    private final List<JSONObject> banners = new ArrayList<>();
    private final Map<String, List<JSONObject>> readings = new HashMap<>(); // oxygen, bPressure, bsugar
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, Integer> calls = new HashMap<>();        // requests per path
    private long nextId = 1;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/cat/", this::handle);
        readings.put("oxygen", new ArrayList<JSONObject>());
        readings.put("bPressure", new ArrayList<JSONObject>());
        readings.put("bsugar", new ArrayList<JSONObject>());
        Color[] colors = {new Color(0x2E7D32), new Color(0x1565C0), new Color(0xC62828)};
        for (int i = 0; i < colors.length; i++) {
            String path = "images/banner" + i + ".png";
            images.put(path, png(colors[i]));
            JSONObject banner = new JSONObject();
            banner.put("id", i + 1);
            banner.put("title", "健康资讯 " + (i + 1));
            banner.put("content", "定期测量，关注家人健康（" + (i + 1) + "）");
            banner.put("imageUrl", base() + path);
            banner.put("sortNum", i);
            banner.put("isShow", 1);
            banner.put("positionType", 0);
            banners.add(banner);
        }
    }

    public void start() {
        server.start();
        log("backend stand-in listening on " + base());
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to set as briverix.server. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/cat/";
    }

    public static void main(String[] args) throws IOException {
        new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
    }

    private static void log(String text) {
        System.out.println("[backend] " + text);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/cat/".length());
        calls.merge(path, 1, Integer::sum);
        if (images.containsKey(path)) {
            send(exchange, 200, "image/png", images.get(path));
            return;
        }
        JSONObject p;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(readAll(in), StandardCharsets.UTF_8);
            p = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
        }
        JSONObject answer;
        try {
            answer = route(path, p);
        } catch (RuntimeException e) {
            answer = fail("400", "请求有误：" + e);
        }
        if (answer == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "application/json;charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject route(String path, JSONObject p) {
        switch (path) {
            case "register/sms_code":
                if (users.containsKey(p.getString("loginName"))) return fail("400", "该账号已注册");
                return sendCode(p.getString("loginName"));
            case "reset/send_code":
                if (!users.containsKey(p.getString("loginName"))) return fail("400", "该账号未注册");
                return sendCode(p.getString("loginName"));
            case "register/register":
                return register(p);
            case "reset/resetPassword": {
                JSONObject user = users.get(p.getString("loginName"));
                if (user == null) return fail("400", "该账号未注册");
                if (!checkCode(p)) return fail("400", "验证码错误");
                codes.remove(p.getString("loginName"));
                user.put("password", p.getString("password"));
                return ok("");
            }
            case "login/checkLogin":
                return login(p);
            default:
        }
        JSONObject user = userOf(p);
        if (user == null) return fail("400", "用户不存在");
        if (!user.getString("token").equals(p.getString("token"))) return fail("501", "账号已在其他设备登录");
        long userId = user.getLongValue("id");
        switch (path) {
            case "index/index":
                return ok("");
            case "user/getUserInfo":
                return ok(profile(user).toJSONString());
            case "user/updateUserInfo":
                for (String key : new String[]{"nickName", "age", "weight", "height", "sex"})
                    if (p.containsKey(key)) {
                        user.put(key, p.get(key));
                        if (ownerMember(userId) != null) ownerMember(userId).put("nickName".equals(key) ? "name" : key, p.get(key));
                    }
                return ok("");
            case "user/updateUserImg":
                user.put("headImageUrl", saveImage(p.getString("imgurl_base64")));
                if (ownerMember(userId) != null) ownerMember(userId).put("headImageUrl", user.getString("headImageUrl"));
                return ok(field("headImageUrl", user.getString("headImageUrl")));
            case "user/updateLanguage":
                user.put("language", p.getIntValue("language"));
                return ok("");
            case "member/getList":
                ownMember(user);
                return ok(JSON.toJSONString(membersOf(userId)));
            case "member/uploadInfo":
                return uploadMembers(userId, p.getJSONArray("jsonData"));
            case "member/updateImage": {
                JSONObject member = members.get(p.getString("memberNumber"));
                if (member == null) return fail("400", "成员不存在");
                member.put("headImageUrl", saveImage(p.getString("imgurl_base64")));
                return ok(field("headImageUrl", member.getString("headImageUrl")));
            }
            case "member/delByList":
                for (String number : p.getJSONObject("jsonData").getString("attribute").split(",")) {
                    JSONObject member = members.get(number.trim());
                    if (member != null) member.getJSONArray("owners").remove(userId);
                }
                return ok("");
            case "memberApplyRecord/getCount": {
                int count = 0;
                for (JSONObject invite : invites)
                    if (invite.getLongValue("recipentId") == userId && invite.getIntValue("isPass") == 0) count++;
                return ok(field("count", String.valueOf(count)));
            }
            case "memberApplyRecord/getList": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject invite : invites)
                    if (invite.getLongValue("recipentId") == userId && invite.getIntValue("isPass") == 0) list.add(invite);
                return ok(JSON.toJSONString(list));
            }
            case "memberApplyRecord/uploadInfo":
                return apply(user, p.getJSONArray("jsonData"));
            case "memberApplyRecord/passOrReject":
                return passOrReject(userId, p.getLongValue("id"), p.getIntValue("isPass"));
            case "banner/getBannerPage": {
                int size = Math.max(1, p.getIntValue("pageSize"));
                int from = Math.max(0, p.getIntValue("pageIndex") - 1) * size;
                return ok(JSON.toJSONString(banners.subList(Math.min(from, banners.size()), Math.min(from + size, banners.size()))));
            }
            default:
        }
        String[] parts = path.split("/");
        List<JSONObject> kind = parts.length == 2 ? readings.get(parts[0]) : null;
        if (kind == null) return null;
        if ("saveInfo".equals(parts[1])) {
            for (Object o : p.getJSONArray("jsonData")) {
                JSONObject reading = (JSONObject) o;
                reading.remove("id");
                reading.put("upload", true);
                kind.add(reading);
            }
            return ok("");
        }
        if ("getListForMember".equals(parts[1])) {
            int start = month(p.getString("start_time")), end = month(p.getString("end_time"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject reading : kind) {
                int m = reading.getIntValue("year") * 100 + reading.getIntValue("month");
                if (p.getString("memberNumber").equals(reading.getString("memberNumber")) && m >= start && m <= end)
                    list.add(reading);
            }
            return ok(JSON.toJSONString(list));
        }
        return null;
    }

    private JSONObject sendCode(String loginName) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(loginName, code);
        log("SMS to " + loginName + ": code " + code);
        return ok("");
    }

    /** How many requests a path has had so far. */
    public synchronized int calls(String path) {
        return calls.getOrDefault(path, 0);
    }

    /** The last code sent to an account (the SMS the stand-in cannot send). */
    public synchronized String lastCode(String loginName) {
        return codes.get(loginName);
    }

    private boolean checkCode(JSONObject p) {
        String code = codes.get(p.getString("loginName"));
        return code != null && code.equals(p.getString("code"));
    }

    private JSONObject register(JSONObject p) {
        String loginName = p.getString("loginName");
        if (users.containsKey(loginName)) return fail("400", "该账号已注册");
        if (!checkCode(p)) return fail("400", "验证码错误");
        codes.remove(loginName);
        JSONObject user = new JSONObject();
        user.put("id", nextId++);
        user.put("loginName", loginName);
        user.put("password", p.getString("password"));
        user.put("token", newToken());
        user.put("language", p.getIntValue("langType"));
        users.put(loginName, user);
        JSONObject answer = new JSONObject();
        answer.put("id", user.getLong("id"));
        answer.put("token", user.getString("token"));
        return ok(answer.toJSONString());
    }

    private JSONObject login(JSONObject p) {
        JSONObject user = users.get(p.getString("loginName"));
        if (user == null || !Handler_Md5.getMD5String(user.getString("loginName"), user.getString("password")).equalsIgnoreCase(p.getString("password")))
            return fail("400", "账号或密码错误");
        user.put("token", newToken()); // a newer login ends the older session ("501")
        return ok(profile(user).toJSONString());
    }

    /** The account's own member, once ownMember made it (the profile follows into it). */
    private JSONObject ownerMember(long userId) {
        return members.get(userId + "-0");
    }

    private JSONObject userOf(JSONObject p) {
        long id = p.getLongValue("userId");
        for (JSONObject user : users.values())
            if (user.getLongValue("id") == id) return user;
        return null;
    }

    private static JSONObject profile(JSONObject user) {
        JSONObject profile = (JSONObject) user.clone();
        profile.remove("password");
        return profile;
    }

    /** The account's own member (memberNumberId 0 for its owner), made from the profile on first sync. */
    private void ownMember(JSONObject user) {
        long userId = user.getLongValue("id");
        if (ownerMember(userId) != null) return;
        JSONObject member = new JSONObject();
        String number = userId + "-0";
        member.put("memberNumber", number);
        member.put("memberNumberId", 0);
        member.put("name", user.getString("nickName"));
        member.put("phone", user.getString("loginName").substring(user.getString("loginName").indexOf('-') + 1));
        for (String key : new String[]{"headImageUrl", "age", "sex", "height", "weight"})
            if (user.containsKey(key)) member.put(key, user.get(key));
        member.put("inviteCode", newInviteCode());
        member.put("self", userId);
        JSONArray owners = new JSONArray();
        owners.add(userId);
        member.put("owners", owners);
        members.put(number, member);
    }

    /** The members an account sees, its own first; another account's own member keeps that account's id. */
    private List<JSONObject> membersOf(long userId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject member : members.values())
            if (member.getJSONArray("owners").contains(userId)) {
                JSONObject copy = (JSONObject) member.clone();
                copy.remove("owners");
                copy.remove("self");
                copy.remove("id");
                copy.remove("loading"); // the device's own download mark
                copy.put("upload", true);
                copy.put("delete", false);
                if (member.getLongValue("self") == userId) {
                    copy.put("memberNumberId", 0);
                    list.add(0, copy);
                } else {
                    if (member.containsKey("self")) copy.put("memberNumberId", member.getLongValue("self"));
                    list.add(copy);
                }
            }
        return list;
    }

    private JSONObject uploadMembers(long userId, JSONArray data) {
        JSONArray answer = new JSONArray();
        for (Object o : data) {
            JSONObject sent = (JSONObject) o;
            String number = sent.getString("memberNumber");
            JSONObject member = members.get(number);
            if (member == null) {
                member = new JSONObject();
                member.put("owners", new JSONArray());
                member.put("inviteCode", newInviteCode());
                members.put(number, member);
            }
            for (Map.Entry<String, Object> e : sent.entrySet())
                if (!"inviteCode".equals(e.getKey()) && !"headImageUrl".equals(e.getKey())) member.put(e.getKey(), e.getValue());
            if (!member.getJSONArray("owners").contains(userId)) member.getJSONArray("owners").add(userId);
            JSONObject assigned = field("memberNumber", number);
            assigned.put("inviteCode", member.getString("inviteCode"));
            answer.add(assigned);
        }
        return ok(answer.toJSONString());
    }

    private static JSONObject field(String key, String value) {
        JSONObject o = new JSONObject();
        o.put(key, value);
        return o;
    }

    private String newInviteCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) code.append(letters.charAt(random.nextInt(letters.length())));
            boolean used = false;
            for (JSONObject member : members.values())
                used |= code.toString().equals(member.getString("inviteCode"));
            if (!used) return code.toString();
        }
    }

    private JSONObject apply(JSONObject applicant, JSONArray data) {
        for (Object o : data) {
            String code = ((JSONObject) o).getString("inviteCode");
            JSONObject member = null;
            for (JSONObject m : members.values())
                if (m.getString("inviteCode").equalsIgnoreCase(code)) member = m;
            if (member == null) return fail("400", "邀请码不存在");
            long ownerId = member.getJSONArray("owners").getLongValue(0);
            JSONObject owner = null;
            for (JSONObject user : users.values())
                if (user.getLongValue("id") == ownerId) owner = user;
            JSONObject invite = new JSONObject();
            invite.put("id", nextId++);
            invite.put("createTime", System.currentTimeMillis());
            invite.put("lastUpdateTime", System.currentTimeMillis());
            invite.put("applicantId", applicant.getLongValue("id"));
            invite.put("applicantName", applicant.getString("nickName"));
            invite.put("recipentId", ownerId);
            invite.put("recipentName", owner == null ? "" : owner.getString("nickName"));
            invite.put("viewedName", member.getString("name"));
            invite.put("memberNumber", member.getString("memberNumber"));
            invite.put("isPass", 0);
            invites.add(invite);
        }
        return ok("");
    }

    private JSONObject passOrReject(long userId, long id, int isPass) {
        for (JSONObject invite : invites) {
            if (invite.getLongValue("id") != id || invite.getLongValue("recipentId") != userId) continue;
            invite.put("isPass", isPass);
            invite.put("lastUpdateTime", System.currentTimeMillis());
            if (isPass == 1) members.get(invite.getString("memberNumber")).getJSONArray("owners").add(invite.getLongValue("applicantId"));
            return ok("");
        }
        return fail("400", "申请不存在");
    }

    private String saveImage(String base64) {
        String path = "images/" + (nextId++) + ".jpg";
        images.put(path, Base64.getMimeDecoder().decode(base64));
        return base() + path;
    }

    private static int month(String yyyyMM) {
        String[] parts = yyyyMM.split("-");
        return Integer.parseInt(parts[0]) * 100 + Integer.parseInt(parts[1]);
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
    }

    private static JSONObject ok(String object) {
        JSONObject answer = fail("200", "成功");
        answer.put("object", object);
        return answer;
    }

    private static JSONObject ok(JSONObject object) {
        return ok(object.toJSONString());
    }

    private static JSONObject fail(String status, String message) {
        JSONObject answer = new JSONObject();
        answer.put("statusCode", status);
        answer.put("message", message);
        answer.put("object", "");
        return answer;
    }

    private static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 32; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
