package stubserver;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Orders of the stand-in API server (AppServer): dry run prices an order from the catalogue
 * (line totals, coupon, shipping, tax), create/place store it under a new number, get returns it.
 */
final class Orders {

    /** A request the server refuses, carrying the error reply. */
    @SuppressWarnings("serial")
    static final class Refused extends RuntimeException {
        final AppServer.Reply reply;

        Refused(int status, String code, String title, String detail) {
            super(detail);
            reply = AppServer.error(status, code, title, detail);
        }
    }

    private final AppServer server;
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final Map<String, Map<String, Map<String, Object>>> pools = new LinkedHashMap<>();
    private final Map<String, String> owners = new LinkedHashMap<>();
    private final AtomicInteger numbers = new AtomicInteger(100000);

    Orders(AppServer server) {
        this.server = server;
    }

    synchronized AppServer.Reply route(String method, String p, Map<String, Object> doc, String token) {
        try {
            switch (method + " " + p) {
                case "POST /orders/dryrun":
                    return respond(price(doc));
                case "POST /orders/create":
                    return respond(store(price(doc), "create", token));
                case "POST /orders/place":
                    return respond(store(price(doc), "place", token));
                default:
                    if (method.equals("GET") && p.startsWith("/orders/")) {
                        String id = p.substring("/orders/".length());
                        Map<String, Object> order = orders.get(id);
                        String owner = owners.get(id);
                        if (order == null || (owner != null && !owner.equals(server.accounts().userIdFor(token)))) {
                            return AppServer.error(404, "404101", "Order not found", "There is no order " + id + ".");
                        }
                        return AppServer.ok(server.document(order, reorderable(pools.get(id))));
                    }
                    return AppServer.error(404, "404000", "Not found", "No such endpoint: " + p);
            }
        } catch (Refused r) {
            return r.reply;
        }
    }

    /**
     * The payment service's side of a card payment (its confirm of the intent, then its notice to this API):
     * POST /v1/payment_intents/{id}/confirm marks the intent succeeded and submits the order awaiting it.
     */
    synchronized AppServer.Reply confirmPayment(String method, String path) {
        String intent = path.substring("/v1/payment_intents/".length()).replaceFirst("/confirm$", "");
        for (Map<String, Object> order : orders.values()) {
            Map<String, Object> a = Json.obj(order.get("attributes"));
            Map<String, Object> paymentIntent = Json.obj(a.get("paymentIntent"));
            String secret = Json.str(paymentIntent, "clientSecret");
            // Unlike Stripe, no API key, payment method or request body is needed: any POST to
            // confirm of a known intent succeeds at once, even one that has already succeeded,
            // which Stripe refuses.
            if (method.equals("POST") && path.endsWith("/confirm") && secret != null && secret.startsWith(intent + "_secret_")) {
                paymentIntent.put("status", "succeeded");
                a.put("status", "submitted");
                a.put("displayStatus", "Received");
                AppServer.log("order " + order.get("id") + " paid: " + a.get("total") + " " + a.get("currency"));
                // Stripe answers with the full PaymentIntent object; this reply carries only its
                // id, object and status.
                return new AppServer.Reply(200, Json.map("id", intent, "object", "payment_intent", "status", "succeeded"), "application/json");
            }
        }
        return AppServer.error(404, "404102", "Payment not found", "There is no payment intent " + intent + ".");
    }

    /**
     * The orders of an account, newest first, with every resource they refer to: those placed with its
     * session and those placed (with the client key, as the app places them) under its email address.
     */
    synchronized List<Map<String, Object>> ordersOf(String userId, String email, Map<String, Map<String, Object>> pool) {
        List<Map<String, Object>> list = new ArrayList<>();
        orders.forEach((id, order) -> {
            String owner = owners.get(id);
            if (owner == null ? email != null && email.equalsIgnoreCase(Json.str(order, "attributes", "emailAddress"))
                    : owner.equals(userId)) {
                list.add(0, order);
                pool.putAll(reorderable(pools.get(id)));
            }
        });
        return list;
    }

    /** Marks the pool's line items reorderable while their product is still offered. */
    private Map<String, Map<String, Object>> reorderable(Map<String, Map<String, Object>> pool) {
        pool.values().stream().filter(r -> "LineItem".equals(r.get("type"))).forEach(line ->
                Json.obj(line.get("attributes")).put("isReorderable", server.offered(AppServer.relId(line, "product"))));
        return pool;
    }

