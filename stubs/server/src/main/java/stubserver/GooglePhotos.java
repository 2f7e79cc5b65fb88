/*
 * Imitates the Google Photos Picker and Library calls over a temporary folder that the constructor
 * fills with three generated JPEG images. A session starts with an empty pick list, and a GET on
 * its picker page fills that list. mediaItems then pages through the list using the numeric offset
 * as its page token.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

/**
 * Stand-in for Google Photos as the app calls it (part of the stand-in server, AppServer): the Picker API
 * (/photospicker/v1: sessions, their picked media items, page by page) and the Library API's media item
 * (/photoslibrary/v1/mediaItems/{id}), over a folder of images the server holds as the signed-in user's
 * library. The picker page (the session's pickerUri) records what the person picks: /photospicker/pick/{id}
 * ?items=a.jpg,b.jpg. Media bytes are served at /photospicker/media/{name}=d (or =w..-h..). Any non-empty
 * access_token is taken as signed in; none answers 401.
 */
final class GooglePhotos {

    private final String base;
    private final Path library;
    /** Session id to the names picked in it; an empty list until the person has picked. */
    private final Map<String, List<String>> sessions = new ConcurrentHashMap<>();

    GooglePhotos(String base, Path library) {
        this.base = base;
        this.library = library;
        try {
            Files.createDirectories(library);
            String[] names = {"beach.jpg", "forest.jpg", "city.jpg"};
            for (int i = 0; i < names.length; i++) {
                BufferedImage img = new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < img.getHeight(); y++) {
                    for (int x = 0; x < img.getWidth(); x++) {
                        img.setRGB(x, y, (0x3f << (8 * i)) + (x * 255 / img.getWidth() << 8 * ((i + 1) % 3)) + y % 256);
                    }
                }
                ImageIO.write(img, "jpg", library.resolve(names[i]).toFile());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Names of the images in the library, sorted. */
    List<String> names() {
        try (Stream<Path> files = Files.list(library)) {
            return files.map(f -> f.getFileName().toString()).sorted().collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    AppServer.Reply route(String method, String path, Map<String, String> q) throws IOException {
        // Unlike Google's picker, where the person picks in Google's own web page, a plain GET on
        // the session's pickerUri with an items list records the pick here.
        if (method.equals("GET") && path.startsWith("/photospicker/pick/")) {
            String id = path.substring("/photospicker/pick/".length());
            List<String> picked = Arrays.stream(q.getOrDefault("items", "").split(","))
                    .filter(n -> names().contains(n)).collect(Collectors.toList());
            if (!sessions.containsKey(id) || picked.isEmpty()) {
                return AppServer.error(400, "400", "INVALID_ARGUMENT", "No such session or no items picked");
            }
            sessions.put(id, picked);
            return new AppServer.Reply(200, ("Picked " + picked.size() + " items").getBytes(), "text/plain");
        }
        if (method.equals("GET") && path.startsWith("/photospicker/media/")) {
            String name = path.substring("/photospicker/media/".length()).replaceFirst("=.*$", "");
            Path file = library.resolve(name).normalize();
            if (!file.startsWith(library) || !Files.isRegularFile(file)) {
                return AppServer.error(404, "404", "NOT_FOUND", "No media " + name);
            }
            return new AppServer.Reply(200, Files.readAllBytes(file), "image/jpeg");
        }
        // Any non-empty access_token is accepted, unlike Google, which answers 401 to a token it
        // does not accept.
        String token = q.get("access_token");
        if (token == null || token.isEmpty()) {
            return AppServer.error(401, "401", "UNAUTHENTICATED", "Request is missing a valid access token");
        }
        if (method.equals("POST") && path.equals("/photospicker/v1/sessions")) {
            String id = UUID.randomUUID().toString();
            sessions.put(id, new ArrayList<>());
            return AppServer.ok(session(id));
        }
        if (method.equals("GET") && path.startsWith("/photospicker/v1/sessions/")) {
            String id = path.substring("/photospicker/v1/sessions/".length());
            return sessions.containsKey(id) ? AppServer.ok(session(id)) : AppServer.error(404, "404", "NOT_FOUND", "No session " + id);
        }
        if (method.equals("GET") && path.equals("/photospicker/v1/mediaItems")) {
            List<String> picked = sessions.get(q.get("sessionId"));
            if (picked == null || picked.isEmpty()) {
                return AppServer.error(400, "400", "FAILED_PRECONDITION", "The user has not picked items in this session");
            }
            int from = (int) Json.num(q.get("pageToken"), 0);
            int size = Math.max(1, (int) Json.num(q.get("pageSize"), 25));
            List<Object> items = new ArrayList<>();
            for (String name : picked.subList(Math.min(from, picked.size()), Math.min(from + size, picked.size()))) {
                items.add(Json.map("id", name, "createTime", "2024-05-01T10:00:00Z", "type", "PHOTO",
                        "mediaFile", Json.map("baseUrl", base + "/photospicker/media/" + name, "mimeType", "image/jpeg",
                                "filename", name, "mediaFileMetadata", dimensions(name))));
            }
            return AppServer.ok(Json.map("mediaItems", items,
                    "nextPageToken", from + size < picked.size() ? String.valueOf(from + size) : null));
        }
        if (method.equals("GET") && path.startsWith("/photoslibrary/v1/mediaItems/")) {
            String name = path.substring("/photoslibrary/v1/mediaItems/".length());
            if (!names().contains(name)) {
                return AppServer.error(404, "404", "NOT_FOUND", "No media item " + name);
            }
            Map<String, Object> meta = dimensions(name);
            meta.put("creationTime", "2024-05-01T10:00:00Z");
            return AppServer.ok(Json.map("id", name, "description", name, "mimeType", "image/jpeg",
                    "baseUrl", base + "/photospicker/media/" + name, "mediaMetadata", meta));
        }
        return AppServer.error(404, "404", "NOT_FOUND", "No such endpoint: " + path);
    }

    private Map<String, Object> session(String id) {
        return Json.map("id", id, "pickerUri", base + "/photospicker/pick/" + id, "mediaItemsSet", !sessions.get(id).isEmpty());
    }

    private Map<String, Object> dimensions(String name) {
        try {
            BufferedImage img = ImageIO.read(library.resolve(name).toFile());
            return Json.map("width", img.getWidth(), "height", img.getHeight());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
