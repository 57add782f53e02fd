/*
 * Stands in for the app's server: the data store. The views the app queries (VRRProperty, VRRProject, ...)
 * are mapped as Hibernate 5.6 dynamic-map entities over an in-memory H2 database; the app's HQL texts run
 * through Hibernate after a few generic rewrites, and writes go straight to the tables through JDBC.
 */
package rrserver;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.boot.MetadataSources;
import org.hibernate.boot.registry.StandardServiceRegistry;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.function.SQLFunctionTemplate;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.query.Query;
import org.hibernate.type.StandardBasicTypes;

public class Store {

    /** H2 dialect plus DATE(x), which the app's queries use as DATE(a.lastUpd) > DATE('2015-03-19'), the text a date or a date and time. */
    public static class Dialect extends H2Dialect {
        public Dialect() {
            super();
            registerFunction("date", new SQLFunctionTemplate(StandardBasicTypes.DATE, "cast(cast(?1 as timestamp) as date)"));
        }
    }

    /** One view: its fields (name -> S/D/I/T/B/R) and, for R, the target entity. */
    public static class Ent {
        public final String name;
        public final Map<String, String> types = new LinkedHashMap<String, String>();
        public final Map<String, String> refs = new LinkedHashMap<String, String>();
        Ent(String name) { this.name = name; }
        public String table() { return "T_" + name.toUpperCase(Locale.ROOT); }
        public boolean has(String f) { return types.containsKey(f); }
        public String field(String f) {
            if (types.containsKey(f)) return f;
            for (String k : types.keySet()) if (k.equalsIgnoreCase(f)) return k;
            return null;
        }
    }

    public static final String TS_FORMAT = "yyyy-MM-dd HH:mm:ss.S";
    private static final String URL = "jdbc:h2:mem:rrserver;DB_CLOSE_DELAY=-1;IGNORECASE=TRUE";

    public final Map<String, Ent> ents = new LinkedHashMap<String, Ent>();
    private final Map<String, String> entityNames = new HashMap<String, String>();
    private SessionFactory sf;
    private Connection conn;
    private final AtomicLong ids = new AtomicLong(100000);

    public static String col(String field) { return "F_" + field.toUpperCase(Locale.ROOT); }

    public void start() throws Exception {
        readSchema();
        StringBuilder x = new StringBuilder();
        x.append("<?xml version=\"1.0\"?>\n<!DOCTYPE hibernate-mapping PUBLIC \"-//Hibernate/Hibernate Mapping DTD 3.0//EN\" ")
                .append("\"http://www.hibernate.org/dtd/hibernate-mapping-3.0.dtd\">\n<hibernate-mapping>\n")
                .append("<filter-def name=\"softDeleteFilter\"/>\n")
                .append("<filter-def name=\"teamFilter\"><filter-param name=\"teamsRe\" type=\"string\"/>")
                .append("<filter-param name=\"ownerLike\" type=\"string\"/></filter-def>\n");
        for (Ent e : ents.values()) {
            x.append("<class entity-name=\"").append(e.name).append("\" table=\"").append(e.table()).append("\">\n");
            x.append(" <id name=\"rowID\" type=\"string\" column=\"F_ROWID\" length=\"64\"/>\n");
            for (Map.Entry<String, String> f : e.types.entrySet()) {
                String n = f.getKey(), t = f.getValue();
                if (n.equals("rowID")) continue;
                if (t.equals("R")) {
                    x.append(" <many-to-one name=\"").append(n).append("\" entity-name=\"").append(e.refs.get(n))
                            .append("\" column=\"").append(col(n)).append("\" foreign-key=\"none\"/>\n");
                } else {
                    String ht = t.equals("D") ? "double" : t.equals("I") ? "integer" : t.equals("T") ? "timestamp"
                            : t.equals("B") ? "boolean" : "string";
                    x.append(" <property name=\"").append(n).append("\" type=\"").append(ht).append("\" column=\"")
                            .append(col(n)).append("\"").append(t.equals("S") ? " length=\"20000\"" : "").append("/>\n");
                }
            }
            x.append(" <filter name=\"softDeleteFilter\" condition=\"F_DELETED = 0\"/>\n");
            if (e.has("teams") && e.has("owners")) {
                x.append(" <filter name=\"teamFilter\" condition=\"(F_TEAMS is null or F_TEAMS = '' or ")
                        .append("REGEXP_LIKE(F_TEAMS, :teamsRe) or F_OWNERS like :ownerLike)\"/>\n");
            }
            x.append("</class>\n");
        }
        x.append("</hibernate-mapping>\n");
        StandardServiceRegistry reg = new StandardServiceRegistryBuilder()
                .applySetting("hibernate.connection.driver_class", "org.h2.Driver")
                .applySetting("hibernate.connection.url", URL)
                .applySetting("hibernate.connection.username", "sa")
                .applySetting("hibernate.connection.password", "")
                .applySetting("hibernate.dialect", Dialect.class.getName())
                .applySetting("hibernate.hbm2ddl.auto", "create")
                .applySetting("hibernate.show_sql", System.getProperty("rr.server.showSql", "false"))
                .build();
        MetadataSources ms = new MetadataSources(reg);
        ms.addInputStream(new ByteArrayInputStream(x.toString().getBytes(StandardCharsets.UTF_8)));
        sf = ms.buildMetadata().buildSessionFactory();
        conn = DriverManager.getConnection(URL, "sa", "");
        conn.setAutoCommit(true);
    }

