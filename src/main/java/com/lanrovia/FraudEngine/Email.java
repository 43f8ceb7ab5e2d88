/*
 * Sends an email validation lookup to a remote JSON API and hands the parsed outcome to a listener
 * on the main thread. fraudCheck runs the inherited precheck, builds a form from the shared
 * strictness setting and the request's non-null fields, then passes it to get, which queues an
 * asynchronous OkHttp POST to BASE_URL plus the endpoint and app key. The network callback routes
 * to handleResponse, which maps the JSON reply onto an EmailResult, or to handleFailure, which
 * builds a failed result with a fixed message. Both paths post to the main looper, so listeners
 * always run on the UI thread.
 */
package com.lanrovia.FraudEngine;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.lanrovia.FraudEngine.Interfaces.iOnEmailResult;
import com.lanrovia.FraudEngine.Requests.EmailRequest;
import com.lanrovia.FraudEngine.Results.EmailResult;
import com.lanrovia.FraudEngine.Utilities.LanroViaException;
import com.lanrovia.FraudEngine.Utilities.OnboardingEvent;

import j$.time.LocalDateTime;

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
 * Every member shown is static, so a lookup runs through the class itself without creating an
 * instance.
 */
public class Email extends OnboardingEvent {
	/**
	 * Log tag used when fraudCheck catches an exception while building or queuing the request.
	 */
	public static final String TAG = "LanroVia";
	/**
	 * Prefix for every endpoint; getAbsoluteUrl appends the endpoint name, a slash and the app
	 * key.
	 */
	public static final String BASE_URL = "https://lanrovia.com/api/json/";
	public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

	/**
   * Perform a new Email Validation lookup
   * @param emailRequest The desired Request
   * @param listener The listener that will receive the response
   */
	public static void performFraudCheck(EmailRequest emailRequest, iOnEmailResult listener) throws LanroViaException {
		fraudCheck(emailRequest, listener);
	}

	/**
	 * When performPrecheck returns false this returns silently and the listener is never called.
	 * Otherwise the call is only queued, so the method returns before any result exists.
	 */
	public static void fraudCheck(final EmailRequest emailRequest, final iOnEmailResult listener) throws LanroViaException {
		if (!performPrecheck()) {
			return;
		}

		try {
			FormBody.Builder formBuilder = new FormBody.Builder();
			// Strictness is always the first field and comes from the shared instance, not from
			// the request.
			formBuilder.add("strictness", String.valueOf(LanroVia.getInstance().getStrictness()));
			prepareRequest(emailRequest, formBuilder);

			get("mobileemail", formBuilder.build(), new Callback() {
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
			// Any exception while building the form or queuing the call is logged here and then
			// reported as the same failed result a network error produces.
			Log.e(TAG, ex.getMessage());

			handleFailure(listener);
		}
	}

	/**
	 * Despite its name, this sends body as a POST. A new OkHttpClient is built per call, and
	 * enqueue runs the callback on an OkHttp background thread.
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
			// If queuing throws, the failure path runs synchronously with a null call and null
			// exception, so callbacks must not dereference either; the one in fraudCheck ignores
			// both.
			callback.onFailure(null, null);
		}
	}

	/**
	 * Example: with endpoint mobileemail and app key K, the result is BASE_URL followed by
	 * mobileemail/K.
	 */
	public static String getAbsoluteUrl(String relativeUrl) {
		return BASE_URL + relativeUrl + "/" + LanroVia.getInstance().getAppKey();
	}

	/**
	 * Only fields that are set are added, so null fields are left out rather than sent empty.
	 * Booleans become the strings true or false, and numbers go through String.valueOf. Custom
	 * entries are added last without checks, so getCustom must not return null, and a custom key
	 * that matches a fixed name is sent twice.
	 */
	public static void prepareRequest(EmailRequest emailRequest, FormBody.Builder formBuilder) {
		if (emailRequest.getEmail() != null) {
			formBuilder.add("email", emailRequest.getEmail());
		}
		if (emailRequest.getFast() != null) {
			formBuilder.add("fast", emailRequest.getFast() ? "true" : "false");
		}
		if (emailRequest.getTimeout() != null) {
			formBuilder.add("timeout", String.valueOf(emailRequest.getTimeout()));
		}
		if (emailRequest.getSuggestDomain() != null) {
			formBuilder.add("suggest_domain", emailRequest.getSuggestDomain() ? "true" : "false");
		}
		if (emailRequest.getAbuseStrictness() != null) {
			formBuilder.add("abuse_strictness", String.valueOf(emailRequest.getAbuseStrictness()));
		}

		for (Map.Entry<String, String> entry : emailRequest.getCustom().entrySet()) {
			formBuilder.add(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Only the message and success false are set; no other result field is filled in.
	 */
	public static void handleFailure(final iOnEmailResult listener) {
		final EmailResult result = new EmailResult();
		result.setMessage("Connection failure. (ID: e00002)");
		result.setSuccess(false);

		// Posting to the main looper moves onResult off OkHttp's background thread onto the UI
		// thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onResult(result);
			}
		});
	}

	/**
	 * The body is read once into raw and parsed from there. Each key uses a strict getter, so a
	 * missing or mistyped key throws JSONException. The catch then overwrites message and success,
	 * but fields set before the bad key, and raw itself, keep their values.
	 */
	public static void handleResponse(final iOnEmailResult listener, Call call, Response response) throws IOException {
		final EmailResult result = new EmailResult();

		try {
			result.setRaw(response.body().string());

			JSONObject obj = new JSONObject(result.getRaw());

			result.setMessage(obj.getString("message"));
			result.setSuccess(obj.getBoolean("success"));
			result.setValid(obj.getBoolean("valid"));
			result.setTimedOut(obj.getBoolean("timed_out"));
			result.setDisposable(obj.getBoolean("disposable"));
			result.setFirstName(obj.getString("first_name"));
			result.setDeliverability(obj.getString("deliverability"));
			result.setSMTPScore(obj.getInt("smtp_score"));
			result.setOverallScore(obj.getInt("overall_score"));
			result.setCatchAll(obj.getBoolean("catch_all"));
			result.setGeneric(obj.getBoolean("generic"));
			result.setCommon(obj.getBoolean("common"));
			result.setDNSValid(obj.getBoolean("dns_valid"));
			result.setHoneypot(obj.getBoolean("honeypot"));
			result.setFrequentComplainer(obj.getBoolean("frequent_complainer"));
			result.setSuspect(obj.getBoolean("suspect"));
			result.setRecentAbuse(obj.getBoolean("recent_abuse"));
			// The score is read as a double and narrowed to float.
			result.setFraudScore((float) obj.getDouble("fraud_score"));
			result.setLeaked(obj.getBoolean("leaked"));
			result.setSuggestedDomain(obj.getString("suggested_domain"));

			// Below Android O both dates are skipped and stay unset. On O and above each is parsed
			// from the iso string inside a nested object, such as first_seen holding an iso field.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				result.setFirstSeen(LocalDateTime.parse(obj.getJSONObject("first_seen").getString("iso")));
				result.setDomainAge(LocalDateTime.parse(obj.getJSONObject("domain_age").getString("iso")));
			}

			result.setSpamTrapScore(obj.getString("spam_trap_score"));
			result.setSanitizedEmail(obj.getString("sanitized_email"));
			result.setRequestID(obj.getString("request_id"));
		} catch (JSONException e) {
			result.setMessage("Failure to connect or invalid result. Please contact LanroVia support if this error persists.");
			result.setSuccess(false);
		}

		// The result is posted whether parsing succeeded or failed.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onResult(result);
			}
		});
	}


}
