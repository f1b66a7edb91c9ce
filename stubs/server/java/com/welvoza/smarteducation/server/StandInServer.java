/*
 * Stand-in for the app's backend (its server is not part of this project); see the README,
 * "Stand-ins". Runs in the tests' and the start command's JVM.
 */
package com.welvoza.smarteducation.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welvoza.smarteducation.http.UrlUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small HTTP server on a free loopback port with an in-memory Store seeded from seed.json.
 * start() also points the app's server-address setting (UrlUtils.SERVER_SETTING) at it.
 * Each area registers its endpoints in its own *Endpoints class (one line each below); an
 * endpoint answers the path UrlUtils gives its key (e.g. "getuserreamin"), a path ending in "/"
 * answers every path under it. One request is answered at a time.
 */
public final class StandInServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Store store;
    private final String baseUrl;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private boolean stopped;

    public static StandInServer start() {
        try {
            return new StandInServer(Store.seeded());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private StandInServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";

        // app frame: start, guide, login, main tabs, My tab
        FrameEndpoints.register(this);

        // contacts, organisation chart, custom and IM groups
        ContactsEndpoints.register(this);

        // meetings, phone conference, files
        MeetingsEndpoints.register(this);

        // workspace and notices
        WorkspaceEndpoints.register(this);
        NoticesEndpoints.register(this);

        // tasks, reports, appointments
        TasksEndpoints.register(this);

        // meeting SDK
        MeetingSdkEndpoints.register(this);
        MeetingInviteEndpoints.register(this);

        http.createContext("/", this::handle);
        http.start();
        System.setProperty(UrlUtils.SERVER_SETTING, baseUrl);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public Store store() {
        return store;
    }

    /** The server's address, ending in "/". */
    public String url() {
        return baseUrl;
    }

    public void stop() {
        if (!stopped) {
            stopped = true;
            http.stop(0);
        }
    }

    private Endpoint find(String path) {
        Endpoint e = endpoints.get(path);
        if (e != null) return e;
        String best = null;
        for (String p : endpoints.keySet()) {
            if (p.endsWith("/") && path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : endpoints.get(best);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request req = new Request(ex, baseUrl);
            Endpoint endpoint = find(req.path);
            Object answer = endpoint == null ? null : endpoint.answer(req, store);
            if (answer == null) {
                send(ex, 404, ("not found: " + req.path).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
                return;
            }
            if (answer instanceof byte[]) {
                send(ex, 200, (byte[]) answer, "application/octet-stream");
            } else {
                send(ex, 200, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
