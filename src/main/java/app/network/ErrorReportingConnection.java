/*
 * Wraps an existing HttpURLConnection, forwards every call to it, and reports network-facing calls
 * to a ConnectionTracker built over that connection. Calls that connect or read the response call
 * beforeCall first and call reportError before rethrowing a failure. These are connect,
 * getContent, the getHeaderField family, the response code and message, and the streams. All of
 * them except getOutputStream call afterCall once the delegate returns. Setters and plain getters
 * such as timeouts, cache flags and the request method go straight to the delegate. The wrapper
 * keeps no connection state of its own beyond the delegate and the tracker.
 */
package app.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.Map;

class ErrorReportingConnection extends HttpURLConnection {

	private static final String TAG = "b";

	/**
	 * The wrapped connection that does all the real work; every override reads or writes it.
	 */
	private HttpURLConnection delegate;

	/**
	 * Built once over the delegate, so every beforeCall, afterCall and reportError refers to the
	 * same connection.
	 */
	private final ConnectionTracker tracker;

	ErrorReportingConnection(HttpURLConnection connection) {
		// super(null) gives the base class no URL; getURL and every other accessor read the
		// delegate instead.
		super(null);
		this.delegate = connection;
		// Assigned after delegate so the tracker receives the real connection rather than null.
		this.tracker = new ConnectionTracker(delegate, false, TAG);
	}

	private void beforeCall() {
		tracker.beforeCall();
	}

	private void reportError(Exception e) {
		tracker.reportError(e);
	}

	private void afterCall() {
		tracker.afterCall();
	}

	// Delegate Methods

	@Override
	public void addRequestProperty(String field, String newValue) {
		// Setup calls are forwarded untracked; as with any URLConnection they must reach the
		// delegate before it connects.
		delegate.addRequestProperty(field, newValue);
	}

	@Override
	public void connect() throws IOException {
		// beforeCall runs first, then the delegate call. afterCall runs only on success, and
		// reportError runs before the rethrow on failure, so each call gives the tracker one
		// outcome.
		beforeCall();

		try {
			delegate.connect();
			afterCall();
		}
		catch (Exception e) {
			reportError(e);
			// Rethrowing a caught Exception compiles because precise rethrow narrows e to
			// IOException plus unchecked types.
			throw e;
		}
	}

	@Override
	public void disconnect() {
		delegate.disconnect();
	}

	@Override
	public boolean getAllowUserInteraction() {
		return delegate.getAllowUserInteraction();
	}

	@Override
	public int getConnectTimeout() {
		return delegate.getConnectTimeout();
	}

	@Override
	public Object getContent() throws IOException {
		beforeCall();

		try {
			Object content = delegate.getContent();

			afterCall();
			return content;
		}
		catch (IOException e) {
			// Only IOException is caught here, so a RuntimeException from the delegate escapes
			// without reportError or afterCall.
			reportError(e);
			throw e;
		}
	}

	@Override
	public Object getContent(Class[] types) throws IOException {
		beforeCall();

		try {
			Object content = delegate.getContent(types);

			afterCall();
			return content;
		}
		catch (IOException e) {
			reportError(e);
			throw e;
		}
	}

	@Override
	public String getContentEncoding() {
		beforeCall();

		String encoding;
		try {
			encoding = delegate.getContentEncoding();
		}
		catch (Exception e) {
			reportError(e);
			// getContentEncoding declares no checked exception, so only unchecked ones arrive
			// here; they are reported, then rethrown unchanged.
			throw e;
		}

		// Reached only when the delegate call returned; a thrown exception leaves through the
		// catch before this line.
		afterCall();
		return encoding;
	}

	@Override
	public int getContentLength() {
		beforeCall();

		int length;
		try {
			length = delegate.getContentLength();
		}
		catch (Exception e) {
			reportError(e);
			throw e;
		}

		afterCall();
		return length;
	}

	@Override
	public String getContentType() {
		beforeCall();

		String type;
		try {
			type = delegate.getContentType();
		}
		catch (Exception e) {
			reportError(e);
			throw e;
		}

		afterCall();
		return type;
	}

	@Override
	public long getDate() {
		// Header-derived getters such as getDate, getExpiration and getLastModified bypass the
		// tracker entirely.
		return delegate.getDate();
	}

	@Override
	public boolean getDefaultUseCaches() {
		return delegate.getDefaultUseCaches();
	}

	@Override
	public boolean getDoInput() {
		return delegate.getDoInput();
	}

	@Override
	public boolean getDoOutput() {
		return delegate.getDoOutput();
	}

	@Override
	public InputStream getErrorStream() {
		beforeCall();

		InputStream errorStream;
		try {
			// A null error stream from the delegate is passed back and is still followed by
			// afterCall, as a success.
			errorStream = delegate.getErrorStream();
		}
		catch (Exception e) {
			reportError(e);
			throw e;
		}

		afterCall();

		return errorStream;
	}

	@Override
	public long getExpiration() {
		return delegate.getExpiration();
	}

	@Override
	public String getHeaderField(int pos) {
		beforeCall();

		String result;
		try {
			// A position past the last header makes the delegate return null, which is still
			// tracked as a successful call.
			result = delegate.getHeaderField(pos);
		}
		catch (Exception e) {
			reportError(e);
			throw e;
		}

		afterCall();
		return result;
	}

	@Override
	public String getHeaderField(String key) {
		beforeCall();

		String result;
		try {
			result = delegate.getHeaderField(key);
		}
		catch (Exception e) {
			reportError(e);
			throw e;
		}

		afterCall();
		return result;
	}

