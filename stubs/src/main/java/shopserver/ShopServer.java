/*
 * Stand-in for the shop server the app calls (the "/mall/..." HTTP API). In-memory state,
 * a seeded catalogue (2 shops, 3 categories, 8 products, demo user 13800000000 / 123456),
 * SMS codes printed on stdout, generated PNG images, an operator call that ships an order
 * (POST /operator/ship) and the payment provider's notice (POST /mall/pay/notify).
 * Every JSON answer is {"code":..,"msg":..,"data":..}; 401 (in the JSON) for a bad token.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import javax.imageio.ImageIO;

public class ShopServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    static class User { int id; String phone, pwd, name, avatar = ""; }
    static class Shop { int id; String name, phone; double credit; }
    static class Cat { int id, parent; String title; }
    static class Product { int id, cid, shopId, stock, sales; String title, desc; double price; boolean selected; }
    static class CartRow { int id, productId, num; }
    static class Address { int id; String consignee, phone, region, detail, status; }
    static class Line { Product p; int num; double price; Integer cartId; }
    static class Order {
        int id, userId, status;
        String orderNum, createTime, expressName = "", expressNumber = "";
        double amount;
        Address address;
        List<Line> lines;
    }

    private final HttpServer http;
    private final Random random = new Random();
    private int seq = 1000;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<Integer, Shop> shops = new LinkedHashMap<>();
    private final List<Cat> cats = new ArrayList<>();
    private final Map<Integer, Product> products = new LinkedHashMap<>();
    private final Map<Integer, List<CartRow>> carts = new HashMap<>();
    private final Map<Integer, LinkedHashSet<Integer>> collects = new HashMap<>();
    private final Map<Integer, List<Address>> addresses = new HashMap<>();
    private final Map<Integer, List<Line>> pending = new HashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final Map<Integer, List<Map<String, Object>>> messages = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    private ShopServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        seed();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(ex, 500, "application/json; charset=utf-8",
                            GSON.toJson(m("code", 500, "msg", "服务器错误", "data", null)).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        http.start();
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server listening on port " + s.port());
    }

    public synchronized String smsCode(String phone) {
        return sms.get(phone);
    }

    public synchronized void ship(String orderId, String expressName, String expressNumber) {
        Map<String, Object> e = doShip(orderId, expressName, expressNumber);
        if (e != null) throw new IllegalStateException("" + e.get("msg"));
    }

    public synchronized void paid(String orderId) {
        Map<String, Object> e = doPaid(orderId);
        if (e != null) throw new IllegalStateException("" + e.get("msg"));
    }

    // ---------------------------------------------------------------- seed data

    private void seed() {
        User demo = new User();
        demo.id = ++seq;
        demo.phone = "13800000000";
        demo.pwd = "123456";
        demo.name = "演示用户";
        users.put(demo.id, demo);
        Address a = new Address();
        a.id = ++seq;
        a.consignee = "演示用户";
        a.phone = "13800000000";
        a.region = "广东省-深圳市-南山区";
        a.detail = "科技园路1号";
        a.status = "1";
        list(addresses, demo.id).add(a);

        shop(1, "优选旗舰店", "400-800-1001", 4.9);
        shop(2, "生活百货店", "400-800-1002", 4.6);
        cat(1, 0, "美妆洗护");
        cat(11, 1, "面部护理");
        cat(12, 1, "洗发沐浴");
        cat(2, 0, "食品生鲜");
        cat(21, 2, "休闲零食");
        cat(22, 2, "新鲜水果");
        cat(3, 0, "数码家电");
        cat(31, 3, "手机配件");
        cat(32, 3, "生活电器");
        product(1, 11, 1, "面部精华液", 129.00, 50, 320, true, "补水保湿，温和不刺激，30ml");
        product(2, 11, 2, "保湿洁面乳", 59.90, 80, 210, false, "氨基酸配方，洗后不紧绷，120g");
        product(3, 12, 2, "控油洗发水", 45.00, 100, 560, true, "清爽控油，去屑止痒，500ml");
        product(4, 21, 1, "坚果礼盒", 88.00, 40, 150, true, "每日坚果30袋装，营养均衡");
        product(5, 21, 2, "手工牛肉干", 39.90, 60, 410, false, "内蒙古风干牛肉，250g");
        product(6, 22, 1, "红富士苹果5斤", 35.80, 30, 620, true, "产地直发，脆甜多汁");
        product(7, 31, 1, "快充数据线", 19.90, 200, 900, false, "Type-C 快充，1米编织线");
        product(8, 32, 2, "便携榨汁杯", 99.00, 3, 75, true, "无线充电，随时随地鲜榨果汁");
    }

    private void shop(int id, String name, String phone, double credit) {
        Shop s = new Shop();
        s.id = id;
        s.name = name;
        s.phone = phone;
        s.credit = credit;
        shops.put(id, s);
    }

    private void cat(int id, int parent, String title) {
        Cat c = new Cat();
        c.id = id;
        c.parent = parent;
        c.title = title;
        cats.add(c);
    }

    private void product(int id, int cid, int shopId, String title, double price, int stock, int sales,
                         boolean selected, String desc) {
        Product p = new Product();
        p.id = id;
        p.cid = cid;
        p.shopId = shopId;
        p.title = title;
        p.price = price;
        p.stock = stock;
        p.sales = sales;
        p.selected = selected;
        p.desc = desc;
        products.put(id, p);
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", png(path.substring(5)));
            return;
        }
        if (path.startsWith("/files/")) {
            byte[] b = files.get(path.substring(7));
            if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
            return;
        }
        Req r = new Req(ex);
        Map<String, Object> out = route(path, r);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private Map<String, Object> route(String path, Req r) {
        String base = "http://" + (r.header("Host") != null ? r.header("Host") : "127.0.0.1:" + port());
        switch (path) {
            case "/mall/admin/login": return login(r);
            case "/mall/sms/send": return smsSend(r);
            case "/mall/admin/register": return register(r);
            case "/mall/admin/changePwd": return changePwd(r);
            case "/mall/home/show": return home(base);
            case "/mall/item/itemcat": return itemcat(base);
            case "/mall/search/colligate":
                return ok(search(r.p("param"), 0, toInt(r.p("id")), base));
            case "/mall/categorizeSort/colligate":
                return ok(search(r.p("keyword"), toInt(r.p("id")), toInt(r.p("param")), base));
            case "/mall/commodityInfo/show": return commodity(r, base);
            case "/mall/pay/notify": {
                Map<String, Object> e = doPaid(r.p("orderId"));
                return e != null ? e : ok(null);
            }
            case "/operator/ship": {
                Map<String, Object> e = doShip(r.p("orderId"), r.p("express"), r.p("number"));
                return e != null ? e : ok(null);
            }
            case "/mall/order/cancel": return cancel(r);
            case "/mall/order/receive": return receive(r);
            default:
                break;
        }
        User u = user(r);
        if (u == null) return err(401, "登录已失效，请重新登录");
        switch (path) {
            case "/mall/collect/add": return collectAdd(u, r);
            case "/mall/collect/list": return collectList(u, base);
            case "/mall/shoppingCart/add": return cartAdd(u, r);
            case "/mall/shoppingCart/showList": return cartList(u, base);
            case "/mall/shoppingCart/del": return cartDel(u, r);
            case "/mall/order/confirm": return confirm(u, r, base);
            case "/mall/order/submit": return submit(u);
            case "/mall/order/allList": return orderList(u, -1, base);
            case "/mall/order/waitForPayList": return orderList(u, 1, base);
            case "/mall/order/waitForDeliverList": return orderList(u, 3, base);
            case "/mall/order/waitForCollectList": return orderList(u, 4, base);
            case "/mall/order/completedList": return orderList(u, 2, base);
            case "/mall/orderDetail/enquiry": return orderDetail(u, r, base);
            case "/mall/deliveryAddress/addressList": return ok(addressList(u));
            case "/mall/deliveryAddress/add": return addressSave(u, r, false);
            case "/mall/deliveryAddress/update": return addressSave(u, r, true);
            case "/mall/deliveryAddress/del": return addressDel(u, r);
            case "/mall/deliveryAddress/setdefault": return addressDefault(u, r);
            case "/mall/message/notify": return messageList(u);
            case "/mall/admin/updateAvatar": return avatar(u, r, base);
            default: return err(404, "接口不存在: " + path);
        }
    }

    /** The token's user when an Authorization header is sent; else (order lists) the userId param. */
    private User user(Req r) {
        String auth = r.header("Authorization");
        if (auth != null) {
            String t = auth.startsWith("Bearer") ? auth.substring(6).trim() : auth.trim();
            return tokens.get(t);
        }
        return users.get(toInt(r.p("userId")));
    }

    // ---------------------------------------------------------------- accounts

    private Map<String, Object> login(Req r) {
        User u = byPhone(r.p("username"));
        if (u == null || !u.pwd.equals(r.p("pwd"))) return err(1004, "账号或密码错误");
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        Map<String, Object> res = ok(m("token", t, "userId", u.id, "username", u.phone, "name", u.name,
                "avatar", u.avatar));
        res.put("msg", "登录成功");
        return res;
    }

    private Map<String, Object> smsSend(Req r) {
        String phone = r.p("phone");
        if (!phone.matches("1\\d{10}")) return err(1006, "手机号码格式错误");
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return ok(null);
    }

    private Map<String, Object> register(Req r) {
        String phone = r.p("username");
        if (!phone.matches("1\\d{10}")) return err(1006, "手机号码格式错误");
        if (byPhone(phone) != null) return err(1001, "手机号已被注册");
        if (r.p("name").isEmpty() || r.p("pwd").isEmpty()) return err(1007, "输入选项不能为空");
        if (!r.p("pwd").equals(r.p("pwdRepeat"))) return err(1002, "两次密码不一致");
        if (!r.p("vcode").equals(sms.get(phone))) return err(1003, "验证码不正确");
        sms.remove(phone);
        User u = new User();
        u.id = ++seq;
        u.phone = phone;
        u.pwd = r.p("pwd");
        u.name = r.p("name");
        users.put(u.id, u);
        return ok(null);
    }

    private Map<String, Object> changePwd(Req r) {
        String phone = r.p("username");
        User u = byPhone(phone);
        if (u == null) return err(1005, "手机号未注册");
        if (r.p("newPwd").isEmpty()) return err(1007, "密码不能为空");
        if (!r.p("newPwd").equals(r.p("newPwdRepeat"))) return err(1002, "两次密码不一致");
        if (!r.p("vcode").equals(sms.get(phone))) return err(1003, "验证码不正确");
        sms.remove(phone);
        u.pwd = r.p("newPwd");
        return ok(null);
    }

    private Map<String, Object> avatar(User u, Req r, String base) {
        byte[] b = r.files.get("file");
        if (b == null || b.length == 0) return err(1007, "没有上传文件");
        String fn = r.fileNames.get("file").toLowerCase();
        String name = "avatar" + (++seq) + (fn.endsWith(".png") ? ".png" : ".jpg");
        files.put(name, b);
        u.avatar = base + "/files/" + name;
        return ok(m("avatar", u.avatar));
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    // ---------------------------------------------------------------- catalogue

    private Map<String, Object> home(String base) {
        List<Object> figure = new ArrayList<>();
        String[] titles = {"新品上市", "限时特惠", "品质生活"};
        for (int i = 0; i < titles.length; i++) {
            figure.add(m("img_url", base + "/img/banner" + (i + 1) + ".png", "title", titles[i]));
        }
        List<Product> hot = new ArrayList<>(products.values());
        sort(hot, 3);
        List<Object> hotsale = new ArrayList<>();
        for (Product p : hot.subList(0, Math.min(6, hot.size()))) hotsale.add(brief(p, base));
        List<Object> selected = new ArrayList<>();
        for (Product p : products.values()) if (p.selected) selected.add(brief(p, base));
        return ok(m("figure", figure, "hotsale", hotsale, "selected", selected));
    }

    private Map<String, Object> itemcat(String base) {
        List<Object> data = new ArrayList<>();
        for (Cat c : cats) {
            if (c.parent != 0) continue;
            List<Object> items = new ArrayList<>();
            for (Cat s : cats) {
                if (s.parent == c.id) items.add(m("id", s.id, "title", s.title, "imgUrl", base + "/img/c" + s.id + ".png"));
            }
            data.add(m("id", c.id, "moduleTitle", c.title, "items", items));
        }
        return ok(data);
    }

    /** Products matching keyword (title, description, shop or category name) in category cid (0 = all). */
    private List<Object> search(String keyword, int cid, int sortType, String base) {
        List<Product> found = new ArrayList<>();
        for (Product p : products.values()) {
            Cat c = catOf(p.cid);
            Cat parent = catOf(c.parent);
            if (cid != 0 && p.cid != cid && c.parent != cid) continue;
            String text = p.title + " " + p.desc + " " + shops.get(p.shopId).name + " " + c.title
                    + " " + (parent != null ? parent.title : "");
            if (!keyword.isEmpty() && !text.contains(keyword)) continue;
            found.add(p);
        }
        sort(found, sortType);
        List<Object> out = new ArrayList<>();
        for (Product p : found) out.add(brief(p, base));
        return out;
    }

    /** 1 综合 (catalogue order), 2 信用 (shop rating), 3 销量, 4 价格升序, 5 价格降序. */
    private void sort(List<Product> list, final int type) {
        Collections.sort(list, new Comparator<Product>() {
            @Override
            public int compare(Product a, Product b) {
                switch (type) {
                    case 2: {
                        int c = Double.compare(shops.get(b.shopId).credit, shops.get(a.shopId).credit);
                        return c != 0 ? c : Integer.compare(b.sales, a.sales);
                    }
                    case 3: return Integer.compare(b.sales, a.sales);
                    case 4: return Double.compare(a.price, b.price);
                    case 5: return Double.compare(b.price, a.price);
                    default: return Integer.compare(a.id, b.id);
                }
            }
        });
    }

    private Map<String, Object> commodity(Req r, String base) {
        Product p = products.get(toInt(r.p("id")));
        if (p == null) return err(1010, "商品已失效");
        User u = r.header("Authorization") != null ? user(r) : null;
        Shop s = shops.get(p.shopId);
        boolean collected = u != null && collected(u.id).contains(p.id);
        boolean inCart = u != null && cartRow(u, p.id) != null;
        Map<String, Object> d = m("id", p.id, "cid", p.cid, "title", p.title, "price", p.price,
                "shopId", p.shopId, "shopName", s.name, "servicePhone", s.phone, "itemDesc", p.desc,
                "num", "" + p.stock, "collectStatus", collected ? "1" : "0", "shoppingCartStatus", inCart ? "1" : "0",
                "imgs", urls(base, "p" + p.id + "-", 3), "imgdeDails", urls(base, "p" + p.id + "-d", 2));
        return ok(d);
    }

    private Map<String, Object> brief(Product p, String base) {
        return m("id", p.id, "cid", p.cid, "title", p.title, "price", p.price, "imgUrl", img(base, p),
                "shopId", p.shopId, "shopName", shops.get(p.shopId).name, "sales", p.sales, "num", p.stock);
    }

    private static String img(String base, Product p) {
        return base + "/img/p" + p.id + "-1.png";
    }

    private static List<String> urls(String base, String prefix, int n) {
        List<String> l = new ArrayList<>();
        for (int i = 1; i <= n; i++) l.add(base + "/img/" + prefix + i + ".png");
        return l;
    }

    private Cat catOf(int id) {
        for (Cat c : cats) if (c.id == id) return c;
        return null;
    }

    // ---------------------------------------------------------------- collect and cart

    private Map<String, Object> collectAdd(User u, Req r) {
        Product p = products.get(toInt(r.p("commodityId")));
        if (p == null) return err(1010, "商品已失效");
        LinkedHashSet<Integer> set = collected(u.id);
        boolean now = !set.remove(p.id);
        if (now) set.add(p.id);
        Map<String, Object> res = ok(null);
        res.put("msg", now ? "收藏成功" : "已取消收藏");
        res.put("type", now ? "true" : "false");
        return res;
    }

    private Map<String, Object> collectList(User u, String base) {
        List<Object> data = new ArrayList<>();
        for (Integer id : collected(u.id)) {
            Product p = products.get(id);
            data.add(m("id", p.id, "cid", p.cid, "title", p.title, "price", p.price, "imgUrl", img(base, p)));
        }
        return ok(data);
    }

    private Map<String, Object> cartAdd(User u, Req r) {
        Product p = products.get(toInt(r.p("commodityId")));
        if (p == null) return err(1010, "商品已失效");
        if (cartRow(u, p.id) != null) return err(1009, "已添加购物车");
        int num = Math.max(1, toInt(r.p("commodityNum")));
        if (num > p.stock) return err(1020, "库存不足");
        CartRow c = new CartRow();
        c.id = ++seq;
        c.productId = p.id;
        c.num = num;
        list(carts, u.id).add(c);
        return ok(m("catId", c.id));
    }

    private Map<String, Object> cartList(User u, String base) {
        Map<Integer, List<Object>> byShop = new LinkedHashMap<>();
        for (CartRow c : list(carts, u.id)) {
            Product p = products.get(c.productId);
            List<Object> goods = byShop.get(p.shopId);
            if (goods == null) byShop.put(p.shopId, goods = new ArrayList<>());
            goods.add(m("catId", c.id, "commodityId", p.id, "cid", p.cid, "title", p.title, "price", p.price,
                    "imgUrl", img(base, p), "commodityNum", c.num, "num", p.stock));
        }
        List<Object> datas = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> e : byShop.entrySet()) {
            datas.add(m("shopId", e.getKey(), "shopName", shops.get(e.getKey()).name, "goods", e.getValue()));
        }
        return m("code", 200, "msg", "成功", "datas", datas);
    }

    private Map<String, Object> cartDel(User u, Req r) {
        List<Integer> ids = new ArrayList<>();
        for (String v : r.all("ids")) {
            for (String s : v.replaceAll("[\\[\\]\\s]", "").split(",")) if (!s.isEmpty()) ids.add(toInt(s));
        }
        for (Iterator<CartRow> it = list(carts, u.id).iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().id)) it.remove();
        }
        return ok(null);
    }

    private CartRow cartRow(User u, int productId) {
        for (CartRow c : list(carts, u.id)) if (c.productId == productId) return c;
        return null;
    }

    // ---------------------------------------------------------------- orders

    /** orderParams: buy now {orderConfirm:{commodityId,commodityNum}}, cart {catParams:[{catId,commodityNum}]}, or again [{cid,mas}]. */
    private Map<String, Object> confirm(User u, Req r, String base) {
        pending.remove(u.id);
        List<Line> lines = new ArrayList<>();
        try {
            JsonElement e = GSON.fromJson(r.p("orderParams"), JsonElement.class);
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    JsonObject o = x.getAsJsonObject();
                    lines.add(line(products.get(toInt(str(o, "cid"))), Math.max(1, toInt(str(o, "mas"))), null));
                }
            } else if (e != null && e.isJsonObject() && e.getAsJsonObject().has("orderConfirm")) {
                JsonObject o = e.getAsJsonObject().getAsJsonObject("orderConfirm");
                lines.add(line(products.get(toInt(str(o, "commodityId"))), Math.max(1, toInt(str(o, "commodityNum"))), null));
            } else if (e != null && e.isJsonObject() && e.getAsJsonObject().has("catParams")) {
                for (JsonElement x : e.getAsJsonObject().getAsJsonArray("catParams")) {
                    JsonObject o = x.getAsJsonObject();
                    CartRow c = null;
                    for (CartRow row : list(carts, u.id)) if (row.id == toInt(str(o, "catId"))) c = row;
                    if (c == null) return err(1010, "购物车商品不存在");
                    int num = toInt(str(o, "commodityNum"));
                    lines.add(line(products.get(c.productId), num > 0 ? num : c.num, c.id));
                }
            }
        } catch (RuntimeException ex) {
            return err(1022, "订单异常");
        }
        if (lines.isEmpty()) return err(1022, "订单异常");
        for (Line l : lines) if (l.p == null) return err(1010, "商品已失效");
        pending.put(u.id, lines);
        for (Line l : lines) if (l.num > l.p.stock) return err(1020, "库存不足");
        Map<Integer, List<Line>> byShop = new LinkedHashMap<>();
        for (Line l : lines) {
            if (!byShop.containsKey(l.p.shopId)) byShop.put(l.p.shopId, new ArrayList<Line>());
            byShop.get(l.p.shopId).add(l);
        }
        List<Object> dtos = new ArrayList<>();
        for (Map.Entry<Integer, List<Line>> en : byShop.entrySet()) {
            List<Object> items = new ArrayList<>();
            for (Line l : en.getValue()) {
                items.add(m("commodityId", l.p.id, "title", l.p.title, "price", l.price, "commodityNum", l.num,
                        "imgUrl", img(base, l.p)));
            }
            dtos.add(m("shopId", en.getKey(), "shopName", shops.get(en.getKey()).name, "total", total(en.getValue()),
                    "commodities", items));
        }
        Address a = defaultAddress(u);
        Map<String, Object> addr = a != null ? addressMap(a)
                : m("addressId", 0, "consignee", "", "phone", "", "region", "", "detailedAddress", "");
        return ok(m("shopCartOrderDtos", dtos, "total", total(lines), "deliveryAddress", addr));
    }

    private Map<String, Object> submit(User u) {
        List<Line> lines = pending.get(u.id);
        if (lines == null) return err(1022, "订单异常");
        Address a = defaultAddress(u);
        if (a == null) return err(1021, "您还没有填写收货地址");
        for (Line l : lines) if (l.num > l.p.stock) return err(1020, "库存不足");
        pending.remove(u.id);
        Order o = new Order();
        o.id = ++seq;
        o.userId = u.id;
        o.status = 1;
        o.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        o.orderNum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
        o.lines = lines;
        o.amount = total(lines);
        Address snap = new Address();
        snap.consignee = a.consignee;
        snap.phone = a.phone;
        snap.region = a.region;
        snap.detail = a.detail;
        o.address = snap;
        for (Line l : lines) {
            l.p.stock -= l.num;
            l.p.sales += l.num;
            if (l.cartId != null) {
                for (Iterator<CartRow> it = list(carts, u.id).iterator(); it.hasNext(); ) {
                    if (it.next().id == l.cartId) it.remove();
                }
            }
        }
        orders.put(o.id, o);
        message(o, "订单已提交", "订单" + o.orderNum + "已提交，应付" + o.amount + "元，请尽快付款。");
        return ok(m("orderId", "" + o.id, "orderNum", o.orderNum, "payAmount", o.amount));
    }

    private Map<String, Object> cancel(Req r) {
        Order o = order(r.p("id").isEmpty() ? r.p("orderId") : r.p("id"));
        Map<String, Object> e = check(o, r);
        if (e != null) return e;
        if (o.status != 1) return err(1022, "订单状态不允许取消");
        o.status = 0;
        for (Line l : o.lines) {
            l.p.stock += l.num;
            l.p.sales -= l.num;
        }
        message(o, "订单已取消", "订单" + o.orderNum + "已取消。");
        return ok(null);
    }

    private Map<String, Object> receive(Req r) {
        Order o = order(r.p("id").isEmpty() ? r.p("orderId") : r.p("id"));
        Map<String, Object> e = check(o, r);
        if (e != null) return e;
        if (o.status != 4) return err(1022, "订单状态不允许收货");
        o.status = 2;
        message(o, "订单已完成", "订单" + o.orderNum + "已确认收货，感谢您的购买。");
        return ok(null);
    }

    /** cancel/receive: a sent token must own the order; the detail screen sends none (the order id decides). */
    private Map<String, Object> check(Order o, Req r) {
        if (r.header("Authorization") != null || !r.p("userId").isEmpty()) {
            User u = user(r);
            if (u == null) return err(401, "登录已失效，请重新登录");
            if (o != null && o.userId != u.id) o = null;
        }
        return o == null ? err(1000, "订单不存在") : null;
    }

    private Map<String, Object> doPaid(String key) {
        Order o = order(key);
        if (o == null) return err(1000, "订单不存在");
        if (o.status != 1) return err(1022, "订单不是待付款状态");
        o.status = 3;
        message(o, "支付成功", "订单" + o.orderNum + "已支付" + o.amount + "元，商家将尽快发货。");
        return null;
    }

    private Map<String, Object> doShip(String key, String expressName, String expressNumber) {
        Order o = order(key);
        if (o == null) return err(1000, "订单不存在");
        if (o.status != 3) return err(1022, "订单不是待发货状态");
        o.status = 4;
        o.expressName = expressName == null ? "" : expressName;
        o.expressNumber = expressNumber == null ? "" : expressNumber;
        message(o, "商家已发货", "订单" + o.orderNum + "已发货，" + o.expressName + " " + o.expressNumber + "。");
        return null;
    }

    private Map<String, Object> orderList(User u, int status, String base) {
        List<Object> data = new ArrayList<>();
        List<Order> all = new ArrayList<>(orders.values());
        Collections.reverse(all);
        for (Order o : all) {
            if (o.userId == u.id && (status < 0 || o.status == status)) data.add(orderMap(o, base));
        }
        return ok(data);
    }

    private Map<String, Object> orderDetail(User u, Req r, String base) {
        Order o = order(r.p("orderId"));
        if (o == null || o.userId != u.id) return err(1000, "订单不存在");
        Map<String, Object> d = orderMap(o, base);
        d.put("expressName", o.expressName);
        d.put("expressNumber", o.expressNumber);
        d.put("deliveryAddress", m("consignee", o.address.consignee, "phone", o.address.phone,
                "region", o.address.region, "detailedAddress", o.address.region + " " + o.address.detail));
        return ok(d);
    }

    private Map<String, Object> orderMap(Order o, String base) {
        List<Object> items = new ArrayList<>();
        LinkedHashSet<String> shopNames = new LinkedHashSet<>();
        for (Line l : o.lines) {
            shopNames.add(shops.get(l.p.shopId).name);
            items.add(m("commodityId", l.p.id, "cid", l.p.cid, "title", l.p.title, "price", l.price,
                    "commodityNum", l.num, "imgUrl", img(base, l.p)));
        }
        StringBuilder names = new StringBuilder();
        for (String s : shopNames) names.append(names.length() > 0 ? "、" : "").append(s);
        return m("id", o.id, "orderNum", o.orderNum, "shopId", o.lines.get(0).p.shopId, "shopName", names.toString(),
                "status", o.status, "payAmount", o.amount, "createTime", o.createTime, "orderCommodities", items);
    }

    private Order order(String key) {
        if (key == null || key.isEmpty()) return null;
        for (Order o : orders.values()) if (key.equals("" + o.id) || key.equals(o.orderNum)) return o;
        return null;
    }

    private Line line(Product p, int num, Integer cartId) {
        Line l = new Line();
        l.p = p;
        l.num = num;
        l.price = p == null ? 0 : p.price;
        l.cartId = cartId;
        return l;
    }

    private static double total(List<Line> lines) {
        double t = 0;
        for (Line l : lines) t += l.price * l.num;
        return Math.round(t * 100) / 100.0;
    }

    private void message(Order o, String title, String content) {
        list(messages, o.userId).add(0, m("id", ++seq, "title", title, "content", content, "orderId", "" + o.id,
                "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
    }

    private Map<String, Object> messageList(User u) {
        return ok(new ArrayList<Object>(list(messages, u.id)));
    }

    // ---------------------------------------------------------------- addresses

    private List<Object> addressList(User u) {
        List<Object> data = new ArrayList<>();
        for (Address a : list(addresses, u.id)) data.add(addressMap(a));
        return data;
    }

    private static Map<String, Object> addressMap(Address a) {
        return m("addressId", a.id, "consignee", a.consignee, "phone", a.phone, "region", a.region,
                "detailedAddress", a.detail, "status", a.status);
    }

    private Map<String, Object> addressSave(User u, Req r, boolean update) {
        Address a;
        if (update) {
            a = address(u, r.p("addressId"));
            if (a == null) return err(1023, "地址不存在");
        } else {
            a = new Address();
            a.id = ++seq;
        }
        if (r.p("consignee").isEmpty() || r.p("phone").isEmpty() || r.p("detailedAddress").isEmpty()) {
            return err(1007, "必选项不能为空");
        }
        a.consignee = r.p("consignee");
        a.phone = r.p("phone");
        a.region = r.p("region");
        a.detail = r.p("detailedAddress");
        List<Address> mine = list(addresses, u.id);
        if (!update) mine.add(a);
        if ("1".equals(r.p("status")) || mine.size() == 1) {
            for (Address x : mine) x.status = "0";
            a.status = "1";
        } else {
            a.status = "0";
        }
        return ok(m("addressId", a.id));
    }

    private Map<String, Object> addressDel(User u, Req r) {
        Address a = address(u, r.p("addressId"));
        if (a == null) return err(1023, "地址不存在");
        list(addresses, u.id).remove(a);
        return ok(null);
    }

    private Map<String, Object> addressDefault(User u, Req r) {
        Address a = address(u, r.p("addressId"));
        if (a == null) return err(1023, "地址不存在");
        for (Address x : list(addresses, u.id)) x.status = "0";
        a.status = "1";
        return ok(null);
    }

    private Address address(User u, String id) {
        for (Address a : list(addresses, u.id)) if (("" + a.id).equals(id)) return a;
        return null;
    }

    private Address defaultAddress(User u) {
        List<Address> mine = list(addresses, u.id);
        for (Address a : mine) if ("1".equals(a.status)) return a;
        return mine.isEmpty() ? null : mine.get(0);
    }

    // ---------------------------------------------------------------- helpers

    /** A solid-colour PNG, the colour taken from the name. */
    private byte[] png(String name) throws IOException {
        byte[] b = images.get(name);
        if (b != null) return b;
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f));
        g.fillRect(0, 0, 240, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        images.put(name, out.toByteArray());
        return out.toByteArray();
    }

    private static <T> List<T> list(Map<Integer, List<T>> map, int userId) {
        List<T> v = map.get(userId);
        if (v == null) map.put(userId, v = new ArrayList<>());
        return v;
    }

    private LinkedHashSet<Integer> collected(int userId) {
        LinkedHashSet<Integer> v = collects.get(userId);
        if (v == null) collects.put(userId, v = new LinkedHashSet<>());
        return v;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, Object> ok(Object data) {
        return m("code", 200, "msg", "成功", "data", data);
    }

    private static Map<String, Object> err(int code, String msg) {
        return m("code", code, "msg", msg, "data", null);
    }
}
