/*
 * Stand-in for the app's cloud service (what VersionRequest calls): sign-in, registration, version
 * check, server time, batch select and batch upload of the store's tables, member and
 * charge-account lookups, the points-exchange rules and the delivery-platform keys. A plain HTTP
 * server on 127.0.0.1 (free port) with its own SQLite database (sqlite-jdbc).
 *
 * Data: every table of the app's schema (src/main/res/raw/pos_schema.sql, read at start) plus a
 * SysUpdateTime column stamped with this service's clock on each write; its own tables CloudAccount
 * (UserName, Password = MD5 hex, StoreId, ExpiretionTime), CloudVersion (one row) and ChargeAccount
 * (the charge records, with the JSON keys of http.bean.ChargeAccount as columns).
 *
 * Answers are {errorCode (0 = ok), msg, data}; paged lookups put records beside errorCode.
 *   POST /pos/token        {userName ("account" or "account:staffCode"), password (MD5)}: an unknown
 *                          account or a wrong password gives 27013; the right one gives 27027 (store
 *                          expired) with data.serverTime and data.posStore (a JSON string with the
 *                          store's fields and its past expiretionTime). No subscription can be had
 *                          here, so it never issues a token.
 *   POST /pos/register     {userName, password (MD5), storeName, contractman, mobileNo}: keeps a new
 *                          account and store, whose term ended the day before; 27001 if it exists.
 *   GET  /pos/version      data = the version record, or null when none is set.
 * Behind the sign-in (the request must carry a "Bearer ..." Authorization, else HTTP 401 / 401):
 *   GET  /pos/serverTime   data = this service's clock in ms.
 *   POST /pos/batchSelect  [{key: table, value: "SELECT ..."}] runs each SELECT here and answers
 *                          data = [{tableName: key, list: [rows]}].
 *   POST /pos/batchUpload  [{tableName, primaryKey, dataList: [rows]}] (gzip body): each row is
 *                          updated by primaryKey or inserted, and stamped; data = rows saved.
 *   POST /pos/refreshWaimaiInfo {storeId}: data = {accessToken, signKey} of the store, 27050 if none.
 *   POST /pos/custfee/list {storeId, key, accurate}: members whose code, mobile or name is (or holds)
 *                          key, with grade and point balance, as records.
 *   POST /pos/custCharge/list {startTime, endTime (ms), custId, transStatus ("" or "0,3"), page
 *                          (from 1), pageSize}: the member's charge records, as records.
 *   POST /pos/custexrule   {storeId}: data = the rule items valid today (the ItemRule fields).
 *   POST /pos/custfee/add  {storeId, customer (the POS_Customer fields)}: keeps the member with an
 *                          empty point balance; 27060 if its card code is taken.
 *   POST /pos/custfee/recharge {storeId, custId, orderNo, rechargeAmt, giveAmt, payCode, posId}: adds
 *                          both amounts to the member's stored value and keeps a recharge ledger
 *                          row; data = the new stored value; 27062 for an unknown member.
 *   POST /pos/custexrule/use {storeId, custId, items [{Id (rule item), qty}], remark}: deducts the
 *                          items' points with a point ledger row (EX); data = the points left;
 *                          27061 when they do not cover it, 27062 for an unknown member or item.
 *   POST /pos/custCharge/repay {storeId, custId, ids, amount, payCode}: spreads amount over the
 *                          charge records in that order (status 1 repaid, 3 partly) and lowers the
 *                          member's charge total; data = the new total; 27063 when amount is more
 *                          than they owe.
 */
package com.evvitor.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Every request under /pos/ goes through the synchronized handle, which lets only token, register
 * and version pass without an Authorization header starting with "Bearer ". It then reads the
 * body, gunzipping it when Content-Encoding is gzip, and route picks a handler by exact path. A
 * null from route becomes HTTP 404, and an exception while routing becomes an HTTP 200 answer with
 * errorCode 500. Handlers and the public data methods share one SQLite connection and the clock
 * offset under the instance lock. batchUpload saves all its rows in one transaction, rolled back
 * on an SQL error.
 */
public final class CloudService {

    public static final String SCHEMA = "src/main/res/raw/pos_schema.sql";

    private final HttpServer server;
    private final Connection db;
    private final Gson gson = new Gson();
    private long clockOffset;

    /** Starts the service on a free port; its data lives in dbFile (kept between starts), or in memory when null. */
    public static CloudService start(File dbFile) throws Exception {
        return new CloudService(dbFile);
    }