    private void readSchema() throws Exception {
        BufferedReader r = new BufferedReader(new InputStreamReader(
                Store.class.getResourceAsStream("/schema.txt"), StandardCharsets.UTF_8));
        Ent cur = null;
        String line;
        while ((line = r.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] w = line.split("\\s+");
            if (w[0].equals("entity")) {
                cur = new Ent(w[1]);
                ents.put(cur.name, cur);
                entityNames.put(cur.name.toLowerCase(Locale.ROOT), cur.name);
                for (int i = 2; i < w.length; i++) entityNames.put(w[i].toLowerCase(Locale.ROOT), cur.name);
                cur.types.put("rowID", "S");
                cur.types.put("created", "T");
                cur.types.put("lastUpd", "T");
                cur.types.put("createdBy", "S");
                cur.types.put("lastUpdBy", "S");
                cur.types.put("deleted", "I");
                continue;
            }
            for (int i = 1; i < w.length; i++) {
                if (w[0].equals("R")) {
                    String[] p = w[i].split(":");
                    cur.types.put(p[0], "R");
                    cur.refs.put(p[0], p[1]);
                } else {
                    cur.types.put(w[i], w[0]);
                }
            }
        }
    }

    /** The entity for an entityName the app sends (property, client, broker, group, activityList, ...). */
    public Ent entity(String entityName) {
        if (entityName == null) return null;
        String n = entityNames.get(entityName.trim().toLowerCase(Locale.ROOT));
        return n == null ? null : ents.get(n);
    }

    public String newId() { return String.valueOf(ids.incrementAndGet()); }

    public void bumpIds(String id) {
        try {
            long v = Long.parseLong(id);
            while (true) {
                long c = ids.get();
                if (v <= c || ids.compareAndSet(c, v)) break;
            }
        } catch (NumberFormatException ignore) {
        }
    }

    // ---------------------------------------------------------------------------------------------
    // HQL

    public static class Page {
        public int totalCount;
        public List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
    }

