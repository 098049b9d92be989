/*
 * Builds a URL-encoded form from a PayParams and the channel key, posts it to the given URL, and
 * parses the JSON reply into a U8Order. Fields are posted in the order they are put, and null
 * fields are left out. Any failure, from the connection to the JSON, is logged and becomes a null
 * result. Callers must therefore check for null as well as the returned state.
 */
package com.elnovik.sdk.impl;

import android.util.Log;

import com.u8.sdk.PayParams;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asks the order server for an order: the order's fields and the channel key are posted as a
 * form, and the answer's state, order id and extension are read.
 */
public class U8OrderUtils {
    private static final String TAG = "U8SDK";

    /** Returns null when the request fails or the answer can't be read. */
    public static U8Order getOrder(String url, PayParams payParams, String channelKey) {
        // LinkedHashMap keeps insertion order, so the body always starts with userID and ends with
        // channelKey when both are set.
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("userID", payParams.getUserId());
        fields.put("productID", payParams.getProductId());
        fields.put("productName", payParams.getProductName());
        fields.put("productDesc", payParams.getProductDesc());
        // String.valueOf never returns null, so money and buyNum are always sent.
        fields.put("money", String.valueOf(payParams.getPrice()));
        fields.put("buyNum", String.valueOf(payParams.getBuyNum()));
        fields.put("roleID", payParams.getRoleId());
        fields.put("roleName", payParams.getRoleName());
        fields.put("serverID", payParams.getServerId());
        fields.put("serverName", payParams.getServerName());
        fields.put("extension", payParams.getExtension());
        fields.put("notifyUrl", payParams.getPayNotifyUrl());
        fields.put("cpOrderID", payParams.getOrderID());
        fields.put("channelKey", channelKey);
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                // A null value is skipped rather than sent, but an empty string is still sent as
                // "key=".
                if (field.getValue() == null) {
                    continue;
                }
                // The separator goes before every pair but the first, giving for example
                // userID=1&money=6.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }

            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Both timeouts are 10 s, so a stalled server makes getOrder return null after about
            // that long per phase.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();

            // HttpURLConnection throws here on an HTTP error status, and the catch turns that into
            // null.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Collects the whole body in memory, 4 KB at a time.
            while ((n = in.read(buffer)) > 0) {
                answer.write(buffer, 0, n);
            }
            in.close();
            conn.disconnect();
            Log.d(TAG, "getOrder answer: " + answer.toString("UTF-8"));

            // A body that is not a JSON object throws, and getOrder returns null.
            JSONObject json = new JSONObject(answer.toString("UTF-8"));
            JSONObject data = json.optJSONObject("data");
            // A reply without data still gives a U8Order carrying its state, with null order and
            // extension.
            if (data == null) {
                return new U8Order(json.getInt("state"), null, null);
            }
            // getString throws if data lacks orderID or extension, so a partial data object yields
            // null rather than a half-filled order.
            return new U8Order(json.getInt("state"), data.getString("orderID"), data.getString("extension"));
        } catch (Exception e) {
            Log.d(TAG, "getOrder failed: " + e);
            return null;
        }
    }
}
