// Stand-in for the app's back-end service (.../vshare/services/<cmd>) and for its S3 bucket
// "securevshare", neither of which can be had here. One small working replacement, state in
// memory, object bytes in a folder it is given, every answer computed from the requests.
//
//   java stubs/service/VshareStandIn.java <port> <bucket folder>
//
// The app is pointed at it with -Dvshare.services.url=http://127.0.0.1:<port>/vshare/services/
// and -Dvshare.s3.endpoint=http://127.0.0.1:<port>. "Sent" codes and pins are printed as
// "SMS to <mobile>: <text>".
package vshare.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VshareStandIn {
    /**
     * This is the path prefix of stored objects. fileJson builds each file's file_path from the
     * same prefix, so a file is fetched from the path it was put to, under its file_name.
     */
    private static final String BUCKET = "/securevshare/";

    private final HttpServer server;
    private final Path bucketFolder;
    private final PrintStream sms;
    private final SecureRandom random = new SecureRandom();
    /**
     * Users hold id, mobile, is_exist, isVerified, user_id (their id as a String), username, the
     * three tokens and the current code. Folders link to their owner through that String user_id.
     */
    private final List<Map<String, Object>> users = new ArrayList<>();
    private final List<Map<String, Object>> folders = new ArrayList<>();
    /**
     * Files link to a folder through drive_folder_id. Shares hold shared_object (FILE or FOLDER),
     * object_id, the recipient's mobile, and the sharer's mobile and integer id.
     */
    private final List<Map<String, Object>> files = new ArrayList<>();
    private final List<Map<String, Object>> shares = new ArrayList<>();
    /**
     * One counter numbers the rows of all four lists, starting at 1, so no two records of any kind
     * share an id.
     */
    private int nextId = 1;

    public VshareStandIn(int port, Path bucketFolder, PrintStream sms) throws IOException {
        // The folder is created if needed and kept as given; bucket compares each normalized
        // object path against it.
        this.bucketFolder = Files.createDirectories(bucketFolder);
        this.sms = sms;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        VshareStandIn standIn = new VshareStandIn(Integer.parseInt(args[0]), Paths.get(args[1]), System.out);
        standIn.start();
        System.out.println("vshare stand-in on http://127.0.0.1:" + standIn.port());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            // The raw path is decoded once here, so an encoded slash or dot-dot becomes part of
            // the path that bucket normalizes and checks.
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            // Links in replies are built from the Host header, so they point at the host and port
            // the client used to reach this server.
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            byte[] body = exchange.getRequestBody().readAllBytes();
            String method = exchange.getRequestMethod();
            // The length check sends a bare /securevshare/ to the 404 branch, rather than mapping
            // it to the bucket folder itself.
            if (path.startsWith(BUCKET) && path.length() > BUCKET.length()) {
                bucket(exchange, method, bucketFolder.resolve(path.substring(BUCKET.length())).normalize(), body);
            } else if (path.startsWith("/vshare/services/") && method.equals("POST")) {
                // The body must be a JSON object; anything else makes asMap or the parser throw,
                // and the catch below turns that into a 400. Command replies are always HTTP 200,
                // with success carried in the status field.
                Map<String, Object> request = asMap(new Json(new String(body, StandardCharsets.UTF_8)).value());
                Map<String, Object> reply = service(path.substring("/vshare/services/".length()), request, base);
                send(exchange, 200, "application/json", Json.write(reply).getBytes(StandardCharsets.UTF_8), null);
            } else if (path.startsWith("/static/") && method.equals("GET")) {
                String page = "<html><body><h1>" + path.substring("/static/".length()) + "</h1></body></html>";
                send(exchange, 200, "text/html", page.getBytes(StandardCharsets.UTF_8), null);
            } else {
                send(exchange, 404, "text/plain", new byte[0], null);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            exchange.close();
        }
    }

    private void bucket(HttpExchange exchange, String method, Path object, byte[] body) throws IOException {
        // After normalization, a path such as ../x that leads outside the bucket folder no longer
        // starts with it and gets a 403.
        if (!object.startsWith(bucketFolder)) {
            send(exchange, 403, "text/plain", new byte[0], null);
        } else if (method.equals("PUT")) {
            Files.createDirectories(object.getParent());
            Files.write(object, body);
            // The ETag is the quoted hex MD5 of the bytes, the form S3 gives for a single-part
            // upload. A GET of the same object returns the same value.
            send(exchange, 200, "text/plain", new byte[0], md5(body));
        } else if (method.equals("GET") && Files.isRegularFile(object)) {
            byte[] bytes = Files.readAllBytes(object);
            send(exchange, 200, "application/octet-stream", bytes, md5(bytes));
        } else {
            send(exchange, 404, "text/plain", new byte[0], null);
        }
    }

    /**
     * Only signup_revised and resend_code work without a known user. Every other command looks the
     * caller up by the request's top-level user_id, which String.valueOf turns into text. So a
     * posted 7 and a posted "7" both find user "7", and a missing user_id becomes "null" and finds
     * nobody.
     */
    private Map<String, Object> service(String cmd, Map<String, Object> request, String base) {
        // A missing data object is replaced by an empty map, so lookups in it give null rather
        // than failing.
        Map<String, Object> data = request.get("data") == null ? new LinkedHashMap<>() : asMap(request.get("data"));
        if (cmd.equals("signup_revised")) {
            return signUp(data);
        }
        Map<String, Object> user = find(users, "user_id", String.valueOf(request.get("user_id")));
        if (cmd.equals("resend_code")) {
            // The user is looked up by mobile, not by user_id, so this command works without a
            // user_id; an unknown mobile gets status 0.
            Map<String, Object> byMobile = find(users, "mobile", str(data, "mobile"));
            return byMobile == null ? reply(0, "No such user", null) : reply(1, "Code sent", newCode(byMobile));
        }
        if (user == null) {
            return reply(0, "Unknown user", null);
        }
        switch (cmd) {
            case "verify_account":
                // Codes compare as strings. A code posted as the bare number 0042 parses to 42 and
                // becomes "42", which never matches a stored "0042".
                if (!user.get("code").equals(str(data, "code"))) {
                    return reply(0, "Invalid code", null);
                }
                user.put("isVerified", 1);
                return reply(1, "Account verified", publicUser(user));
            case "get_my_drive_data":
                return reply(1, "Drive data", drive(user, base));
            case "add_folder": {
                String name = str(data, "folder_name");
                if (name == null || name.isEmpty()) {
                    return reply(0, "Folder name is required", null);
                }
                // A new folder is unlocked with an empty pin and belongs to the caller through
                // their String user_id. The reply lists the caller's whole drive, with the new
                // folder last among their own.
                Map<String, Object> folder = row("user_id", user.get("user_id"), "folder_name", name, "pin", "", "is_locked", "NO");
                folders.add(folder);
                return reply(1, "Folder added", drive(user, base));
            }
            case "rename_folder": {
                // owned returns null both for an unknown id and for another user's folder, so both
                // cases get the same reply.
                Map<String, Object> folder = owned(folders, data.get("drive_folder_id"), user);
                if (folder == null) {
                    return reply(0, "Folder not found", null);
                }
                // An empty or missing folder_name keeps the old name. pin and is_locked are
                // replaced whenever their keys are present, even with null.
                if (str(data, "folder_name") != null && !str(data, "folder_name").isEmpty()) {
                    folder.put("folder_name", str(data, "folder_name"));
                }
                if (data.containsKey("pin")) {
                    folder.put("pin", str(data, "pin"));
                }
                if (data.containsKey("is_locked")) {
                    folder.put("is_locked", str(data, "is_locked"));
                }
                return reply(1, "Folder updated", null);
            }
            case "forgot_folder_pin": {
                Map<String, Object> folder = owned(folders, data.get("drive_folder_id"), user);
                if (folder == null) {
                    return reply(0, "Folder not found", null);
                }
                // The folder's pin goes out only as an SMS line to the owner's mobile and is never
                // put in the reply.
                sms.println("SMS to " + user.get("mobile") + ": " + folder.get("pin"));
                return reply(1, "Your pin has been sent to your mobile", null);
            }
            case "delete_folder": {
                Map<String, Object> folder = owned(folders, data.get("drive_folder_id"), user);
                if (folder == null) {
                    return reply(0, "Folder not found", null);
                }
                folders.remove(folder);
                // Each file of the folder is deleted with its file shares before the folder's own
                // shares are dropped. filesOf still finds those files after the folder is removed,
                // because it matches on drive_folder_id alone.
                for (Map<String, Object> file : filesOf(folder)) {
                    deleteFile(file);
                }
                shares.removeIf(s -> s.get("shared_object").equals("FOLDER") && s.get("object_id").equals(folder.get("id")));
                return reply(1, "Folder deleted", null);
            }
            case "delete_file": {
                Map<String, Object> file = find(files, "id", num(data.get("drive_file_id")));
                // Ownership of a file is checked through its folder, since file records carry no
                // user_id.
                if (file == null || owned(folders, file.get("drive_folder_id"), user) == null) {
                    return reply(0, "File not found", null);
                }
                deleteFile(file);
                return reply(1, "File deleted", null);
            }
            case "delete_share": {
                Map<String, Object> share = find(shares, "id", num(data.get("drive_share_id")));
                // Either the recipient, matched by mobile, or the sharer, matched by integer id,
                // may remove a share.
                if (share == null || !(share.get("share_with_mobile").equals(user.get("mobile"))
                        || share.get("share_from_user_id").equals(user.get("id")))) {
                    return reply(0, "Share not found", null);
                }
                shares.remove(share);
                return reply(1, "Unshared", null);
            }
            case "add_share":
                return addShare(user, data);
            case "get_file_list_from_folder": {
                // Unlike the owner-only commands, listing is also allowed for a user the folder
                // was shared with, through canSee.
                Map<String, Object> folder = find(folders, "id", num(data.get("drive_folder_id")));
                if (folder == null || !canSee(user, "FOLDER", folder)) {
                    return reply(0, "Folder not found", null);
                }
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> file : filesOf(folder)) {
                    list.add(fileJson(file, base));
                }
                return reply(1, "Files", object("list", list));
            }
            case "add_file": {
                Map<String, Object> folder = owned(folders, data.get("drive_folder_id"), user);
                if (folder == null || str(data, "file_name") == null) {
                    return reply(0, "Folder not found", null);
                }
                files.add(row("drive_folder_id", folder.get("id"), "file_name", str(data, "file_name"),
                        "download_name", str(data, "download_name"), "file_type", str(data, "file_type"),
                        "file_size", str(data, "file_size"), "download_count", 0));
                return reply(1, "File added", null);
            }
            case "update_download_count": {
                Map<String, Object> file = find(files, "id", num(data.get("drive_file_id")));
                if (file == null || !canSee(user, "FILE", file)) {
                    return reply(0, "File not found", null);
                }
                // download_count is always an Integer, set to 0 by add_file, so the cast holds.
                // Users with a share may count downloads too.
                file.put("download_count", (Integer) file.get("download_count") + 1);
                return reply(1, "Download counted", null);
            }
            default:
                return reply(0, "Unknown command " + cmd, null);
        }
    }

    /**
     * The first signup with a mobile creates a user with is_exist 0 and isVerified 0. Later
     * signups with the same mobile reuse that record, set is_exist to 1 and overwrite the name and
     * tokens. In both cases a new code is made and printed.
     */
    private Map<String, Object> signUp(Map<String, Object> data) {
        String mobile = str(data, "mobile");
        if (mobile == null || mobile.isEmpty()) {
            return reply(0, "Mobile number is required", null);
        }
        Map<String, Object> user = find(users, "mobile", mobile);
        if (user == null) {
            user = row("mobile", mobile, "is_exist", 0, "isVerified", 0);
            // For example, with an empty store the first user gets id 1 and user_id "1". Folders
            // and lookups compare this String form, while shares store the integer id.
            user.put("user_id", String.valueOf(user.get("id")));
            users.add(user);
        } else {
            user.put("is_exist", 1);
        }
        user.put("username", str(data, "username"));
        user.put("device_token", str(data, "device_token"));
        user.put("firebase_token", str(data, "firebase_token"));
        user.put("device_unique_id", str(data, "device_unique_id"));
        return reply(1, "Code sent", newCode(user));
    }

    private Map<String, Object> newCode(Map<String, Object> user) {
        // random.nextInt(10000) gives 0 to 9999, padded to four digits, so 42 becomes "0042". The
        // code appears only on the SMS line, since publicUser strips it from the reply.
        String code = String.format("%04d", random.nextInt(10000));
        user.put("code", code);
        sms.println("SMS to " + user.get("mobile") + ": " + code);
        return publicUser(user);
    }

    private Map<String, Object> addShare(Map<String, Object> user, Map<String, Object> data) {
        boolean isFile = "FILE".equals(str(data, "shared_object"));
        Map<String, Object> object = isFile ? find(files, "id", num(data.get("drive_file_id")))
                : find(folders, "id", num(data.get("drive_folder_id")));
        // Any shared_object other than FILE counts as a folder. A user who can see the object, as
        // owner or recipient, may share it onward.
        if (object == null || !canSee(user, isFile ? "FILE" : "FOLDER", object)) {
            return reply(0, isFile ? "File not found" : "Folder not found", null);
        }
        int added = 0;
        // share_with_mobile must be a list of objects, each with a mobile. A non-list shares with
        // nobody and gets status 0, and a list element that is not an object makes asMap throw.
        // The same mobile given twice gives two share rows.
        for (Object each : data.get("share_with_mobile") instanceof List ? (List<?>) data.get("share_with_mobile") : List.of()) {
            String mobile = str(asMap(each), "mobile");
            if (mobile != null && !mobile.isEmpty()) {
                shares.add(row("shared_object", isFile ? "FILE" : "FOLDER", "object_id", object.get("id"),
                        "share_with_mobile", mobile, "share_from_mobile", user.get("mobile"),
                        "share_from_user_id", user.get("id")));
                added++;
            }
        }
        return added == 0 ? reply(0, "No number to share with", null) : reply(1, "Shared", null);
    }

    /**
     * Builds the drive a user sees. Folders they own go under MyFolderList, each with a
     * folderStaticPath. Each share addressed to their mobile becomes an entry of ShareFolderList
     * or ShareFileList, carrying the share's id, both mobiles, the sharer's id and the caller's
     * own id as share_to_user_id.
     */
    private Map<String, Object> drive(Map<String, Object> user, String base) {
        List<Object> mine = new ArrayList<>();
        List<Object> sharedFolders = new ArrayList<>();
        List<Object> sharedFiles = new ArrayList<>();
        for (Map<String, Object> folder : folders) {
            if (folder.get("user_id").equals(user.get("user_id"))) {
                Map<String, Object> json = folderJson(folder, base);
                json.put("folderStaticPath", base + "/static/folder/" + folder.get("id"));
                mine.add(json);
            }
        }
        for (Map<String, Object> share : shares) {
            if (!share.get("share_with_mobile").equals(user.get("mobile"))) {
                continue;
            }
            boolean isFile = share.get("shared_object").equals("FILE");
            // Deleting a file or a folder also removes its shares, so every share left names a
            // record that still exists.
            Map<String, Object> object = find(isFile ? files : folders, "id", share.get("object_id"));
            Map<String, Object> json = isFile ? fileJson(object, base) : folderJson(object, base);
            json.put("drive_share_id", share.get("id"));
            json.put("share_with_mobile", share.get("share_with_mobile"));
            json.put("share_from_mobile", share.get("share_from_mobile"));
            json.put("share_from_user_id", share.get("share_from_user_id"));
            json.put("share_to_user_id", user.get("id"));
            (isFile ? sharedFiles : sharedFolders).add(json);
        }
        return object("data_list", object("MyFolderList", mine, "ShareFolderList", sharedFolders, "ShareFileList", sharedFiles));
    }

    private Map<String, Object> folderJson(Map<String, Object> folder, String base) {
        Map<String, Object> json = new LinkedHashMap<>(folder);
        json.put("folder_path", base + "/folder/" + folder.get("id"));
        json.put("file_count", filesOf(folder).size());
        json.put("share_count", shareCount("FOLDER", folder));
        return json;
    }

    private Map<String, Object> fileJson(Map<String, Object> file, String base) {
        Map<String, Object> json = new LinkedHashMap<>(file);
        // file_path is BUCKET plus the file_name, the object path that bucket serves.
        json.put("file_path", base + BUCKET + file.get("file_name"));
        json.put("fileStaticPath", base + "/static/file/" + file.get("id"));
        json.put("share_count", shareCount("FILE", file));
        // For files, file_count carries the download count rather than a count of files.
        json.put("file_count", file.get("download_count"));
        Map<String, Object> folder = find(folders, "id", file.get("drive_folder_id"));
        // The owner's id is parsed from the folder's String user_id, so here it is written as a
        // JSON number.
        json.put("user_id", Integer.valueOf((String) folder.get("user_id")));
        return json;
    }

    /**
     * A user sees an object if they own it through its folder, or if it was shared with their
     * mobile either directly or through its folder. For example, a file in folder 3 that was never
     * shared itself is still visible to mobile M once folder 3 is shared with M.
     */
    private boolean canSee(Map<String, Object> user, String type, Map<String, Object> object) {
        Map<String, Object> folder = type.equals("FILE") ? find(folders, "id", object.get("drive_folder_id")) : object;
        if (folder.get("user_id").equals(user.get("user_id"))) {
            return true;
        }
        for (Map<String, Object> share : shares) {
            if (share.get("share_with_mobile").equals(user.get("mobile"))
                    && ((share.get("shared_object").equals(type) && share.get("object_id").equals(object.get("id")))
                    || (share.get("shared_object").equals("FOLDER") && share.get("object_id").equals(folder.get("id"))))) {
                return true;
            }
        }
        return false;
    }

    private int shareCount(String type, Map<String, Object> object) {
        int count = 0;
        for (Map<String, Object> share : shares) {
            if (share.get("shared_object").equals(type) && share.get("object_id").equals(object.get("id"))) {
                count++;
            }
        }
        return count;
    }

    private List<Map<String, Object>> filesOf(Map<String, Object> folder) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> file : files) {
            if (file.get("drive_folder_id").equals(folder.get("id"))) {
                list.add(file);
            }
        }
        return list;
    }

    private void deleteFile(Map<String, Object> file) {
        // Only the record and its file shares are removed; bytes already stored under the bucket
        // folder stay on disk.
        files.remove(file);
        shares.removeIf(s -> s.get("shared_object").equals("FILE") && s.get("object_id").equals(file.get("id")));
    }

    private Map<String, Object> owned(List<Map<String, Object>> rows, Object id, Map<String, Object> user) {
        // num accepts the id as a number or a digit string. owned is called only with the folder
        // list, whose rows carry the String user_id compared here.
        Map<String, Object> found = find(rows, "id", num(id));
        return found != null && found.get("user_id").equals(user.get("user_id")) ? found : null;
    }

    private Map<String, Object> publicUser(Map<String, Object> user) {
        Map<String, Object> json = new LinkedHashMap<>(user);
        json.remove("code");
        return json;
    }

    /** A stored record: the pairs given, under a new id. */
    private Map<String, Object> row(Object... pairs) {
        // The id goes in first, so it leads the record when written as JSON, since the map keeps
        // insertion order.
        Map<String, Object> map = object("id", nextId++);
        map.putAll(object(pairs));
        return map;
    }

    /**
     * Arguments alternate key and value, with keys cast to String; an odd count runs past the
     * array end and throws.
     */
    private static Map<String, Object> object(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> reply(int status, String message, Object data) {
        Map<String, Object> map = object("status", status, "message", message);
        if (data != null) {
            map.put("data", data);
        }
        return map;
    }

    /**
     * Returns the first match in list order. A null value matches nothing, so an absent id never
     * finds a record.
     */
    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
        for (Map<String, Object> row : rows) {
            if (value != null && value.equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }

    /**
     * Numbers are cut to int, so 3.7 gives 3, and strings of digits alone are parsed, so "12"
     * gives 12. "-1", "1.0" or anything else gives null and so finds nothing. A digit string past
     * int range makes Integer.valueOf throw, which handle answers with a 400.
     */
    private static Integer num(Object value) {
        return value instanceof Number ? Integer.valueOf(((Number) value).intValue())
                : value instanceof String && ((String) value).matches("\\d+") ? Integer.valueOf((String) value) : null;
    }

    private static String str(Map<String, Object> map, String key) {
        Object value = map.get(key);
        // toPlainString keeps a decimal such as 1.50 as written, without exponent notation;
        // Integers and Booleans use toString.
        return value == null ? null : value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("a JSON object was expected");
        }
        return (Map<String, Object>) value;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.append('"').toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body, String etag) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (etag != null) {
            exchange.getResponseHeaders().set("ETag", etag);
        }
        boolean head = exchange.getRequestMethod().equals("HEAD");
        // A length of -1 tells HttpExchange there is no body. It is used both for an empty body
        // and for HEAD, which must not carry one.
        exchange.sendResponseHeaders(code, body.length == 0 || head ? -1 : body.length);
        if (body.length > 0 && !head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** The little JSON the service speaks: objects, arrays, strings, numbers, true, false, null. */
    static final class Json {
        private final String text;
        private int at;

        Json(String text) {
            this.text = text;
        }

        /**
         * Parses by recursive descent, choosing on the first non-space character: { for an object,
         * [ for an array, a quote for a string, the three words, and otherwise a number. Empty
         * text makes charAt throw, and text after the first complete value is not read.
         */
        Object value() {
            skip();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                at++;
                skip();
                if (text.charAt(at) == '}') {
                    at++;
                    return map;
                }
                do {
                    skip();
                    String key = string();
                    skip();
                    expect(':');
                    map.put(key, value());
                    skip();
                } while (text.charAt(at++) == ',');
                return map;
            } else if (c == '[') {
                List<Object> list = new ArrayList<>();
                at++;
                skip();
                if (text.charAt(at) == ']') {
                    at++;
                    return list;
                }
                do {
                    list.add(value());
                    skip();
                } while (text.charAt(at++) == ',');
                return list;
            } else if (c == '"') {
                return string();
            } else if (text.startsWith("true", at) || text.startsWith("false", at) || text.startsWith("null", at)) {
                Object word = text.startsWith("true", at) ? Boolean.TRUE : text.startsWith("false", at) ? Boolean.FALSE : null;
                // null has no word to measure, so its length of 4 is given directly; true and
                // false advance by 4 and 5.
                at += word == null ? 4 : word.toString().length();
                return word;
            }
            int start = at;
            while (at < text.length() && "+-.eE0123456789".indexOf(text.charAt(at)) >= 0) {
                at++;
            }
            BigDecimal number = new BigDecimal(text.substring(start, at));
            // Whole values become Integers: "12" gives 12 and "1e2" gives 100, while "1.5" stays a
            // BigDecimal. A whole value past int range, such as 3000000000, makes intValueExact
            // throw.
            return number.scale() <= 0 ? (Object) number.intValueExact() : number;
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            for (char c = text.charAt(at++); c != '"'; c = text.charAt(at++)) {
                if (c == '\\') {
                    char e = text.charAt(at++);
                    out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f'
                            : e == 'u' ? (char) Integer.parseInt(text.substring(at, at += 4), 16) : e);
                } else {
                    out.append(c);
                }
            }
            return out.toString();
        }

        private void expect(char c) {
            if (text.charAt(at++) != c) {
                throw new IllegalArgumentException("'" + c + "' expected at " + (at - 1));
            }
        }

        private void skip() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }

        static String write(Object value) {
            if (value == null || value instanceof Number || value instanceof Boolean) {
                return String.valueOf(value);
            } else if (value instanceof Map) {
                StringBuilder out = new StringBuilder("{");
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    // A comma goes before every entry after the first, detected by the buffer
                    // being longer than the opening brace. Keys pass through write, so they come
                    // out quoted.
                    out.append(out.length() > 1 ? "," : "").append(write(entry.getKey())).append(':').append(write(entry.getValue()));
                }
                return out.append('}').toString();
            } else if (value instanceof List) {
                StringBuilder out = new StringBuilder("[");
                for (Object each : (List<?>) value) {
                    out.append(out.length() > 1 ? "," : "").append(write(each));
                }
                return out.append(']').toString();
            }
            StringBuilder out = new StringBuilder("\"");
            for (char c : value.toString().toCharArray()) {
                out.append(c == '"' ? "\\\"" : c == '\\' ? "\\\\" : c == '\n' ? "\\n" : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return out.append('"').toString();
        }
    }
}