    /** Filters: login is the caller (for teamFilter); disabled is the comma list of filters to leave off. */
    public Page select(String hql, String disabled, int pageSize, int page, String login) {
        String[] lim = new String[2];
        String q = rewrite(hql, lim);
        Session s = sf.openSession();
        Transaction tx = s.beginTransaction();
        try {
            enableFilters(s, disabled, login);
            Query<?> query = s.createQuery(q);
            List<?> all = query.list();
            Page p = new Page();
            int from = 0, to = all.size();
            if (lim[0] != null) {
                from = lim[1] == null ? 0 : Integer.parseInt(lim[1]);
                to = from + Integer.parseInt(lim[0]);
                p.totalCount = all.size();
            } else if (pageSize > 0) {
                from = page * pageSize;
                to = from + pageSize;
                p.totalCount = all.size();
            } else {
                p.totalCount = all.size();
            }
            List<String> aliases = selectAliases(q);
            for (int i = from; i < Math.min(to, all.size()); i++) p.rows.add(toRow(all.get(i), aliases, s));
            return p;
        } finally {
            tx.rollback();
            s.close();
        }
    }

    /** Row ids matched by "select e.rowID from E e <where>" (the update/delete where clauses). */
    public List<String> ids(Ent e, String where, boolean softFilter) {
        String w = where == null ? "" : where.trim();
        if (!w.isEmpty() && !w.toLowerCase(Locale.ROOT).startsWith("where")) w = "where " + w;
        return idsOf("select e.rowID from " + e.name + " e " + w, softFilter);
    }

    public List<String> idsOf(String hql, boolean softFilter) {
        Session s = sf.openSession();
        Transaction tx = s.beginTransaction();
        try {
            if (softFilter) s.enableFilter("softDeleteFilter");
            List<?> l = s.createQuery(rewrite(hql, new String[2])).list();
            List<String> out = new ArrayList<String>();
            for (Object o : l) {
                if (o instanceof Object[]) o = ((Object[]) o)[0];
                if (o != null) out.add(String.valueOf(o));
            }
            return out;
        } finally {
            tx.rollback();
            s.close();
        }
    }

    private void enableFilters(Session s, String disabled, String login) {
        String d = disabled == null ? "" : disabled;
        if (!d.contains("softDeleteFilter")) s.enableFilter("softDeleteFilter");
        if (!d.contains("teamFilter") && login != null) {
            String teams = userTeams(login);
            StringBuilder re = new StringBuilder("(^|,)\\s*(");
            boolean any = false;
            for (String t : teams.split(",")) {
                if (t.trim().isEmpty()) continue;
                if (any) re.append('|');
                re.append(Pattern.quote(t.trim()));
                any = true;
            }
            re.append(")\\s*(,|$)");
            s.enableFilter("teamFilter").setParameter("teamsRe", any ? re.toString() : "^$")
                    .setParameter("ownerLike", "%" + login + "%");
        }
    }

    private String userTeams(String login) {
        List<Map<String, Object>> l = rows("VRREmployee", "e.extendedUser.user.login = '" + login.replace("'", "''") + "'");
        return l.isEmpty() || l.get(0).get("teams") == null ? "" : String.valueOf(l.get(0).get("teams"));
    }

