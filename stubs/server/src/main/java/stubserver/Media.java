package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

/**
 * Files of the stand-in API server (AppServer): the S3-style multipart upload (stored in a folder
 * under bucket/key and served back at /s3/bucket/key), generated catalogue pictures (/static/...),
 * and image transforms that really change an uploaded image (greyscale, sepia, negative).
 */
final class Media {

    private final AppServer server;
    private final Path storage;
    private final Map<String, Map<String, Object>> transforms = new ConcurrentHashMap<>();
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stub-server-transforms");
        t.setDaemon(true);
        return t;
    });

    Media(AppServer server, Path storage) {
        this.server = server;
        this.storage = storage;
    }

    Path storage() {
        return storage;
    }

    void shutdown() {
        worker.shutdownNow();
    }

    List<String> storedKeys() {
        try (Stream<Path> files = Files.walk(storage)) {
            return files.filter(Files::isRegularFile).map(f -> storage.relativize(f).toString().replace('\\', '/'))
                    .sorted().collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    AppServer.Reply route(String method, String path, Map<String, String> q, byte[] body, String contentType) {
        try {
            if (method.equals("POST") && path.matches("/s3/[^/]+")) {
                return upload(path.substring(4), body, contentType);
            }
            if (method.equals("GET") && path.startsWith("/s3/")) {
                Path file = file(path.substring(4));
                if (file == null || !Files.isRegularFile(file)) {
                    return AppServer.error(404, "404301", "NoSuchKey", "The specified key does not exist.");
                }
                // The type is guessed from the stored file itself, whereas S3 returns the
                // Content-Type the object was uploaded with.
                String type = Files.probeContentType(file);
                return new AppServer.Reply(200, Files.readAllBytes(file), type == null ? "application/octet-stream" : type);
            }
            if (method.equals("GET") && path.endsWith(".ttf")) {
                try (java.io.InputStream in = Media.class.getResourceAsStream("sans.ttf")) {
                    return new AppServer.Reply(200, in.readAllBytes(), "font/ttf");
                }
            }
            if (method.equals("GET") && path.startsWith("/static/")) {
                return new AppServer.Reply(200, pictures.computeIfAbsent(path, p -> picture(p,
                        (int) Json.num(q.get("w"), 600), (int) Json.num(q.get("h"), 400))), "image/png");
            }
        } catch (IOException e) {
            return AppServer.error(500, "500301", "Storage error", e.toString());
        }
        return AppServer.error(404, "404000", "Not found", "No such endpoint: " + path);
    }

    /** S3-style POST: form fields (key, Content-Type, ...) and a "file" part; stored under bucket/key. */
    private AppServer.Reply upload(String bucket, byte[] body, String contentType) throws IOException {
        String boundary = contentType == null ? null : contentType.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        if (boundary == null || boundary.equals(contentType)) {
            return AppServer.error(400, "400301", "MalformedPOSTRequest", "The body is not multipart/form-data.");
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String key = null;
        byte[] file = null;
        // Only the key and file parts are read: unlike S3, no policy or signature field is
        // checked, a Content-Type field is not stored with the object, and ${filename} in the key
        // is not replaced by the uploaded file's name.
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4).replaceFirst("\r\n$", "");
            String name = headers.replaceFirst("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (name.equals("key")) {
                key = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim();
            } else if (name.equals("file")) {
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        // Any bucket name is taken and its folder made on demand, where S3 answers NoSuchBucket
        // for a bucket that does not exist.
        Path target = key == null ? null : file(bucket + "/" + key);
        if (target == null || file == null) {
            return AppServer.error(400, "400302", "InvalidArgument", "The upload needs a key and a file.");
        }
        Files.createDirectories(target.getParent());
        Files.write(target, file);
        AppServer.log("stored " + bucket + "/" + key + " (" + file.length + " bytes)");
        return new AppServer.Reply(204, null);
    }

    /** The stored file for "bucket/key", or null for a path that leaves the folder. */
    private Path file(String bucketAndKey) {
        Path p = storage.resolve(bucketAndKey).normalize();
        return p.startsWith(storage) && !p.equals(storage) ? p : null;
    }

    /** The stored file an upload URL names: .../s3/bucket/key here, or https://bucket.s3...amazonaws.com/key. */
    private String storedName(String url) {
        try {
            URI uri = URI.create(url.trim());
            String path = uri.getPath() == null ? "" : uri.getPath();
            if (path.startsWith("/s3/")) {
                return path.substring(4);
            }
            String host = uri.getHost() == null ? "" : uri.getHost();
            return host.endsWith(".amazonaws.com") ? host.substring(0, host.indexOf('.')) + path : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    AppServer.Reply routeTransforms(String method, String p, Map<String, Object> doc) {
        switch (method + " " + p) {
            case "GET /image-transform-types":
                return AppServer.ok(server.document(List.copyOf(server.all("ImageTransformType")), null));
            case "POST /image-transform-uploads/create":
                String typeId = Json.str(doc, "data", "relationships", "imageTransformType", "data", "id");
                String imageUrl = Json.str(doc, "data", "attributes", "imageUrl");
                String name = imageUrl == null ? null : storedName(imageUrl);
                if (server.find("ImageTransformType", typeId) == null) {
                    return AppServer.error(422, "422301", "Invalid transform", "Unknown image transform '" + typeId + "'.");
                }
                if (name == null || file(name) == null || !Files.isRegularFile(file(name))) {
                    return AppServer.error(422, "422302", "Image not found", "No uploaded image at " + imageUrl + ".");
                }
                String id = UUID.randomUUID().toString();
                Map<String, Object> state = new ConcurrentHashMap<>(Json.map("imageUrl", imageUrl, "status", "pending", "retryIn", 1));
                transforms.put(id, state);
                worker.submit(() -> transform(id, typeId, name, state));
                return transformReply(id);
            case "POST /image-transform-uploads/result":
                String resultId = Json.str(doc, "data", "id");
                return transforms.containsKey(resultId) ? transformReply(resultId)
                        : AppServer.error(404, "404302", "Not found", "No image transform " + resultId + ".");
            default:
                return AppServer.error(404, "404000", "Not found", "No such endpoint: " + p);
        }
    }

    private AppServer.Reply transformReply(String id) {
        return AppServer.ok(Json.map("data", AppServer.resource("ImageTransformUploadResponse", id, new LinkedHashMap<>(transforms.get(id)), null)));
    }

    private void transform(String id, String type, String name, Map<String, Object> state) {
        state.put("status", "processing");
        try {
            BufferedImage in = ImageIO.read(file(name).toFile());
            if (in == null) {
                throw new IOException("not an image: " + name);
            }
            String ext = name.toLowerCase().endsWith(".png") ? "png" : "jpg";
            BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(),
                    ext.equals("png") ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < in.getHeight(); y++) {
                for (int x = 0; x < in.getWidth(); x++) {
                    out.setRGB(x, y, pixel(type, in.getRGB(x, y)));
                }
            }
            String outName = name.substring(0, name.indexOf('/')) + "/transforms/" + id + "." + ext;
            Files.createDirectories(file(outName).getParent());
            ImageIO.write(out, ext, file(outName).toFile());
            String url = server.baseUrl() + "/s3/" + outName;
            state.put("outputUrl", url);
            state.put("presignedThumbnailUrl", url);
            state.put("status", "completed");
            state.remove("retryIn");
            AppServer.log("transform " + id + " (" + type + ") of " + name + " -> " + outName);
        } catch (Exception e) {
            state.put("status", "failed");
            AppServer.log("transform " + id + " failed: " + e);
        }
    }

    private static int pixel(String type, int argb) {
        int a = argb >>> 24;
        int r = (argb >> 16) & 0xff;
        int g = (argb >> 8) & 0xff;
        int b = argb & 0xff;
        switch (type) {
            case "sepia":
                int sr = Math.min(255, (int) (0.393 * r + 0.769 * g + 0.189 * b));
                int sg = Math.min(255, (int) (0.349 * r + 0.686 * g + 0.168 * b));
                int sb = Math.min(255, (int) (0.272 * r + 0.534 * g + 0.131 * b));
                return a << 24 | sr << 16 | sg << 8 | sb;
            case "invert":
                return a << 24 | (255 - r) << 16 | (255 - g) << 8 | (255 - b);
            default:
                int l = (int) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
                return a << 24 | l << 16 | l << 8 | l;
        }
    }

    /** A plain picture for a catalogue image URL: a gradient in a colour taken from its name. */
    private static byte[] picture(String name, int w, int h) {
        int hue = name.hashCode();
        BufferedImage img = new BufferedImage(Math.max(1, Math.min(w, 2000)), Math.max(1, Math.min(h, 2000)), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                double f = 0.5 + 0.5 * (x + y) / (double) (img.getWidth() + img.getHeight());
                int r = (int) (((hue >> 16) & 0xff) * f);
                int g = (int) (((hue >> 8) & 0xff) * f);
                int b = (int) ((hue & 0xff) * f);
                img.setRGB(x, y, r << 16 | g << 8 | b);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
