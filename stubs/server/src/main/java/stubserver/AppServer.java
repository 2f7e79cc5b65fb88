/*
 * Answers, on one loopback JDK HttpServer, the app's client API and the outside hosts it calls,
 * sending each request from handle through route by path prefix to Accounts, Orders, Media,
 * Places, GooglePhotos or the catalogue queries here. The constructor loads catalogue.json with
 * {base} replaced by the root URL, turns relationships written as "Type:id" into JSON:API
 * references, and indexes resources by "type:id", adding generated art-print templates. Replies
 * are JSON:API documents whose included list is filled by following relationships. A
 * RuntimeException inside route becomes a 400 error reply. The public setters change later answers
 * through volatile or concurrent fields.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's own API server (the JSON:API "v2/client" endpoints behind
 * PrinticularService and AccountService), plus the outside hosts the app calls: the S3-style
 * multipart upload, ip-to-location ("/json") and web geocoding ("/maps/api/geocode/json").
 * Plain JDK HttpServer on 127.0.0.1. The catalogue comes from stubserver/catalogue.json;
 * accounts, orders, uploads and image transforms live in memory and in a folder.
 * The app is pointed here by the system property app.server.url (e.g. http://127.0.0.1:PORT).
 */
public final class AppServer {

    /** One answer: an HTTP status and a JSON body (Map/List) or raw bytes with a content type. */
    record Reply(int status, Object body, String contentType) {
        Reply(int status, Object body) {
            this(status, body, "application/vnd.api+json");
        }
    }

    private static final int MAX_TEMPLATE_PAGE = 20;
    private final HttpServer http;
    private final String base;
    private final Map<String, Object> catalogue;
    private final Map<String, Map<String, Object>> resources = new LinkedHashMap<>();
    private final Accounts accounts;
    private final Orders orders;
    private final Media media;
    private final Places places;
    private final GooglePhotos googlePhotos;
    private volatile boolean maintenance;
    private final java.util.concurrent.atomic.AtomicBoolean failNextUpload = new java.util.concurrent.atomic.AtomicBoolean();
    private volatile String defaultCountry;
    private volatile List<String> versionBlacklist;
    private final Set<String> withdrawn = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private AppServer(HttpServer http, Path storage) throws IOException {
        this.http = http;
        this.base = "http://127.0.0.1:" + http.getAddress().getPort();
        String text;
        try (InputStream in = AppServer.class.getResourceAsStream("/stubserver/catalogue.json")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
        }
        catalogue = Json.obj(Json.parse(text));
        for (Object o : Json.list(catalogue.get("resources"))) {
            Map<String, Object> res = Json.obj(o);
            Map<String, Object> rels = Json.obj(res.get("relationships"));
            if (rels != null) {
                rels.replaceAll((name, value) -> Json.map("data", expandRef(value)));
            }
            resources.put(res.get("type") + ":" + res.get("id"), res);
        }
        Designs.artPrints(base, 24).forEach(r -> resources.put("ProductTemplate:" + r.get("id"), r));
        defaultCountry = (String) catalogue.get("defaultCountry");
        accounts = new Accounts(this);
        orders = new Orders(this);
        media = new Media(this, storage);
        places = new Places(this);
        googlePhotos = new GooglePhotos(base, Files.createTempDirectory("stub-server-google-photos"));
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one), storing uploads in a temp folder. */
    public static AppServer start(int port) throws IOException {
        return start(port, Files.createTempDirectory("stub-server-uploads"));
    }

