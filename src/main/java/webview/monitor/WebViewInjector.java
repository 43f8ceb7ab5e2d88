/*
 * Instruments an activity's view tree so that each WebView found is registered with the secure
 * view manager, and wraps a WebView's current client in a ProxyWebViewClient that feeds a scroll
 * tracker. Activity-start events reach instrumentActivity, which walks the decor view through
 * attachHierarchyListener. On API 28 and below, while reflection works, it wraps each group's
 * hierarchy listener in a HierarchyChangeProxy so that children added later get the same handling.
 * Removed subtrees get their original listeners back through detachHierarchyListener.
 * instrumentWebView reads the current client, reflectively before API 26, and gives up when that
 * read fails. The static hierarchyListenerBroken flag is shared by all instances and, once set,
 * stops every later listener install.
 */
package webview.monitor;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.capture.SecureViewManager;
import app.capture.WebScrollTracker;

import com.bugsee.library.SdkCore;

import tracking.ActivityCallbacks;

import util.Logger;
import util.Reflection;

public class WebViewInjector {

    private final static String TAG = "i";

    /**
     * Set after an unrecoverable failure reading the listener field; from then on
     * getHierarchyListener returns null and no proxies are installed, though existing children are
     * still scanned.
     */
    private static boolean hierarchyListenerBroken;