    private CloudService(File dbFile) throws Exception {
        if (dbFile != null) {
            dbFile.getAbsoluteFile().getParentFile().mkdirs();
        }
        db = new org.sqlite.JDBC().connect("jdbc:sqlite:" + (dbFile == null ? ":memory:" : dbFile.getPath()), new Properties());
        createTables();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pos/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        try {
            db.close();
        } catch (SQLException ignored) {
        }
    }

    //-------------------- API for tests and the start --------------------

    /** This service's clock (server time) in ms. */
    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves the clock on, so that later writes are newer than an earlier server time. */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** Keeps an account (password in plain text) and its store row; expiretionTime is "yyyy-MM-dd". */
    public synchronized void addAccount(String userName, String password, String storeId, String storeName,
                                        String expiretionTime) throws SQLException {
        update("INSERT OR REPLACE INTO CloudAccount (UserName, Password, StoreId, ExpiretionTime) VALUES (?, ?, ?, ?)",
                userName, md5(password), storeId, expiretionTime);
        Map<String, Object> store = new LinkedHashMap<>();
        store.put("Id", storeId);
        store.put("StoreName", storeName);
        store.put("StoreVersionType", "professional");
        addRow("POS_Store", store);
    }

    /** Saves a row of a table by its primary key (updates or inserts) and stamps its SysUpdateTime. */
    public synchronized void addRow(String table, Map<String, ?> row) throws SQLException {
        upsert(table, primaryKey(table), gson.toJsonTree(row).getAsJsonObject(), time(now()));
    }

    /** Runs a query on this service's database. */
    public synchronized List<Map<String, Object>> rows(String sql, Object... args) throws SQLException {
        return query(sql, args);
    }

    /** Sets the version record that the version check answers. */
    public synchronized void setVersion(String versionNum, String versionName, String verDesc, String downloadUrl)
            throws SQLException {
        update("INSERT OR REPLACE INTO CloudVersion (Id, VersionNum, VersionName, VerDesc, DownloadUrl) VALUES (1, ?, ?, ?, ?)",
                versionNum, versionName, verDesc, downloadUrl);
    }

    //-------------------- database --------------------

    private void createTables() throws IOException, SQLException {
        String schema = new String(Files.readAllBytes(new File(SCHEMA).toPath()), StandardCharsets.UTF_8);
        StringBuilder sql = new StringBuilder();
        for (String line : schema.split("\n")) {
            if (!line.trim().startsWith("--")) {
                sql.append(line).append('\n');
            }
        }
        try (Statement st = db.createStatement()) {
            for (String statement : sql.toString().split(";")) {
                if (!statement.trim().isEmpty()) {
                    st.execute(statement);
                }
            }
            st.execute("CREATE TABLE IF NOT EXISTS CloudAccount (UserName TEXT PRIMARY KEY, Password TEXT, StoreId TEXT, ExpiretionTime TEXT)");
            st.execute("CREATE TABLE IF NOT EXISTS CloudVersion (Id INTEGER PRIMARY KEY, VersionNum TEXT, VersionName TEXT, VerDesc TEXT, DownloadUrl TEXT)");
            st.execute("CREATE TABLE IF NOT EXISTS ChargeAccount (id TEXT PRIMARY KEY, transId TEXT, transNo TEXT, transDate TEXT,"
                    + " transName TEXT, transType TEXT, transStatus TEXT, payDate TEXT, posId TEXT, storeId TEXT, storeName TEXT,"
                    + " custId TEXT, custCode TEXT, custName TEXT, custMobile TEXT, ttlQty REAL DEFAULT 0, ttlAmt REAL DEFAULT 0,"
                    + " alreadyPayAmt REAL DEFAULT 0, partRepay REAL DEFAULT 0, isUpload INTEGER DEFAULT 0, isDelete INTEGER DEFAULT 0,"
                    + " shardingDB INTEGER DEFAULT 0, createdBy TEXT, createdTime TEXT, lastUpdateBy TEXT, lastUpdateTime TEXT,"
                    + " sysUpdateTime TEXT)");
            for (Map<String, Object> table : query("SELECT name FROM sqlite_master WHERE type = 'table'")) {
                String name = (String) table.get("name");
                if (!columns(name).containsKey("sysupdatetime")) {
                    st.execute("ALTER TABLE " + name + " ADD COLUMN SysUpdateTime TEXT");
                }
            }
        }
    }

