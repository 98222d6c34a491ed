// 替身: 游戏的实名认证服务器 (/app/auth/check, /app/auth/checkid), 单文件 JDK 程序。
// 运行: java stubs/server/AuthServer.java <port>   (只监听本机回环地址; 已认证的 openId 只存于内存)
package authserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AuthServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("auth server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts a server on the loopback port (0 = any free port); its own set of verified openIds. */
    public static HttpServer start(int port) throws IOException {
        Set<String> verified = ConcurrentHashMap.newKeySet();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app/auth/check", ex -> {
            Map<String, String> q = query(ex);
            reply(ex, verified.contains(q.getOrDefault("openId", "")) ? 0 : 1, null);
        });
        server.createContext("/app/auth/checkid", ex -> {
            Map<String, String> q = query(ex);
            String name = q.getOrDefault("name", "").trim();
            LocalDate birth = birthDate(q.getOrDefault("id", ""));
            if (name.isEmpty()) {
                reply(ex, 2, "姓名不能为空");
            } else if (birth == null) {
                reply(ex, 3, "身份证号无效");
            } else if (Period.between(birth, LocalDate.now()).getYears() < 18) {
                reply(ex, 1, "未满18周岁，不能进入游戏");
            } else {
                verified.add(q.getOrDefault("openId", ""));
                reply(ex, 0, null);
            }
        });
        server.start();
        return server;
    }

    // 身份证号第7到14位为出生日期 yyyyMMdd; 不是真实日期或晚于今天则为 null
    static LocalDate birthDate(String id) {
        try {
            LocalDate d = LocalDate.parse(id.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return d.isAfter(LocalDate.now()) ? null : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    // JSON 只用 ASCII (非 ASCII 字符写成 \\uXXXX), 客户端按任何默认字符集读取都不出错
    static void reply(HttpExchange ex, int status, String message) throws IOException {
        StringBuilder sb = new StringBuilder("{\"Status\":").append(status);
        if (message != null) {
            sb.append(",\"Message\":\"");
            for (char c : message.toCharArray()) {
                sb.append(c < 128 && c != '"' && c != '\\' ? String.valueOf(c) : String.format("\\u%04x", (int) c));
            }
            sb.append('"');
        }
        byte[] body = sb.append('}').toString().getBytes(StandardCharsets.US_ASCII);
        System.out.println(ex.getRequestURI() + " -> " + sb);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
