/*
 * Stand-in for the app's Web API, which can't be had here. It serves the four calls that the app makes
 * (GetState, GetDistrict, GetCustomer, InsertEnquiry under /api/Enquiry/) on 127.0.0.1 ports 8889 and 8999,
 * answering from the dealer data in stubs/dealers.txt and keeping each enquiry it receives in memory.
 * Start it with: java stubs/webapi/WebApiStub.java [data file]
 * The app's host names reach it through stubs/hosts (-Djdk.net.hosts.file=stubs/hosts).
 */
package webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebApiStub {
    /** Every enquiry received, its query parameters in order. */
    public static final List<Map<String, String>> ENQUIRIES = new CopyOnWriteArrayList<>();

    /** One dealer a row: state code, state name, district code, district name, name, address, city, email, mobile, contact. */
    private final List<String[]> dealers = new ArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : "stubs/dealers.txt");
        System.out.println("Web API stand-in on 127.0.0.1:8889 and 127.0.0.1:8999");
    }

    public static WebApiStub start(String dataFile) throws IOException {
        WebApiStub stub = new WebApiStub();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) stub.dealers.add(line.split("\\|", -1));
        }
        for (int port : new int[] {8889, 8999}) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/api/Enquiry/", stub::handle);
            server.start();
            stub.servers.add(server);
        }
        return stub;
    }

    public void stop() {
        for (HttpServer server : servers) server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String call = path.substring(path.lastIndexOf('/') + 1);
        String body;
        int status = 200;
        if (call.equals("GetState")) {
            body = list("State", null, null);
        } else if (call.equals("GetDistrict")) {
            body = list("District", "0", query.getOrDefault("Description", ""));
        } else if (call.equals("GetCustomer")) {
            body = customers(query.get("StateCode"), query.get("DistrictCode"));
        } else if (call.equals("InsertEnquiry")) {
            ENQUIRIES.add(query);
            System.out.println("enquiry " + query);
            body = "{\"Result\":\"Saved\",\"Count\":" + ENQUIRIES.size() + "}";
        } else {
            status = 404;
            body = "{\"Message\":\"No such call\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The states, or with a state code the districts of that state, each once, after the prompt entry. */
    private String list(String key, String promptCode, String stateCode) {
        StringJoiner items = new StringJoiner(",", "{\"" + key + "\":[", "]}");
        items.add(entry(promptCode, "Select " + key));
        List<String> seen = new ArrayList<>();
        for (String[] d : dealers) {
            String code = stateCode == null ? d[0] : d[2];
            if ((stateCode != null && !d[0].equals(stateCode)) || seen.contains(code)) continue;
            seen.add(code);
            items.add(stateCode == null ? entry(null, d[0] + "-" + d[1]) : entry(d[2], d[3]));
        }
        return items.toString();
    }

    private static String entry(String code, String description) {
        return "{" + (code == null ? "" : "\"DistrictCode\":" + quote(code) + ",") + "\"Description\":" + quote(description) + "}";
    }

    private String customers(String stateCode, String districtCode) {
        String[] keys = {"Name", "Address", "City", "Email", "Mobile", "Contact"};
        StringJoiner items = new StringJoiner(",", "{\"Customer\":[", "]}");
        for (String[] d : dealers) {
            if (!d[0].equals(stateCode) || !d[2].equals(districtCode)) continue;
            StringJoiner fields = new StringJoiner(",", "{", "}");
            for (int i = 0; i < keys.length; i++) fields.add("\"" + keys[i] + "\":" + quote(d[4 + i]));
            items.add(fields.toString());
        }
        return items.toString();
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