    private final ActivityCallbacks activityCallbacks = new ActivityCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            // Routes every activity-start event into instrumentActivity, so each started
            // activity's decor view gets scanned.
            WebViewInjector.this.instrumentActivity(activity);
        }
    };

    /**
     * This method returns instance of WebViewClient associated with provided WebView. For API level &lt; 26 it also
     * returns true or false which indicates was a WebViewClient found successfully or not.
     */
    private static ClientResult resolveWebViewClient(WebView webView) {
        // From API 26 the public getter is used and the result always counts as found, even when
        // the client is null.
        if (Build.VERSION.SDK_INT >= 26)
            return new ClientResult(webView.getWebViewClient(), true);

        // found stays true when the client is simply null, so callers may get (null, true) and
        // will then wrap a null client.
        boolean found = true;
        WebViewClient webViewClient = null;
        try {
            // The provider's class name selects the path below: chromium, classic, or unknown,
            // which gives found=false.
            Object providerFieldValue = WebViewReflection.getProviderField().get(webView);
            String providerFieldValueClass = providerFieldValue.getClass().getName();
            if (WebViewReflection.isChromiumProvider(providerFieldValueClass)) {
                Method getWebViewClientMethod = null;
                try {
                    // Chromium path: provider, then mContentsClientAdapter, then mWebViewClient; a
                    // non-null value of another type marks the lookup as not found.
                    Field fieldCompatClient = WebViewReflection.getContentsClientAdapterField(providerFieldValue.getClass());
                    Object fieldCompatClientValue = fieldCompatClient.get(providerFieldValue);
                    Field webViewClientField = WebViewReflection.getWebViewClientField(fieldCompatClientValue.getClass());
                    Object webViewClientFieldValue = webViewClientField.get(fieldCompatClientValue);
                    if (webViewClientFieldValue instanceof WebViewClient) {
                        webViewClient = (WebViewClient) webViewClientFieldValue;
                    } else if (webViewClientFieldValue != null) {
                        Logger.warn(TAG, "resultValue has type: " + webViewClientFieldValue.getClass().getName());
                        found = false;
                    }
                } catch (NoSuchFieldException nsfe) {
                    Logger.error(TAG, "Failed to get WebClient field from WebView provider.", nsfe);
                    // in case if we don't have the field we'll try to call the getWebViewClient method
                    getWebViewClientMethod = providerFieldValue.getClass().getMethod("getWebViewClient");
                }

                // Set only when the field chain was missing; if getMethod itself fails, the
                // NoSuchMethodException reaches the outer catch and gives found=false.
                if (getWebViewClientMethod != null) {
                    Object resultValue = getWebViewClientMethod.invoke(providerFieldValue);
                    if (resultValue instanceof WebViewClient) {
                        webViewClient = (WebViewClient) resultValue;
                    } else if (resultValue != null) {
                        Logger.warn(TAG, "resultValue has type: " + resultValue.getClass().getName());
                        found = false;
                    }
                }
            } else if (WebViewReflection.isClassicProvider(providerFieldValueClass)) {
                // Classic path reads mCallbackProxy and then its mWebViewClient; a null proxy
                // counts as not found, unlike a null client.
                Object callbackProxyValue = WebViewReflection.getCallbackProxyField(providerFieldValue.getClass()).get(providerFieldValue);
                if (callbackProxyValue == null) {
                    Logger.warn(TAG, "callbackProxyValue is null.");
                    found = false;
                } else {
                    Object fieldClient = WebViewReflection.getWebViewClientField(callbackProxyValue.getClass()).get(callbackProxyValue);
                    if (fieldClient instanceof WebViewClient) {
                        webViewClient = (WebViewClient) fieldClient;
                    } else if (fieldClient != null) {
                        Logger.warn(TAG, "resultValue has type: " + fieldClient.getClass().getName());
                        found = false;
                    }
                }
            } else {
                Logger.warn(TAG, "Unknown WebView provider type found: " + providerFieldValueClass);
                found = false;
            }
        } catch (Exception e) {
            // Any reflective failure, including a NullPointerException from a null provider,
            // yields (null, false), so instrumentWebView leaves the view untouched.
            Logger.error(TAG, "getWebViewClient() method failed.", e);
            found = false;
        }

        return new ClientResult(webViewClient, found);
    }

    private static void installWebViewClient(WebView webView, WebViewClient webViewClient) {
        // Exact WebView instances go straight to the public setter; for subclasses the client is
        // first set on the provider, and the setter is used only if that fails.
        if (!WebView.class.equals(webView.getClass())) {
            // For WebView subclasses (such as Cordova's SystemWebView) the client is set on the provider directly.
            try {
                // When the named subclass is not on the classpath, ClassNotFoundException lands in
                // the empty catch and the general attempt below still runs.
                if (WebViewReflection.getCordovaSystemWebViewClass().isInstance(webView)) {
                    boolean success = trySetClientReflectively(webView, webViewClient);
                    if (success)
                        return;
                }
            } catch (Exception e) {
                // Ignored; the provider is tried again below.
            }
            boolean success = trySetClientReflectively(webView, webViewClient);
            if (success) {
                return;
            }
        }
        webView.setWebViewClient(webViewClient);
    }

    public static boolean isExcludedPackage(Package package_) {
        if (package_ == null)
            return false;
        // Matches by name prefix, so subpackages count too; views from these packages are
        // registered as secure instead of being descended into.
        return package_.getName().startsWith("com.stripe.android.view") || package_.getName().startsWith("com.braintreepayments");
    }

    private void addJsInterface(WebView webView, WebScrollTracker webScrollTracker) {
        // The interface is removed and re-added under the same fixed name, so each call binds the
        // current tracker's callback.
        webView.removeJavascriptInterface("BugseeJsListener");
        webView.addJavascriptInterface(webScrollTracker.getJsCallback(), "BugseeJsListener");
    }

    public static boolean hasProxyClient(WebView webView) {
        // True only when the resolved client is already the proxy; a failed lookup gives a null
        // client and therefore false.
        return WebViewInjector.resolveWebViewClient(webView).client instanceof ProxyWebViewClient;
    }

    private static boolean trySetClientReflectively(WebView webView, WebViewClient webViewClient) {
        boolean providerSet;
        try {
            // If checkThread throws, invoke rethrows it wrapped, and the method returns false
            // before the provider is touched.
            WebViewReflection.getCheckThreadMethod().invoke(webView);
            Object provider = WebViewReflection.getProviderField().get(webView);
            // The cached Method comes from the first provider class seen; invoking it on an
            // unrelated class throws and gives false.
            Method setClientMethod = WebViewReflection.getSetWebViewClientMethod(provider.getClass());
            setClientMethod.invoke(provider, webViewClient);
            providerSet = true;
        } catch (Exception e) {
            providerSet = false;
        }
        return providerSet;
    }

    private static void attachHierarchyListener(ViewGroup decorView) {
        final ViewGroup.OnHierarchyChangeListener originalListener = getHierarchyListener(decorView);
        // Beyond API 28 or after a broken read, getHierarchyListener returns null, so installing a
        // proxy here would wrap null in place of whatever listener the group really has.
        if (Build.VERSION.SDK_INT <= 28 && !hierarchyListenerBroken) {
            // A group that is already proxied is left alone, so scanning the same tree again does
            // not nest proxies.
            if (!(originalListener instanceof HierarchyChangeProxy)) {
                decorView.setOnHierarchyChangeListener(new HierarchyChangeProxy(originalListener) {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        try {
                            // The wrapped original listener is notified first; the new child is
                            // then handled by the same rules as the initial scan below.
                            super.onChildViewAdded(parent, child);
                            SecureViewManager secureViewManager = SdkCore.getInstance().getSecureViewManager();
                            Package package_ = child.getClass().getPackage();
                            if (child instanceof WebView) {
                                WebView webView = (WebView) child;
                                secureViewManager.addWebView(webView);
                            } else if (isExcludedPackage(package_)) {
                                secureViewManager.addSecureView2(child, true);
                            } else if (child instanceof ViewGroup) {
                                // Recursing hooks newly added subtrees as well.
                                attachHierarchyListener((ViewGroup) child);
                            }
                        } catch (Exception | OutOfMemoryError e) {
                            Logger.error(TAG, "Failed to handle ChildViewAdded event", e);
                        }
                    }
                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                        try {
                            super.onChildViewRemoved(parent, child);
                            if (child instanceof ViewGroup) {
                                // Restores the original listeners throughout the removed subtree.
                                detachHierarchyListener((ViewGroup) child);
                            }
                        } catch (Exception | OutOfMemoryError e) {
                            Logger.error(TAG, "Failed to handle ChildViewRemoved event", e);
                        }
                    }
                });
            }
        }

        SecureViewManager secureViewManager = SdkCore.getInstance().getSecureViewManager();

        // Existing children are handled even when no proxy was installed; WebView is tested first
        // because it is itself a ViewGroup, so a WebView is never descended into.
        for (int i = 0; i < decorView.getChildCount(); ++i) {
            View child = decorView.getChildAt(i);
            if (child != null) {
                Package package_ = child.getClass().getPackage();
                if (child instanceof WebView) {
                    WebView webView = (WebView) child;
                    secureViewManager.addWebView(webView);
                } else if (isExcludedPackage(package_)) {
                    secureViewManager.addSecureView2(child, true);
                } else if (child instanceof ViewGroup){
                    attachHierarchyListener((ViewGroup) child);
                }
            }
        }
    }

    /**
     * Returns hierarchy change listener for target view group.
     */
    private static ViewGroup.OnHierarchyChangeListener getHierarchyListener(ViewGroup decorView) {
        // Reads the private mOnHierarchyChangeListener field, since ViewGroup has no public
        // getter; beyond API 28 or once broken, it returns null without trying.
        if (Build.VERSION.SDK_INT <= 28) {
            if (!hierarchyListenerBroken) {
                Object resultValue = null;
                try {
                    resultValue = WebViewReflection.getHierarchyListenerField().get(decorView);
                } catch (Exception e) {
                    Logger.error(TAG, "getOnHierarchyChangeListener() method failed.", e);

                    // Only unrecoverable errors disable future reads; other failures just return
                    // null for this call.
                    if (Reflection.isUnrecoverable(e))
                        hierarchyListenerBroken = true;
                }
                if (resultValue instanceof ViewGroup.OnHierarchyChangeListener) {
                    return (ViewGroup.OnHierarchyChangeListener) resultValue;
                } else if (resultValue != null) {
                    Logger.warn(TAG, "resultValue has type: " + resultValue.getClass().getName());
                }
            }
        }
        return null;
    }

    /**
     * Cleans (converts to old value) hierarchy change listener for target view group, if hierarchy listener is not supported - does nothing.
     */
    private static void detachHierarchyListener(ViewGroup decorView) {
        final ViewGroup.OnHierarchyChangeListener originalListener = getHierarchyListener(decorView);
        if (originalListener instanceof HierarchyChangeProxy) {
            // Unwraps one proxy layer, putting back the listener captured when the proxy was
            // created.
            decorView.setOnHierarchyChangeListener(((HierarchyChangeProxy)originalListener).getOriginalListener());
        }
        // Recurses into every child group, whether or not this group was proxied.
        for (int i = 0; i < decorView.getChildCount(); ++i) {
            View child = decorView.getChildAt(i);
            if (child instanceof ViewGroup) {
                detachHierarchyListener((ViewGroup) child);
            }
        }
    }

    /**
     * Attaches to the view hierarchy of a given activity.
     */
    public void instrumentActivity(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Only a ViewGroup decor view can hold children, so any other decor view is skipped.
        if (decorView instanceof ViewGroup) {
            attachHierarchyListener((ViewGroup) decorView);
        }
    }


    /**
     * Attaches a web scroll tracker to a given web view.
     */
    public void instrumentWebView(WebView webView, WebScrollTracker webScrollTracker) {
        ClientResult clientResult = WebViewInjector.resolveWebViewClient(webView);
        // Leaves the view alone when its current client can't be read, so an unreadable client is
        // never replaced.
        if (!clientResult.found) {
            return;
        }
        // JavaScript must be on for the JavaScript interface added below to be reachable from page
        // scripts.
        webView.getSettings().setJavaScriptEnabled(true);

        if (SdkCore.getInstance().getBooleanOption("forceWebViewSoftwareRender", false)) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        addJsInterface(webView, webScrollTracker);
        ProxyWebViewClient webViewClientWrapper;
        // An existing proxy is reused and only its listeners are refreshed, so instrumenting twice
        // does not chain wrappers.
        if (clientResult.client instanceof ProxyWebViewClient) {
            webViewClientWrapper = (ProxyWebViewClient)clientResult.client;
        } else {
            // Inject a new client that wraps the current one
            webViewClientWrapper = new ProxyWebViewClient(clientResult.client);
            installWebViewClient(webView, webViewClientWrapper);
            // A page that is already fully loaded (progress 100 with a URL) fires no load
            // callbacks on the new client, so the wrapper is told directly.
            if (webView.getProgress() == 100 && webView.getUrl() != null) {
                webViewClientWrapper.onExistingPageLoaded(webView, webScrollTracker);
            }
        }
        // These run for both new and reused wrappers and point the wrapper at the current tracker.
        webViewClientWrapper.setScrollListener(webScrollTracker.getScrollListener());
        webViewClientWrapper.setTouchListener(webScrollTracker.getTouchListener());
        webViewClientWrapper.setWebScrollTracker(webScrollTracker);
    }

    public ActivityCallbacks getActivityCallbacks() {
        return activityCallbacks;
    }

    /**
     * found=false means reading failed or the provider was not recognised. client=null with
     * found=true means no client was set.
     */
    private static class ClientResult {
        WebViewClient client;
        boolean found;

        public ClientResult(WebViewClient client, boolean found) {
            this.client = client;
            this.found = found;
        }
    }
}