    private AppServer.Reply respond(Object[] priced) {
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> pool = (Map<String, Map<String, Object>>) priced[1];
        return AppServer.ok(server.document(priced[0], pool));
    }

    /** Prices the order document the app sent; returns {order, pool of related resources}. */
    private Object[] price(Map<String, Object> doc) {
        Map<String, Object> order = Json.obj(Json.copy(Json.get(doc, "data")));
        if (order == null) {
            throw new Refused(422, "422001", "Invalid order", "The request holds no order.");
        }
        Map<String, Map<String, Object>> pool = new LinkedHashMap<>();
        List<Object> sent = Json.list(Json.copy(doc.get("included")));
        if (sent != null) {
            sent.forEach(r -> pool.put(Json.str(r, "type") + ":" + Json.str(r, "id"), Json.obj(r)));
        }
        Map<String, Object> a = Json.obj(order.computeIfAbsent("attributes", k -> new LinkedHashMap<>()));
        String psId = AppServer.relId(order, "printService");
        Map<String, Object> ps = server.find("PrintService", psId);
        if (ps == null) {
            throw new Refused(422, "422002", "Invalid order", "Unknown print service '" + psId + "'.");
        }
        Map<String, Object> country = server.countryOf(psId);
        String currency = Json.str(country, "currency");

        double subtotal = 0;
        long quantity = 0;
        List<String> lineIds = AppServer.relIds(order, "lineItems");
        if (lineIds.isEmpty()) {
            throw new Refused(422, "422003", "Invalid order", "An order needs at least one line item.");
        }
        for (String lineId : lineIds) {
            Map<String, Object> line = pool.get("LineItem:" + lineId);
            if (line == null) {
                throw new Refused(422, "422004", "Invalid order", "Line item " + lineId + " was not sent.");
            }
            Map<String, Object> la = Json.obj(line.computeIfAbsent("attributes", k -> new LinkedHashMap<>()));
            long qty = (long) Json.num(la.get("quantity"), 0);
            String productId = AppServer.relId(line, "product");
            Map<String, Object> product = server.find("Product", productId);
            if (qty < 1) {
                throw new Refused(422, "422005", "Invalid quantity", "Line item " + lineId + " needs a quantity of at least 1.");
            }
            if (product == null || !psId.equals(AppServer.relId(product, "printService")) || !server.offered(productId)) {
                throw new Refused(422, "422006", "Product not available",
                        "Product '" + productId + "' is not offered by " + Json.str(ps, "attributes", "displayName") + ".");
            }
            double unit = unitPrice(product, currency);
            la.put("unitPrice", money(unit));
            la.put("subtotal", money(unit * qty));
            la.put("total", money(unit * qty));
            la.putIfAbsent("isReorderable", true);
            images(line, pool);
            subtotal += round(unit * qty);
            quantity += qty;
        }

        double discount = 0;
        double freight = 0;
        double freightDiscount = 0;
        Map<String, Object> coupon = coupon(Json.str(a, "couponCode"), ps, subtotal);
        if (coupon != null) {
            discount = round(Math.min(subtotal, coupon.containsKey("percentOff")
                    ? subtotal * Json.num(coupon.get("percentOff"), 0) / 100 : Json.num(coupon.get("amountOff"), 0)));
        }
        if ("delivery".equals(Json.str(ps, "attributes", "fulfillmentType"))) {
            boolean freeFreight = coupon != null && Boolean.TRUE.equals(coupon.get("freeFreight"));
            freight = shipping(order, psId, pool, subtotal, discount, freeFreight, country);
            if (freeFreight) {
                freightDiscount = freight;
            }
        } else {
            String storeId = AppServer.relId(order, "store");
            Map<String, Object> store = server.find("Store", storeId);
            if (storeId != null && (store == null || !psId.equals(AppServer.relId(store, "printService")))) {
                throw new Refused(422, "422007", "Invalid store", "Store '" + storeId + "' does not take orders for this print service.");
            }
        }
        double total = round(subtotal - discount + freight - freightDiscount);
        double rate = Json.num(country.get("taxRate"), 0);
        boolean inclusive = Boolean.TRUE.equals(country.get("taxInclusive"));
        double tax = round(inclusive ? total * rate / (1 + rate) : total * rate);
        if (!inclusive) {
            total = round(total + tax);
        }
        boolean payInStore = "payInStore".equals(Json.str(a, "payment", "type"));
        address(order, a, pool);
        a.put("currency", currency);
        a.put("subtotal", money(subtotal));
        a.put("subtotalDiscount", money(discount));
        a.put("discount", money(discount + freightDiscount));
        a.put("freight", money(freight));
        a.put("freightDiscount", money(freightDiscount));
        a.put("taxTotal", money(tax));
        a.put("taxInclusive", inclusive);
        a.put("serviceFee", money(0));
        a.put("total", money(total));
        a.put("amountDueInStore", money(payInStore ? total : 0));
        a.put("totalQuantity", quantity);
        a.put("fulfillmentType", Json.str(ps, "attributes", "fulfillmentType"));
        return new Object[] {order, pool};
    }

