package com.prirazo.textphoto.main;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Values that the publisher sets remotely, such as the newest published app_version. They come
 * from a JSON settings document that load fetches off the main thread.
 */
public final class RemoteSettings {

    private static volatile JSONObject settings = new JSONObject();

    private RemoteSettings() {
    }

    /**
     * Drops the values of an earlier load and fetches the document at address in the background.
     * A failed fetch leaves no values.
     */
    public static void load(final String address) {
        settings = new JSONObject();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream input = connection.getInputStream();
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                    input.close();
                    settings = new JSONObject(output.toString("UTF-8"));
                } catch (Exception e) {
                    Log.w("RemoteSettings", "Settings not loaded from " + address + ": " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "remote-settings").start();
    }

    /** Throws when the value has not been published or not loaded (yet). */
    public static int getNumber(String key) throws JSONException {
        return settings.getInt(key);
    }
}
