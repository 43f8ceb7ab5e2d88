/*
 * Sends a proxy and IP detection lookup to a remote JSON API and delivers the parsed verdict to a
 * listener on the main thread. fraudCheck runs the inherited precheck, then fills a form with the
 * shared strictness setting and whichever request fields are non-null. It passes that form to get,
 * which queues an asynchronous OkHttp POST to BASE_URL plus the endpoint and app key. When the
 * call completes, handleResponse maps the JSON reply onto a ProxyResult, while handleFailure
 * builds a failed result for network or setup errors. Both paths post to the main looper, so
 * onResult always runs on the UI thread.
 */
package com.lanrovia.FraudEngine;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.lanrovia.FraudEngine.Interfaces.iOnProxyResult;
import com.lanrovia.FraudEngine.Requests.ProxyRequest;
import com.lanrovia.FraudEngine.Results.ProxyResult;
import com.lanrovia.FraudEngine.Utilities.LanroViaException;
import com.lanrovia.FraudEngine.Utilities.OnboardingEvent;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All shown members are static; lookups run through the class without an instance, and no state is
 * shared between calls.
 */
public class Proxy extends OnboardingEvent {
    /**
     * Tag for the log entry written when building or queuing a request throws.
     */
    public static final String TAG = "LanroVia";
    /**
     * Every endpoint URL starts with this prefix; getAbsoluteUrl adds the endpoint name, a slash
     * and the app key.
     */
    public static final String BASE_URL = "https://lanrovia.com/api/json/";
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Perform a new Proxy Detection fraud check
     * @param proxyRequest The desired Request
     * @param listener The listener that will receive the response
     */
    public static void performFraudCheck(ProxyRequest proxyRequest, iOnProxyResult listener) throws LanroViaException {
        fraudCheck(proxyRequest, listener);
    }