    private double unitPrice(Map<String, Object> product, String currency) {
        Double first = null;
        for (String priceId : AppServer.relIds(product, "prices")) {
            Map<String, Object> price = server.find("Price", priceId);
            double total = Json.num(Json.get(price, "attributes", "total"), 0);
            if (currency.equals(Json.str(price, "attributes", "currency"))) {
                return total;
            }
            first = first == null ? total : first;
        }
        if (first == null) {
            throw new Refused(422, "422008", "Product not available", "Product '" + product.get("id") + "' has no price.");
        }
        return first;
    }

    /** The line's first sent original image (images.original) as its original and processed Image resources. */
    private static void images(Map<String, Object> line, Map<String, Map<String, Object>> pool) {
        List<Object> originals = Json.list(Json.get(line, "attributes", "images", "original"));
        if (originals == null || originals.isEmpty() || AppServer.relId(line, "originalImage") != null) {
            return;
        }
        String url = Json.str(originals.get(0), "url");
        String id = "img-" + Json.str(line, "id");
        pool.put("Image:" + id, AppServer.resource("Image", id, Json.map("fullUrl", url, "thumbnailUrl", url,
                "filename", Json.str(originals.get(0), "name"), "mimeType", "image/jpeg"), null));
        AppServer.rels(line).put("originalImage", Json.map("data", AppServer.ref("Image", id)));
        AppServer.rels(line).put("processedImage", Json.map("data", AppServer.ref("Image", id)));
    }

    /** The order's contact (and, for delivery, postal) details as its Address resource. */
    private static void address(Map<String, Object> order, Map<String, Object> a, Map<String, Map<String, Object>> pool) {
        String id = "addr-" + Json.str(order, "id");
        String name = (Json.str(a, "firstName") == null ? "" : Json.str(a, "firstName") + " ")
                + (Json.str(a, "lastName") == null ? "" : Json.str(a, "lastName"));
        pool.put("Address:" + id, AppServer.resource("Address", id, Json.map("name", name.trim(),
                "emailAddress", a.get("emailAddress"), "phoneNumber", a.get("phoneNumber"), "lineOne", a.get("addressLine1"),
                "lineTwo", a.get("addressLine2"), "postCode", a.get("postCode"), "city", a.get("city"),
                "region", a.get("state"), "country", a.get("country")), null));
        AppServer.rels(order).put("address", Json.map("data", AppServer.ref("Address", id)));
    }

    /** The catalogue's coupon for the code, or null for no code; an unknown code is refused. */
    private Map<String, Object> coupon(String code, Map<String, Object> ps, double subtotal) {
        if (code == null || code.isBlank()) {
            return null;
        }
        Map<String, Object> coupon = Json.obj(Json.get(server.catalogue(), "coupons", code.trim().toUpperCase(Locale.ROOT)));
        if (coupon == null) {
            throw new Refused(422, "422101", "Invalid coupon", "The coupon code " + code + " is not valid.");
        }
        if (Boolean.FALSE.equals(Json.get(ps, "attributes", "hasCoupon"))) {
            throw new Refused(422, "422102", "Invalid coupon", "Coupons can't be used with " + Json.str(ps, "attributes", "displayName") + ".");
        }
        if (subtotal < Json.num(coupon.get("minimumSubtotal"), 0)) {
            throw new Refused(422, "422103", "Invalid coupon",
                    "The coupon code " + code + " needs a subtotal of at least " + money(Json.num(coupon.get("minimumSubtotal"), 0)) + ".");
        }
        return coupon;
    }

