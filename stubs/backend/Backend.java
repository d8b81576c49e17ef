/*
 * Stand-in for the app's backend (not to be had here): a small HTTP server on 127.0.0.1 that
 * answers the three requests the app makes, from the users and apply window in data.json beside it.
 * The app's fixed addresses reach it through the JVM's http.proxyHost / http.proxyPort settings.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class Backend {

    public static final String DATA = "stubs/backend/data.json";

    private final JSONObject data;
    private HttpServer server;

    public Backend(JSONObject data) {
        this.data = data;
    }

    public static JSONObject loadData() throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
    }

    /** Starts on 127.0.0.1 at the port (0: any free one) and returns the port it listens on. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/sdcl/jis/mobileLogin.do", this::mobileLogin);
        route("/sdcl_ywjb/mobile/user/login.do", this::oaLogin);
        route("/sdcl/mobile/sysDictionary/isInApplyTime.do", this::isInApplyTime);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void route(String path, Function<Map<String, String>, JSONObject> handler) {
        server.createContext(path, exchange -> {
            JSONObject answer = "POST".equals(exchange.getRequestMethod())
                    ? handler.apply(params(exchange)) : failure("只接受POST请求");
            byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** Parameters from the query string and, when the body is form-encoded, from the body. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(readAll(exchange.getRequestBody()), params);
        }
        return params;
    }

    private static void parse(String encoded, Map<String, String> params) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Persons (gotourl=1) and companies (gotourl=2): username, password, gotourl and terminal. */
    private JSONObject mobileLogin(Map<String, String> params) {
        if (!params.containsKey("gotourl") || !params.containsKey("terminal")) {
            return failure("缺少登录参数");
        }
        return login("users", params, params.get("gotourl"));
    }

    /** Office staff: username and password. */
    private JSONObject oaLogin(Map<String, String> params) {
        return login("oaUsers", params, null);
    }

    /** kind: the loginType the account must have, or null for any. */
    private JSONObject login(String group, Map<String, String> params, String kind) {
        String username = params.get("username");
        for (Object entry : data.getJSONArray(group)) {
            JSONObject user = (JSONObject) entry;
            if (user.getString("username").equals(username)) {
                if (!user.getString("password").equals(params.get("password"))) {
                    return failure("密码错误");
                }
                if (kind != null && !kind.equals(user.getJSONObject("data").getString("loginType"))) {
                    return failure("1".equals(kind) ? "该账户不是个人用户" : "该账户不是企业用户");
                }
                return success(user.getJSONObject("data"));
            }
        }
        return failure("用户不存在");
    }

    /** Whether today lies inside the configured apply window (dicName=apply). */
    private JSONObject isInApplyTime(Map<String, String> params) {
        if (!"apply".equals(params.get("dicName"))) {
            return failure("未知字典");
        }
        JSONObject window = data.getJSONObject("applyWindow");
        if (window == null) {
            return failure("未设置申请开放时间");
        }
        LocalDate from = LocalDate.parse(window.getString("from"));
        LocalDate to = LocalDate.parse(window.getString("to"));
        LocalDate today = LocalDate.now();
        JSONObject answer = new JSONObject();
        answer.put("valide", !today.isBefore(from) && !today.isAfter(to));
        answer.put("dicValue", from + "至" + to);
        return success(answer);
    }

    private static JSONObject success(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("success", true);
        answer.put("data", data);
        return answer;
    }

    private static JSONObject failure(String message) {
        JSONObject answer = new JSONObject();
        answer.put("success", false);
        answer.put("data", message);
        return answer;
    }

    /** Runs the stand-in on its own: java backend.Backend PORT */
    public static void main(String[] args) throws Exception {
        int port = new Backend(loadData()).start(Integer.parseInt(args[0]));
        System.out.println("backend stand-in listening on 127.0.0.1:" + port);
    }
}