    private Map<String, Object> toRow(Object r, List<String> aliases, Session s) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        Object[] cols = r instanceof Object[] ? (Object[]) r : new Object[]{r};
        for (int i = 0; i < cols.length; i++) {
            Object v = cols[i];
            if (v instanceof Map) {
                if (i == 0 || aliases == null) expand((Map<?, ?>) v, row);
                continue;
            }
            String key = aliases != null && i < aliases.size() ? aliases.get(i) : String.valueOf(i);
            row.put(key, value(v));
        }
        return row;
    }

    private void expand(Map<?, ?> m, Map<String, Object> row) {
        for (Map.Entry<?, ?> en : m.entrySet()) {
            String k = String.valueOf(en.getKey());
            if (k.startsWith("$")) continue;
            row.put(k, value(en.getValue()));
        }
    }

    /** JSON value of a column: dates as yyyy-MM-dd HH:mm:ss.S, entities as their row id. */
    public static Object value(Object v) {
        if (v == null) return null;
        if (v instanceof HibernateProxy) return ((HibernateProxy) v).getHibernateLazyInitializer().getIdentifier();
        if (v instanceof Map) return ((Map<?, ?>) v).get("rowID");
        if (v instanceof Date) return new SimpleDateFormat(TS_FORMAT).format((Date) v);
        if (v instanceof Long) {
            long l = (Long) v;
            return l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE ? Integer.valueOf((int) l) : v;
        }
        if (v instanceof Number && !(v instanceof Integer) && !(v instanceof Double)) return ((Number) v).doubleValue();
        return v;
    }

    /** The alias of each select item: "x as a" gives a; a path gives its last part; an entity gives null. */
    static List<String> selectAliases(String q) {
        String t = q.trim();
        if (!t.toLowerCase(Locale.ROOT).startsWith("select")) return null;
        int from = topLevelIndex(t, " from ");
        if (from < 0) return null;
        String sel = t.substring(6, from).trim();
        if (sel.toLowerCase(Locale.ROOT).startsWith("distinct ")) sel = sel.substring(9).trim();
        List<String> out = new ArrayList<String>();
        for (String item : splitTop(sel)) {
            item = item.trim();
            Matcher m = Pattern.compile("(?is)^(.*?)\\s+as\\s+([A-Za-z_]\\w*)$").matcher(item);
            if (m.matches()) out.add(m.group(2));
            else if (item.matches("[\\w.]+")) out.add(item.contains(".") ? item.substring(item.lastIndexOf('.') + 1) : item);
            else out.add(item);
        }
        return out;
    }

    private static int topLevelIndex(String t, String word) {
        int depth = 0;
        boolean lit = false;
        String low = t.toLowerCase(Locale.ROOT);
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            if (c == '\'') lit = !lit;
            if (lit) continue;
            if (c == '(') depth++;
            if (c == ')') depth--;
            if (depth == 0 && low.startsWith(word, i)) return i;
        }
        return -1;
    }

    private static List<String> splitTop(String s) {
        List<String> out = new ArrayList<String>();
        int depth = 0, start = 0;
        boolean lit = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'') lit = !lit;
            if (lit) continue;
            if (c == '(') depth++;
            else if (c == ')') depth--;
            else if (c == ',' && depth == 0) {
                out.add(s.substring(start, i));
                start = i + 1;
            }
        }
        out.add(s.substring(start));
        return out;
    }

    private static final Pattern LIMIT = Pattern.compile("(?is)\\s+limit\\s+(\\d+)(?:\\s*,\\s*(\\d+)|\\s+offset\\s+(\\d+))?\\s*;?\\s*$");
    private static final Pattern STAR = Pattern.compile("(?is)^\\s*select\\s+\\*\\s+from\\s+(\\w+)(?:\\s+as)?(?:\\s+([A-Za-z_]\\w*))?");
    private static final Pattern ALIAS_DECL = Pattern.compile("(?i)\\b(?:from|join)\\s+([A-Za-z_][\\w.]*)\\s+(?:as\\s+)?([A-Za-z_]\\w*)");
    private static final Pattern PATH = Pattern.compile("\\b([A-Za-z_]\\w*)((?:\\.[A-Za-z_]\\w*)+)");
    private static final String KEYWORDS = " where join left right inner outer on with order group by having and or not in is null like between select from as set ";

    /**
     * The generic rewrites: select * becomes select x; a trailing LIMIT n [OFFSET m] is cut off and returned
     * in lim; date literals (yyyyMMddHHmmss, Date.toString(), dd-MM-yyyy) become ISO text; property names whose
     * case differs from the mapping are corrected.
     */
    public String rewrite(String hql, String[] lim) {
        String q = hql.trim();
        Matcher m = LIMIT.matcher(q);
        if (m.find() && !insideLiteral(q, m.start())) {
            lim[0] = m.group(2) != null ? m.group(2) : m.group(1);
            lim[1] = m.group(2) != null ? m.group(1) : m.group(3);
            q = q.substring(0, m.start());
        }
        m = STAR.matcher(q);
        if (m.find()) {
            String a = m.group(2);
            if (a == null || KEYWORDS.contains(" " + a.toLowerCase(Locale.ROOT) + " ")) {
                q = "select x from " + m.group(1) + " x" + q.substring(m.end(1));
            } else {
                q = "select " + a + q.substring(q.indexOf('*') + 1);
            }
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < q.length()) {
            int qs = q.indexOf('\'', i);
            if (qs < 0) {
                out.append(fixCase(q.substring(i), q));
                break;
            }
            out.append(fixCase(q.substring(i, qs), q));
            int qe = qs + 1;
            while (qe < q.length()) {
                if (q.charAt(qe) == '\'') {
                    if (qe + 1 < q.length() && q.charAt(qe + 1) == '\'') qe += 2;
                    else break;
                } else qe++;
            }
            String lit = q.substring(qs + 1, Math.min(qe, q.length()));
            out.append('\'').append(dateLiteral(lit)).append('\'');
            i = qe + 1;
        }
        return out.toString();
    }

    private static boolean insideLiteral(String q, int pos) {
        int n = 0;
        for (int i = 0; i < pos; i++) if (q.charAt(i) == '\'') n++;
        return n % 2 == 1;
    }

    private String fixCase(String part, String whole) {
        Map<String, String> aliases = new HashMap<String, String>();
        Matcher d = ALIAS_DECL.matcher(whole);
        while (d.find()) {
            String src = d.group(1), al = d.group(2);
            if (KEYWORDS.contains(" " + al.toLowerCase(Locale.ROOT) + " ")) continue;
            if (ents.containsKey(src)) aliases.put(al, src);
            else if (src.contains(".")) {
                String target = pathTarget(aliases.get(src.substring(0, src.indexOf('.'))), src.substring(src.indexOf('.') + 1));
                if (target != null) aliases.put(al, target);
            }
        }
        Matcher m = PATH.matcher(part);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String ent = aliases.get(m.group(1));
            if (ent == null) {
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
                continue;
            }
            StringBuilder path = new StringBuilder(m.group(1));
            for (String seg : m.group(2).substring(1).split("\\.")) {
                Ent e = ent == null ? null : ents.get(ent);
                String f = e == null ? null : e.field(seg);
                path.append('.').append(f == null ? seg : f);
                ent = e == null || f == null ? null : e.refs.get(f);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(path.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private String pathTarget(String ent, String path) {
        for (String seg : path.split("\\.")) {
            Ent e = ent == null ? null : ents.get(ent);
            String f = e == null ? null : e.field(seg);
            ent = f == null ? null : e.refs.get(f);
        }
        return ent;
    }

    private static final String[] LIT_FORMATS = {"yyyyMMddHHmmss", "EEE MMM dd HH:mm:ss zzz yyyy", "dd-MM-yyyy HH:mm:ss",
            "dd-MM-yyyy HH:mm", "dd-MM-yyyy", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy"};

    static String dateLiteral(String lit) {
        String t = lit.trim();
        if (!t.matches("\\d{14}|[A-Z][a-z]{2} [A-Z][a-z]{2} \\d{2} \\d{2}:\\d{2}:\\d{2} \\S+ \\d{4}|\\d{2}[-/]\\d{2}[-/]\\d{4}( \\d{2}:\\d{2}(:\\d{2})?)?")) {
            return lit;
        }
        Date d = parseDate(t);
        if (d == null) return lit;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss.S", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMddHHmmss", "dd-MM-yyyy kk:mm", "dd-MM-yyyy HH:mm:ss",
            "dd-MM-yyyy", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm", "dd/MM/yyyy", "EEE MMM dd HH:mm:ss zzz yyyy",
            "dd MMM yyyy HH:mm", "dd MMM yyyy", "MMM dd, yyyy hh:mm:ss a", "MMM dd, yyyy"};

    /** Parses the date forms the app sends or compares with; null when none fits the whole text. */
    public static Date parseDate(String s) {
        if (s == null) return null;
        String t = s.trim();
        if (t.isEmpty() || t.equals("null")) return null;
        if (t.matches("\\d{12,13}")) return new Date(Long.parseLong(t));
        for (String f : DATE_FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(f, Locale.US);
            sdf.setLenient(false);
            ParsePosition pp = new ParsePosition(0);
            Date d = sdf.parse(t, pp);
            if (d != null && pp.getIndex() == t.length()) return d;
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // Writes (JDBC) and simple reads

    /** Converts a JSON value to the column type; throws nothing, unusable values become null. */
    public static Object convert(String type, Object v) {
        if (v == null) return null;
        if (v instanceof Collection) {
            StringBuilder sb = new StringBuilder();
            for (Object o : (Collection<?>) v) {
                if (o == null) continue;
                if (sb.length() > 0) sb.append(',');
                sb.append(o instanceof Map ? ((Map<?, ?>) o).get("rowID") : o);
            }
            v = sb.toString();
        }
        String s = String.valueOf(v).trim();
        switch (type) {
            case "D":
                if (v instanceof Number) return ((Number) v).doubleValue();
                try { return s.isEmpty() || s.equals("null") ? null : Double.valueOf(s.replace(",", "")); } catch (NumberFormatException e) { return null; }
            case "I":
                if (v instanceof Number) return ((Number) v).intValue();
                try { return s.isEmpty() || s.equals("null") ? null : (int) Double.parseDouble(s.replace(",", "")); } catch (NumberFormatException e) { return null; }
            case "T":
                if (v instanceof Date) return new Timestamp(((Date) v).getTime());
                if (v instanceof Number) return new Timestamp(((Number) v).longValue());
                Date d = parseDate(s);
                return d == null ? null : new Timestamp(d.getTime());
            case "B":
                if (v instanceof Boolean) return v;
                return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equals("1");
            default:
                return v instanceof String ? v : s;
        }
    }

    /**
     * Creates (id null or unknown) or updates the row; values are keyed by field (R fields hold the target id).
     * Returns the row id.
     */
    public synchronized String save(Ent e, String id, Map<String, Object> values, String login) {
        boolean exists = id != null && exists(e, id);
        if (id == null || id.isEmpty()) id = newId();
        else bumpIds(id);
        Timestamp now = new Timestamp(System.currentTimeMillis());
        Map<String, Object> cols = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> v : values.entrySet()) {
            String f = e.field(v.getKey());
            if (f == null || f.equals("rowID")) continue;
            String t = e.types.get(f);
            cols.put(f, t.equals("R") ? blankToNull(v.getValue()) : convert(t, v.getValue()));
        }
        if (!values.containsKey("lastUpd")) cols.put("lastUpd", now);
        if (login != null) cols.put("lastUpdBy", login);
        try {
            if (exists) {
                if (cols.isEmpty()) return id;
                StringBuilder sql = new StringBuilder("UPDATE " + e.table() + " SET ");
                int n = 0;
                for (String f : cols.keySet()) sql.append(n++ > 0 ? ", " : "").append(col(f)).append(" = ?");
                sql.append(" WHERE F_ROWID = ?");
                try (PreparedStatement ps = conn.prepareStatement(sql.toString())) {
                    int i = 1;
                    for (Object o : cols.values()) ps.setObject(i++, o);
                    ps.setString(i, id);
                    ps.executeUpdate();
                }
            } else {
                if (!cols.containsKey("created") || cols.get("created") == null) cols.put("created", now);
                if (cols.get("deleted") == null) cols.put("deleted", 0);
                if (login != null && cols.get("createdBy") == null) cols.put("createdBy", login);
                StringBuilder sql = new StringBuilder("INSERT INTO " + e.table() + " (F_ROWID");
                StringBuilder qm = new StringBuilder("?");
                for (String f : cols.keySet()) {
                    sql.append(", ").append(col(f));
                    qm.append(", ?");
                }
                sql.append(") VALUES (").append(qm).append(")");
                try (PreparedStatement ps = conn.prepareStatement(sql.toString())) {
                    ps.setString(1, id);
                    int i = 2;
                    for (Object o : cols.values()) ps.setObject(i++, o);
                    ps.executeUpdate();
                }
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
        return id;
    }

    private static Object blankToNull(Object v) {
        if (v == null) return null;
        String s = String.valueOf(v).trim();
        return s.isEmpty() || s.equals("null") ? null : s;
    }

    public boolean exists(Ent e, String id) {
        return !rowsSql(e, "F_ROWID = ?", id).isEmpty();
    }

    /** Rows of the table (plain SQL, all fields keyed by name, R fields as ids), deleted rows included. */
    public synchronized List<Map<String, Object>> rowsSql(Ent e, String where, Object... args) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        try (PreparedStatement ps = conn.prepareStatement("SELECT * FROM " + e.table() + (where == null ? "" : " WHERE " + where))) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    for (String f : e.types.keySet()) m.put(f, rs.getObject(col(f)));
                    out.add(m);
                }
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
        return out;
    }

    /** Live rows (deleted = 0) matching an HQL condition on alias e; values as in a select. */
    public List<Map<String, Object>> rows(String entity, String cond) {
        return select("select e from " + entity + " e" + (cond == null || cond.isEmpty() ? "" : " where " + cond),
                "teamFilter", 0, 0, null).rows;
    }

    public Map<String, Object> row(String entity, String id) {
        if (id == null) return null;
        List<Map<String, Object>> l = rows(entity, "e.rowID = '" + id.replace("'", "''") + "'");
        return l.isEmpty() ? null : l.get(0);
    }

    /** Soft delete: deleted = 1 and a new lastUpd, so the app's sync sees the change. */
    public synchronized int softDelete(Ent e, List<String> ids, String login) {
        int n = 0;
        for (String id : ids) {
            Map<String, Object> v = new HashMap<String, Object>();
            v.put("deleted", 1);
            save(e, id, v, login);
            n++;
        }
        return n;
    }

    /** Rows changed (deleted: rows deleted) since the watermark (any form parseDate accepts; empty = all rows). */
    public synchronized int changedSince(Ent e, String watermark, boolean deleted) {
        Date d = parseDate(watermark);
        try (PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*) FROM " + e.table() + " WHERE " + (deleted ? "F_DELETED = 1" : "TRUE")
                + (d == null ? "" : " AND F_LASTUPD >= ?"))) {
            if (d != null) ps.setTimestamp(1, new Timestamp(d.getTime()));
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /** Resolves a reference given as a row id, "name;rowID" or a name (case-insensitive). */
    public String resolveRef(String target, Object value) {
        if (value instanceof Map) value = ((Map<?, ?>) value).get("rowID");
        Object v = blankToNull(value);
        if (v == null) return null;
        String s = String.valueOf(v);
        Ent e = ents.get(target);
        if (exists(e, s)) return s;
        if (s.contains(";")) {
            String tail = s.substring(s.lastIndexOf(';') + 1).trim();
            if (exists(e, tail)) return tail;
            s = s.substring(0, s.indexOf(';')).trim();
        }
        if (e.has("name")) {
            List<Map<String, Object>> l = rowsSql(e, "LOWER(F_NAME) = LOWER(?) AND F_DELETED = 0", s);
            if (!l.isEmpty()) return String.valueOf(l.get(0).get("rowID"));
        }
        return null;
    }
}
