/*
 * Process-wide settings and lazily built singletons for animation loading: trace state kept per
 * thread, a network cache rooted in the app cache directory, and a network fetcher built on that
 * cache. The cache and the fetcher are each created once, with double-checked locking on volatile
 * fields. Each uses an injected provider or factory when one is set and a default otherwise. The
 * flag defaults are assigned in the static block.
 */
package i0;

import android.content.Context;

import java.io.File;

import s0.f_2;
import s0.g_2;
import s0.h_2;

public abstract class LottieGlobals {
    public static boolean debugEnabled;
    private static boolean traceEnabled;
    private static ThreadLocal traceLocal;
    private static boolean networkCacheEnabled;
    private static boolean asyncUpdatesEnabled;
    private static volatile h_2 networkFetcher;
    private static volatile g_2 networkCache;
    private static s0.e cacheDirProvider;
    private static f_2 fetcherFactory;
    private static a_2 defaultMode;

    static {
        traceEnabled = false;
        debugEnabled = false;
        defaultMode = a_2.AUTOMATIC;
        networkCacheEnabled = true;
        asyncUpdatesEnabled = true;
    }

    public static void beginSection(String str) {
        if (traceEnabled) {
            getTraceState().a(str);
        }
    }

    /**
     * Creates the per-thread trace state on first use and stores it in traceLocal, so that nested
     * sections on one thread share it.
     */
    private static v0.h_2 getTraceState() {
        v0.h_2 traceDepth = (v0.h_2) traceLocal.get();
        if (traceDepth != null) {
            return traceDepth;
        }
        v0.h_2 traceDepth2 = new v0.h_2();
        traceLocal.set(traceDepth2);
        return traceDepth2;
    }

    /**
     * Returns 0 when tracing is off; otherwise the value comes from the thread's trace state for
     * that section name.
     */
    public static float endSection(String str) {
        if (traceEnabled) {
            return getTraceState().b(str);
        }
        return 0.0f;
    }

    public static a_2 getDefaultMode() {
        return defaultMode;
    }

    public static boolean isAsyncUpdatesEnabled() {
        return asyncUpdatesEnabled;
    }

    private static File getNetworkCacheDir(Context context) {
        return new File(context.getCacheDir(), "lottie_network_cache");
    }

    public static g_2 getNetworkCache(Context context) {
        // With the cache turned off, no cache object is built and callers get null; the fetcher
        // then receives null as its cache.
        if (!networkCacheEnabled) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        g_2 instance = networkCache;
        if (instance == null) {
            // Reading the volatile field again inside the lock stops two threads from each
            // building a cache.
            synchronized (g_2.class) {
                instance = networkCache;
                if (instance == null) {
                    s0.e provider = cacheDirProvider;
                    if (provider == null) {
                        // The lambda captures the application context rather than the passed one,
                        // so the stored provider resolves the directory lazily without holding a
                        // shorter-lived context.
                        provider = () -> getNetworkCacheDir(appContext);
                    }
                    instance = new g_2(provider);
                    networkCache = instance;
                }
            }
        }

        return instance;
    }

    public static h_2 getNetworkFetcher(Context context) {
        h_2 instance = networkFetcher;
        if (instance == null) {
            // This lock is held while getNetworkCache may take the g_2.class lock, so that order,
            // h_2 then g_2, must not be reversed elsewhere or threads could deadlock.
            synchronized (h_2.class) {
                instance = networkFetcher;
                if (instance == null) {
                    g_2 networkCache = getNetworkCache(context);
                    f_2 fetcherFactor = fetcherFactory;
                    if (fetcherFactor == null) {
                        fetcherFactor = new s0.b_2();
                    }
                    instance = new h_2(networkCache, fetcherFactor);
                    networkFetcher = instance;
                }
            }
        }
        return instance;
    }
}
