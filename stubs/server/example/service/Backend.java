// Stand-in for the service's back end, http://service.example/api/user/... (it commands the customers' routers,
// dispatches engineers and sends the SMS codes, so it is not rebuilt), and for the hosts beside it that the app
// reaches: the agreement page (agreement.example), the speed-test download (speed.myzone.cn) and upload
// (uploader.zsoftware.cn), the uploaded files and the update download. A plain HTTP server on 127.0.0.1:80 (the
// JVM's -Djdk.net.hosts.file=stubs/hosts sends those host names here). It answers every URL that app/network/*.java
// posts to in the app's envelope {"result":0,"message":<data>} (1 and a message for a refusal, 10007 for an
// unknown ticket) and keeps in memory what the app sends (Backend.store, by table), so what one screen adds,
// edits or deletes is what the next list shows. What the real service does on its own side (an SMS carrying the
// code, an engineer taking an order) shows here only as the store's rows: a test reads or sets them there.
package example.service;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class Backend {
    /** What the app has sent, by table (users, codes, devices, terminals, admins, sites, backups, messages,
     *  addresses, invoices, orders, engineers, comments, feedback, files); rows are maps of the app's field names. */
    public static final Map<String, List<Map<String, Object>>> store = new ConcurrentHashMap<>();
    /** The newest release the service offers (checkVersion); the app's own is versionCode 1. */
    public static final Map<String, Object> version = new ConcurrentHashMap<>(Map.of("versionCode", 1,
            "versionName", "1.0", "updataContent", "", "apkUrl", "http://service.example/download/BroadBandEast.apk"));

    private static final Gson gson = new Gson();
    private static final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    private static final List<String> open = Arrays.asList("login", "register", "sms/sendCode", "findPwd");
    private static final List<String> hidden = Arrays.asList("pwd", "superPwd", "accountPwd", "owner");
    private static HttpServer server;
    private static int seq;
    private static Map<String, Object> user; // the caller, found by its ticket

    /** Starts the server once (waiting while another process holds port 80); later calls do nothing. */
    public static synchronized void start() {
        if (server != null) return;
        for (int i = 0; server == null; i++) { // another test run on this machine may hold the port: wait for it
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            } catch (IOException e) {
                if (i == 600) throw new IllegalStateException(e);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException stop) {
                    throw new IllegalStateException(stop);
                }
            }
        }
        server.createContext("/", Backend::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static List<Map<String, Object>> table(String name) {
        return store.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    public static Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (value != null && String.valueOf(value).equals(String.valueOf(row.get(key)))) return row;
        }
        return null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody(), host.equals("uploader.zsoftware.cn"));
        if (host.equals("speed.myzone.cn")) {
            send(ex, 200, new byte[2 << 20], "application/octet-stream");
        } else if (host.equals("uploader.zsoftware.cn")) {
            send(ex, 200, ("{\"result\":0,\"message\":{\"size\":" + body.length + "}}").getBytes(), "application/json; charset=utf-8");
        } else if (host.equals("agreement.example")) {
            send(ex, 200, "<html><body><h3>用户注册协议</h3><p>注册即表示您同意按本协议使用宽带东方的服务。</p></body></html>"
                    .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        } else if (path.startsWith("/download/")) {
            send(ex, 200, new byte[256 << 10], "application/vnd.android.package-archive");
        } else if (path.startsWith("/files/")) {
            Map<String, Object> file = find("files", "url", "http://service.example" + path);
            send(ex, file == null ? 404 : 200, file == null ? new byte[0] : (byte[]) file.get("bytes"), "image/png");
        } else {
            Map<String, String> p = new HashMap<>();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) p.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            send(ex, 200, answer(path.replaceFirst("^/api/user/", ""), p).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    private static synchronized String answer(String route, Map<String, String> p) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            Function<Map<String, String>, Object> r = routes.get(route);
            if (r == null) throw new Refusal(404, "接口不存在");
            user = find("users", "ticket", p.get("ticket"));
            if (!open.contains(route) && user == null) throw new Refusal(10007, "登录已失效，请重新登录");
            Object data = r.apply(p);
            envelope.put("result", 0);
            envelope.put("message", data == null ? "" : data);
        } catch (Refusal e) {
            envelope.put("result", e.code);
            envelope.put("message", e.getMessage());
        }
        return gson.toJson(envelope);
    }

    /** The whole request body; an upload is taken at about 4 MB/s, a line's pace, so the speed test stops it. */
    private static byte[] readAll(InputStream in, boolean paced) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[64 << 10];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
            try {
                Thread.sleep(paced ? 16 : 0);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        } catch (IOException e) {
            // the app stopped reading (the speed test ends when it has measured enough)
        }
    }

    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static Object refuse(String message) {
        throw new Refusal(1, message);
    }

    /** A new row of the table with a fresh "id" and the given keys and values. */
    private static Map<String, Object> row(String table, Object... kv) {
        Map<String, Object> row = new ConcurrentHashMap<>();
        row.put("id", String.valueOf(++seq));
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) row.put((String) kv[i], kv[i + 1]);
        }
        table(table).add(row);
        return row;
    }

    /** The row of the table with this id that belongs to the caller (or to the caller's router), else a refusal. */
    private static Map<String, Object> mine(String table, String id) {
        Map<String, Object> row = find(table, "id", id);
        Map<String, Object> device = row == null ? null : find("devices", "id", row.get("deviceId"));
        if (row == null || !user.get("id").equals(device != null ? device.get("owner") : row.get("owner"))) refuse("数据不存在");
        return row;
    }

    private static List<Map<String, Object>> rows(String table, String key, Object value) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(key)))) list.add(view(row));
        }
        return list;
    }

    /** What the app may see of a row: a copy without the passwords. */
    private static Map<String, Object> view(Map<String, Object> row) {
        Map<String, Object> copy = new HashMap<>(row);
        copy.keySet().removeAll(hidden);
        return copy;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, String page, String size) {
        int from = (Integer.parseInt(page) - 1) * Integer.parseInt(size);
        return list.subList(Math.min(from, list.size()), Math.min(from + Integer.parseInt(size), list.size()));
    }

    private static Map<String, Object> myDevice() {
        Map<String, Object> device = find("devices", "id", user.get("deviceId"));
        return device != null ? device : (Map<String, Object>) refuse("请先绑定设备");
    }

    private static void superPwd(Map<String, Object> device, String pwd) {
        if (!String.valueOf(pwd).equals(device.get("superPwd"))) refuse("超级管理员密码错误");
    }

    private static String code() {
        return String.format("%06d", new Random().nextInt(1000000));
    }

    private static void message(Object owner, String title, String content) {
        row("messages", "owner", owner, "title", title, "content", content, "createDate", System.currentTimeMillis())
                .put("messageId", String.valueOf(seq));
    }

    private static void track(Map<String, Object> order, String content) {
        List<Map<String, Object>> list = (List<Map<String, Object>>) order.get("timelineList");
        list.add(Map.of("content", content, "createdate", System.currentTimeMillis() + list.size()));
    }

    static {
        // 系统: login, register with the SMS code, passwords, feedback, files, payment, version
        routes.put("sms/sendCode", p -> {
            boolean registered = find("users", "mobile", p.get("mobile")) != null;
            if ("0".equals(p.get("type")) && registered) refuse("该手机号已注册");
            if ("1".equals(p.get("type")) && !registered) refuse("该手机号未注册");
            table("codes").removeIf(r -> r.get("mobile").equals(p.get("mobile")));
            row("codes", "mobile", p.get("mobile"), "code", code());
            return null;
        });
        routes.put("register", p -> {
            Map<String, Object> code = find("codes", "mobile", p.get("mobile"));
            if (code == null || !code.get("code").equals(p.get("code"))) refuse("验证码错误");
            if (find("users", "mobile", p.get("mobile")) != null) refuse("该手机号已注册");
            table("codes").remove(code);
            return view(row("users", "mobile", p.get("mobile"), "pwd", p.get("pwd"), "ticket", UUID.randomUUID().toString(),
                    "roleId", -1, "isBindDevice", 1, "deviceId", ""));
        });
        routes.put("login", p -> {
            Map<String, Object> u = find("users", "mobile", p.get("mobile"));
            if (u == null || !u.get("pwd").equals(p.get("pwd"))) refuse("手机号或密码错误");
            u.put("ticket", UUID.randomUUID().toString());
            return view(u);
        });
        routes.put("findPwd", p -> {
            Map<String, Object> code = find("codes", "mobile", p.get("mobile"));
            Map<String, Object> u = find("users", "mobile", p.get("mobile"));
            if (code == null || u == null || !code.get("code").equals(p.get("code"))) refuse("验证码错误");
            table("codes").remove(code);
            u.put("pwd", p.get("pwd"));
            return null;
        });
        routes.put("setting/updatePwd", p -> {
            if (!user.get("pwd").equals(p.get("oldPwd"))) refuse("原密码错误");
            user.put("pwd", p.get("newPwd"));
            return null;
        });
        routes.put("setting/feedback", p -> row("feedback", "owner", user.get("id"), "content", p.get("content"),
                "osInfo", p.get("osInfo"), "contact", p.get("contact")).get("id"));
        routes.put("file/upload", p -> {
            String url = "http://service.example/files/" + (seq + 1) + "/" + p.get("fileName");
            row("files", "owner", user.get("id"), "url", url, "bytes", Base64.getDecoder().decode(p.get("file")));
            return url;
        });
        routes.put("order/createPay", p -> {
            Map<String, Object> order = mine("orders", p.get("orderId"));
            if (!Integer.valueOf(20).equals(order.get("subStatus"))) refuse("该订单当前无需支付");
            order.put("payType", p.get("payType"));
            if ("1".equals(p.get("payType"))) return "out_trade_no=" + order.get("orderno") + "&total_fee=" + order.get("totalFee");
            if ("2".equals(p.get("payType"))) return Map.of("prepayid", "wx" + order.get("orderno"), "noncestr", code(),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            return refuse("暂不支持该支付方式");
        });
        routes.put("setting/checkVersion", p -> version);

        // 用户中心: the lists of the router's users, admins, speed limits, the user's info
        routes.put("updateInfo", p -> {
            for (String[] k : new String[][]{{"nickName", "nickName"}, {"companyName", "companyname"}, {"mobile", "mobile"}, {"avatar", "avatar"}}) {
                if (p.get(k[0]) != null && !p.get(k[0]).isEmpty()) user.put(k[1], p.get(k[0]));
            }
            return null;
        });
        routes.put("terminal/list", p -> {
            List<Map<String, Object>> list = rows("terminals", "deviceId", myDevice().get("id"));
            list.removeIf(r -> !p.get("type").equals(r.get("listType")));
            return page(list, p.get("page"), p.get("pagesize"));
        });
        routes.put("terminal/add", p -> {
            Object deviceId = myDevice().get("id");
            for (String phone : p.get("phones").split(",")) {
                Map<String, Object> t = null;
                for (Map<String, Object> r : table("terminals")) {
                    if (r.get("deviceId").equals(deviceId) && r.get("phone").equals(phone)) t = r;
                }
                if (t == null) t = row("terminals", "deviceId", deviceId, "phone", phone, "speed", 0L);
                t.put("listType", p.get("type")); // a phone is on one list at a time
            }
            return null;
        });
        routes.put("terminal/delete", p -> {
            for (String id : p.get("ids").split(",")) table("terminals").remove(mine("terminals", id));
            return null;
        });
        routes.put("terminal/setSpeed", p -> mine("terminals", p.get("userId")).put("speed", Long.parseLong(p.get("speed"))));
        routes.put("terminal/setAllSpeed", p -> {
            for (Map<String, Object> t : table("terminals")) {
                if (t.get("deviceId").equals(myDevice().get("id")) && p.get("type").equals(t.get("listType"))) {
                    t.put("speed", Long.parseLong(p.get("speed")));
                }
            }
            return null;
        });
        routes.put("deviceAdmin/list", p -> rows("admins", "deviceId", myDevice().get("id")));
        routes.put("deviceAdmin/setAdmin", p -> {
            Map<String, Object> device = mine("devices", p.get("deviceId"));
            superPwd(device, p.get("superPwd"));
            for (String id : p.get("toRemoveAdminIds").split(",")) {
                table("admins").removeIf(a -> a.get("adminId").equals(id) && a.get("deviceId").equals(device.get("id")));
            }
            for (String id : p.get("toAddTerminalIds").split(",")) {
                if (id.isEmpty() || find("admins", "terminalId", id) != null) continue;
                Map<String, Object> t = mine("terminals", id);
                Map<String, Object> a = row("admins", "deviceId", device.get("id"), "phone", t.get("phone"), "name", t.get("name"),
                        "terminalId", id, "userType", 3, "isSuper", 0);
                a.put("adminId", a.get("id"));
            }
            return null;
        });
        routes.put("deviceAdmin/setSuperAdmin", p -> {
            Map<String, Object> device = mine("devices", p.get("deviceId"));
            superPwd(device, p.get("superPwd"));
            Map<String, Object> next = find("admins", "adminId", p.get("adminId"));
            if (next == null || !next.get("deviceId").equals(device.get("id"))) refuse("管理员不存在");
            for (Map<String, Object> a : rows("admins", "deviceId", device.get("id"))) {
                if (Integer.valueOf(4).equals(a.get("userType"))) {
                    Map<String, Object> old = find("admins", "adminId", a.get("adminId"));
                    old.put("userType", 3);
                    old.put("isSuper", 0);
                }
            }
            next.put("userType", 4);
            next.put("isSuper", 4);
            user.put("roleId", 2);
            return null;
        });
        routes.put("deviceAdmin/setSuperPwd", p -> {
            Map<String, Object> device = myDevice();
            if (!user.get("id").equals(device.get("owner"))) refuse("只有超级管理员可以设置密码");
            device.put("superPwd", p.get("superPwd"));
            return null;
        });
        routes.put("deviceAdmin/updateSuperPwd", p -> {
            Map<String, Object> device = myDevice();
            superPwd(device, p.get("oldPwd"));
            device.put("superPwd", p.get("newPwd"));
            return null;
        });

        // 设备: binding the router, its settings, blocked sites, backups, messages
        routes.put("device/bind", p -> {
            if (p.get("sn") == null || p.get("sn").trim().isEmpty()) refuse("请输入设备序列号");
            Map<String, Object> device = find("devices", "sn", p.get("sn"));
            if (device != null && !user.get("id").equals(device.get("owner"))) refuse("该设备已被其他用户绑定");
            if (device == null) {
                device = row("devices", "sn", p.get("sn"), "deviceName", p.get("sn"), "owner", user.get("id"),
                        "bundlingTime", System.currentTimeMillis(), "workingMode", 0, "isRemoteManager", 0);
                device.put("deviceId", device.get("id"));
                row("admins", "deviceId", device.get("id"), "phone", user.get("mobile"), "name", user.get("nickName"),
                        "userType", 4, "isSuper", 4).put("adminId", String.valueOf(seq));
            }
            user.put("deviceId", device.get("id"));
            user.put("isBindDevice", 2);
            user.put("roleId", 1);
            return device.get("id");
        });
        routes.put("device/removeBinding", p -> {
            Map<String, Object> device = mine("devices", p.get("deviceId"));
            if (!user.get("id").equals(device.get("owner"))) refuse("只有超级管理员可以解绑设备");
            table("devices").remove(device);
            table("admins").removeIf(a -> a.get("deviceId").equals(device.get("id")));
            user.put("deviceId", "");
            user.put("isBindDevice", 1);
            user.put("roleId", -1);
            return null;
        });
        routes.put("device/list", p -> rows("devices", "owner", user.get("id")));
        routes.put("device/detail", p -> view(mine("devices", p.get("id"))));
        routes.put("device/setAddress", p -> mine("devices", p.get("deviceId")).put("deviceAddress", p.get("address")));
        routes.put("device/setModeSwitch", p -> mine("devices", p.get("deviceId")).put("workingMode", Integer.parseInt(p.get("switchValue"))));
        routes.put("device/setRemoteManageSwitch", p -> mine("devices", p.get("deviceId")).put("isRemoteManager", Integer.parseInt(p.get("switchValue"))));
        routes.put("device/updateAccountInfo", p -> {
            Map<String, Object> device = myDevice();
            device.put("deviceAccount", p.get("name"));
            device.put("accountPwd", p.get("pwd"));
            return null;
        });
        routes.put("setting/getAlarmUser", p -> {
            Map<String, Object> admin = find("admins", "adminId", mine("devices", p.get("deviceId")).get("alarmAdminId"));
            Map<String, Object> answer = new HashMap<>();
            if (admin != null) answer.put("username", admin.getOrDefault("name", admin.get("phone")));
            if (user.get("alarmSwitch") != null) answer.put("switchValue", user.get("alarmSwitch"));
            return answer;
        });
        routes.put("setting/setAlarmUser", p -> {
            Map<String, Object> device = mine("devices", p.get("deviceId"));
            if (find("admins", "adminId", p.get("deviceAdminId")) == null) refuse("管理员不存在");
            return device.put("alarmAdminId", p.get("deviceAdminId"));
        });
        routes.put("setting/setAlarmOnOff", p -> user.put("alarmSwitch", p.get("switchValue")));
        routes.put("device/site/list", p -> page(rows("sites", "deviceId", mine("devices", p.get("deviceId")).get("id")), p.get("page"), p.get("pagesize")));
        routes.put("device/site/add", p -> view(row("sites", "deviceId", mine("devices", p.get("deviceId")).get("id"), "url", p.get("url"))));
        routes.put("device/site/update", p -> mine("sites", p.get("urlId")).put("url", p.get("url")));
        routes.put("device/site/delete", p -> {
            for (String id : p.get("urlIds").split(",")) table("sites").remove(mine("sites", id));
            return null;
        });
        routes.put("device/settingbackup/add", p -> {
            Map<String, Object> device = mine("devices", p.get("deviceId"));
            StringBuilder[] lists = {new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder()};
            for (Map<String, Object> t : rows("terminals", "deviceId", device.get("id"))) {
                lists["1".equals(t.get("listType")) ? 0 : 1].append(t.get("phone")).append(",");
                lists[3].append(t.get("phone")).append(":").append(t.get("speed")).append(",");
            }
            for (Map<String, Object> s : rows("sites", "deviceId", device.get("id"))) lists[2].append(s.get("url")).append(",");
            return row("backups", "deviceId", device.get("id"), "deviceAccount", device.get("deviceAccount"), "createDate",
                    System.currentTimeMillis(), "networkMode", String.valueOf(device.get("workingMode")), "backlist", lists[0].toString(),
                    "whitelist", lists[1].toString(), "siteurlList", lists[2].toString(), "netseepconfigList", lists[3].toString()).get("id");
        });
        routes.put("device/settingbackup/list", p -> rows("backups", "deviceId", mine("devices", p.get("deviceId")).get("id")));
        routes.put("message/list", p -> {
            List<Map<String, Object>> list = rows("messages", "owner", user.get("id"));
            Collections.reverse(list);
            return page(list, p.get("pageIndex"), p.get("pageSize"));
        });
        routes.put("message/delete", p -> table("messages").remove(mine("messages", p.get("messageId"))));

        // 工单: service addresses, invoice titles, orders, engineers
        routes.put("serviceAddress/list", p -> rows("addresses", "owner", user.get("id")));
        routes.put("serviceAddress/addAddress", p -> {
            boolean first = rows("addresses", "owner", user.get("id")).isEmpty();
            Map<String, Object> a = row("addresses", "owner", user.get("id"), "address", p.get("address"), "lat", p.get("lat"),
                    "lng", p.get("lng"), "isdefault", first ? 1 : 0);
            if (first) defaultAddress(a);
            return null;
        });
        routes.put("serviceAddress/update", p -> {
            Map<String, Object> a = mine("addresses", p.get("addressId"));
            a.put("address", p.get("address"));
            a.put("lat", p.get("lat"));
            a.put("lng", p.get("lng"));
            if ("1".equals(p.get("isDefault"))) defaultAddress(a);
            return null;
        });
        routes.put("serviceAddress/setDefault", p -> defaultAddress(mine("addresses", p.get("addressId"))));
        routes.put("serviceAddress/delete", p -> table("addresses").remove(mine("addresses", p.get("addressId"))));
        routes.put("invoice/getInvoiceList", p -> rows("invoices", "owner", user.get("id")));
        routes.put("invoice/addInvoice", p -> row("invoices", "owner", user.get("id"), "name", p.get("name"), "isdefault", 0).get("id"));
        routes.put("invoice/updateInvoice", p -> mine("invoices", p.get("invoiceId")).put("name", p.get("name")));
        routes.put("invoice/deleteInvoice", p -> table("invoices").remove(mine("invoices", p.get("invoiceId"))));
        routes.put("order/addRepairOrder", p -> {
            Map<String, Object> address = mine("addresses", p.get("serviceAddressId"));
            long appoint;
            try {
                appoint = new SimpleDateFormat("yyyy-M-d").parse(p.get("appointDate")).getTime();
            } catch (Exception e) {
                return refuse("请选择服务时间");
            }
            Map<String, Object> order = row("orders", "owner", user.get("id"), "orderno", String.valueOf(System.currentTimeMillis()),
                    "createDate", System.currentTimeMillis(), "serviceAddress", address.get("address"), "appointDate", appoint,
                    "companyName", p.get("companyName"), "userMobile", p.get("mobile"), "invoiceTitle", p.get("invoiceTitle"),
                    "remark", p.get("remark"), "totalFee", "0", "statusToUser", 1, "subStatus", 10, "status", 10, "isCommented", 0,
                    "timelineList", new CopyOnWriteArrayList<>(), "toolSpendList", new ArrayList<>());
            order.put("orderId", order.get("id"));
            track(order, "工单已提交，正在派单");
            message(user.get("id"), "工单已提交", "您的工单" + order.get("orderno") + "已提交，正在派单");
            return order.get("id");
        });
        routes.put("order/getOrderList", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : rows("orders", "owner", user.get("id"))) {
                if (!"-1".equals(p.get("orderStatus")) && !p.get("orderStatus").equals(String.valueOf(o.get("statusToUser")))) continue;
                o.put("orderid", o.get("orderId"));
                o.put("createdate", o.get("createDate"));
                o.put("appointdate", o.get("appointDate"));
                o.put("contactMobile", o.get("userMobile"));
                list.add(0, o);
            }
            return page(list, p.get("page"), p.get("pagesize"));
        });
        routes.put("order/detail", p -> view(mine("orders", p.get("orderId"))));
        routes.put("order/cancel", p -> {
            Map<String, Object> order = mine("orders", p.get("orderId"));
            if ((Integer) order.get("subStatus") >= 18) refuse("工程师已上门，无法取消");
            order.put("subStatus", 22);
            order.put("status", 22);
            order.put("statusToUser", 3);
            track(order, "用户取消：" + p.get("reason") + " " + p.get("remark"));
            message(user.get("id"), "工单已取消", "您的工单" + order.get("orderno") + "已取消");
            return null;
        });
        routes.put("order/delete", p -> table("orders").remove(mine("orders", p.get("orderId"))));
        routes.put("order/addComment", p -> {
            Map<String, Object> order = mine("orders", p.get("orderId"));
            if (order.get("engineerId") == null) refuse("该工单还没有工程师");
            if (Integer.valueOf(2).equals(order.get("isCommented"))) refuse("该工单已评价");
            order.put("isCommented", 2); // the app's "already commented"
            row("comments", "engineerId", order.get("engineerId"), "orderId", order.get("id"), "star", p.get("star"),
                    "content", p.get("content"), "date", System.currentTimeMillis(), "userMobile", user.get("mobile"), "userAvatar", user.get("avatar"));
            return null;
        });
        routes.put("engineerHomePage/getEngineerInfo", p -> {
            Map<String, Object> engineer = find("engineers", "engineerId", p.get("engineerId"));
            return engineer != null ? engineer : refuse("工程师不存在");
        });
        routes.put("engineerHomePage/commentlist", p -> {
            List<Map<String, Object>> list = rows("comments", "engineerId", p.get("engineerId"));
            Collections.reverse(list);
            return page(list, p.get("page"), p.get("pagesize"));
        });
    }

    private static Object defaultAddress(Map<String, Object> address) {
        for (Map<String, Object> a : table("addresses")) {
            if (a.get("owner").equals(user.get("id"))) a.put("isdefault", a == address ? 1 : 0);
        }
        user.put("serviceAddressId", address.get("id"));
        return user.put("serviceAddress", address.get("address"));
    }
}
