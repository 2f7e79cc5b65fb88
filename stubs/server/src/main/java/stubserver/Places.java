package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Places of the stand-in API server (AppServer): store search by "lat,lng" or postal code/place
 * (nearest first, within 100 km), and web geocoding of the stores' own addresses and postal codes.
 */
final class Places {

    private final AppServer server;

    Places(AppServer server) {
        this.server = server;
    }

    AppServer.Reply storeSearch(Map<String, String> q) {
        double[] at = locate(q.getOrDefault("filter[location]", ""));
        if (at == null) {
            return AppServer.error(422, "422401", "Location not found", "No location matches '" + q.get("filter[location]") + "'.");
        }
        String printService = q.get("filter[printService]");
        String retailers = q.get("filter[retailers]");
        int limit = retailers != null && retailers.matches("\\d+") ? Integer.parseInt(retailers) : 20;
        Set<String> retailerIds = retailers != null && !retailers.matches("\\d+") ? AppServer.csv(retailers) : Set.of();
        List<Object> stores = server.all("Store").stream()
                .filter(s -> printService == null || printService.isEmpty() || printService.equals(AppServer.relId(s, "printService")))
                .filter(s -> retailerIds.isEmpty() || retailerIds.contains(Json.str(s, "attributes", "retailerId")))
                .filter(s -> distanceKm(at, s) <= 100)
                .sorted(Comparator.comparingDouble(s -> distanceKm(at, s)))
                .limit(limit).collect(Collectors.toList());
        return AppServer.ok(server.document(stores, null));
    }

    private static double distanceKm(double[] at, Map<String, Object> store) {
        double lat1 = Math.toRadians(at[0]);
        double lat2 = Math.toRadians(Json.num(Json.get(store, "attributes", "latitude"), 0));
        double dLng = Math.toRadians(Json.num(Json.get(store, "attributes", "longitude"), 0) - at[1]);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** "lat,lng", or a postal code / place resolved against the stores' addresses. */
    private double[] locate(String location) {
        String[] parts = location.split(",");
        if (parts.length == 2 && parts[0].trim().matches("-?[\\d.]+") && parts[1].trim().matches("-?[\\d.]+")) {
            return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        }
        Map<String, Object> store = matchStore(location, null);
        return store == null ? null : new double[] {Json.num(Json.get(store, "attributes", "latitude"), 0),
                Json.num(Json.get(store, "attributes", "longitude"), 0)};
    }

    /** The first store whose postcode, city, street or region occurs in the text (and country, if given). */
    private Map<String, Object> matchStore(String text, String country) {
        if (text == null || text.isBlank()) {
            return null;
        }
        String t = text.toLowerCase(Locale.ROOT);
        for (String field : new String[] {"storePostCode", "storeAddress1", "storeCity", "storeRegion"}) {
            for (Map<String, Object> s : server.all("Store")) {
                String v = Json.str(s, "attributes", field);
                boolean countryOk = country == null || country.equalsIgnoreCase(Json.str(s, "attributes", "storeCountry"));
                if (v != null && countryOk && t.matches(".*\\b" + Pattern.quote(v.toLowerCase(Locale.ROOT)) + "\\b.*")) {
                    return s;
                }
            }
        }
        return null;
    }

    /** Geocoding answer in the web geocoding JSON shape the app parses. */
    Map<String, Object> geocode(String address, String components) {
        String text = address;
        String country = null;
        if (components != null) {
            StringBuilder b = new StringBuilder();
            for (String c : components.split("\\|")) {
                String[] kv = c.split(":", 2);
                if (kv.length == 2 && kv[0].equals("country")) {
                    country = kv[1];
                } else {
                    b.append(' ').append(kv[kv.length - 1]);
                }
            }
            // When components are given, the address argument is dropped and only the non-country
            // component values are matched, while country just filters stores by storeCountry; a
            // real geocoding service uses the address as well.
            text = b.toString();
        }
        // Unlike a real geocoding service, which resolves any address, this finds only a store
        // whose own postcode, street, city or region occurs as a whole word in the text, so any
        // other address gets ZERO_RESULTS.
        Map<String, Object> s = matchStore(text, country);
        if (s == null) {
            return Json.map("results", new ArrayList<>(), "status", "ZERO_RESULTS");
        }
        Map<String, Object> a = Json.obj(s.get("attributes"));
        String formatted = Stream.of(a.get("storeAddress1"), a.get("storeCity"), a.get("storeRegion"), a.get("storePostCode"), a.get("storeCountry"))
                .filter(v -> v != null).map(Object::toString).collect(Collectors.joining(", "));
        Map<String, Object> location = Json.map("lat", a.get("latitude"), "lng", a.get("longitude"));
        return Json.map("results", List.of(Json.map("formatted_address", formatted,
                "geometry", Json.map("location", location, "location_type", "APPROXIMATE"))), "status", "OK");
    }
}
