/*
 * Looks up and caches private fields and methods of ViewGroup, WebView and the WebView provider
 * classes for the injector's reflective reads and writes. Each getter resolves its member on the
 * first call, makes it accessible where needed and keeps it in a static field. A lookup failure
 * propagates as a checked exception and leaves the cache empty, so a later call tries again.
 * Members found on a provider class are cached from whichever class is passed first and then
 * reused for any class passed later.
 */
package webview.monitor;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import util.Reflection;

abstract class WebViewReflection {

    private static Field hierarchyListenerField;
    private static Field callbackProxyField;
    private static Class cordovaSystemWebViewClass;
    private static Field contentsClientAdapterField;
    private static Field webViewClientField;
    private static Method setWebViewClientMethod;
    private static Field providerFieldHolder;
    private static Method checkThreadMethod;

    static Field getHierarchyListenerField() throws NoSuchFieldException {
        if (hierarchyListenerField == null) {
            hierarchyListenerField = Reflection.findField(ViewGroup.class, "mOnHierarchyChangeListener");
            hierarchyListenerField.setAccessible(true);
        }

        return hierarchyListenerField;
    }

    /**
     * The class argument matters only on the first successful call; later calls return the cached
     * field whatever class is passed.
     */
    static Field getCallbackProxyField(Class providerValueClass) throws NoSuchFieldException {
        if (callbackProxyField == null) {
            callbackProxyField = Reflection.findField(providerValueClass, "mCallbackProxy");
            callbackProxyField.setAccessible(true);
        }

        return callbackProxyField;
    }

    /**
     * Exact-name checks against the two chromium provider class names; subclasses and other names
     * fall to the unknown branch.
     */
    static boolean isChromiumProvider(String providerFieldValueClass) {
        return "com.android.webview.chromium.WebViewChromium".equals(providerFieldValueClass)
                || "com.android.webview.chromium.WebViewChromiumForO".equals(providerFieldValueClass);
    }

    /**
     * While the class is absent, every call throws ClassNotFoundException, since nothing is cached
     * on failure.
     */
    static Class getCordovaSystemWebViewClass() throws ClassNotFoundException {
        if (cordovaSystemWebViewClass == null) {
            cordovaSystemWebViewClass = Class.forName("org.apache.cordova.engine.SystemWebView");
        }

        return cordovaSystemWebViewClass;
    }

    static Field getContentsClientAdapterField(Class providerValueClass) throws NoSuchFieldException {
        if (contentsClientAdapterField == null) {
            // The search is scoped to the class's own package through the Reflection helper.
            contentsClientAdapterField = Reflection.findFieldInPackage(providerValueClass.getPackage(), providerValueClass, "mContentsClientAdapter");
            contentsClientAdapterField.setAccessible(true);
        }

        return contentsClientAdapterField;
    }

    static boolean isClassicProvider(String providerFieldValueClass) {
        return "android.webkit.WebViewClassic".equals(providerFieldValueClass);
    }

    /**
     * Invoked before the provider is written in trySetClientReflectively.
     */
    static Method getCheckThreadMethod() throws NoSuchMethodException {
        if (checkThreadMethod == null) {
            checkThreadMethod = Reflection.findMethod(WebView.class, "checkThread");
            checkThreadMethod.setAccessible(true);
        }

        return checkThreadMethod;
    }

    static Method getSetWebViewClientMethod(Class providerValueClass) throws NoSuchMethodException {
        if (setWebViewClientMethod == null) {
            // Public lookup via getMethod, so no setAccessible call is made; the class must
            // declare or inherit a public setWebViewClient(WebViewClient).
            setWebViewClientMethod = providerValueClass.getMethod("setWebViewClient", WebViewClient.class);
        }

        return setWebViewClientMethod;
    }

    /**
     * The field lives on WebView itself, so the cached value does not depend on the provider class
     * and serves both reading and setting the client.
     */
    static Field getProviderField() throws NoSuchFieldException {
        if (providerFieldHolder == null) {
            providerFieldHolder = Reflection.findField(WebView.class, "mProvider");
            providerFieldHolder.setAccessible(true);
        }

        return providerFieldHolder;
    }

    static Field getWebViewClientField(Class fieldCompatClientValueClass) throws NoSuchFieldException {
        if (webViewClientField == null) {
            webViewClientField = Reflection.findFieldInPackage(fieldCompatClientValueClass.getPackage(), fieldCompatClientValueClass, "mWebViewClient");
            webViewClientField.setAccessible(true);
        }

        return webViewClientField;
    }
}
