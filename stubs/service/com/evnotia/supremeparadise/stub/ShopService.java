/*
 * Stands in for the shop's web service, Supreme_Service.asmx, which can't be had here.
 *
 * It serves the methods the app calls (see ../shared/service-contract.md) on 127.0.0.1:80, the
 * address of R.string.link, as GET /Supreme_Service.asmx/<Method>?<query> (matched without regard
 * to case), answering bare JSON with every value a string. Its data is an in-memory H2 database
 * seeded from stubs/service/shop.sql at start; every reply is computed from that data and the
 * request, and SQL takes request values only as parameters. /img/<name>.png serves the placeholder
 * picture stubs/service/placeholder.png. Tests start it with ShopServiceRule.
 */
package com.evnotia.supremeparadise.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShopService {
    public static final String SEED = "stubs/service/shop.sql", IMAGE = "stubs/service/placeholder.png";
    static final String[] METHODS = {"Banner", "DealofDay", "Topsale", "Feature", "NewArrivals", "AllTopItems",
        "GetOfferItem", "BrandforMobile", "BrandforTablet", "AccessoriesType", "GetShippingAmount",
        "GetMobileandTabletItem", "GetAccessoriesItem", "GetItemAccessoriesFillter", "GetItemFillter",
        "GetItemSearch", "GetSingleItemDetails", "GetItemColor", "GetItemProductOffer", "GetItemComboOffer",
        "GetSingleItemSpecifications", "Notification", "Login", "ForgotPassword", "NewPassword",
        "ChangePassword", "MyAccount", "MyAccountInformation", "GetOrderDetails", "GetOrderInfo",
        "GetOrderItemInfo"};
    static final Map<String, String> BY_LOWER = new HashMap<>();
    static {
        for (String m : METHODS) BY_LOWER.put(m.toLowerCase(Locale.ROOT), m);
    }
    static final Pattern PATH = Pattern.compile("(?i)^/supreme_service\\.asmx/([a-z]+)/?$");
    static final Pattern RANGE = Pattern.compile(
        "\\(\\s*tbItemOffer\\.(Price|Percentage)\\s+between\\s+(\\d{1,9}(?:\\.\\d+)?)\\s+AND\\s+(\\d{1,9}(?:\\.\\d+)?)\\s*\\)",
        Pattern.CASE_INSENSITIVE);
    static final AtomicInteger SEQ = new AtomicInteger();

    /** First picture of the item aliased {@code a}. */
    static String img(String a) {
        return "(SELECT m.Url FROM image m WHERE m.ItemId=" + a + ".Id ORDER BY m.Sno FETCH FIRST 1 ROW ONLY)";
    }

    static final String ITEMS = "SELECT i.Id, i.Name, b.Brand, i.MRPPrice, i.Specialprice, " + img("i")
        + " AS Column1, i.Percentage, i.ProductId, i.BrandId, i.AcctypeId, i.Warrenty, i.ShortDescription,"
        + " i.Stockavailability FROM item i LEFT JOIN brand b ON b.BrandId=i.BrandId ";
    static final String[] TILE = {"Id", "Name", "Brand", "MRPPrice", "Specialprice", "Column1"};
    static final String[] TOP = {"Id", "Name", "MRPPrice", "Column1"};
    static final String NONE = "No Records";

    private final int port;
    private HttpServer server;
    private Connection db;
    private byte[] png;
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The last one-time password ForgotPassword issued (also printed on System.out). */
    public volatile String lastOtp;

    public ShopService() {
        this(80);
    }

    public ShopService(int port) {
        this.port = port;
    }

    /** Seeds a fresh database and starts serving. */
    public synchronized void start() throws IOException, SQLException {
        png = Files.readAllBytes(Path.of(IMAGE));
        db = new org.h2.Driver().connect("jdbc:h2:mem:shop" + SEQ.incrementAndGet() + "_" + System.nanoTime()
            + ";DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE", new Properties());
        String sql = Files.readString(Path.of(SEED)).replaceAll("(?m)^\\s*--.*$", "");
        try (Statement st = db.createStatement()) {
            for (String s : sql.split(";\\s*(\\r?\\n|$)")) if (!s.isBlank()) st.execute(s);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        if (db != null) {
            try (Statement st = db.createStatement()) {
                st.execute("SHUTDOWN");
            } catch (SQLException ignored) {
            }
            try {
                db.close();
            } catch (SQLException ignored) {
            }
        }
        db = null;
    }

    /** The one-time password pending for an email, or null. */
    public synchronized String otpFor(String email) {
        return otps.get(email.trim().toLowerCase(Locale.ROOT));
    }

    /** The stored orders, oldest first: OrderId, LoginId, OrderDate, totals and address. */
    public List<Map<String, String>> orders() throws SQLException {
        return rows("SELECT * FROM orders ORDER BY OrderId");
    }

    /** The stored lines of one order: ItemId, Qty, Price, Total, Mrp, Colorid, Saving as sent. */
    public List<Map<String, String>> orderLines(int orderId) throws SQLException {
        return rows("SELECT ItemId, Qty, Price, Total, Mrp, Colorid, Saving FROM orderline WHERE OrderId=? ORDER BY Sno",
            orderId);
    }

    /** Runs a query on the data with parameters; values as text, REAL as Java float text, null as "". */
    public synchronized List<Map<String, String>> rows(String sql, Object... params) throws SQLException {
        try (PreparedStatement st = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) st.setObject(i + 1, params[i]);
            List<Map<String, String>> out = new ArrayList<>();
            try (ResultSet rs = st.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    Map<String, String> m = new LinkedHashMap<>();
                    for (int c = 1; c <= md.getColumnCount(); c++) {
                        Object o = rs.getObject(c);
                        m.put(md.getColumnLabel(c), o == null ? ""
                            : o instanceof Float || o instanceof Double ? Float.toString(((Number) o).floatValue())
                            : o.toString());
                    }
                    out.add(m);
                }
            }
            return out;
        }
    }

    synchronized int update(String sql, Object... params) throws SQLException {
        try (PreparedStatement st = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) st.setObject(i + 1, params[i]);
            return st.executeUpdate();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher pm = PATH.matcher(path == null ? "" : path);
            String method = pm.matches() ? BY_LOWER.get(pm.group(1).toLowerCase(Locale.ROOT)) : null;
            int code = 200;
            String type = "application/json; charset=utf-8";
            byte[] body;
            if (path != null && path.toLowerCase(Locale.ROOT).matches("/img/[^/]+\\.png")) {
                body = png;
                type = "image/png";
            } else if (method == null) {
                code = 404;
                body = "{}".getBytes(StandardCharsets.US_ASCII);
            } else {
                String text;
                try {
                    text = answer(method, query(ex.getRequestURI().getRawQuery()));
                } catch (Exception e) {
                    e.printStackTrace();
                    code = 500;
                    text = "{}";
                }
                body = text.getBytes(StandardCharsets.US_ASCII);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } finally {
            ex.close();
        }
    }

    /** Splits a raw query on '&' and '='; percent-decodes, keeping '+' a plus. First value of a name wins. */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw != null) for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = decode(eq < 0 ? part : part.substring(0, eq)), v = eq < 0 ? "" : decode(part.substring(eq + 1));
            if (!k.isEmpty()) q.putIfAbsent(k, v);
        }
        return q;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** A request value: "" when missing or the text null. */
    static String p(Map<String, String> q, String key) {
        String v = q.getOrDefault(key, "");
        return v.equals("null") ? "" : v;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String answer(String m, Map<String, String> q) throws SQLException {
        int item = num(p(q, "ItemId")), login = num(p(q, "LoginId"));
        switch (m) {
            case "Banner":
                return json(m, rows("SELECT Id, ItemId, Description1, ItemImageURL FROM banner ORDER BY Id"));
            case "DealofDay": case "Topsale": case "Feature": case "NewArrivals":
                return json(m, pick(section(m), TILE));
            case "AllTopItems":
                return json("NewArrivals", pick(section("NewArrivals"), TOP), "Feature", pick(section("Feature"), TOP),
                    "Topsale", pick(section("Topsale"), TOP), "DealofDay", pick(section("DealofDay"), TOP));
            case "GetOfferItem":
                return json(m, pick(section("Offer"), TOP));
            case "BrandforMobile": case "BrandforTablet":
                return json(m, rows("SELECT ProductId, BrandId, Brand, ItemImageURL FROM brand WHERE ProductId=?"
                    + " ORDER BY BrandId", m.endsWith("Mobile") ? 1 : 2));
            case "AccessoriesType":
                return json(m, rows("SELECT p.ProductId, a.AcctypeId, a.Accessoriestype, p.Product FROM acctype a"
                    + " JOIN product p ON p.ProductId=3 ORDER BY a.AcctypeId"));
            case "GetShippingAmount":
                return json(m, rows("SELECT BasicShippingAmount, BasicShippingCharge FROM shipping"));
            case "GetMobileandTabletItem":
                return json(m, pick(rows(ITEMS + "WHERE i.ProductId=? AND i.BrandId=? ORDER BY i.Id",
                    num(p(q, "ProductId")), num(p(q, "BrandId"))), TILE));
            case "GetAccessoriesItem":
                return json(m, pick(rows(ITEMS + "WHERE i.ProductId=? AND i.AcctypeId=? ORDER BY i.Id",
                    num(p(q, "ProductId")), num(p(q, "AcctypeId"))), TILE));
            case "GetItemFillter": {
                String pf = p(q, "ProductFillter").trim();
                return json(m, pick(filter(q, pf.equals("0") ? Set.of(1) : pf.equals("1") ? Set.of(2) : Set.of(1, 2),
                    Set.of()), TOP));
            }
            case "GetItemAccessoriesFillter":
                return json(m, pick(filter(q, Set.of(3), ids(p(q, "AccFillter"))), TOP));
            case "GetItemSearch":
                return json(m, pick(search(p(q, "SearchQuery")), "Id", "Name", "Brand", "MRPPrice", "Specialprice",
                    "Product=Column1"));
            case "GetSingleItemDetails":
                return json(m, none(pick(rows(ITEMS + "WHERE i.Id=?", item), "Id", "Name", "Brand", "MRPPrice",
                        "Specialprice", "Warrenty", "ShortDescription", "Stockavailability")),
                    "GetSingleItemDetailsImages", none(rows("SELECT Url AS ItemImageURL FROM image WHERE ItemId=?"
                        + " ORDER BY Sno", item)));
            case "GetItemColor":
                return json(m, none(rows("SELECT ColorId, ColorName FROM colour WHERE ItemId=? ORDER BY ColorId", item)));
            case "GetItemProductOffer":
                return json(m, none(rows("SELECT o.Id, f.Id AS ItemId, f.Name, b.Brand, f.MRPPrice, f.Specialprice, "
                    + img("f") + " AS ItemImageURL, o.ColorId FROM prodoffer o JOIN item f ON f.Id=o.FreeItemId"
                    + " LEFT JOIN brand b ON b.BrandId=f.BrandId WHERE o.ItemId=? ORDER BY o.FreeItemId", item)));
            case "GetItemComboOffer":
                return combos(item);
            case "GetSingleItemSpecifications":
                return specifications(item);
            case "Notification":
                return json(m, rows("SELECT Event, EventDescription FROM notification ORDER BY Id"));
            case "Login":
                return json(m, none(rows("SELECT Id, FirstName, EmailId FROM account WHERE LOWER(EmailId)=? AND Password=?",
                    p(q, "EmailId").trim().toLowerCase(Locale.ROOT), p(q, "Password"))));
            case "ForgotPassword":
                return json(m, forgot(p(q, "EmailId")));
            case "NewPassword":
                return json(m, newPassword(p(q, "EmailId"), p(q, "OTP").trim(), p(q, "NewPassword")));
            case "ChangePassword":
                return json(m, truth(!p(q, "NewPassword").isEmpty() && update("UPDATE account SET Password=?"
                    + " WHERE Id=? AND Password=?", p(q, "NewPassword"), login, p(q, "OldPassword")) > 0));
            case "MyAccount":
                return json(m, truth(update("UPDATE account SET EmailId=COALESCE(NULLIF(TRIM(?),''),EmailId), FirstName=?,"
                    + " MobileNumber=?, Address=?, City=?, State=?, Country=?, Pincode=?, Area=?, LandMark=? WHERE Id=?",
                    p(q, "EmailId"), p(q, "Name"), p(q, "MobileNo"), p(q, "Address"), p(q, "City"), p(q, "State"),
                    p(q, "Country"), p(q, "Pincode"), p(q, "Area"), p(q, "LandMark"), login) > 0));
            case "MyAccountInformation":
                return json(m, none(rows("SELECT FirstName, MobileNumber, EmailId, Address, City, State, Country,"
                    + " Pincode, Area, LandMark FROM account WHERE Id=?", login)));
            case "GetOrderDetails":
                return json(m, truth(storeOrder(q, login)));
            case "GetOrderInfo":
                return json(m, rows("SELECT OrderId, OrderDate FROM orders WHERE LoginId=? ORDER BY OrderId DESC", login));
            case "GetOrderItemInfo": {
                int order = num(p(q, "OrderId"));
                List<Map<String, String>> totals = rows("SELECT GrandTotal, SubTotal, ShippingCharge, Saving FROM orders"
                    + " WHERE OrderId=?", order);
                if (totals.isEmpty()) return json(m, NONE);
                return json(m, totals, "GetOrderItemDetailsInfo", rows("SELECT l.ItemId, f.Name, l.Qty, l.Price,"
                    + " l.Total, " + img("f") + " AS Column1, l.Saving FROM orderline l LEFT JOIN item f"
                    + " ON CAST(f.Id AS VARCHAR)=TRIM(l.ItemId) WHERE l.OrderId=? ORDER BY l.Sno", order));
            }
            default:
                return "{}";
        }
    }

    private List<Map<String, String>> section(String name) throws SQLException {
        return rows(ITEMS + "JOIN section s ON s.ItemId=i.Id WHERE s.Name=? ORDER BY s.Sno", name);
    }

    /** Items whose name and brand together hold every word of the text, ignoring case. */
    private List<Map<String, String>> search(String text) throws SQLException {
        String t = text.trim().toLowerCase(Locale.ROOT);
        List<Map<String, String>> out = new ArrayList<>();
        if (t.isEmpty()) return out;
        for (Map<String, String> r : rows(ITEMS + "ORDER BY i.Id")) {
            String s = (r.get("Name") + " " + r.get("Brand")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : t.split("\\s+")) all &= s.contains(w);
            if (all) out.add(r);
        }
        return out;
    }

    /** Items of the given products, narrowed by the type ids, BrandFillter ids and the between clauses. */
    private List<Map<String, String>> filter(Map<String, String> q, Set<Integer> products, Set<Integer> types)
        throws SQLException {
        Set<Integer> brands = ids(p(q, "BrandFillter"));
        List<double[]> price = ranges(p(q, "PriceFillter")), pct = ranges(p(q, "PercentageFillter"));
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows(ITEMS + "ORDER BY i.Id")) {
            if (products.contains(num(r.get("ProductId"))) && (types.isEmpty() || types.contains(num(r.get("AcctypeId"))))
                && (brands.isEmpty() || brands.contains(num(r.get("BrandId")))) && within(price, r) && within(pct, r)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The numeric parts of a comma list; empty or damaged parts are dropped. */
    static Set<Integer> ids(String list) {
        Set<Integer> s = new HashSet<>();
        for (String part : list.split(",")) if (part.trim().matches("\\d{1,9}")) s.add(Integer.parseInt(part.trim()));
        return s;
    }

    /** {isPrice, low, high} for each "(tbItemOffer.X between A AND B)" clause. */
    static List<double[]> ranges(String clauses) {
        List<double[]> out = new ArrayList<>();
        Matcher mt = RANGE.matcher(clauses);
        while (mt.find()) {
            out.add(new double[] {mt.group(1).equalsIgnoreCase("Price") ? 1 : 0, Double.parseDouble(mt.group(2)),
                Double.parseDouble(mt.group(3))});
        }
        return out;
    }

    /** True with no clauses, or when one clause holds: Price is the effective price (MRP without a special). */
    static boolean within(List<double[]> clauses, Map<String, String> r) {
        if (clauses.isEmpty()) return true;
        double special = Double.parseDouble(r.get("Specialprice"));
        double price = special == 0 ? Double.parseDouble(r.get("MRPPrice")) : special;
        double pct = Double.parseDouble(r.get("Percentage"));
        for (double[] c : clauses) {
            double v = c[0] == 1 ? price : pct;
            if (v >= c[1] && v <= c[2]) return true;
        }
        return false;
    }

    private String combos(int item) throws SQLException {
        Map<String, List<Map<String, String>>> groups = new LinkedHashMap<>();
        for (Map<String, String> r : rows("SELECT c.ComOfferId, f.Id AS ItemId, f.Name, b.Brand, f.MRPPrice,"
            + " f.Specialprice, c.ReductionPrice, " + img("f") + " AS ItemImageURL, c.ColorId FROM combo c"
            + " JOIN item f ON f.Id=c.ComboItemId LEFT JOIN brand b ON b.BrandId=f.BrandId WHERE c.ItemId=?"
            + " ORDER BY c.ComOfferId, f.Id", item)) {
            groups.computeIfAbsent(r.get("ComOfferId"), k -> new ArrayList<>()).add(r);
        }
        if (groups.isEmpty()) return json("GetItemComboOffer", NONE);
        Map<String, Object> out = new LinkedHashMap<>();
        List<Map<String, String>> count = new ArrayList<>();
        out.put("ComboCount", count);
        for (Map.Entry<String, List<Map<String, String>>> g : groups.entrySet()) {
            String sno = String.valueOf(count.size() + 1);
            count.add(map("ComOfferId", g.getKey(), "sno", sno));
            out.put(sno, g.getValue());
        }
        return json(out);
    }

    private String specifications(int item) throws SQLException {
        List<Map<String, String>> specs = rows("SELECT s.Specid, s.Description, g.Specification, s.ModelTag FROM spec s"
            + " JOIN specgroup g ON g.Specid=s.Specid WHERE s.ItemId=? ORDER BY s.Sno", item);
        if (specs.isEmpty()) return json("GetSingleItemSpecifications", NONE);
        Map<String, Map<String, String>> groups = new LinkedHashMap<>();
        for (Map<String, String> s : specs) groups.putIfAbsent(s.get("Specid"), map("Specid", s.get("Specid")));
        return json("ItemSpecificationsCount", new ArrayList<>(groups.values()), "GetSingleItemSpecifications", specs);
    }

    private synchronized String forgot(String email) throws SQLException {
        String key = email.trim().toLowerCase(Locale.ROOT);
        List<Map<String, String>> acct = rows("SELECT EmailId FROM account WHERE LOWER(EmailId)=?", key);
        if (key.isEmpty() || acct.isEmpty()) return "False";
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(key, otp);
        lastOtp = otp;
        System.out.println("OTP for " + acct.get(0).get("EmailId") + ": " + otp);
        return "True";
    }

    private synchronized String newPassword(String email, String otp, String password) throws SQLException {
        String key = email.trim().toLowerCase(Locale.ROOT);
        if (otp.isEmpty() || password.isEmpty() || !otp.equals(otps.get(key))) return "False";
        otps.remove(key);
        return truth(update("UPDATE account SET Password=? WHERE LOWER(EmailId)=?", password, key) > 0);
    }

    /** Stores an order for a known account with its totals and ItemDetails lines, as sent. */
    private synchronized boolean storeOrder(Map<String, String> q, int login) throws SQLException {
        if (rows("SELECT Id FROM account WHERE Id=?", login).isEmpty()) return false;
        JSONArray lines;
        try {
            lines = new JSONArray(p(q, "ItemDetails"));
        } catch (Exception e) {
            return false;
        }
        if (lines.length() == 0) return false;
        int id = num(rows("SELECT COALESCE(MAX(OrderId),0)+1 AS n FROM orders").get(0).get("n"));
        String sp = p(q, "Sp").isEmpty() ? "0.0" : p(q, "Sp");
        update("INSERT INTO orders VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", id, login,
            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()), p(q, "gt"), p(q, "ST"), sp,
            p(q, "Saving"), p(q, "Name"), p(q, "MobileNo"), p(q, "Address"), p(q, "City"), p(q, "State"),
            p(q, "Country"), p(q, "Pincode"), p(q, "Area"), p(q, "LandMark"));
        for (int i = 0; i < lines.length(); i++) {
            JSONObject o = lines.optJSONObject(i);
            if (o == null) continue;
            update("INSERT INTO orderline VALUES (?,?,?,?,?,?,?,?,?)", id, i + 1, o.optString("ItemId"),
                o.optString("Qty"), o.optString("Price"), o.optString("Total"), o.optString("Mrp"),
                o.optString("Colorid"), o.optString("Saving"));
        }
        return true;
    }

    static String truth(boolean b) {
        return b ? "True" : "False";
    }

    static Object none(List<Map<String, String>> rows) {
        return rows.isEmpty() ? NONE : rows;
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Keeps the named keys in that order; "Out=In" renames. */
    static List<Map<String, String>> pick(List<Map<String, String>> rows, String... keys) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            Map<String, String> m = new LinkedHashMap<>();
            for (String k : keys) {
                String[] kk = k.split("=");
                m.put(kk[0], r.get(kk[kk.length - 1]));
            }
            out.add(m);
        }
        return out;
    }

    static String json(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        StringBuilder b = new StringBuilder();
        write(b, m);
        return b.toString();
    }

    static String json(Map<String, Object> m) {
        StringBuilder b = new StringBuilder();
        write(b, m);
        return b.toString();
    }

    /** Writes maps, lists and text as JSON; every scalar as an ASCII string. */
    static void write(StringBuilder b, Object v) {
        if (v instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                b.append(sep);
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (v instanceof List) {
            b.append('[');
            String sep = "";
            for (Object o : (List<?>) v) {
                b.append(sep);
                write(b, o);
                sep = ",";
            }
            b.append(']');
        } else {
            b.append('"');
            for (char c : String.valueOf(v).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
