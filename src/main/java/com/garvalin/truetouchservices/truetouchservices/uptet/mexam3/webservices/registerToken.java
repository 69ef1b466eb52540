package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.webservices;

import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.db.UserDetails;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Sends a user's email and GCM token to the app server. The server's address is the system
 * property "appserver.url", by default this machine.
 */
public class registerToken {
    public static final String DEFAULT_SERVER_URL = "http://localhost:8080/register";

    private final String token;

    public registerToken(String token) {
        this.token = token;
    }

    /**
     * Posts email and token as a form and returns whether the server took them (HTTP 200). The
     * post runs on its own thread, since Android refuses network calls on the main thread.
     */
    public boolean sendTokenToAppServer(UserDetails userDetails) throws IOException {
        final String form = "email=" + encode(userDetails.getEmailId()) + "&token=" + encode(token);
        FutureTask<Boolean> post = new FutureTask<>(() -> post(form));
        new Thread(post).start();
        try {
            return post.get();
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof IOException ? (IOException) e.getCause() : new IOException(e.getCause());
        }
    }

    private static boolean post(String form) throws IOException {
        URL url = new URL(System.getProperty("appserver.url", DEFAULT_SERVER_URL));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
