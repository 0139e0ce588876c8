package com.zalbezo.needs;

import com.zalbezo.needs.base.Contants;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import mapiserver.MapiServer;

import org.json.JSONObject;

/**
 * Starts the mapi server stand-in once for the test run and points the app's settings at it.
 */
public final class TestMapi {
    private static MapiServer server;

    public static synchronized MapiServer server() throws Exception {
        if (server == null) {
            server = MapiServer.start(0);
            Contants.BASE_DOMAIN = "127.0.0.1:" + server.getPort();
            Contants.LOGSEVER = "http://" + Contants.BASE_DOMAIN;
        }
        return server;
    }

    /** Posts name/value pairs to one of the server's own calls under /mapi_v1/ and returns its "data". */
    public static Object post(String path, String... nameValues) throws Exception {
        server();
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < nameValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(nameValues[i]).append('=')
                    .append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + Contants.BASE_DOMAIN + "/mapi_v1/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).opt("data");
        }
    }
}
