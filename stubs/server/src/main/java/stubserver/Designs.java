/*
 * Builds the given number of single-page art-print product templates, each pointing at a
 * /static/art-N.png picture under the server's root URL.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The wall-art designs of the stand-in server's catalogue (AppServer): single-page "art-prints" product
 * templates, each a picture the server generates at /static/art-N.png, served through the template query.
 */
final class Designs {

    static List<Map<String, Object>> artPrints(String base, int count) {
        List<Map<String, Object>> designs = new ArrayList<>();
        for (int n = 1; n <= count; n++) {
            String art = base + "/static/art-" + n + ".png";
            Map<String, Object> page = Json.map("name", "front", "width", 1800, "height", 1200, "rasterUrl", art + "?w=1800&h=1200",
                    "template", Json.map("url", art + "?w=1800&h=1200"), "imageRegions", List.of(), "textRegions", List.of());
            Map<String, Object> picture = Json.map("name", "art-" + n, "mime", "image/png", "url", art + "?w=300&h=200",
                    "width", 300, "height", 200, "size", 0, "hash", "art-" + n);
            designs.add(AppServer.resource("ProductTemplate", "art-" + n, Json.map("name", "art-" + n, "title", "Design " + n,
                    "slug", "art-" + n, "templateType", "art-prints", "tags", List.of("art"), "preview", picture, "thumbnail", picture,
                    "variants", List.of(Json.map("key", "art-" + n + "-4x6", "pages", List.of(page)))), null));
        }
        return designs;
    }
}