    /**
     * A false precheck makes this return with no callback at all, so a caller waiting on the
     * listener waits forever. On success the request is only queued, and the result arrives later
     * through the callback.
     */
    public static void fraudCheck(final ProxyRequest proxyRequest, final iOnProxyResult listener) throws LanroViaException {
        if (!performPrecheck()) {
            return;
        }

        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            // Strictness is sent on every request and is read from the shared instance rather than
            // from proxyRequest.
            formBuilder.add("strictness", String.valueOf(LanroVia.getInstance().getStrictness()));
            prepareRequest(proxyRequest, formBuilder);

            get("mobileproxy", formBuilder.build(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handleFailure(listener);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    handleResponse(listener, call, response);
                }
            });

        } catch (Exception ex) {
            // Exceptions from form building or queuing are logged, then reported to the listener
            // as a connection failure, the same as a network error.
            Log.e(TAG, ex.getMessage());

            handleFailure(listener);
        }
    }

    /**
     * Sends the form as a POST even though the method is named get. Each call creates its own
     * OkHttpClient, and enqueue delivers the callback on an OkHttp worker thread.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void get(String url, RequestBody body, Callback callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(getAbsoluteUrl(url))
                .post(body)
                .build();

        try {
            client.newCall(request).enqueue(callback);
        } catch (Exception e) {
            // When enqueue throws, the failure callback runs right away on the calling thread with
            // a null call and null exception; the callback built in fraudCheck ignores both.
            callback.onFailure(null, null);
        }
    }

    /**
     * For endpoint mobileproxy and app key K, this returns BASE_URL followed by mobileproxy/K.
     */
    public static String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl + "/" + LanroVia.getInstance().getAppKey();
    }

    /**
     * Each optional field is added only when non-null, so unset values are left out of the form
     * rather than sent empty. Boolean flags are sent as the strings true or false, and transaction
     * strictness goes through String.valueOf. Custom pairs come last and are not filtered, so
     * getCustom must return a non-null map, and a key equal to a fixed field name appears twice in
     * the form.
     */
    public static void prepareRequest(ProxyRequest proxyRequest, FormBody.Builder formBuilder) {
        if (proxyRequest.getIP() != null) {
            formBuilder.add("ip", proxyRequest.getIP());
        }
        if (proxyRequest.getUserAgent() != null) {
            formBuilder.add("user_agent", proxyRequest.getUserAgent());
        }
        if (proxyRequest.getUserLanguage() != null) {
            formBuilder.add("user_language", proxyRequest.getUserLanguage());
        }
        if (proxyRequest.getFast() != null) {
            formBuilder.add("fast", proxyRequest.getFast() ? "true" : "false");
        }
        if (proxyRequest.getMobile() != null) {
            formBuilder.add("mobile", proxyRequest.getMobile() ? "true" : "false");
        }
        if (proxyRequest.getAllowPublicAccessPoints() != null) {
            formBuilder.add("allow_public_access_points", proxyRequest.getAllowPublicAccessPoints() ? "true" : "false");
        }
        if (proxyRequest.getLighterPenalties() != null) {
            formBuilder.add("lighter_penalties", proxyRequest.getLighterPenalties() ? "true" : "false");
        }
        if (proxyRequest.getTransactionStrictness() != null) {
            formBuilder.add("transaction_strictness", String.valueOf(proxyRequest.getTransactionStrictness()));
        }

        for (Map.Entry<String, String> entry : proxyRequest.getCustom().entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Sets only the fixed message and success false; every other result field is left unset.
     */
    public static void handleFailure(final iOnProxyResult listener) {
        final ProxyResult result = new ProxyResult();
        result.setMessage("Connection failure. (ID: e00002)");
        result.setSuccess(false);

        // Handing the result to the main looper keeps listener code on the UI thread, even when
        // this runs from an OkHttp worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    /**
     * The body text is read once and stored as raw before parsing. Every field uses a strict
     * getter, so an absent or wrongly typed key throws JSONException partway through. The catch
     * then replaces message and success, while raw and any fields assigned before the failing key
     * keep their values.
     */
    public static void handleResponse(final iOnProxyResult listener, Call call, Response response) throws IOException {
        final ProxyResult result = new ProxyResult();

        try {
            result.setRaw(response.body().string());

            JSONObject obj = new JSONObject(result.getRaw());

            result.setMessage(obj.getString("message"));
            result.setSuccess(obj.getBoolean("success"));
            // The proxy key holds the main verdict; the vpn and tor flags below are read as
            // separate booleans.
            result.setIsProxy(obj.getBoolean("proxy"));
            result.setISP(obj.getString("ISP"));
            result.setOrganization(obj.getString("organization"));
            // ASN is read as an int, so a non-numeric value fails the whole parse through the
            // JSONException path.
            result.setASN(obj.getInt("ASN"));
            result.setHost(obj.getString("host"));
            result.setCountryCode(obj.getString("country_code"));
            result.setCity(obj.getString("city"));
            result.setRegion(obj.getString("region"));
            result.setIsCrawler(obj.getBoolean("is_crawler"));
            result.setConnectionType(obj.getString("connection_type"));
            // Latitude and longitude arrive as doubles and are narrowed to float, which drops
            // precision beyond about seven significant digits.
            result.setLatitude((float) obj.getDouble("latitude"));
            result.setLongitude((float) obj.getDouble("longitude"));
            result.setTimezone(obj.getString("timezone"));
            result.setIsVPN(obj.getBoolean("vpn"));
            result.setIsTOR(obj.getBoolean("tor"));
            result.setRecentAbuse(obj.getBoolean("recent_abuse"));
            result.setBotStatus(obj.getBoolean("bot_status"));
            result.setMobile(obj.getBoolean("mobile"));
            // The fraud score is also narrowed from double to float.
            result.setFraudScore((float) obj.getDouble("fraud_score"));
            result.setOperatingSystem(obj.getString("operating_system"));
            result.setBrowser(obj.getString("browser"));
            result.setDeviceModel(obj.getString("device_model"));
            result.setDeviceBrand(obj.getString("device_brand"));
            result.setRequestID(obj.getString("request_id"));
        } catch (JSONException e) {
            result.setMessage("Failure to connect or invalid result. Please contact LanroVia support if this error persists.");
            result.setSuccess(false);
        }

        // The result is posted on both paths, so a listener sees either parsed fields or the
        // failure message.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }
}
