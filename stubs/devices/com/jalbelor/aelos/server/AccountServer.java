// Stands in for the account server behind manager/HttpUrl: sign-up, SMS codes and password reset.
package com.jalbelor.aelos.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small HTTP server on 127.0.0.1 keeping accounts in memory and answering in plain text. It
 * "texts" an SMS code by keeping it per phone, which Register and forget must send back and use
 * up, and "mails" a link by keeping it per address: GET activate?usermail=… activates that
 * account, GET reset?usermail=… sets the password that the reset request sent.
 */
public class AccountServer {

    private static class Account {
        String password;
        boolean activated;

        Account(String password, boolean activated) {
            this.password = password;
            this.activated = activated;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> texts = new ConcurrentHashMap<>();
    private final Map<String, String> mails = new ConcurrentHashMap<>();
    private final Map<String, String> resets = new ConcurrentHashMap<>();
    private final HttpServer server;

    /** Listens on 127.0.0.1:port (0: any free port). */
    public AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last code texted to the phone, or null. */
    public String text(String phone) {
        return texts.get(phone);
    }

    /** The link in the last mail sent to the address, or null. */
    public String mail(String usermail) {
        return mails.get(usermail);
    }

    public String password(String username) {
        Account a = accounts.get(username);
        return a == null ? null : a.password;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String body = answer(ex.getRequestURI().getPath().substring(1), p);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(body.isEmpty() ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> p) {
        switch (path) {
            case "sms": {
                String phone = p.get("phone");
                boolean has = accounts.containsKey(phone);
                if ("register".equals(p.get("type")) && !has || "forget".equals(p.get("type")) && has) {
                    // Nothing is sent anywhere. The code kept for the phone is whatever the
                    // request's code parameter carried, and tests read it back through
                    // text(phone).
                    texts.put(phone, p.get("code"));
                    return "true";
                }
                return "false";
            }
            case "Register":
                if (!texts.remove(p.get("username"), String.valueOf(p.get("code")))) return "0";
                return accounts.putIfAbsent(p.get("username"), new Account(p.get("password"), true)) == null ? "1" : "0";
            case "forget": {
                Account a = accounts.get(p.get("phone"));
                if (a == null || !texts.remove(p.get("phone"), String.valueOf(p.get("code")))) return "false";
                a.password = p.get("newpass");
                return "true";
            }
            case "registerEmail": {
                String mail = p.get("usermail");
                Account a = accounts.get(mail);
                if (a != null && a.activated) return "1";
                accounts.put(mail, new Account(p.get("password"), false));
                mails.put(mail, base() + "activate?usermail=" + URLEncoder.encode(mail, StandardCharsets.UTF_8));
                return "0";
            }
            case "resetEmail": {
                String mail = p.get("usermail");
                Account a = accounts.get(mail);
                if (a == null) return "2";
                if (!a.activated) return "1";
                resets.put(mail, p.get("password"));
                mails.put(mail, base() + "reset?usermail=" + URLEncoder.encode(mail, StandardCharsets.UTF_8));
                return "0";
            }
            case "reset": {
                String password = resets.remove(p.get("usermail"));
                if (password == null) return "false";
                accounts.get(p.get("usermail")).password = password;
                return "true";
            }
            case "activate": {
                Account a = accounts.get(p.get("usermail"));
                if (a == null) return "false";
                a.activated = true;
                return "true";
            }
            default:
                return "";
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
