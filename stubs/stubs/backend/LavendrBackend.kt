/*
 * STAND-IN (stubs/): the app's REST backend, and the outside HTTP services the app calls (Giphy,
 * Spotify, Instagram, Assetario and the blob storage of signed upload URLs), as one small real
 * HTTP server on loopback (the JDK's com.sun.net.httpserver) holding its state in memory.
 * LavendrBackend.start() picks an ephemeral port, seeds a few accounts and returns the base URL,
 * which it also puts in the system property "lavendr.backend.url" that the app's config reads.
 */
package stubs.backend

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors

object LavendrBackend {
    const val URL_PROPERTY = "lavendr.backend.url"

    private var server: HttpServer? = null
    private var url: String? = null
    private var current: BackendState? = null

    /** The running server's state (accounts, swipes, ...); starts the server when needed. */
    @JvmStatic
    val state: BackendState
        get() {
            start()
            return current!!
        }

    /** Starts the server once; later calls return the same base URL ("http://localhost:PORT/"). */
    @JvmStatic
    @Synchronized
    fun start(): String {
        url?.let { return it }
        val loopback = InetAddress.getLoopbackAddress()
        val webServer = HttpServer.create(InetSocketAddress(loopback, 0), 0)
        val baseUrl = "http://${loopback.hostName}:${webServer.address.port}/"
        val backendState = BackendState(baseUrl).also { it.seed() }
        webServer.createContext("/", Routes(backendState))
        webServer.executor = Executors.newCachedThreadPool { Thread(it, "lavendr-backend").apply { isDaemon = true } }
        webServer.start()
        server = webServer
        current = backendState
        url = baseUrl
        System.setProperty(URL_PROPERTY, baseUrl)
        FacebookGraph.install()
        return baseUrl
    }

    /** Stops the server and forgets its state; the next start() begins afresh. */
    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        url = null
        current = null
        System.clearProperty(URL_PROPERTY)
    }
}
