/*
 * URL stream handler that opens connections through one of two wrapped handlers by reflection,
 * then wraps HTTP results for error reporting. The constructor resolves the openConnection(URL)
 * and openConnection(URL, Proxy) methods on each handler's class and makes them accessible. Each
 * openConnection call then invokes the primary handler for https and the fallback handler for
 * every other protocol. Results that are HttpsURLConnection or HttpURLConnection come back as
 * reporting wrappers, and any other URLConnection is returned as is. Every failure is logged and
 * surfaced as an IOException.
 */
package app.network;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import javax.net.ssl.HttpsURLConnection;

import app.util.Logger;
import app.util.Reflection;

public class FallbackStreamHandler extends URLStreamHandler {

	private static final String TAG = "a";

	private URLStreamHandler primaryHandler;
	private URLStreamHandler fallbackHandler;

	/**
	 * Reflected handles to the handlers' openConnection overloads, resolved once in the
	 * constructor and reused on every call.
	 */
	private Method primaryOpenMethod;
	private Method fallbackOpenMethod;
	private Method primaryProxyOpenMethod;
	private Method fallbackProxyOpenMethod;

	public FallbackStreamHandler( URLStreamHandler primaryHandler, URLStreamHandler fallbackHandler) {
		this.primaryHandler = primaryHandler;
		this.fallbackHandler = fallbackHandler;

		resolveOpenMethods();
		resolveProxyOpenMethods();
	}

	private void resolveOpenMethods() {
		Class[] params = { URL.class };

		try {
			// If this lookup throws, the fallback lookup on the next lines never runs and control
			// goes straight to the catch.
			primaryOpenMethod = Reflection.findMethod(null, primaryHandler.getClass(), "openConnection", params, true);
			primaryOpenMethod.setAccessible(true);

			fallbackOpenMethod = Reflection.findMethod(null, fallbackHandler.getClass(), "openConnection", params, true);
			fallbackOpenMethod.setAccessible(true);
		} catch (NoSuchMethodException e) {

			if (primaryHandler != null) {
				fallbackOpenMethod = primaryOpenMethod;
			}
		}
	}

	private void resolveProxyOpenMethods() {
		Class[] params = { URL.class, Proxy.class };

		try {
			primaryProxyOpenMethod = Reflection.findMethod(null, primaryHandler.getClass(), "openConnection", params, true);
			primaryProxyOpenMethod.setAccessible(true);

			fallbackProxyOpenMethod = Reflection.findMethod(null, fallbackHandler.getClass(), "openConnection", params, true);
			fallbackProxyOpenMethod.setAccessible(true);
		} catch (NoSuchMethodException e) {

			if(primaryHandler != null) {
				fallbackProxyOpenMethod = primaryProxyOpenMethod;
			}
		}
	}

	@Override
	protected URLConnection openConnection(URL url) throws IOException {
		// Direct opening is the proxy path with a null proxy, so both overrides share one
		// dispatch.
		return openConnection(url, null);
	}

	@Override
	protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
		URLConnection baseConnection;
		// "https" picks the primary handler; any other protocol, for example "http" or "ftp", goes
		// to the fallback.
		boolean isHttps = "https".equals(url.getProtocol());

		try {
			// A null proxy selects the one-argument methods; a non-null proxy selects the URL plus
			// Proxy methods.
			if (proxy != null) {
				// Proxy methods
				if (isHttps) {
					baseConnection = (URLConnection) primaryProxyOpenMethod.invoke(this.primaryHandler, url, proxy);
				}
				else {
					baseConnection = (URLConnection) fallbackProxyOpenMethod.invoke(this.fallbackHandler, url, proxy);
				}
			}
			else {
				// Direct methods
				if (isHttps) {
					baseConnection = (URLConnection) primaryOpenMethod.invoke(this.primaryHandler, url);
				}
				else {
					baseConnection = (URLConnection) fallbackOpenMethod.invoke(this.fallbackHandler, url);
				}
			}

			// HttpsURLConnection is tested first because it extends HttpURLConnection; in the
			// reverse order, https connections would get the plain wrapper.
			if (baseConnection instanceof HttpsURLConnection) {
				return new ErrorReportingHttpsConnection((HttpsURLConnection) baseConnection);
			}
			else if (baseConnection instanceof HttpURLConnection) {
				return new ErrorReportingConnection((HttpURLConnection) baseConnection);
			}
			else {
				return baseConnection;
			}

		}
		catch (Exception e) {
			// Every exception lands here, including InvocationTargetException from the reflected
			// call; it is logged once and rethrown as an IOException with the cause attached.
			String message = "Failed to wrap base openConnection(). isHttps = " + isHttps;

			Logger.error(TAG, message, e);
			throw new IOException(message, e);
		}
	}
}