	@Override
	public long getHeaderFieldDate(String field, long defaultValue) {
		beforeCall();

		long result;
		try {
			// When the header is missing or unparsable the delegate returns defaultValue, and that
			// also counts as success.
			result = delegate.getHeaderFieldDate(field, defaultValue);
		}
		catch (Exception e) {
			reportError(e);
			throw e;
		}

		afterCall();
		return result;
	}

	@Override
	public int getHeaderFieldInt(String field, int defaultValue) {
		beforeCall();

		int result;
		try {
			result = delegate.getHeaderFieldInt(field, defaultValue);
		}
		catch (Exception e) {
			reportError(e);
			throw e;
		}

		afterCall();
		return result;
	}

	@Override
	public String getHeaderFieldKey(int posn) {
		beforeCall();

		String result;
		try {
			result = delegate.getHeaderFieldKey(posn);
		}
		catch (Exception e) {
			reportError(e);
			throw e;
		}

		afterCall();
		return result;
	}

	@Override
	public Map getHeaderFields() {
		beforeCall();

		Map result;
		try {
			result = delegate.getHeaderFields();
		}
		catch (Exception e) {
			reportError(e);
			throw e;
		}

		afterCall();
		return result;
	}

	@Override
	public long getIfModifiedSince() {
		return delegate.getIfModifiedSince();
	}

	@Override
	public InputStream getInputStream() throws IOException {
		beforeCall();

		try {
			// The delegate itself is handed to tracker.wrapInputStream; the stream returned is
			// whatever the tracker builds, not delegate.getInputStream called here.
			InputStream result = tracker.wrapInputStream(delegate);

			afterCall();
			return result;
		}
		catch (IOException e) {
			reportError(e);
			throw e;
		}
	}

	@Override
	public boolean getInstanceFollowRedirects() {
		return delegate.getInstanceFollowRedirects();
	}

	@Override
	public long getLastModified() {
		return delegate.getLastModified();
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		beforeCall();

		try {
			// Like the input path, the output stream comes from tracker.wrapOutputStream given the
			// delegate.
			return tracker.wrapOutputStream(delegate);
		}
		catch (IOException e) {
			reportError(e);
			throw e;
		}
	}

	@Override
	public Permission getPermission() throws IOException {
		// A success is untracked; only a failure reaches the tracker, through reportError.
		try {
			return delegate.getPermission();
		}
		catch (Exception e) {
			reportError(e);
			throw e;
		}
	}

	@Override
	public int getReadTimeout() {
		return delegate.getReadTimeout();
	}

	@Override
	public String getRequestMethod() {
		return delegate.getRequestMethod();
	}

	@Override
	public Map getRequestProperties() {
		return delegate.getRequestProperties();
	}

	@Override
	public String getRequestProperty(String field) {
		return delegate.getRequestProperty(field);
	}

	@Override
	public int getResponseCode() throws IOException {
		beforeCall();

		try {
			// getResponseCode can connect implicitly, so it is tracked like connect itself.
			int code = delegate.getResponseCode();

			afterCall();
			return code;
		}
		catch (IOException e) {
			reportError(e);
			throw e;
		}
	}

	@Override
	public String getResponseMessage() throws IOException {
		beforeCall();

		try {
			String message = delegate.getResponseMessage();

			afterCall();
			return message;
		}
		catch (IOException e) {
			reportError(e);
			throw e;
		}
	}

	@Override
	public URL getURL() {
		return delegate.getURL();
	}

	@Override
	public boolean getUseCaches() {
		return delegate.getUseCaches();
	}

	@Override
	public void setAllowUserInteraction(boolean newValue) {
		delegate.setAllowUserInteraction(newValue);
	}

	@Override
	public void setChunkedStreamingMode(int chunkLength) {
		delegate.setChunkedStreamingMode(chunkLength);
	}

	@Override
	public void setConnectTimeout(int timeoutMillis) {
		delegate.setConnectTimeout(timeoutMillis);
	}

	@Override
	public void setDefaultUseCaches(boolean newValue) {
		delegate.setDefaultUseCaches(newValue);
	}

	@Override
	public void setDoInput(boolean newValue) {
		delegate.setDoInput(newValue);
	}

	@Override
	public void setDoOutput(boolean newValue) {
		delegate.setDoOutput(newValue);
	}

	@Override
	public void setFixedLengthStreamingMode(int contentLength) {
		delegate.setFixedLengthStreamingMode(contentLength);
	}

	@Override
	public void setFixedLengthStreamingMode(long contentLength) {
		delegate.setFixedLengthStreamingMode(contentLength);
	}

	@Override
	public void setIfModifiedSince(long newValue) {
		delegate.setIfModifiedSince(newValue);
	}

	@Override
	public void setInstanceFollowRedirects(boolean followRedirects) {
		delegate.setInstanceFollowRedirects(followRedirects);
	}

	@Override
	public void setReadTimeout(int timeoutMillis) {
		delegate.setReadTimeout(timeoutMillis);
	}

	@Override
	public void setRequestMethod(String method) throws ProtocolException {
		try {
			// A ProtocolException for a method the delegate rejects is reported and rethrown;
			// success is not tracked.
			delegate.setRequestMethod(method);
		}
		catch (Exception e) {
			reportError(e);
			throw e;
		}
	}

	@Override
	public void setRequestProperty(String field, String newValue) {
		delegate.setRequestProperty(field, newValue);
	}

	@Override
	public void setUseCaches(boolean newValue) {
		delegate.setUseCaches(newValue);
	}

	@Override
	public String toString() {
		return delegate.toString();
	}

	@Override
	public boolean usingProxy() {
		return delegate.usingProxy();
	}
}
