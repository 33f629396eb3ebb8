/*
 * Stand-in for the app's own server, which can't be had. It is a small replacement that keeps
 * everything in memory and answers the app's TCP protocol on 127.0.0.1:7055 (HttpSide answers
 * the app's HTTP calls on 127.0.0.1:7080). For tests and local runs only.
 *
 * Frame, both ways: u8 type | u16 BE payload length | s32 BE attachment length | UTF-8 JSON |
 * attachment bytes. A reply echoes the request's type byte and "x". Failures are
 * result:"error" with msg; only a forced logout uses an "error" key.
 *
 * Paid things are bought by premium SMS, which never reaches this server, so it never credits
 * a purchase by itself: only grantPremium, grantBadge and giveFlower (or /admin/... over HTTP)
 * do. Password reset tokens are printed and readable through resetToken.
 */
package stub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import unnamed.JsonArrayWrapper;
import unnamed.JsonObjectWrapper;

public final class AppServer {
    public static final int TCP_PORT = 7055;
    public static final int HTTP_PORT = 7080;

    /** The short code every paid SMS goes to. Nothing here receives it. */
    static final String SHORT_CODE = "9288";
    private static final int LIST_CAP = 50;
    private static final int MAX_ATTACHMENT = 16 << 20;
    private static final long HOUR = 3600000L, DAY = 24 * HOUR;

    /** Option lists, keyed "1".."n" on the wire. Register's Skip needs "Lain Lain" in each. */
    private static final String[][] OPTIONS = {
        {"loc", "Jakarta", "Bandung", "Surabaya", "Medan", "Yogyakarta", "Bali", "Lain Lain"},
        {"religion", "Islam", "Kristen", "Katolik", "Hindu", "Buddha", "Konghucu", "Lain Lain"},
        {"interest", "Music", "Movies", "Sports", "Travel", "Reading", "Lain Lain"},
        {"job", "Student", "Employee", "Entrepreneur", "Civil Servant", "Lain Lain"},
        {"hobby", "Cooking", "Photography", "Gaming", "Hiking", "Lain Lain"},
        {"reason", "Friendship", "Dating", "Marriage", "Chatting", "Lain Lain"},
        {"look", "Friend", "Boyfriend", "Girlfriend", "Partner", "Lain Lain"},
    };

    /** Help entries: title and content. Titles hold no "-" (HelpActivity splits on it). */
    private static final String[][] HELP = {
        {"How do I change my profile picture?", "Open My Profile, add a photo, then tap it and choose Use as profile."},
        {"How do I get a badge?", "Open the Badge Store from My Profile and buy a badge by SMS. It is credited once the SMS is paid."},
        {"Who can see my birthday and location?", "Everybody, unless you switch them off in Settings."},
        {"How do I block a user?", "Open the profile and tap Block. You can unblock in My Profile, Block list."},
        {"I forgot my password", "Tap Forgot password on the login screen, send the SMS, then enter the code you receive."},
    };

    /** (type/x) that need a logged-in socket; anything else also works anonymously. */
    private static final Set<String> NEED_LOGIN = new HashSet<>(Arrays.asList(
        "3/my", "3/write", "3/cadd", "3/delete", "3/fav", "3/edit", "3/viewme", "3/cview",
        "4/msg", "4/dlvr", "5/setting", "6/flist", "6/fadd", "6/fdelete", "6/faccept", "6/love",
        "7/my", "7/profile", "7/edit", "7/phadd", "7/phdel", "7/activatebadge", "7/fav",
        "7/report", "7/rptlist", "7/rptdel", "7/listbadge", "7/buybadge", "7/myfav", "7/myview",
        "7/myflower", "8/upload"));

    /** Friend relation as seen from one side. */
    private static final int ASKED = 1, ASKED_ME = 2, FRIENDS = 3;

    private static AppServer instance;

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Image> images = new HashMap<>();
    private final Map<Integer, Blog> blogs = new LinkedHashMap<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final List<String> gcmPosts = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUser = 1, nextBlog = 1, nextComment = 1, nextImage = 1;

    private AppServer() {
    }

    public static void main(String[] args) throws InterruptedException {
        if (!start()) {
            System.out.println("Port " + TCP_PORT + " is already in use: is the stand-in app server running?");
            System.exit(1);
        }
        System.out.println("Stand-in app server listening on 127.0.0.1:" + TCP_PORT + " (TCP) and 127.0.0.1:"
                + HTTP_PORT + " (HTTP)");
        Thread.currentThread().join();
    }