    /**
     * Freight of the chosen (or first) shipping method; adds the options to the order, each with the order's
     * discount, tax and total as they would be with that method.
     */
    private double shipping(Map<String, Object> order, String psId, Map<String, Map<String, Object>> pool,
            double subtotal, double discount, boolean freeFreight, Map<String, Object> country) {
        double rate = Json.num(country.get("taxRate"), 0);
        boolean inclusive = Boolean.TRUE.equals(country.get("taxInclusive"));
        List<Object> methods = Json.list(Json.get(server.catalogue(), "shipping", psId));
        if (methods == null || methods.isEmpty()) {
            return 0;
        }
        String chosen = AppServer.relId(order, "shippingMethod");
        Map<String, Object> selected = Json.obj(methods.get(0));
        List<Object> refs = new ArrayList<>();
        for (Object m : methods) {
            String id = Json.str(m, "id");
            double freight = Json.num(Json.get(m, "freight"), 0);
            double freightDiscount = freeFreight ? freight : 0;
            double total = round(subtotal - discount + freight - freightDiscount);
            double tax = round(inclusive ? total * rate / (1 + rate) : total * rate);
            pool.put("OrderShippingMethodOption:" + id, AppServer.resource("OrderShippingMethodOption", id, Json.map(
                    "name", Json.get(m, "name"), "description", Json.get(m, "description"), "sortOrder", Json.get(m, "sortOrder"),
                    "freightTotal", freight, "freightDiscount", freightDiscount, "freightTax", 0, "tax", tax,
                    "total", inclusive ? total : round(total + tax), "totalDiscount", round(discount + freightDiscount)), null));
            refs.add(AppServer.ref("OrderShippingMethodOption", id));
            if (id.equals(chosen)) {
                selected = Json.obj(m);
            }
        }
        AppServer.rels(order).put("shippingMethodOptions", Json.map("data", refs));
        AppServer.rels(order).put("shippingMethod", Json.map("data", AppServer.ref("OrderShippingMethodOption", Json.str(selected, "id"))));
        return Json.num(selected.get("freight"), 0);
    }

    /** Keeps a priced order under a new number (or the number create gave it). */
    private Object[] store(Object[] priced, String step, String token) {
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> pool = (Map<String, Map<String, Object>>) priced[1];
        Map<String, Object> order = Json.obj(priced[0]);
        Map<String, Object> a = Json.obj(order.get("attributes"));
        String id = Json.str(order, "id");
        if (id == null || !orders.containsKey(id)) {
            id = String.valueOf(numbers.incrementAndGet());
            a.put("createdAt", Instant.now().toString());
        } else {
            a.putIfAbsent("createdAt", Json.get(orders.get(id), "attributes", "createdAt"));
        }
        order.put("id", id);
        a.put("displayOrderIds", List.of("PP-" + id));
        a.put("isReorderable", true);
        boolean stripe = "stripe".equals(Json.str(a, "payment", "type"));
        if (step.equals("create") && stripe) {
            a.put("paymentIntent", Json.map("type", "stripe", "clientSecret", "pi_" + id + "_secret_stub"));
            a.put("status", "awaiting_payment");
            a.put("displayStatus", "Awaiting payment");
        } else {
            a.put("status", "submitted");
            a.put("displayStatus", "Received");
        }
        String firstLine = AppServer.relIds(order, "lineItems").get(0);
        Map<String, Object> firstImage = Json.obj(Json.get(pool.get("LineItem:" + firstLine), "relationships", "originalImage", "data"));
        if (firstImage != null) {
            AppServer.rels(order).put("thumbnailImage", Json.map("data", firstImage));
        }
        orders.put(id, order);
        pools.put(id, pool);
        String userId = server.accounts().userIdFor(token);
        if (userId != null) {
            owners.put(id, userId);
        }
        AppServer.log("order " + id + " " + step + ": total " + a.get("total") + " " + a.get("currency"));
        return priced;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", round(v));
    }
}