    private List<Map<String, Object>> query(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData meta = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        row.put(meta.getColumnLabel(i), rs.getObject(i));
                    }
                    rows.add(row);
                }
            }
            return rows;
        }
    }

    private int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            return ps.executeUpdate();
        }
    }

    private Map<String, Object> one(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> rows = query(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Column names of a table, lower case to the declared spelling; empty for an unknown table. */
    private Map<String, String> columns(String table) throws SQLException {
        Map<String, String> columns = new LinkedHashMap<>();
        for (Map<String, Object> c : query("SELECT name FROM pragma_table_info(?)", table)) {
            columns.put(((String) c.get("name")).toLowerCase(), (String) c.get("name"));
        }
        return columns;
    }

    private String primaryKey(String table) throws SQLException {
        Map<String, Object> pk = one("SELECT name FROM pragma_table_info(?) WHERE pk = 1", table);
        if (pk == null) {
            throw new SQLException("未知的表：" + table);
        }
        return (String) pk.get("name");
    }

    /** Updates the row whose key column equals the row's key value, or inserts it; only the table's columns are kept. */
    private void upsert(String table, String key, JsonObject row, String stamp) throws SQLException {
        Map<String, String> columns = columns(table);
        String keyColumn = columns.get(key.toLowerCase());
        if (keyColumn == null) {
            throw new SQLException("未知的表或主键：" + table + "." + key);
        }
        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        Object keyValue = null;
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            String column = columns.get(e.getKey().toLowerCase());
            if (column == null || column.equalsIgnoreCase("SysUpdateTime") || names.contains(column)
                    || !(e.getValue().isJsonPrimitive() || e.getValue().isJsonNull())) {
                continue;
            }
            names.add(column);
            values.add(value(e.getValue()));
            if (column.equals(keyColumn)) {
                keyValue = values.get(values.size() - 1);
            }
        }
        if (keyValue == null) {
            throw new SQLException(table + " 的行没有 " + key);
        }
        names.add(columns.get("sysupdatetime"));
        values.add(stamp);
        StringBuilder set = new StringBuilder();
        for (String name : names) {
            set.append(set.length() == 0 ? "" : ", ").append(name).append(" = ?");
        }
        List<Object> args = new ArrayList<>(values);
        args.add(keyValue);
        if (update("UPDATE " + table + " SET " + set + " WHERE " + keyColumn + " = ?", args.toArray()) == 0) {
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < names.size(); i++) {
                marks.append(i == 0 ? "?" : ", ?");
            }
            update("INSERT OR REPLACE INTO " + table + " (" + String.join(", ", names) + ") VALUES (" + marks + ")",
                    values.toArray());
        }
    }

    private static Object value(JsonElement e) {
        if (e.isJsonNull()) {
            return null;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean() ? 1 : 0;
        }
        if (p.isNumber()) {
            String s = p.getAsString();
            return s.contains(".") || s.contains("e") || s.contains("E") ? (Object) p.getAsDouble() : (Object) p.getAsLong();
        }
        return p.getAsString();
    }

    //-------------------- HTTP --------------------

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject answer;
        try {
            String path = ex.getRequestURI().getPath();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            boolean open = path.equals("/pos/token") || path.equals("/pos/register") || path.equals("/pos/version");
            if (!open && (auth == null || !auth.startsWith("Bearer "))) {
                status = 401;
                answer = error(401, "未登录", null);
            } else {
                answer = route(path, body(ex));
                if (answer == null) {
                    status = 404;
                    answer = error(404, "没有这个接口：" + path, null);
                }
            }
        } catch (Exception e) {
            answer = error(500, String.valueOf(e.getMessage()), null);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonElement body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String text = bytes.toString("UTF-8");
        return text.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
    }

    private JsonObject route(String path, JsonElement body) throws Exception {
        switch (path) {
            case "/pos/token":
                return token(body.getAsJsonObject());
            case "/pos/register":
                return register(body.getAsJsonObject());
            case "/pos/version":
                return ok(gson.toJsonTree(one("SELECT VersionNum AS versionNum, VersionName AS versionName,"
                        + " VerDesc AS verDesc, DownloadUrl AS downloadUrl FROM CloudVersion WHERE Id = 1")));
            case "/pos/serverTime":
                return ok(new JsonPrimitive(now()));
            case "/pos/batchSelect":
                return batchSelect(body.getAsJsonArray());
            case "/pos/batchUpload":
                return batchUpload(body.getAsJsonArray());
            case "/pos/refreshWaimaiInfo":
                return waimaiInfo(str(body, "storeId"));
            case "/pos/custfee/list":
                return custfee(body.getAsJsonObject());
            case "/pos/custCharge/list":
                return custCharge(body.getAsJsonObject());
            case "/pos/custexrule":
                return custexrule(str(body, "storeId"));
            case "/pos/custfee/add":
                return custfeeAdd(body.getAsJsonObject());
            case "/pos/custfee/recharge":
                return recharge(body.getAsJsonObject());
            case "/pos/custexrule/use":
                return custexruleUse(body.getAsJsonObject());
            case "/pos/custCharge/repay":
                return custChargeRepay(body.getAsJsonObject());
            default:
                return null;
        }
    }

    private JsonObject token(JsonObject body) throws SQLException {
        String userName = str(body, "userName");
        String password = str(body, "password");
        String account = userName;
        String staffCode = null;
        int colon = userName.indexOf(':');
        if (colon >= 0) {
            account = userName.substring(0, colon);
            staffCode = userName.substring(colon + 1);
        }
        Map<String, Object> acc = one("SELECT * FROM CloudAccount WHERE UserName = ?", account);
        boolean right;
        if (acc == null) {
            right = false;
        } else if (staffCode == null) {
            right = password.equalsIgnoreCase((String) acc.get("Password"));
        } else {
            Map<String, Object> staff = one("SELECT Password FROM POS_Staff WHERE StoreId = ? AND StaffCode = ? AND IsDelete = 0",
                    acc.get("StoreId"), staffCode);
            right = staff != null && password.equalsIgnoreCase(String.valueOf(staff.get("Password")));
        }
        if (!right) {
            return error(27013, "用户名或密码错误", null);
        }
        // no subscription can be had here: the store is always expired and no token is issued
        Map<String, Object> store = one("SELECT * FROM POS_Store WHERE Id = ?", acc.get("StoreId"));
        JsonObject posStore = new JsonObject();
        posStore.addProperty("storeId", (String) acc.get("StoreId"));
        if (store != null) {
            for (String field : new String[]{"StoreName", "StoreUserCode", "Contractman", "MobileNo", "Addres"}) {
                posStore.addProperty(Character.toLowerCase(field.charAt(0)) + field.substring(1), (String) store.get(field));
            }
        }
        posStore.addProperty("expiretionTime", (String) acc.get("ExpiretionTime"));
        JsonObject data = new JsonObject();
        data.addProperty("serverTime", time(now()));
        data.addProperty("posStore", posStore.toString());
        return error(27027, "店铺已到期，请续费后使用云端功能", data);
    }

    private JsonObject register(JsonObject body) throws SQLException {
        String userName = str(body, "userName");
        String password = str(body, "password");
        if (userName.isEmpty() || password.isEmpty()) {
            return error(27002, "账号和密码不能为空", null);
        }
        if (one("SELECT UserName FROM CloudAccount WHERE UserName = ?", userName) != null) {
            return error(27001, "账号已存在", null);
        }
        String storeId = UUID.randomUUID().toString();
        // the term of a new store ended the day before, as no subscription can be had here
        update("INSERT INTO CloudAccount (UserName, Password, StoreId, ExpiretionTime) VALUES (?, ?, ?, ?)",
                userName, password, storeId, new SimpleDateFormat("yyyy-MM-dd").format(new Date(now() - 86400000L)));
        Map<String, Object> store = new LinkedHashMap<>();
        store.put("Id", storeId);
        store.put("StoreName", str(body, "storeName"));
        store.put("Contractman", str(body, "contractman"));
        store.put("MobileNo", str(body, "mobileNo"));
        store.put("StoreVersionType", "professional");
        store.put("CreatedTime", time(now()));
        addRow("POS_Store", store);
        JsonObject answer = ok(null);
        answer.addProperty("msg", "注册成功");
        return answer;
    }

    private JsonObject batchSelect(JsonArray body) throws SQLException {
        JsonArray data = new JsonArray();
        for (JsonElement e : body) {
            String table = str(e, "key");
            String sql = str(e, "value");
            if (!sql.trim().toUpperCase().startsWith("SELECT")) {
                return error(27100, "只能查询：" + table, null);
            }
            JsonObject item = new JsonObject();
            item.addProperty("tableName", table);
            item.add("list", gson.toJsonTree(query(sql)));
            data.add(item);
        }
        return ok(data);
    }

    private JsonObject batchUpload(JsonArray body) throws SQLException {
        String stamp = time(now());
        int saved = 0;
        db.setAutoCommit(false);
        try {
            for (JsonElement e : body) {
                String table = str(e, "tableName");
                String key = str(e, "primaryKey");
                primaryKey(table);//checks the table
                for (JsonElement row : e.getAsJsonObject().getAsJsonArray("dataList")) {
                    upsert(table, key, row.getAsJsonObject(), stamp);
                    saved++;
                }
            }
            db.commit();
        } catch (SQLException e) {
            db.rollback();
            throw e;
        } finally {
            db.setAutoCommit(true);
        }
        return ok(new JsonPrimitive(saved));
    }

    private JsonObject waimaiInfo(String storeId) throws SQLException {
        Map<String, Object> store = one("SELECT WaimaiAccessToken, WaimaiSignKey FROM POS_Store WHERE Id = ?", storeId);
        if (store == null || store.get("WaimaiAccessToken") == null || "".equals(store.get("WaimaiAccessToken"))) {
            return error(27050, "门店未绑定外卖平台", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", (String) store.get("WaimaiAccessToken"));
        data.addProperty("signKey", (String) store.get("WaimaiSignKey"));
        return ok(data);
    }

    private JsonObject custfee(JsonObject body) throws SQLException {
        String key = str(body, "key");
        boolean accurate = body.has("accurate") && body.get("accurate").getAsBoolean();
        String match = accurate ? key : "%" + key + "%";
        String op = accurate ? " = ?" : " LIKE ?";
        List<Map<String, Object>> rows = query("SELECT c.Id AS id, c.StoreId AS storeId, c.IssueStoreId AS issueStoreId,"
                + " c.CustCode AS custCode, c.CustName AS custName, c.Password AS password, ifnull(c.Status, 'Y') AS status,"
                + " c.Sex AS sex, c.CustMobile AS custMobile, c.Email AS email, c.Addr AS addr, c.BirthDay AS birthDay,"
                + " c.JoinDate AS joinDate, c.MemberStartDate AS memberStartDate, c.MemberEndDate AS memberEndDate,"
                + " c.GradeId AS gradeId, c.ChargeAccount AS chargeAccount, c.ChargeMaxAmout AS chargeMaxAmout,"
                + " c.TtlchargeAccount AS ttlchargeAccount, c.Remark AS remark, c.IsDelete AS isDelete,"
                + " c.CreatedBy AS createdBy, c.CreatedTime AS createdTime, c.LastUpdateBy AS lastUpdateBy,"
                + " c.LastUpdateTime AS lastUpdateTime, ifnull(b.TTLPoints, 0) AS ttlpoints,"
                + " ifnull(b.TTLRecharge, 0) AS ttlrecharge, g.GradeName AS gradeName, ifnull(g.IsPoint, 0) AS isPoint,"
                + " g.DiscountRate AS discountRate, g.DiscountTypeName AS discountTypeName,"
                + " CAST(ifnull(g.DiscountType, 0) AS INTEGER) AS discountType, g.WholePriceType AS wholePriceType"
                + " FROM POS_Customer c LEFT JOIN POS_CustGrade g ON g.Id = c.GradeId"
                + " LEFT JOIN POS_CustPointBalance b ON b.CustId = c.Id AND b.StoreId = c.StoreId"
                + " WHERE c.StoreId = ? AND c.IsDelete = 0 AND (c.CustCode" + op + " OR c.CustMobile" + op + " OR c.CustName" + op + ")"
                + " ORDER BY c.CustCode", str(body, "storeId"), match, match, match);
        for (Map<String, Object> row : rows) {
            row.put("isPoint", "1".equals(String.valueOf(row.get("isPoint"))));
        }
        JsonObject answer = ok(null);
        answer.add("records", gson.toJsonTree(rows));
        return answer;
    }

    private JsonObject custCharge(JsonObject body) throws SQLException {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        List<Object> args = new ArrayList<>();
        args.add(str(body, "custId"));
        args.add(day.format(new Date(body.get("startTime").getAsLong())));
        args.add(day.format(new Date(body.get("endTime").getAsLong())));
        StringBuilder sql = new StringBuilder("SELECT * FROM ChargeAccount WHERE custId = ? AND isDelete = 0"
                + " AND substr(transDate, 1, 10) BETWEEN ? AND ?");
        String status = str(body, "transStatus");
        if (!status.isEmpty()) {
            sql.append(" AND transStatus IN (");
            for (String s : status.split(",")) {
                sql.append(args.size() > 3 ? ", ?" : "?");
                args.add(s.trim());
            }
            sql.append(")");
        }
        int pageSize = body.get("pageSize").getAsInt();
        sql.append(" ORDER BY transDate DESC LIMIT ? OFFSET ?");
        args.add(pageSize);
        args.add((body.get("page").getAsInt() - 1) * pageSize);
        JsonObject answer = ok(null);
        answer.add("records", gson.toJsonTree(query(sql.toString(), args.toArray())));
        return answer;
    }

    private JsonObject custexrule(String storeId) throws SQLException {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now()));
        return ok(gson.toJsonTree(query("SELECT D.Id, D.RuleId, R.RuleCode, R.RuleName, R.StartDate, R.EndDate,"
                + " D.ItemId, D.ItemCode, D.ItemName, D.Points FROM POS_CustExRuleDetail D"
                + " INNER JOIN POS_CustExRule R ON R.Id = D.RuleId"
                + " WHERE D.StoreId = ? AND D.IsDelete = 0 AND R.IsDelete = 0 AND substr(ifnull(R.StartDate, ''), 1, 10) <= ?"
                + " AND (ifnull(R.EndDate, '') = '' OR substr(R.EndDate, 1, 10) >= ?) ORDER BY R.RuleCode, D.ItemCode",
                storeId, today, today)));
    }

    private JsonObject custfeeAdd(JsonObject body) throws SQLException {
        String storeId = str(body, "storeId");
        JsonObject customer = body.getAsJsonObject("customer");
        if (one("SELECT Id FROM POS_Customer WHERE StoreId = ? AND CustCode = ? AND IsDelete = 0",
                storeId, str(customer, "CustCode")) != null) {
            return error(27060, "会员卡号已存在", null);
        }
        customer.addProperty("StoreId", storeId);
        String stamp = time(now());
        upsert("POS_Customer", "Id", customer, stamp);
        JsonObject balance = new JsonObject();
        balance.addProperty("Id", UUID.randomUUID().toString());
        balance.addProperty("StoreId", storeId);
        balance.addProperty("CustId", str(customer, "Id"));
        balance.addProperty("TTLPoints", 0);
        balance.addProperty("TTLRecharge", 0);
        upsert("POS_CustPointBalance", "Id", balance, stamp);
        return ok(null);
    }

    /** The member's balance row (made when missing), or null for an unknown member. */
    private Map<String, Object> balance(String storeId, String custId) throws SQLException {
        if (one("SELECT Id FROM POS_Customer WHERE StoreId = ? AND Id = ? AND IsDelete = 0", storeId, custId) == null) {
            return null;
        }
        update("INSERT OR IGNORE INTO POS_CustPointBalance (Id, StoreId, CustId, TTLPoints, TTLRecharge, SysUpdateTime)"
                + " VALUES (?, ?, ?, 0, 0, ?)", UUID.randomUUID().toString(), storeId, custId, time(now()));
        return one("SELECT Id, ifnull(TTLPoints, 0) AS TTLPoints, ifnull(TTLRecharge, 0) AS TTLRecharge"
                + " FROM POS_CustPointBalance WHERE StoreId = ? AND CustId = ?", storeId, custId);
    }

    private JsonObject recharge(JsonObject body) throws SQLException {
        String storeId = str(body, "storeId");
        String custId = str(body, "custId");
        Map<String, Object> balance = balance(storeId, custId);
        if (balance == null) {
            return error(27062, "会员不存在", null);
        }
        double amount = body.get("rechargeAmt").getAsDouble();
        double total = ((Number) balance.get("TTLRecharge")).doubleValue() + amount + body.get("giveAmt").getAsDouble();
        String stamp = time(now());
        update("UPDATE POS_CustPointBalance SET TTLRecharge = ?, SysUpdateTime = ? WHERE Id = ?", total, stamp, balance.get("Id"));
        update("INSERT INTO pos_custrechargeledger (Id, StoreId, CustId, PayId, RechargeAmt, Remark, CreatedTime, SysUpdateTime)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", UUID.randomUUID().toString(), storeId, custId, str(body, "payCode"),
                amount, str(body, "orderNo") + " 赠送" + body.get("giveAmt").getAsDouble(), stamp, stamp);
        return ok(new JsonPrimitive(total));
    }

    private JsonObject custexruleUse(JsonObject body) throws SQLException {
        String storeId = str(body, "storeId");
        String custId = str(body, "custId");
        Map<String, Object> balance = balance(storeId, custId);
        if (balance == null) {
            return error(27062, "会员不存在", null);
        }
        long points = 0;
        for (JsonElement item : body.getAsJsonArray("items")) {
            Map<String, Object> detail = one("SELECT Points FROM POS_CustExRuleDetail WHERE StoreId = ? AND Id = ? AND IsDelete = 0",
                    storeId, str(item, "Id"));
            if (detail == null) {
                return error(27062, "兑换商品不存在", null);
            }
            points += ((Number) detail.get("Points")).longValue() * item.getAsJsonObject().get("qty").getAsInt();
        }
        long left = ((Number) balance.get("TTLPoints")).longValue() - points;
        if (left < 0) {
            return error(27061, "积分不足", null);
        }
        String stamp = time(now());
        update("UPDATE POS_CustPointBalance SET TTLPoints = ?, SysUpdateTime = ? WHERE Id = ?", left, stamp, balance.get("Id"));
        String id = UUID.randomUUID().toString();
        update("INSERT INTO POS_CustPointLedger (Id, StoreId, CustId, DocType, DocId, PointValue, TTLPoints, Remark, CreatedTime,"
                + " SysUpdateTime) VALUES (?, ?, ?, 'EX', ?, ?, ?, ?, ?, ?)", id, storeId, custId, id, -points, left,
                str(body, "remark"), stamp, stamp);
        return ok(new JsonPrimitive(left));
    }

    private JsonObject custChargeRepay(JsonObject body) throws SQLException {
        String storeId = str(body, "storeId");
        String custId = str(body, "custId");
        List<Map<String, Object>> records = new ArrayList<>();
        double owed = 0;
        for (JsonElement id : body.getAsJsonArray("ids")) {
            Map<String, Object> record = one("SELECT id, ttlAmt, alreadyPayAmt FROM ChargeAccount WHERE id = ? AND custId = ?"
                    + " AND isDelete = 0 AND transStatus IN ('0', '3')", id.getAsString(), custId);
            if (record != null) {
                records.add(record);
                owed += ((Number) record.get("ttlAmt")).doubleValue() - ((Number) record.get("alreadyPayAmt")).doubleValue();
            }
        }
        double amount = body.get("amount").getAsDouble();
        if (amount > owed + 0.001) {
            return error(27063, "还款金额大于未还金额", null);
        }
        String stamp = time(now());
        double left = amount;
        for (Map<String, Object> record : records) {
            double ttlAmt = ((Number) record.get("ttlAmt")).doubleValue();
            double paid = ((Number) record.get("alreadyPayAmt")).doubleValue();
            double pay = Math.min(ttlAmt - paid, left);
            if (pay <= 0) {
                break;
            }
            left -= pay;
            paid += pay;
            update("UPDATE ChargeAccount SET alreadyPayAmt = ?, partRepay = ?, transStatus = ?, payDate = ?, lastUpdateTime = ?,"
                            + " sysUpdateTime = ? WHERE id = ?", paid, paid, paid >= ttlAmt - 0.001 ? "1" : "3", stamp, stamp, stamp,
                    record.get("id"));
        }
        update("UPDATE POS_Customer SET TtlchargeAccount = max(ifnull(TtlchargeAccount, 0) - ?, 0), SysUpdateTime = ?"
                + " WHERE StoreId = ? AND Id = ?", amount, stamp, storeId, custId);
        Map<String, Object> customer = one("SELECT ifnull(TtlchargeAccount, 0) AS total FROM POS_Customer WHERE Id = ?", custId);
        return ok(new JsonPrimitive(customer == null ? 0 : ((Number) customer.get("total")).doubleValue()));
    }

    //-------------------- helpers --------------------

    private static JsonObject ok(JsonElement data) {
        return error(0, "", data);
    }

    private static JsonObject error(int errorCode, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", errorCode);
        answer.addProperty("msg", msg);
        answer.add("data", data == null ? JsonNull.INSTANCE : data);
        return answer;
    }

    private static String str(JsonElement object, String name) {
        JsonElement e = object.getAsJsonObject().get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