    public static AppServer start(int port, Path storage) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AppServer server = new AppServer(http, storage);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        log("listening on " + server.base + ", uploads in " + storage);
        return server;
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Set -Dapp.server.url=" + server.baseUrl() + " for the app. Ctrl-C stops.");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Root URL, e.g. http://127.0.0.1:12345 (the value for app.server.url). */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        media.shutdown();
    }

    /** While on, every API call answers 503 with the app's maintenance code 999901. */
    public void setMaintenance(boolean on) {
        maintenance = on;
    }

    /** The next S3-style upload answers 500 (as S3's InternalError asks the client to retry); later ones store. */
    public void failNextUpload() {
        failNextUpload.set(true);
    }

    /** The version patterns (regexes) the version call answers with; null: the catalogue's versionBlacklist. */
    public void setVersionBlacklist(List<String> patterns) {
        versionBlacklist = patterns;
    }

    /** Stops (or resumes) offering a product: clients leave it out, orders refuse it, past lines of it can't be reordered. */
    public void setOffered(String productId, boolean offered) {
        if (offered) {
            withdrawn.remove(productId);
        } else {
            withdrawn.add(productId);
        }
    }

    boolean offered(String productId) {
        return productId == null || !withdrawn.contains(productId);
    }

    /** The country that ip-to-location reports for (loopback) callers. */
    public void setDefaultCountry(String countryCode) {
        defaultCountry = countryCode;
    }

    /** The last code "emailed" to this address (registration or password reset), or null. */
    public String lastCodeFor(String email) {
        return accounts.lastCodeFor(email);
    }

    /** Keys of the files stored through the S3-style upload, as "bucket/key". */
    public List<String> storedKeys() {
        return media.storedKeys();
    }

    /** The images of the signed-in Google Photos library, by name (what the picker page can pick). */
    public List<String> googlePhotosLibrary() {
        return googlePhotos.names();
    }

    public Path storageDir() {
        return media.storage();
    }

    static void log(String message) {
        System.out.println("[stub-server] " + message);
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            URI uri = ex.getRequestURI();
            String path = uri.getPath().replaceAll("/+$", "");
            Map<String, String> query = parseQuery(uri.getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            Reply reply;
            try {
                reply = route(ex.getRequestMethod(), path, query, body, ex);
            } catch (RuntimeException e) {
                log("error on " + path + ": " + e);
                reply = error(400, "400000", "Bad request", String.valueOf(e.getMessage()));
            }
            log(ex.getRequestMethod() + " " + uri.getPath() + " -> " + reply.status());
            send(ex, reply);
        }
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        if (reply.body() == null) {
            ex.sendResponseHeaders(reply.status(), -1);
            return;
        }
        byte[] bytes = reply.body() instanceof byte[] ? (byte[]) reply.body()
                : Json.write(reply.body()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.contentType());
        ex.sendResponseHeaders(reply.status(), bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                q.put(k.trim(), v.trim());
            }
        }
        return q;
    }

    /**
     * The account session token the request carries, in whichever header the app's
     * authentication interceptor puts it (e.g. "Authorization: Bearer ..."); null if none is live.
     */
    private String token(HttpExchange ex) {
        for (List<String> values : ex.getRequestHeaders().values()) {
            for (String v : values) {
                String candidate = v.replaceFirst("^(?i)(Bearer|Token)\\s+", "").trim();
                if (accounts.userIdFor(candidate) != null) {
                    return candidate;
                }
            }
        }
        return null;
    }

    private Reply route(String method, String path, Map<String, String> q, byte[] body, HttpExchange ex) {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        if (path.isEmpty() && method.equals("POST") && host.contains(".amazonaws.com")) {
            path = "/s3/" + host.substring(0, host.indexOf('.'));
        }
        if (method.equals("POST") && path.startsWith("/s3/") && failNextUpload.getAndSet(false)) {
            return error(500, "500302", "InternalError", "We encountered an internal error. Please try again.");
        }
        if (path.startsWith("/s3/") || path.equals("/static") || path.startsWith("/static/")) {
            return media.route(method, path, q, body, ex.getRequestHeaders().getFirst("Content-Type"));
        }
        if (path.startsWith("/photospicker/") || path.startsWith("/photoslibrary/")) {
            try {
                return googlePhotos.route(method, path, q);
            } catch (IOException e) {
                return error(500, "500", "INTERNAL", e.toString());
            }
        }
        // Unlike a real ip-to-location service, which looks up the caller's address, this always
        // reports the current default country; only the query field echoes the caller's address.
        if (path.equals("/json")) {
            Map<String, Object> info = Json.obj(Json.get(catalogue, "regions", defaultCountry));
            return new Reply(200, Json.map("status", "success", "countryCode", defaultCountry,
                    "countryName", Json.str(info, "countryName"), "country", Json.str(info, "countryName"),
                    "query", ex.getRemoteAddress().getAddress().getHostAddress()), "application/json");
        }
        if (path.equals("/maps/api/geocode/json")) {
            return new Reply(200, places.geocode(q.get("address"), q.get("components")), "application/json");
        }
        if (path.startsWith("/v1/payment_intents/")) {
            return orders.confirmPayment(method, path);
        }
        if (!path.startsWith("/api/v2/client")) {
            return error(404, "404000", "Not found", "No such endpoint: " + path);
        }
        if (maintenance) {
            return error(503, "999901", "Maintenance", "The service is down for maintenance, please try again later.");
        }
        String p = path.substring("/api/v2/client".length());
        Map<String, Object> doc = body.length == 0 ? null : Json.obj(Json.parse(new String(body, StandardCharsets.UTF_8)));
        if (p.startsWith("/account") || p.equals("/anonymize")) {
            return accounts.route(method, p, doc, token(ex));
        }
        if (p.startsWith("/orders")) {
            return orders.route(method, p, doc, token(ex));
        }
        if (p.startsWith("/image-transform")) {
            return media.routeTransforms(method, p, doc);
        }
        switch (method + " " + p) {
            case "GET ":
                return ok(document(client(null), null));
            case "GET /country-by-filters":
                return ok(document(clientByCountry(q.get("filter[slug]"), q.get("filter[countryCode]"), q.get("filter[productTags]")), null));
            case "GET /product-lists":
                return ok(document(productLists(q.get("filter[countryCode]")), null));
            case "GET /product-templates":
                return templates(q);
            case "GET /product-templates/tags":
                return ok(document(templateTags(q), null));
            case "GET /version":
                return ok(document(resource("Version", "1", Json.map("blacklist",
                        versionBlacklist != null ? versionBlacklist : catalogue.get("versionBlacklist")), null), null));
            case "GET /stores/search":
                return places.storeSearch(q);
            case "GET /content":
                return ok(document(contents(q.get("filter[contentType]")), null));
            case "POST /push-notification-token":
                Map<String, Object> token = Json.obj(Json.copy(doc.get("data")));
                token.putIfAbsent("id", "pnt-" + Math.abs(Json.write(token).hashCode()));
                return ok(Json.map("data", token));
            default:
                if (method.equals("GET") && p.startsWith("/content/")) {
                    Map<String, Object> c = find("content", p.substring("/content/".length()));
                    return c == null ? error(404, "404001", "Not found", "No content " + p.substring(9)) : ok(document(c, null));
                }
                return error(404, "404000", "Not found", "No such endpoint: " + path);
        }
    }

    // ---- catalogue queries ----

    private Map<String, Object> client(Map<String, Object> region) {
        Map<String, Object> client = Json.obj(Json.copy(find("Client", (String) catalogue.get("clientId"))));
        if (region != null) {
            Map<String, Object> rel = Json.map("data", ref("ClientRegion", (String) region.get("id")));
            rels(client).put("selectedClientRegion", rel);
            rels(client).put("defaultClientRegion", rel);
        }
        return client;
    }

    /** Region chosen by slug, then by country code, then the default country. */
    Map<String, Object> region(String slug, String countryCode) {
        for (Map<String, Object> r : all("ClientRegion")) {
            if (slug != null && slug.equalsIgnoreCase(Json.str(r, "attributes", "slug"))) {
                return r;
            }
        }
        for (String cc : new String[] {countryCode, defaultCountry}) {
            for (Map<String, Object> r : all("ClientRegion")) {
                List<Object> codes = Json.list(Json.get(r, "attributes", "countryCodes"));
                if (cc != null && codes != null && codes.contains(cc.toUpperCase(Locale.ROOT))) {
                    return r;
                }
            }
        }
        return all("ClientRegion").get(0);
    }

    /** The print service ids a region offers. */
    Set<String> printServices(Map<String, Object> region) {
        return relIds(region, "clientRegionPrintServices").stream()
                .map(id -> relId(find("ClientRegionPrintService", id), "printService")).collect(Collectors.toSet());
    }

    /** Country settings (currency, tax) of the region that offers a print service. */
    Map<String, Object> countryOf(String printServiceId) {
        for (Map<String, Object> r : all("ClientRegion")) {
            if (printServices(r).contains(printServiceId)) {
                String cc = (String) Json.list(Json.get(r, "attributes", "countryCodes")).get(0);
                return Json.obj(Json.get(catalogue, "regions", cc));
            }
        }
        return Json.obj(Json.get(catalogue, "regions", defaultCountry));
    }

    private Map<String, Object> clientByCountry(String slug, String countryCode, String productTags) {
        Map<String, Object> region = region(slug, countryCode);
        Set<String> services = printServices(region);
        Set<String> tags = productTags == null ? null : new HashSet<>(Arrays.asList(productTags.split(",")));
        Map<String, Object> client = client(region);
        Map<String, Object> rels = rels(client);
        rels.put("clientProducts", Json.map("data", relIds(client, "clientProducts").stream().filter(id -> {
            Map<String, Object> product = find("Product", relId(find("ClientProduct", id), "product"));
            return services.contains(relId(product, "printService")) && tagsMatch(product, tags) && offered((String) product.get("id"));
        }).map(id -> ref("ClientProduct", id)).collect(Collectors.toList())));
        rels.put("clientPrintServices", Json.map("data", relIds(client, "clientPrintServices").stream()
                .filter(id -> services.contains(relId(find("ClientPrintService", id), "printService")))
                .map(id -> ref("ClientPrintService", id)).collect(Collectors.toList())));
        return client;
    }

    /** "null" in the list admits untagged products; otherwise one of the product's tags must be listed. */
    private boolean tagsMatch(Map<String, Object> product, Set<String> tags) {
        if (tags == null) {
            return true;
        }
        List<String> names = relIds(product, "productTags").stream()
                .map(id -> Json.str(find("ProductTag", id), "attributes", "name")).collect(Collectors.toList());
        return names.isEmpty() ? tags.contains("null") : names.stream().anyMatch(tags::contains);
    }

    private List<Object> productLists(String countryCode) {
        Map<String, Object> region = region(null, countryCode);
        return relIds(region, "clientRegionProductLists").stream()
                .map(id -> find("ClientRegionProductList", id)).collect(Collectors.toList());
    }

    private Reply templates(Map<String, String> q) {
        Set<String> ids = csv(q.get("filter[id]"));
        Set<String> tags = csv(q.get("filter[tags]"));
        Set<String> types = csv(q.get("filter[templateType]"));
        types.addAll(csv(q.get("filter[groupType]")));
        Set<String> categories = csv(q.get("filter[category]"));
        String variant = q.get("filter[variant]");
        List<Map<String, Object>> found = all("ProductTemplate").stream().filter(t -> {
            Map<String, Object> a = Json.obj(t.get("attributes"));
            List<Object> tTags = Json.list(a.get("tags"));
            Set<String> tCategories = new HashSet<>();
            for (String ptc : relIds(t, "productTemplateCategories")) {
                String cat = relId(find("ProductTemplateCategory", ptc), "category");
                tCategories.add(cat);
                tCategories.add(Json.str(find("Category", cat), "attributes", "name"));
            }
            return (ids.isEmpty() || ids.contains(t.get("id")))
                    && (types.isEmpty() || types.contains(a.get("templateType")))
                    && (tags.isEmpty() || (tTags != null && tTags.stream().anyMatch(tags::contains)))
                    && (categories.isEmpty() || categories.stream().map(c -> c.toLowerCase(Locale.ROOT))
                            .anyMatch(c -> tCategories.contains(c) || tCategories.contains(c + "s")))
                    && (variant == null || variant.isEmpty() || Json.list(a.get("variants")).stream()
                            .anyMatch(v -> variant.equals(Json.str(v, "key"))));
        }).collect(Collectors.toList());
        int offset = (int) Json.num(q.get("page[offset]"), 0);
        int limit = (int) Json.num(q.get("page[limit]"), 0);
        if (limit <= 0) {
            limit = found.size() + 1;
        }
        // at most MAX_TEMPLATE_PAGE a page, as the API caps page[limit]; the rest follows the "next" link
        limit = Math.min(limit, MAX_TEMPLATE_PAGE);
        List<Object> page = new ArrayList<>(found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size())));
        Map<String, Object> doc = document(page, null);
        doc.put("links", Json.map("first", pageUrl(q, 0, limit),
                "next", offset + limit < found.size() ? pageUrl(q, offset + limit, limit) : null));
        return ok(doc);
    }

    /** The link to another page of the same template query (the app follows "next" until it is null). */
    private String pageUrl(Map<String, String> q, int offset, int limit) {
        Map<String, String> page = new LinkedHashMap<>(q);
        page.put("page[offset]", String.valueOf(offset));
        page.put("page[limit]", String.valueOf(limit));
        return base + "/api/v2/client/product-templates?" + page.entrySet().stream()
                .map(e -> encode(e.getKey()) + "=" + encode(e.getValue())).collect(Collectors.joining("&"));
    }

    private List<Object> templateTags(Map<String, String> q) {
        Set<String> ids = csv(q.get("filter[tags]"));
        Set<String> groups = csv(q.get("filter[groupTypes]"));
        groups.addAll(csv(q.get("filter[templateType]")));
        return all("ProductTemplateGroupTag").stream()
                .filter(t -> ids.isEmpty() || ids.contains(t.get("id")))
                .filter(t -> groups.isEmpty() || groups.contains(Json.str(t, "attributes", "groupType")))
                .collect(Collectors.toList());
    }

    private List<Object> contents(String contentTypes) {
        Set<String> types = csv(contentTypes);
        String now = java.time.Instant.now().toString();
        return all("content").stream()
                .filter(c -> types.isEmpty() || types.contains(Json.str(c, "attributes", "contentType")))
                .filter(c -> Json.str(c, "attributes", "endDate") == null || Json.str(c, "attributes", "endDate").compareTo(now) > 0)
                .collect(Collectors.toList());
    }

    // ---- JSON:API helpers ----

    Map<String, Object> find(String type, String id) {
        return id == null ? null : resources.get(type + ":" + id);
    }

    List<Map<String, Object>> all(String type) {
        return resources.values().stream().filter(r -> type.equals(r.get("type"))).collect(Collectors.toList());
    }

    Map<String, Object> catalogue() {
        return catalogue;
    }

    Accounts accounts() {
        return accounts;
    }

    Orders orders() {
        return orders;
    }

    static Map<String, Object> ref(String type, String id) {
        return Json.map("type", type, "id", id);
    }

    static Map<String, Object> resource(String type, String id, Map<String, Object> attributes, Map<String, Object> relationships) {
        Map<String, Object> r = Json.map("type", type, "id", id, "attributes", attributes);
        if (relationships != null) {
            r.put("relationships", relationships);
        }
        return r;
    }

    static Map<String, Object> rels(Map<String, Object> res) {
        return Json.obj(res.computeIfAbsent("relationships", k -> new LinkedHashMap<>()));
    }

    static String relId(Map<String, Object> res, String name) {
        Object data = Json.get(res, "relationships", name, "data");
        return Json.obj(data) == null ? null : Json.str(data, "id");
    }

    static List<String> relIds(Map<String, Object> res, String name) {
        List<Object> data = Json.list(Json.get(res, "relationships", name, "data"));
        List<String> ids = new ArrayList<>();
        if (data != null) {
            data.forEach(d -> ids.add(Json.str(d, "id")));
        }
        return ids;
    }

    private static Object expandRef(Object value) {
        if (value instanceof List) {
            return Json.list(value).stream().map(AppServer::expandRef).collect(Collectors.toList());
        }
        if (value == null) {
            return null;
        }
        String[] tid = value.toString().split(":", 2);
        return ref(tid[0], tid[1]);
    }

    private static String encode(String value) {
        return java.net.URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    static Set<String> csv(String value) {
        Set<String> set = new HashSet<>();
        if (value != null) {
            for (String v : value.split(",")) {
                if (!v.isBlank() && !v.equals("null")) {
                    set.add(v.trim());
                }
            }
        }
        return set;
    }

    /**
     * A JSON:API document for one resource or a list, with every resource reachable through
     * relationships in "included" (looked up in extra first, then in the catalogue).
     */
    Map<String, Object> document(Object data, Map<String, Map<String, Object>> extra) {
        List<Map<String, Object>> queue = new ArrayList<>();
        if (data instanceof List) {
            Json.list(data).forEach(d -> queue.add(Json.obj(d)));
        } else if (data != null) {
            queue.add(Json.obj(data));
        }
        Set<String> seen = new HashSet<>();
        queue.forEach(r -> seen.add(r.get("type") + ":" + r.get("id")));
        List<Object> included = new ArrayList<>();
        for (int k = 0; k < queue.size(); k++) {
            Map<String, Object> rels = Json.obj(queue.get(k).get("relationships"));
            if (rels == null) {
                continue;
            }
            for (Object rel : rels.values()) {
                Object d = Json.get(rel, "data");
                for (Object r : d instanceof List ? Json.list(d) : d == null ? List.of() : List.of(d)) {
                    String key = Json.str(r, "type") + ":" + Json.str(r, "id");
                    Map<String, Object> found = extra != null && extra.containsKey(key) ? extra.get(key) : resources.get(key);
                    if (found != null && seen.add(key)) {
                        included.add(found);
                        queue.add(found);
                    }
                }
            }
        }
        return Json.map("data", data, "included", included);
    }

    static Reply ok(Object body) {
        return new Reply(200, body);
    }

    /** An error in the shape the app's error parsing reads: {"errors":[{status,code,title,detail}]}. */
    static Reply error(int status, String code, String title, String detail) {
        return new Reply(status, Json.map("errors", List.of(Json.map("status", String.valueOf(status),
                "code", code, "title", title, "detail", detail))), "application/json");
    }
}