    /**
     * Starts the server once per JVM. Returns at once when it runs already, also when another
     * class loader (e.g. a Robolectric sandbox) started it and holds the port: then the result is
     * false, and this class loader's grant methods reach that server over HTTP.
     */
    public static synchronized boolean start() {
        if (instance != null) {
            return true;
        }
        ServerSocket listener = null;
        AppServer server = new AppServer();
        try {
            listener = new ServerSocket();
            listener.setReuseAddress(true);
            listener.bind(new InetSocketAddress(loopback(), TCP_PORT));
            HttpSide.start(server);
        } catch (IOException e) {
            try {
                if (listener != null) {
                    listener.close();
                }
            } catch (IOException ignored) {
            }
            if (e instanceof BindException && listener != null && !listener.isBound()) {
                return false;
            }
            throw new UncheckedIOException(e);
        }
        instance = server;
        ServerSocket accepting = listener;
        daemon("stand-in server accept", () -> {
            while (true) {
                try {
                    Socket socket = accepting.accept();
                    daemon("stand-in server connection", () -> server.serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return true;
    }

    // ---- test hooks: these stand for what the SMS gateway and the operator would do ----

    /** Makes the user premium for 30 days (love match, who viewed me, who favourited me). */
    public static void grantPremium(String username) {
        admin("grantPremium", "user", username);
    }

    /** Gives the user one badge, "active" or "fav". */
    public static void grantBadge(String username, String badge) {
        admin("grantBadge", "user", username, "badge", badge);
    }

    /** Records a flower sent from one user to another. */
    public static void giveFlower(String fromUsername, String toUsername) {
        admin("giveFlower", "from", fromUsername, "to", toUsername);
    }

    /** The password reset token last handed out for the user, or null. */
    public static String resetToken(String username) {
        String token = admin("token", "user", username);
        return token.isEmpty() ? null : token;
    }

    /** The badge ids of the user's purchase requests, oldest first; none of them pays. */
    public static List<String> purchaseRequests(String username) {
        String lines = admin("purchases", "user", username);
        return lines.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(lines.split("\n")));
    }

    /** The query strings of the GCM registrations received, oldest first. */
    public static List<String> gcmPosts() {
        String lines = admin("gcm");
        return lines.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(lines.split("\n")));
    }

    /**
     * Runs an admin operation on this class loader's server, or over HTTP on the one that holds
     * the port.
     */
    private static String admin(String op, String... params) {
        AppServer server;
        synchronized (AppServer.class) {
            server = instance;
        }
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        if (server != null) {
            return server.adminLocal(op, map);
        }
        try {
            StringBuilder url = new StringBuilder("http://" + loopback().getHostAddress() + ":" + HTTP_PORT + "/admin/" + op + "?");
            for (Map.Entry<String, String> e : map.entrySet()) {
                url.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection(Proxy.NO_PROXY);
            int code = c.getResponseCode();
            InputStream in = code == 200 ? c.getInputStream() : c.getErrorStream();
            String body = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            if (code != 200) {
                throw new IllegalArgumentException(body);
            }
            return body;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server is not running", e);
        }
    }

    synchronized String adminLocal(String op, Map<String, String> params) {
        long now = now();
        switch (op) {
        case "grantPremium": {
            User u = named(params.get("user"));
            u.premiumUntil = Math.max(now, u.premiumUntil) + 30 * DAY;
            return "ok";
        }
        case "grantBadge": {
            User u = named(params.get("user"));
            if ("active".equals(params.get("badge"))) {
                u.activeBadges++;
            } else if ("fav".equals(params.get("badge"))) {
                u.favBadges++;
            } else {
                throw new IllegalArgumentException("badge must be active or fav");
            }
            return "ok";
        }
        case "giveFlower":
            named(params.get("to")).flowers.add(new long[] {named(params.get("from")).id, now});
            return "ok";
        case "token": {
            User u = named(params.get("user"));
            return u.resetToken == null ? "" : u.resetToken;
        }
        case "gcm":
            return String.join("\n", gcmPosts);
        case "purchases":
            return String.join("\n", named(params.get("user")).purchaseRequests);
        default:
            throw new IllegalArgumentException("unknown admin operation " + op);
        }
    }

    synchronized void recordGcm(String query) {
        gcmPosts.add(query == null ? "" : query);
        System.out.println("[stand-in server] GCM registration: " + query);
    }

    /** The stored upload, or null. HttpSide serves it as imgresize. */
    synchronized Image image(String id) {
        return id == null ? null : images.get(id);
    }

    private User named(String name) {
        User u = name == null ? null : find(name);
        if (u == null) {
            throw new IllegalArgumentException("no such user: " + name);
        }
        return u;
    }

    // ---- TCP side ----

    private void serve(Socket socket) {
        Session session = new Session(socket);
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            session.out = new DataOutputStream(socket.getOutputStream());
            sessions.add(session);
            while (true) {
                int type = in.read();
                if (type < 0) {
                    break;
                }
                byte[] payload = new byte[in.readUnsignedShort()];
                int attachmentLength = in.readInt();
                if (attachmentLength < 0 || attachmentLength > MAX_ATTACHMENT) {
                    break;
                }
                in.readFully(payload);
                byte[] attachment = new byte[attachmentLength];
                in.readFully(attachment);
                JsonObjectWrapper request;
                try {
                    request = new JsonObjectWrapper(new String(payload, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    continue;
                }
                List<Frame> out = new ArrayList<>();
                synchronized (this) {
                    try {
                        handle(session, type, request, attachment, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                        out.add(new Frame(session, type, fail(reply(str(request, "x")), "Server error"), null));
                    }
                }
                for (Frame frame : out) {
                    frame.send();
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            sessions.remove(session);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(Session s, int type, JsonObjectWrapper q, byte[] attachment, List<Frame> out) {
        String x = str(q, "x");
        User me = users.get(s.user);
        if (me == null && NEED_LOGIN.contains(type + "/" + x)) {
            out.add(new Frame(s, type, reply(x).put("error", "need login").put("msg", "Please log in again"), null));
            return;
        }
        JsonObjectWrapper r = answer(s, me, type, x, q, attachment, out);
        if (r != null) {
            out.add(new Frame(s, type, r, null));
        }
        // Pushes kept while the user was away go out once the logged-in client sends anything
        // after its login (by then its message services are running).
        if (me != null && s.user == me.id && !"lgn".equals(x)) {
            for (JsonObjectWrapper push : me.pending) {
                out.add(new Frame(s, 4, push, null));
            }
            me.pending.clear();
        }
    }

    private JsonObjectWrapper answer(Session s, User me, int type, String x, JsonObjectWrapper q, byte[] att,
            List<Frame> out) {
        JsonObjectWrapper r = reply(x);
        long now = now();
        switch (type + "/" + x) {
        // ---- 1 auth ----
        case "1/lgn": {
            String credential = str(q, "credential");
            if (credential.isEmpty()) {
                s.user = 0;
                return ok(r).put("userid", 0);
            }
            User u = find(credential);
            if (u == null || !loginPasswordMatches(u.password, str(q, "password"))) {
                return fail(r, "Wrong username or password");
            }
            s.user = u.id;
            return ok(r).put("userid", u.id).put("displayname", u.displayName).put("avatar", u.avatar);
        }
        case "1/rgs": {
            String username = str(q, "username").trim();
            String email = str(q, "email").trim();
            if (username.isEmpty() || str(q, "password").isEmpty()) {
                return fail(r, "Username and password are required");
            }
            if (find(username) != null) {
                return fail(r, "Username is already taken");
            }
            if (!email.isEmpty() && find(email) != null) {
                return fail(r, "Email is already registered");
            }
            User u = new User(nextUser++, username);
            u.password = str(q, "password");
            u.email = email;
            u.msisdn = str(q, "msisdn");
            u.gender = num(q, "gender");
            u.created = now;
            updateProfile(u, q);
            users.put(u.id, u);
            s.user = u.id;
            return ok(r).put("userid", u.id);
        }
        case "1/forget": {
            User u = find(str(q, "credential").trim());
            if (u == null) {
                return fail(r, "Email is not registered");
            }
            u.resetToken = String.format("%06d", random.nextInt(1000000));
            System.out.println("[stand-in server] password reset token for " + u.username + ": " + u.resetToken);
            return ok(r).put("sms", "RESET " + u.username).put("sc", SHORT_CODE)
                    .put("notif", "Send an SMS to " + SHORT_CODE + " to receive your reset code (Rp 1.000).");
        }
        case "1/change": {
            User u = find(str(q, "credential").trim());
            if (u == null || u.resetToken == null || !u.resetToken.equals(str(q, "token").trim())
                    || str(q, "newpass").isEmpty()) {
                return fail(r, "Wrong verification code");
            }
            u.password = str(q, "newpass");
            u.resetToken = null;
            return ok(r).put("msg", "Your password has been changed. Please log in.");
        }

        // ---- 3 blog ----
        case "3/my":
            return ok(r).put("blogs", blogRows(me, me.id));
        case "3/list":
            return ok(r).put("blogs", blogRows(me, num(q, "userid")));
        case "3/write": {
            String title = str(q, "title").trim();
            String content = str(q, "content").trim();
            if (title.isEmpty() || content.isEmpty()) {
                return fail(r, "Title and content are required");
            }
            Blog b = new Blog(nextBlog++, me.id, title, content, now);
            Object ids = q.get("attachids");
            if (ids instanceof JsonArrayWrapper) {
                for (Object id : ((JsonArrayWrapper) ids).items) {
                    if (images.containsKey(String.valueOf(id))) {
                        b.photos.add(String.valueOf(id));
                    }
                }
            }
            blogs.put(b.id, b);
            return ok(r).put("id", b.id);
        }
        case "3/detail": {
            Blog b = blogs.get(num(q, "id"));
            if (b == null) {
                return fail(r, "Post not found");
            }
            User owner = users.get(b.owner);
            b.views++;
            if (me != null && me.id != b.owner) {
                b.viewLog.add(new long[] {me.id, now});
            }
            JsonArrayWrapper photos = new JsonArrayWrapper();
            for (String id : b.photos) {
                photos.add(new JsonObjectWrapper().put("id", id));
            }
            return ok(r).put("userid", b.owner).put("displayname", owner.displayName).put("avatar", owner.avatar)
                    .put("title", b.title).put("isi", b.content).put("tick", b.tick)
                    .put("comments", b.comments.size()).put("view", b.views).put("fav", b.likers.size())
                    .put("isfav", me != null && b.likers.contains(me.id)).put("photos", photos);
        }
        case "3/clist": {
            Blog b = blogs.get(num(q, "id"));
            if (b == null) {
                return fail(r, "Post not found");
            }
            JsonArrayWrapper list = new JsonArrayWrapper();
            for (Comment c : b.comments) {
                User u = users.get(c.user);
                list.add(new JsonObjectWrapper().put("id", c.id).put("userid", c.user).put("tick", c.tick)
                        .put("avatar", u.avatar).put("comment", c.text).put("displayname", u.displayName));
            }
            return ok(r).put("comments", list);
        }
        case "3/cadd": {
            Blog b = blogs.get(num(q, "id"));
            if (b == null) {
                return fail(r, "Post not found");
            }
            if (str(q, "comment").trim().isEmpty()) {
                return fail(r, "Comment is empty");
            }
            b.comments.add(new Comment(nextComment++, me.id, str(q, "comment"), now));
            return ok(r).put("comments", b.comments.size());
        }
        case "3/delete": {
            Blog b = blogs.get(num(q, "id"));
            if (b == null || b.owner != me.id) {
                return fail(r, "Only the writer can delete this post");
            }
            blogs.remove(b.id);
            return ok(r);
        }
        case "3/fav": {
            Blog b = blogs.get(num(q, "id"));
            if (b == null) {
                return fail(r, "Post not found");
            }
            if (bool(q, "val")) {
                b.likers.add(me.id);
            } else {
                b.likers.remove(me.id);
            }
            return ok(r).put("fav", b.likers.size());
        }
        case "3/edit": {
            Blog b = blogs.get(num(q, "id"));
            if (b == null || b.owner != me.id) {
                return fail(r, "Only the writer can change this post");
            }
            if (!str(q, "title").trim().isEmpty()) {
                b.title = str(q, "title").trim();
            }
            if (!str(q, "isi").trim().isEmpty()) {
                b.content = str(q, "isi").trim();
            }
            return ok(r);
        }
        case "3/viewme": {
            // who viewed my posts, newest first
            List<long[]> views = new ArrayList<>();
            List<Blog> of = new ArrayList<>();
            for (Blog b : blogs.values()) {
                if (b.owner == me.id) {
                    for (long[] v : b.viewLog) {
                        views.add(new long[] {v[0], v[1], b.id});
                    }
                }
            }
            views.sort(Comparator.comparingLong((long[] v) -> v[1]).reversed());
            JsonArrayWrapper list = new JsonArrayWrapper();
            for (long[] v : cap(views)) {
                User u = users.get((int) v[0]);
                Blog b = blogs.get((int) v[2]);
                list.add(new JsonObjectWrapper().put("id", b.id).put("userid", u.id).put("title", b.title)
                        .put("tick", v[1]).put("avatar", u.avatar).put("displayname", u.displayName));
            }
            return ok(r).put("blogs", list);
        }
        case "3/cview": {
            // comments by others on my posts, newest first
            List<Object[]> found = new ArrayList<>();
            for (Blog b : blogs.values()) {
                if (b.owner == me.id) {
                    for (Comment c : b.comments) {
                        if (c.user != me.id) {
                            found.add(new Object[] {b, c});
                        }
                    }
                }
            }
            found.sort(Comparator.comparingLong((Object[] o) -> ((Comment) o[1]).tick).reversed());
            JsonArrayWrapper list = new JsonArrayWrapper();
            for (Object[] o : cap(found)) {
                Comment c = (Comment) o[1];
                User u = users.get(c.user);
                list.add(new JsonObjectWrapper().put("id", ((Blog) o[0]).id).put("userid", u.id)
                        .put("comment", c.text).put("tick", c.tick).put("avatar", u.avatar)
                        .put("displayname", u.displayName));
            }
            return ok(r).put("comments", list);
        }

        // ---- 4 message ----
        case "4/msg": {
            User to = users.get(num(q, "to"));
            if (to == null) {
                return fail(r, "User not found");
            }
            if (blocked(me, to)) {
                return fail(r, "You can not send a message to this user");
            }
            JsonObjectWrapper push = reply("msg").put("msgid", str(q, "msgid")).put("from", me.id).put("tick", now);
            Object attach = q.get("attach");
            if (q.get("msg") != null || attach == null) {
                push.put("msg", str(q, "msg"));
            } else {
                String id = attach instanceof JsonObjectWrapper ? str((JsonObjectWrapper) attach, "id") : str(q, "attach");
                push.put("attach", new JsonObjectWrapper().put("id", id));
            }
            deliver(to, push, out);
            return null; // never echoed to the sender
        }
        case "4/dlvr": {
            User to = users.get(num(q, "to"));
            if (to != null) {
                deliver(to, reply("dlvr").put("msgid", str(q, "msgid")).put("from", me.id)
                        .put("status", num(q, "status")), out);
            }
            return null;
        }
        case "4/opentab": {
            User u = users.get(num(q, "userid"));
            return r.put("userid", num(q, "userid")).put("displayname", u == null ? "" : u.displayName)
                    .put("avatar", u == null ? "" : u.avatar);
        }

        // ---- 5 setting ----
        case "5/setting":
            if ("bday".equals(str(q, "type"))) {
                me.showBday = bool(q, "val");
            } else if ("loc".equals(str(q, "type"))) {
                me.showLoc = bool(q, "val");
            } else {
                return fail(r, "Unknown setting");
            }
            return ok(r);
        case "5/help": {
            JsonArrayWrapper list = new JsonArrayWrapper();
            for (int i = 0; i < HELP.length; i++) {
                list.add(new JsonObjectWrapper().put("id", i + 1).put("title", HELP[i][0]).put("content", HELP[i][1]));
            }
            return ok(r).put("list", list);
        }

        // ---- 6 social ----
        case "6/hello": {
            // online members first, then the newest
            List<User> list = visible(me);
            list.sort(Comparator.comparing((User u) -> !online(u)).thenComparing(u -> -u.id));
            return ok(r).put("list", userItems(list));
        }
        case "6/recom": {
            List<User> promoted = visible(me).stream().filter(u -> u.activeUntil > now)
                    .sorted(Comparator.comparingLong((User u) -> -u.activeUntil)).collect(Collectors.toList());
            List<User> list = visible(me);
            list.sort(Comparator.comparingInt((User u) -> me == null ? 0 : -score(me, u)).thenComparing(u -> -u.id));
            return promoteOffer(ok(r), me).put("recommended", userItems(promoted)).put("list", userItems(list));
        }
        case "6/promotenotif":
            return promoteOffer(ok(r), me);
        case "6/top": {
            List<Blog> list = visibleBlogs(me);
            list.sort(Comparator.comparingInt((Blog b) -> -b.likers.size()).thenComparingInt(b -> -b.views)
                    .thenComparingLong(b -> -b.tick));
            return ok(r).put("list", blogItems(list));
        }
        case "6/new": {
            List<Blog> list = visibleBlogs(me);
            list.sort(Comparator.comparingLong((Blog b) -> -b.tick));
            return ok(r).put("list", blogItems(list));
        }
        case "6/fav": {
            List<User> list = new ArrayList<>();
            if (me != null) {
                for (Integer id : me.favs) {
                    if (!blocked(me, users.get(id))) {
                        list.add(users.get(id));
                    }
                }
            }
            return ok(r).put("list", userItems(list));
        }
        case "6/advsearch": {
            List<User> list = new ArrayList<>();
            for (User u : visible(me)) {
                if (fits(num(q, "loc"), u.loc) && fits(num(q, "religion"), u.religion) && fits(num(q, "look"), u.look)
                        && fits(num(q, "job"), u.job) && fits(num(q, "reason"), u.reason)
                        && (num(q, "interest") == 0 || u.interest.contains(num(q, "interest")))
                        && (num(q, "hobby") == 0 || u.hobby.contains(num(q, "hobby")))) {
                    list.add(u);
                }
            }
            list.sort(Comparator.comparing((User u) -> -u.id));
            return ok(r).put("search", userItems(list));
        }
        case "6/flist": {
            JsonArrayWrapper list = new JsonArrayWrapper();
            for (Map.Entry<Integer, Integer> e : me.relations.entrySet()) {
                User u = users.get(e.getKey());
                int rel = e.getValue();
                list.add(new JsonObjectWrapper().put("userid", u.id)
                        .put("ask", rel == ASKED ? 1 : rel == FRIENDS ? 2 : 0)
                        .put("rcv", rel == ASKED_ME ? 1 : rel == FRIENDS ? 2 : 0)
                        .put("avatar", u.avatar).put("displayname", u.displayName));
            }
            return ok(r).put("friends", list);
        }
        case "6/fadd": {
            User u = users.get(num(q, "userid"));
            if (u == null || u == me) {
                return fail(r, "User not found");
            }
            Integer rel = me.relations.get(u.id);
            if (rel == null) {
                me.relations.put(u.id, ASKED);
                u.relations.put(me.id, ASKED_ME);
            } else if (rel == ASKED_ME) {
                me.relations.put(u.id, FRIENDS);
                u.relations.put(me.id, FRIENDS);
            }
            return ok(r);
        }
        case "6/faccept": {
            User u = users.get(num(q, "userid"));
            if (u == null || !Integer.valueOf(ASKED_ME).equals(me.relations.get(u.id))) {
                return fail(r, "There is no friend request from this user");
            }
            me.relations.put(u.id, FRIENDS);
            u.relations.put(me.id, FRIENDS);
            return ok(r);
        }
        case "6/fdelete": {
            User u = users.get(num(q, "userid"));
            me.relations.remove(num(q, "userid"));
            if (u != null) {
                u.relations.remove(me.id);
            }
            return ok(r);
        }
        case "6/presence":
            return ok(r);
        case "6/love": {
            List<User> list = new ArrayList<>();
            for (User u : visible(me)) {
                if (me.gender == 0 || u.gender == 0 || u.gender != me.gender) {
                    list.add(u);
                }
            }
            list.sort(Comparator.comparingInt((User u) -> -score(me, u)).thenComparing(u -> -u.id));
            return ok(r).put("ispremium", me.premiumUntil > now).put("match", userItems(list));
        }

        // ---- 7 profile ----
        case "7/option":
            for (String[] list : OPTIONS) {
                JsonObjectWrapper map = new JsonObjectWrapper();
                for (int i = 1; i < list.length; i++) {
                    map.put(String.valueOf(i), list[i]);
                }
                r.put(list[0], map);
            }
            return ok(r);
        case "7/my":
            return ok(r).put("status", me.status).put("valid", String.valueOf(me.premiumUntil))
                    .put("active_badge", me.activeBadges).put("fav_badge", me.favBadges)
                    .put("religion", me.religion).put("look", me.look).put("job", me.job).put("locid", me.loc)
                    .put("interest", array(me.interest)).put("hobby", array(me.hobby))
                    .put("displayname", me.displayName).put("loc", optionName("loc", me.loc))
                    .put("bday", me.birthday()).put("avatar", me.avatar).put("photos", array(me.photos))
                    .put("badgeconf", "Use one %title badge now? It marks your profile for 24 hours.");
        case "7/profile": {
            User u = users.get(num(q, "userid"));
            if (u == null) {
                return fail(r, "User not found");
            }
            if (u != me) {
                u.viewers.add(new long[] {me.id, now});
            }
            Integer rel = me.relations.get(u.id);
            int connect = rel == null || rel == ASKED_ME ? 1 : rel == ASKED ? 0 : 2;
            return ok(r).put("userid", u.id).put("status", u.status).put("active_badge", u.activeBadges)
                    .put("fav_badge", u.favBadges).put("displayname", u.displayName)
                    .put("loc", u.showLoc ? optionName("loc", u.loc) : "").put("bday", u.showBday ? u.birthday() : "")
                    .put("interest", optionNames("interest", u.interest)).put("job", optionName("job", u.job))
                    .put("religion", optionName("religion", u.religion)).put("look", optionName("look", u.look))
                    .put("hobby", optionNames("hobby", u.hobby)).put("fav", me.favs.contains(u.id))
                    .put("avatar", u.avatar).put("isconnect", connect).put("photos", array(u.photos));
        }
        case "7/edit":
            if (q.get("avatar") != null && !str(q, "avatar").isEmpty() && !images.containsKey(str(q, "avatar"))) {
                return fail(r, "Photo not found");
            }
            updateProfile(me, q);
            return ok(r);
        case "7/phadd": {
            Image im = images.get(str(q, "photo"));
            if (im == null || im.owner != me.id) {
                return fail(r, "Photo not found");
            }
            if (!me.photos.contains(str(q, "photo"))) {
                me.photos.add(str(q, "photo"));
            }
            return ok(r);
        }
        case "7/phdel": {
            String id = str(q, "photo");
            if (!me.photos.remove(id)) {
                return fail(r, "Photo not found");
            }
            if (id.equals(me.avatar)) {
                me.avatar = "";
            }
            return ok(r);
        }
        case "7/activatebadge": {
            // the reply always carries msg; a failure's msg must not hold the letters "ok"
            if ("active".equals(str(q, "badge")) && me.activeBadges > 0) {
                me.activeBadges--;
                me.activeUntil = Math.max(now, me.activeUntil) + DAY;
            } else if ("fav".equals(str(q, "badge")) && me.favBadges > 0) {
                me.favBadges--;
                me.favUntil = Math.max(now, me.favUntil) + DAY;
            } else {
                return fail(r, "You have no such badge left. Buy one in the Badge Store.");
            }
            return ok(r).put("msg", "Badge activated");
        }
        case "7/fav": {
            User u = users.get(num(q, "userid"));
            if (u == null || u == me) {
                return fail(r, "User not found");
            }
            if (bool(q, "val")) {
                me.favs.add(u.id);
            } else {
                me.favs.remove(u.id);
            }
            return ok(r);
        }
        case "7/report": {
            User u = users.get(num(q, "block"));
            if (u == null || u == me) {
                return fail(r, "User not found");
            }
            me.blocks.add(u.id);
            return ok(r);
        }
        case "7/rptlist": {
            JsonArrayWrapper list = new JsonArrayWrapper();
            for (Integer id : me.blocks) {
                User u = users.get(id);
                list.add(new JsonObjectWrapper().put("block_id", u.id).put("avatar", u.avatar)
                        .put("display_name", u.displayName));
            }
            return ok(r).put("list", list);
        }
        case "7/rptdel":
            me.blocks.remove(num(q, "block"));
            return ok(r);
        case "7/listbadge":
            return ok(r).put("id", "badge-" + me.id)
                    .put("active", offer("BADGE ACTIVE " + me.username, "Buy one Active badge for Rp 2.000 by SMS to " + SHORT_CODE + "."))
                    .put("fav", offer("BADGE FAV " + me.username, "Buy one Favourite badge for Rp 2.000 by SMS to " + SHORT_CODE + "."))
                    .put("flower", offer("FLOWER " + me.username, "Send a flower to <username> for Rp 1.000 by SMS to " + SHORT_CODE + "."));
        case "7/buybadge":
            // only the SMS pays; nothing is credited here
            me.purchaseRequests.add(str(q, "id"));
            return r.put("result", "pending").put("msg", "Waiting for the SMS payment");
        case "7/myfav":
        case "7/myview": {
            if (me.premiumUntil <= now) {
                return fail(r, "Only premium members can see this list. Buy premium in the Badge Store.");
            }
            List<User> list = new ArrayList<>();
            if (x.equals("myfav")) {
                for (User u : users.values()) {
                    if (u.favs.contains(me.id)) {
                        list.add(u);
                    }
                }
            } else {
                list = latestUsers(me.viewers);
            }
            list.removeIf(u -> blocked(me, u));
            return ok(r).put("list", userItems(list));
        }
        case "7/myflower": {
            List<User> list = latestUsers(me.flowers);
            list.removeIf(u -> blocked(me, u));
            return ok(r).put("list", userItems(list));
        }

        // ---- 8 image ----
        case "8/upload": {
            if (att.length == 0) {
                return fail(r, "The upload is empty");
            }
            Image im = new Image("img" + nextImage++, me.id, att, str(q, "filename"));
            images.put(im.id, im);
            return ok(r).put("data", new JsonObjectWrapper().put("id", im.id).put("width", im.width)
                    .put("height", im.height));
        }
        case "8/image": {
            Image im = images.get(str(q, "id"));
            if (im == null) {
                return fail(r, "Image not found");
            }
            out.add(new Frame(s, type, ok(r).put("data", new JsonObjectWrapper().put("id", im.id)
                    .put("ctype", im.ctype).put("width", im.width).put("height", im.height)), im.data));
            return null;
        }
        default:
            return fail(r, "Unknown request " + type + "/" + x);
        }
    }

    // ---- state helpers ----

    private User find(String credential) {
        for (User u : users.values()) {
            if (u.username.equalsIgnoreCase(credential) || (!u.email.isEmpty() && u.email.equalsIgnoreCase(credential))) {
                return u;
            }
        }
        return null;
    }

    /** md5hex(yyyyMMdd + md5hex(password)), as AuthRequests.loginWithMd5Request builds it; today ±1 day. */
    private static boolean loginPasswordMatches(String password, String sent) {
        LocalDate today = LocalDate.now();
        for (int d = -1; d <= 1; d++) {
            String day = today.plusDays(d).format(DateTimeFormatter.BASIC_ISO_DATE);
            if (md5hex(day + md5hex(password)).equalsIgnoreCase(sent)) {
                return true;
            }
        }
        return false;
    }

    private void updateProfile(User u, JsonObjectWrapper q) {
        if (q.get("displayname") != null) {
            u.displayName = str(q, "displayname").trim().isEmpty() ? u.username : str(q, "displayname").trim();
        }
        if (q.get("bday") != null) {
            u.bday = parseDay(str(q, "bday"));
        }
        if (q.get("status") != null) {
            u.status = str(q, "status");
        }
        if (q.get("avatar") != null) {
            u.avatar = str(q, "avatar");
        }
        if (q.get("loc") != null) {
            u.loc = num(q, "loc");
        }
        if (q.get("religion") != null) {
            u.religion = num(q, "religion");
        }
        if (q.get("job") != null) {
            u.job = num(q, "job");
        }
        if (q.get("look") != null) {
            u.look = num(q, "look");
        }
        if (q.get("reason") != null) {
            u.reason = num(q, "reason");
        }
        if (q.get("interest") != null) {
            u.interest = indexes(q, "interest");
        }
        if (q.get("hobby") != null) {
            u.hobby = indexes(q, "hobby");
        }
    }

    private boolean blocked(User a, User b) {
        return a != null && b != null && (a.blocks.contains(b.id) || b.blocks.contains(a.id));
    }

    private boolean online(User u) {
        for (Session s : sessions) {
            if (s.user == u.id) {
                return true;
            }
        }
        return false;
    }

    /** Everyone but me and those blocked either way. */
    private List<User> visible(User me) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (u != me && !blocked(me, u)) {
                list.add(u);
            }
        }
        return list;
    }

    private List<Blog> visibleBlogs(User me) {
        List<Blog> list = new ArrayList<>();
        for (Blog b : blogs.values()) {
            if (!blocked(me, users.get(b.owner))) {
                list.add(b);
            }
        }
        return list;
    }

    /** Distinct users of (user id, time) records, the latest first. */
    private List<User> latestUsers(List<long[]> records) {
        Set<Integer> seen = new LinkedHashSet<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            seen.add((int) records.get(i)[0]);
        }
        List<User> list = new ArrayList<>();
        for (Integer id : seen) {
            list.add(users.get(id));
        }
        return list;
    }

    private static int score(User a, User b) {
        int score = (a.loc == b.loc ? 1 : 0) + (a.religion == b.religion ? 1 : 0) + (a.job == b.job ? 1 : 0)
                + (a.look == b.look ? 1 : 0) + (a.reason == b.reason ? 1 : 0);
        for (Integer i : a.interest) {
            score += b.interest.contains(i) ? 1 : 0;
        }
        for (Integer i : a.hobby) {
            score += b.hobby.contains(i) ? 1 : 0;
        }
        return score;
    }

    private static boolean fits(int wanted, int value) {
        return wanted == 0 || wanted == value;
    }

    /** A push to every connection of the user, or kept until the user is back. */
    private void deliver(User to, JsonObjectWrapper push, List<Frame> out) {
        boolean sent = false;
        for (Session s : sessions) {
            if (s.user == to.id) {
                out.add(new Frame(s, 4, push, null));
                sent = true;
            }
        }
        if (!sent) {
            to.pending.add(push);
        }
    }

    // ---- reply shapes ----

    private JsonArrayWrapper userItems(List<User> list) {
        long now = now();
        JsonArrayWrapper items = new JsonArrayWrapper();
        for (User u : cap(list)) {
            items.add(new JsonObjectWrapper().put("user_id", u.id).put("display_name", u.displayName)
                    .put("age", u.age()).put("avatar", u.avatar).put("onactive", u.activeUntil > now)
                    .put("onfav", u.favUntil > now));
        }
        return items;
    }

    private JsonArrayWrapper blogItems(List<Blog> list) {
        JsonArrayWrapper items = new JsonArrayWrapper();
        for (Blog b : cap(list)) {
            User u = users.get(b.owner);
            items.add(new JsonObjectWrapper().put("blog_id", b.id).put("user_id", u.id)
                    .put("displayname", u.displayName).put("avatar", u.avatar).put("title", b.title)
                    .put("created", b.tick).put("attach", b.photos.isEmpty() ? "null" : b.photos.get(0))
                    .put("love", b.likers.size()).put("view", b.views).put("comment", b.comments.size()));
        }
        return items;
    }

    /**
     * A user's posts, newest first. The request's tick ("older than") is not applied: the app
     * always sends its current time there, and under Robolectric that is a fake clock.
     */
    private JsonArrayWrapper blogRows(User me, int owner) {
        List<Blog> list = new ArrayList<>();
        for (Blog b : blogs.values()) {
            if (b.owner == owner && !blocked(me, users.get(owner))) {
                list.add(b);
            }
        }
        list.sort(Comparator.comparingLong((Blog b) -> -b.tick));
        JsonArrayWrapper rows = new JsonArrayWrapper();
        for (Blog b : cap(list)) {
            User u = users.get(b.owner);
            rows.add(new JsonObjectWrapper().put("id", b.id).put("userid", u.id).put("title", b.title)
                    .put("tick", b.tick).put("avatar", u.avatar).put("displayname", u.displayName)
                    .put("fav", b.likers.size()).put("view", b.views).put("comments", b.comments.size()));
        }
        return rows;
    }

    private static JsonObjectWrapper promoteOffer(JsonObjectWrapper r, User me) {
        return r.put("notif", "Put your profile on top of Recommended for Rp 2.000 by SMS to " + SHORT_CODE + ".")
                .put("sms", "PROMO" + (me == null ? "" : " " + me.username)).put("sc", SHORT_CODE);
    }

    private static JsonObjectWrapper offer(String sms, String notif) {
        return new JsonObjectWrapper().put("sms", sms).put("sc", SHORT_CODE).put("notif", notif);
    }

    private static String optionName(String list, int key) {
        for (String[] l : OPTIONS) {
            if (l[0].equals(list)) {
                return key >= 1 && key < l.length ? l[key] : "";
            }
        }
        return "";
    }

    private static String optionNames(String list, List<Integer> keys) {
        return keys.stream().map(k -> optionName(list, k)).filter(n -> !n.isEmpty()).collect(Collectors.joining(", "));
    }

    private static JsonObjectWrapper reply(String x) {
        return new JsonObjectWrapper().put("x", x);
    }

    private static JsonObjectWrapper ok(JsonObjectWrapper r) {
        return r.put("result", "ok");
    }

    private static JsonObjectWrapper fail(JsonObjectWrapper r, String msg) {
        return r.put("result", "error").put("msg", msg);
    }

    private static JsonArrayWrapper array(Collection<?> values) {
        return new JsonArrayWrapper().addAll(values);
    }

    private static <T> List<T> cap(List<T> list) {
        return list.size() > LIST_CAP ? list.subList(0, LIST_CAP) : list;
    }

    // ---- request values, whatever JSON type they came as ----

    static String str(JsonObjectWrapper o, String key) {
        Object v = o.get(key);
        return v == null || JsonObjectWrapper.NULL.equals(v) ? "" : v.toString();
    }

    private static int num(JsonObjectWrapper o, String key) {
        Object v = o.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(JsonObjectWrapper o, String key) {
        Object v = o.get(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        return "true".equalsIgnoreCase(str(o, key)) || "1".equals(str(o, key));
    }

    /** Option keys from an array, or a single number. */
    private static List<Integer> indexes(JsonObjectWrapper o, String key) {
        List<Integer> list = new ArrayList<>();
        Object v = o.get(key);
        if (v instanceof JsonArrayWrapper) {
            for (Object item : ((JsonArrayWrapper) v).items) {
                int i = item instanceof Number ? ((Number) item).intValue() : parseInt(String.valueOf(item));
                if (i > 0 && !list.contains(i)) {
                    list.add(i);
                }
            }
        } else if (num(o, key) > 0) {
            list.add(num(o, key));
        }
        return list;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A birthday as epoch ms (what the app sends) or "yyyy/MM/dd"; -1 when neither. */
    private static long parseDay(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy/MM/dd").parse(s.trim()).getTime();
            } catch (java.text.ParseException e2) {
                return -1;
            }
        }
    }

    /** Real time, also when loaded in a Robolectric sandbox (which fakes System.currentTimeMillis). */
    private static long now() {
        return Instant.now().toEpochMilli();
    }

    /** Hex md5 of the text in the default charset, as the app hashes it. */
    static String md5hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.defaultCharset()))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    /** The loopback address the app's HTTP proxy setting names; 127.0.0.1 unless set otherwise. */
    public static InetAddress loopback() throws IOException {
        return InetAddress.getByName(System.getProperty("http.proxyHost", "127.0.0.1"));
    }

    static Thread daemon(String name, Runnable body) {
        Thread t = new Thread(body, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    // ---- records ----

    private static final class Session {
        final Socket socket;
        DataOutputStream out;
        volatile int user;

        Session(Socket socket) {
            this.socket = socket;
        }
    }

    private static final class Frame {
        final Session to;
        final int type;
        final byte[] payload;
        final byte[] attachment;

        Frame(Session to, int type, JsonObjectWrapper json, byte[] attachment) {
            this.to = to;
            this.type = type;
            byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
            if (bytes.length > 0xffff) {
                bytes = fail(reply(str(json, "x")), "Reply too large").toString().getBytes(StandardCharsets.UTF_8);
                attachment = null;
            }
            this.payload = bytes;
            this.attachment = attachment == null ? new byte[0] : attachment;
        }

        void send() {
            synchronized (to) {
                try {
                    to.out.write(type);
                    to.out.writeShort(payload.length);
                    to.out.writeInt(attachment.length);
                    to.out.write(payload);
                    to.out.write(attachment);
                    to.out.flush();
                } catch (IOException e) {
                    try {
                        to.socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    private static final class User {
        final int id;
        final String username;
        String password = "", email = "", msisdn = "", displayName, status = "", avatar = "";
        String resetToken;
        int gender, loc, religion, job, look, reason;
        List<Integer> interest = new ArrayList<>(), hobby = new ArrayList<>();
        long bday = -1, created;
        boolean showBday = true, showLoc = true;
        long premiumUntil, activeUntil, favUntil;
        int activeBadges, favBadges;
        final List<String> photos = new ArrayList<>();
        final Set<Integer> favs = new LinkedHashSet<>(), blocks = new LinkedHashSet<>();
        final Map<Integer, Integer> relations = new LinkedHashMap<>();
        /** (viewer id, time) and (giver id, time) records. */
        final List<long[]> viewers = new ArrayList<>(), flowers = new ArrayList<>();
        final List<String> purchaseRequests = new ArrayList<>();
        final List<JsonObjectWrapper> pending = new ArrayList<>();

        User(int id, String username) {
            this.id = id;
            this.username = username;
            this.displayName = username;
        }

        String birthday() {
            return bday < 0 ? "" : new SimpleDateFormat("yyyy/MM/dd").format(new Date(bday));
        }

        int age() {
            if (bday < 0) {
                return 0;
            }
            LocalDate born = Instant.ofEpochMilli(bday).atZone(ZoneId.systemDefault()).toLocalDate();
            return Math.max(0, Period.between(born, LocalDate.now()).getYears());
        }
    }

    static final class Image {
        final String id;
        final int owner;
        final byte[] data;
        final String ctype;
        int width, height;

        Image(String id, int owner, byte[] data, String filename) {
            this.id = id;
            this.owner = owner;
            this.data = data;
            String type = null;
            try {
                type = URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(data));
            } catch (IOException ignored) {
            }
            if (type == null) {
                type = URLConnection.guessContentTypeFromName(filename);
            }
            this.ctype = type != null && type.startsWith("image/") ? type : "image/jpeg";
            try (ImageInputStream in = ImageIO.createImageInputStream(new java.io.ByteArrayInputStream(data))) {
                Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
                if (readers != null && readers.hasNext()) {
                    ImageReader reader = readers.next();
                    reader.setInput(in);
                    width = reader.getWidth(0);
                    height = reader.getHeight(0);
                    reader.dispose();
                }
            } catch (IOException | RuntimeException ignored) {
                // not an image the JDK reads: size stays 0
            }
        }
    }

    private static final class Blog {
        final int id, owner;
        String title, content;
        final long tick;
        int views;
        final List<String> photos = new ArrayList<>();
        final Set<Integer> likers = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
        /** (viewer id, time) records. */
        final List<long[]> viewLog = new ArrayList<>();

        Blog(int id, int owner, String title, String content, long tick) {
            this.id = id;
            this.owner = owner;
            this.title = title;
            this.content = content;
            this.tick = tick;
        }
    }

    private static final class Comment {
        final int id, user;
        final String text;
        final long tick;

        Comment(int id, int user, String text, long tick) {
            this.id = id;
            this.user = user;
            this.text = text;
            this.tick = tick;
        }
    }
}
