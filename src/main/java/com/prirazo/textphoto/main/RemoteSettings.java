package com.prirazo.textphoto.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Values that the publisher sets remotely, such as the newest published app_version. They come
 * from a JSON settings document that load fetches off the main thread and keeps in the app's
 * SharedPreferences, so a start reads the last fetched document until its own fetch ends.
 */
public final class RemoteSettings {

    private static volatile SharedPreferences preferences;

    private RemoteSettings() {
    }

    /**
     * Fetches the document at address in the background and keeps it in place of the earlier one.
     * A failed fetch keeps the earlier document.
     */
    public static void load(Context context, final String address) {
        preferences = context.getSharedPreferences("remote_settings", Context.MODE_PRIVATE);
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
                    String document = new JSONObject(output.toString("UTF-8")).toString();
                    preferences.edit().putString("document", document).apply();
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

    /** Throws when the value has not been published or no document has been fetched (yet). */
    public static int getNumber(String key) throws JSONException {
        return new JSONObject(preferences.getString("document", "{}")).getInt(key);
    }
}
