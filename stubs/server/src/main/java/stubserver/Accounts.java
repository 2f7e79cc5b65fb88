package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts of the stand-in API server (AppServer): register with an "emailed" code (written to
 * the log and kept for lastCodeFor), verify-code, confirm with a password, login, forgot/reset,
 * change password, profile get/update, resume by device, and delete (anonymise).
 */
final class Accounts {

    /** JSON:API type names of the answers (the app's model classes must carry the same names). */
    static final String USER = "ClientUser";
    static final String REGISTRATION = "RegisterResponse";
    static final String FORGOT = "ForgotResponse";
    static final String VERIFY = "VerifyCodeResponse";
    static final String DELETE = "AnonymizeResponse";
    static final String RESUME = "ResumeLogin";

    private static final class User {
        String id;
        String email;
        String name;
        String phone;
        String passwordHash;
        boolean active;
    }

    private final AppServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String[]> verified = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> deviceSessions = new HashMap<>();

    Accounts(AppServer server) {
        this.server = server;
    }

    synchronized String lastCodeFor(String email) {
        return email == null ? null : lastCodes.get(email.trim().toLowerCase(Locale.ROOT));
    }

    synchronized String userIdFor(String token) {
        return token == null ? null : sessions.get(token);
    }

    synchronized AppServer.Reply route(String method, String p, Map<String, Object> doc, String token) {
        Map<String, Object> in = Json.obj(Json.get(doc, "data", "attributes"));
        if (in == null) {
            in = new LinkedHashMap<>();
        }
        String email = in.get("emailAddress") == null ? null : in.get("emailAddress").toString().trim().toLowerCase(Locale.ROOT);
        User user = byEmail(email);
        User session = token == null ? null : users.get(sessions.get(token));
        switch (method + " " + p) {
            case "POST /account/register":
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return AppServer.error(422, "422201", "Invalid email", "Please enter a valid email address.");
                }
                if (user != null && user.active) {
                    return AppServer.error(409, "409201", "Account exists", "An account with " + email + " already exists.");
                }
                if (user == null) {
                    user = new User();
                    user.id = UUID.randomUUID().toString();
                    user.email = email;
                    users.put(user.id, user);
                }
                sendCode(email, "register");
                return reply(REGISTRATION, Json.map("success", true, "emailAddress", email));
            case "POST /account/forgot":
                if (user != null && user.active) {
                    sendCode(email, "reset");
                }
                return reply(FORGOT, Json.map("success", true, "emailAddress", email));
            case "POST /account/verify-code":
                String usage = in.get("usageMethod") == null ? "register" : in.get("usageMethod").toString();
                String[] sentCode = email == null ? null : codes.get(email);
                if (sentCode == null || !sentCode[0].equals(String.valueOf(in.get("code")).trim()) || !sentCode[1].equals(usage)) {
                    return AppServer.error(422, "422202", "Invalid code", "The code is wrong or has expired.");
                }
                codes.remove(email);
                String verifyToken = UUID.randomUUID().toString();
                verified.put(verifyToken, new String[] {email, usage});
                return reply(VERIFY, Json.map("success", true, "token", verifyToken));
            case "POST /account/register/confirm":
            case "POST /account/reset":
                String[] proof = verified.get(String.valueOf(in.get("token")));
                String expected = p.endsWith("confirm") ? "register" : "reset";
                if (proof == null || !proof[1].equals(expected) || byEmail(proof[0]) == null) {
                    return AppServer.error(422, "422203", "Invalid token", "Please verify your email address again.");
                }
                if (blank(in.get("password"))) {
                    return AppServer.error(422, "422204", "Invalid password", "Please enter a password.");
                }
                verified.remove(String.valueOf(in.get("token")));
                user = byEmail(proof[0]);
                user.active = true;
                user.passwordHash = hash(user.id, in.get("password").toString());
                sessions.values().removeIf(user.id::equals);
                return userReply(user, newSession(user, null));
            case "POST /account/login":
                if (user == null || !user.active || blank(in.get("password"))
                        || !hash(user.id, in.get("password").toString()).equals(user.passwordHash)) {
                    return AppServer.error(401, "401201", "Login failed", "The email address or password is wrong.");
                }
                return userReply(user, newSession(user, (String) in.get("deviceId")));
            case "POST /account/resume":
                String device = String.valueOf(in.get("deviceId"));
                String resumed = deviceSessions.get(device);
                if (resumed == null || !sessions.containsKey(resumed)) {
                    return AppServer.error(401, "401202", "Not logged in", "There is no session for this device.");
                }
                return reply(RESUME, Json.map("success", true, "token", resumed, "deviceId", device));
            default:
                break;
        }
        if (session == null) {
            return AppServer.error(401, "401203", "Not logged in", "Please log in again.");
        }
        switch (method + " " + p) {
            case "GET /account":
                return userReply(session, token);
            case "POST /account":
                if (email != null && user != null && user != session) {
                    return AppServer.error(409, "409202", "Email in use", "Another account uses " + email + ".");
                }
                session.email = email == null ? session.email : email;
                session.name = in.containsKey("name") ? (String) in.get("name") : session.name;
                session.phone = in.containsKey("phoneNumber") ? (String) in.get("phoneNumber") : session.phone;
                return userReply(session, token);
            case "POST /account/change-password":
                if (blank(in.get("password"))) {
                    return AppServer.error(422, "422204", "Invalid password", "Please enter a password.");
                }
                session.passwordHash = hash(session.id, in.get("password").toString());
                return userReply(session, token);
            case "POST /anonymize":
                if (email != null && !email.equals(session.email)) {
                    return AppServer.error(422, "422205", "Wrong account", "The email address is not the one of this account.");
                }
                AppServer.log("account " + session.id + " (" + session.email + ") anonymised");
                session.email = "deleted-" + session.id + "@anonymised.invalid";
                session.name = null;
                session.phone = null;
                session.passwordHash = null;
                session.active = false;
                sessions.values().removeIf(session.id::equals);
                return reply(DELETE, Json.map("success", true));
            default:
                return AppServer.error(404, "404000", "Not found", "No such endpoint: " + p);
        }
    }

    private void sendCode(String email, String usage) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(email, new String[] {code, usage});
        lastCodes.put(email, code);
        AppServer.log("email to " + email + ": your " + usage + " code is " + code);
    }

    private String newSession(User user, String deviceId) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.id);
        if (deviceId != null) {
            deviceSessions.put(deviceId, token);
        }
        return token;
    }

    private User byEmail(String email) {
        return email == null ? null : users.values().stream().filter(u -> email.equals(u.email)).findFirst().orElse(null);
    }

    private AppServer.Reply userReply(User user, String token) {
        Map<String, Map<String, Object>> pool = new LinkedHashMap<>();
        List<Object> orderRefs = new ArrayList<>();
        for (Map<String, Object> order : server.orders().ordersOf(user.id, user.email, pool)) {
            pool.put("Order:" + order.get("id"), order);
            orderRefs.add(AppServer.ref("Order", (String) order.get("id")));
        }
        Map<String, Object> res = AppServer.resource(USER, user.id, Json.map("emailAddress", user.email,
                "name", user.name, "phoneNumber", user.phone, "token", token), Json.map("orders", Json.map("data", orderRefs)));
        return AppServer.ok(server.document(res, pool));
    }

    private static AppServer.Reply reply(String type, Map<String, Object> attributes) {
        return AppServer.ok(Json.map("data", AppServer.resource(type, UUID.randomUUID().toString(), attributes, null)));
    }

    private static boolean blank(Object v) {
        return v == null || v.toString().isBlank();
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return Base64.getEncoder().encodeToString(md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
