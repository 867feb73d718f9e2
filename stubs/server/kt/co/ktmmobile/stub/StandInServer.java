// Stand-in for the app's server (the carrier's site), which can't be had here: the JDK's HTTP server answering
// the three JSON calls of the app in the shape network/BaseApi and model/http/* read. Each answer is computed
// from the request and the server's own small data. The web pages themselves are not rebuilt.
// Run alone: java stubs/server/kt/co/ktmmobile/stub/StandInServer.java [port]   (default 18080)
package kt.co.ktmmobile.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {
    /** A line's plan and what it used: data in MB, calls in minutes, messages in counts. */
    public static final class Usage {
        final int dataTotal, dataUsed, callTotal, callUsed, smsTotal, smsUsed;

        public Usage(int dataTotal, int dataUsed, int callTotal, int callUsed, int smsTotal, int smsUsed) {
            this.dataTotal = dataTotal;
            this.dataUsed = dataUsed;
            this.callTotal = callTotal;
            this.callUsed = callUsed;
            this.smsTotal = smsTotal;
            this.smsUsed = smsUsed;
        }
    }

    private final HttpServer server;
    /** Latest release per OS ("A" Android): version, whether the update is forced, download address ("" none). */
    public final Map<String, String[]> releases = new ConcurrentHashMap<>();
    /** Push tokens held, by device uuid. */
    public final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    /** Usage of each line, by login token. */
    public final Map<String, Usage> lines = new ConcurrentHashMap<>();
    /** Shortest widget refresh period the server allows, in seconds. */
    public volatile int minWidgetPeriod = 900;

    public StandInServer(int port) throws IOException {
        releases.put("A", new String[]{"2.1.9", "N", ""});
        lines.put("demo-token", new Usage(10240, 4096, 300, 75, 300, 30));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void release(String os, String version, boolean forced, String downloadUrl) {
        releases.put(os, new String[]{version, forced ? "Y" : "N", downloadUrl});
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath();
        String body;
        if (path.endsWith("/m/set/appVersionInfoAjax.do")) {
            body = version(form);
        } else if (path.endsWith("/m/set/appPushInfoAjax.do")) {
            body = push(form);
        } else if (path.endsWith("/m/get/appWidgetDataAjax.do")) {
            body = widget(form);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String version(Map<String, String> form) {
        String[] release = releases.get(String.valueOf(form.get("os")));
        if (release == null) {
            return result("1001", "지원하지 않는 OS 입니다.", null, "");
        }
        return result("0000", "", "{\"VERSION\":" + q(release[0]) + ",\"MUST_UP\":" + q(release[1]) + ",\"DN_URL\":" + q(release[2]) + "}", "");
    }

    private String push(Map<String, String> form) {
        String uuid = form.get("uuid"), token = form.get("udid");
        if (uuid == null || uuid.isEmpty() || token == null || token.isEmpty()) {
            return result("1001", "단말 정보가 없습니다.", null, "");
        }
        pushTokens.put(uuid, token);
        return result("0000", "", "{\"COUNT\":" + q(String.valueOf(pushTokens.size())) + "}", "");
    }

    private String widget(Map<String, String> form) {
        Usage usage = lines.get(String.valueOf(form.get("token")));
        if (usage == null) {
            return result("0001", "로그인 정보가 없습니다.", null, "");
        }
        List<String> items = new ArrayList<>();
        items.add(item("1", "데이터", usage.dataTotal, usage.dataUsed, "GB"));
        items.add(item("2", "음성", usage.callTotal, usage.callUsed, "분"));
        items.add(item("3", "문자", usage.smsTotal, usage.smsUsed, "건"));
        return result("0000", "", "[" + String.join(",", items) + "]", ",\"MINWDGTCALL\":" + q(String.valueOf(minWidgetPeriod)));
    }

    private static String item(String sort, String title, int total, int used, String unit) {
        int remain = Math.max(0, total - used);
        int percent = total == 0 ? 100 : Math.min(100, used * 100 / total);
        String remainText = "GB".equals(unit) ? String.format("%.1fGB", remain / 1024.0) : remain + unit;
        String totalText = "GB".equals(unit) ? String.format("%.1fGB", total / 1024.0) : total + unit;
        return "{\"WIDGET_KEY\":" + q("W" + sort) + ",\"WIDGET_TITLE\":" + q(title) + ",\"USE_REMAIN\":" + q(remainText)
                + ",\"USE_PERCENT\":" + q(String.valueOf(percent)) + ",\"TOTAL_DATA\":" + q(totalText)
                + ",\"REMAIN_TXT\":" + q("잔여 " + remainText) + ",\"WIDGET_LINK\":\"m/mypage/callView01.do\",\"WIDGET_SORT\":" + q(sort) + "}";
    }

    private static String result(String code, String desc, String data, String extra) {
        return "{\"CODE\":\"0000\",\"ERRORDESC\":\"\"" + extra + ",\"VALUE\":{\"RESULT_CD\":" + q(code) + ",\"RESULT_DESC\":" + q(desc)
                + (data == null ? "" : ",\"RESULT_DATA\":" + data) + "}}";
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stand-in server on " + server.baseUrl());
    }
}
