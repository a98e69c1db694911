package com.ralrinex.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend server: answers every key of res/xml/url.xml on the path "/<key>" (GET query or
 * POST form / multipart) from stubs/data/server.json, wrapped in the Response envelope, and keeps registered users,
 * received text messages and received files in memory. It also serves the placeholder images (/img/...) and the
 * linked pages (/page/...) that the data points at.
 */
public class StubServer {

    /** res/xml/url.xml points every key at http://localhost:18080/<key>: keep the two equal. */
    public static final int PORT = 18080;

    private static final List<String> NEWS_KEYS = Arrays.asList("loadIndexNews", "loadNews", "GetGQLYZX", "loadGQRC",
            "loadGZBG", "loadRedian", "getMailData");
    private static final int PAGE_SIZE = 10;

    private static HttpServer server;
    private static JSONObject data;
    private static final List<JSONObject> registered = new ArrayList<>();
    private static final List<JSONObject> messages = new ArrayList<>();
    private static final List<JSONObject> files = new ArrayList<>();

    public static void main(String[] args) {
        start();
        System.out.println("stub server on http://localhost:" + port() + "/");
    }

    public static int port() {
        return Integer.getInteger("stub.port", PORT);
    }

    /** Starts the server once; a port already bound (by another sandbox's copy of this class) counts as running. */
    public static synchronized void start() {
        if (server != null)
            return;
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/data/server.json")), StandardCharsets.UTF_8),
                    Feature.OrderedField);
            // Links in the data that start with "/" (images, linked pages, head images) are on this server.
            String base = "http://localhost:" + port();
            List<Object> items = new ArrayList<>();
            for (Object list : data.getJSONObject("news").values())
                items.addAll((JSONArray) list);
            for (Object dep : data.getJSONArray("departments"))
                items.addAll(((JSONObject) dep).getJSONArray("members"));
            for (Object o : items) {
                JSONObject item = (JSONObject) o;
                for (String field : new String[]{"imgPath", "blink", "headimgurl"})
                    if (item.getString(field) != null && item.getString(field).startsWith("/"))
                        item.put(field, base + item.getString(field));
            }
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
            s.createContext("/", StubServer::handle);
            s.start();
            server = s;
        } catch (BindException e) {
            // already running
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // What the server keeps, read over HTTP: every Robolectric sandbox loads its own copy of this class, and only the
    // copy that bound the port holds the state.
    public static List<Map<String, Object>> registeredUsers() {
        return state("users");
    }

    /** Accepted sendTextMessage calls: fromuser, touser, toparty, content. */
    public static List<Map<String, Object>> textMessages() {
        return state("messages");
    }

    /** Accepted sendMedia files: field (part name), name (file name), size, and the other fields (type, fromuser...). */
    public static List<Map<String, Object>> receivedFiles() {
        return state("files");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<Map<String, Object>> state(String what) {
        try (InputStream in = new URL("http://localhost:" + port() + "/_state/" + what).openStream()) {
            return (List) JSON.parseArray(new String(read(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = read(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JSONObject file = null;
        if (type.startsWith("multipart/"))
            file = multipart(body, type.replaceAll(".*boundary=([^;]+).*", "$1"), p);
        else
            form(new String(body, StandardCharsets.ISO_8859_1), p);

        String contentType = "application/json;charset=UTF-8";
        byte[] out;
        // The server's one dispatcher thread runs the handler, so requests are answered one at a time.
        if (path.startsWith("img/")) {
            out = png(path);
            contentType = "image/png";
        } else if (path.startsWith("page/")) {
            out = linkedPage(path);
            contentType = "text/html;charset=UTF-8";
        } else if (path.startsWith("_state/")) {
            out = JSON.toJSONBytes(path.endsWith("users") ? registered : path.endsWith("messages") ? messages : files);
        } else if (path.equals("syncUserInfo")) {
            out = JSON.toJSONBytes(syncUserInfo(p));
        } else {
            JSONObject reply = new JSONObject(true);
            reply.put("error", false);
            reply.put("errorType", 0);
            reply.put("errorMessage", null);
            try {
                Object result = answer(path, p, file);
                reply.put("result", result == null ? null : result instanceof String ? result : JSON.toJSONString(result));
                out = result == null ? null : JSON.toJSONBytes(reply, SerializerFeature.WriteMapNullValue);
            } catch (Refused e) {
                reply.put("error", true);
                reply.put("errorMessage", e.getMessage());
                reply.put("result", null);
                out = JSON.toJSONBytes(reply, SerializerFeature.WriteMapNullValue);
            }
        }
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The `result` each caller parses; null for an unknown key. */
    private static Object answer(String key, Map<String, String> p, JSONObject file) {
        JSONObject user;
        JSONObject r = new JSONObject(true);
        switch (key) {
            case "login":
                user = user("phone", p.get("phoneNum"));
                if (user == null)
                    throw new Refused("该用户不存在");
                if (!user.getString("password").equals(p.get("password")))
                    throw new Refused("密码错误");
                r.put("phoneNum", user.getString("phone"));
                r.put("name", user.getString("name"));
                r.put("companyName", user.getString("companyName"));
                return r;
            case "register":
                if (blank(p.get("phoneNum")) || blank(p.get("password")))
                    throw new Refused("手机号和密码不能为空");
                if (user("phone", p.get("phoneNum")) != null)
                    throw new Refused("该手机号已注册");
                user = new JSONObject(true);
                user.put("phone", p.get("phoneNum"));
                user.put("password", p.get("password"));
                user.put("name", p.get("name"));
                user.put("companyName", p.get("companyName"));
                user.put("staff", false);
                user.put("userId", "u" + p.get("phoneNum"));
                registered.add(user);
                return "1";
            case "getUserId":
                user = user("phone", p.get("phoneNum"));
                if (user == null)
                    throw new Refused("该用户不存在");
                r.put("userId", user.getString("userId"));
                r.put("isIn", user.getBooleanValue("staff") ? 1 : 0);
                return r;
            case "getDepInfo": {
                // Only staff see the departments they can send to.
                user = user("userId", p.get("userId"));
                List<JSONObject> deps = new ArrayList<>();
                if (user != null && user.getBooleanValue("staff")) {
                    for (Object o : data.getJSONArray("departments")) {
                        JSONObject dep = new JSONObject(true);
                        dep.put("id", ((JSONObject) o).getString("id"));
                        dep.put("name", ((JSONObject) o).getString("name"));
                        deps.add(dep);
                    }
                }
                return deps;
            }
            case "getDepUserInfo":
                for (Object o : data.getJSONArray("departments"))
                    if (((JSONObject) o).getString("id").equals(p.get("depId")))
                        return ((JSONObject) o).getJSONArray("members");
                return new JSONArray();
            case "sendTextMessage":
                if (blank(p.get("touser")) && blank(p.get("toparty")))
                    return success(false);
                messages.add(new JSONObject(new HashMap<String, Object>(p)));
                return success(true);
            case "sendMedia":
                if (file == null || (blank(p.get("touser")) && blank(p.get("toparty"))))
                    return success(false);
                file.putAll(p);
                files.add(file);
                return success(true);
            case "queryNews": {
                List<JSONObject> found = new ArrayList<>();
                String keyword = p.get("keyword") == null ? "" : p.get("keyword");
                for (Object list : data.getJSONObject("news").values())
                    for (Object o : (JSONArray) list) {
                        JSONObject n = (JSONObject) o;
                        if (n.getString("title").contains(keyword) || n.getString("content").contains(keyword))
                            found.add(n);
                    }
                r.put("resultData", page(found, p));
                return r;
            }
            default:
                if (!NEWS_KEYS.contains(key))
                    return null;
                // The category is the one the caller names: cataId (NewsFragment), wxType (GqrcFragment), or
                // the key itself for the lists that send none.
                String cat = p.containsKey("cataId") ? p.get("cataId") : p.containsKey("wxType") ? p.get("wxType") : key;
                JSONArray news = data.getJSONObject("news").getJSONArray(cat);
                return page(news == null ? new ArrayList<>() : news, p);
        }
    }

    private static List<Object> page(List<?> all, Map<String, String> p) {
        int page = blank(p.get("currentPage")) ? 1 : Integer.parseInt(p.get("currentPage"));
        int from = Math.min((page - 1) * PAGE_SIZE, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
    }

    private static JSONObject success(boolean ok) {
        JSONObject r = new JSONObject();
        r.put("isSuccess", ok ? 1 : 0);
        return r;
    }

    /** Known people of the data file and registered users, by field. */
    private static JSONObject user(String field, String value) {
        List<Object> all = new ArrayList<Object>(data.getJSONArray("users"));
        all.addAll(registered);
        for (Object o : all)
            if (((JSONObject) o).getString(field).equals(value))
                return (JSONObject) o;
        return null;
    }

    /** Form field "tels" (phones joined by "|") -> {"result":[{"Tel","Name"}]} for the phones known here. */
    private static JSONObject syncUserInfo(Map<String, String> p) {
        JSONArray list = new JSONArray();
        for (String tel : String.valueOf(p.get("tels")).split("\\|")) {
            JSONObject user = user("phone", tel);
            if (user != null) {
                JSONObject item = new JSONObject(true);
                item.put("Tel", tel);
                item.put("Name", user.getString("name"));
                list.add(item);
            }
        }
        JSONObject r = new JSONObject();
        r.put("result", list);
        return r;
    }

    /** A one-colour placeholder, the colour taken from the name. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int colour = 0x305070 + (path.hashCode() & 0x3f3f3f);
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                img.setRGB(x, y, colour);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    /** The page a news item's blink points at. */
    private static byte[] linkedPage(String path) {
        for (Object list : data.getJSONObject("news").values())
            for (Object o : (JSONArray) list) {
                JSONObject n = (JSONObject) o;
                if (n.getString("blink").endsWith("/" + path))
                    return ("<html><body><h3>" + n.getString("title") + "</h3><p>" + n.getString("editor") + " "
                            + n.getString("createTime") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            }
        return null;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (blank(s))
            return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Puts the text fields into p and returns the file part (field, name, size), or null if none came. */
    private static JSONObject multipart(byte[] body, String boundary, Map<String, String> p) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        JSONObject file = null;
        for (int i = s.indexOf(delimiter), j; i >= 0 && (j = s.indexOf(delimiter, i + delimiter.length())) >= 0; i = j) {
            String part = s.substring(i + delimiter.length() + 2, j - 2);
            int h = part.indexOf("\r\n\r\n");
            String head = utf8(part.substring(0, h)), value = part.substring(h + 4);
            String name = attribute(head, "name"), fileName = attribute(head, "filename");
            if (fileName == null) {
                p.put(name, utf8(value));
            } else {
                file = new JSONObject(true);
                file.put("field", name);
                file.put("name", fileName);
                file.put("size", value.length());
            }
        }
        return file;
    }

    private static String attribute(String head, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
