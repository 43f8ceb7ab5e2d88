/*
 * Wires up the app's HTTP stack as a Koin module. A named list of three interceptors feeds the
 * OkHttp client, and Retrofit uses that client with a Gson converter (GsonUTCdateConverter
 * registered for Date) and an EnumConverterFactory. Each request passes through logging, then
 * header injection, then the error interceptor, and the response travels back up the same chain.
 * Base URL and header values come from ClientInfo, the token from TokenStore, and account-state
 * reactions go to AuthSession. Every definition is a single, so each object is built once per Koin
 * container.
 */
package app.network.client

import api.result.AuthSession
import api.result.EnumConverterFactory
import api.result.TokenStore
import app.time.AccountIdHasher
import app.ui.ClientInfo
import com.google.gson.GsonBuilder
import com.selvevan.core.network.GsonUTCdateConverter
import com.selvevan.core.network.error.ErrorEntityType
import com.selvevan.core.network.error.toErrorType
import com.selvevan.core.network.extensions.parseErrorEntity
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit
import logging.Logger
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val networkModule = module {

    /**
     * Interceptors used by the OkHttp client, in this order.
     */
    single(named("interceptors")) {
        // List order is execution order: OkHttp runs application interceptors in the order they
        // are added. The logger therefore sees the request before the header interceptor adds its
        // headers, and the error interceptor sits closest to the network.
        listOf<Interceptor>(
            provideLoggingInterceptor(get<ClientInfo>()),
            provideHeaderInterceptor(get<ClientInfo>(), get<TokenStore>()),
            provideErrorInterceptor(get<AuthSession>())
        )
    }

    single {
        // The list is fetched by the same qualifier; an unqualified List<Interceptor> lookup would
        // not resolve to the named definition above.
        provideHttpClient(get<List<Interceptor>>(named("interceptors")))
    }

    /**
     * Gson instance configuration for handle UTC date object.
     */
    single {
        GsonConverterFactory.create(
            GsonBuilder()
                .registerTypeAdapter(Date::class.java, GsonUTCdateConverter())
                .create()
        )
    }

    single { EnumConverterFactory() }

    single {
        // Retrofit consults converter factories in the order added, so Gson handles body
        // conversion first and the enum factory is only reached where Gson's factory returns no
        // converter. Retrofit rejects a base URL from getSource that does not end with a slash.
        provideRetrofit(
            get<OkHttpClient>(),
            get<ClientInfo>(),
            get<GsonConverterFactory>(),
            get<EnumConverterFactory>()
        )
    }
}

/**
 * Error Interceptor to handle server error.
 */
private fun provideErrorInterceptor(authSession: AuthSession): Interceptor =
    object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val response = chain.proceed(originalRequest)
            // Only 400 and 401 are inspected. Every other code passes straight through, and even
            // handled errors are returned unchanged to the caller after the session callback runs.
            if (response.code == 401 || response.code == 400) { // code 401 unauthorized
                Logger.log(response.message)
                // peekBody copies the body without consuming it, so Retrofit can still read the
                // same bytes downstream. The Long.MAX_VALUE limit buffers the whole body.
                val error = response.peekBody(Long.MAX_VALUE).parseErrorEntity()
                // If parsing yields null or no detail, the when argument is null, falls to the
                // else branch and does nothing.
                when (error?.detail?.toErrorType()) {
                    // A missing userId is reported as 0L.
                    ErrorEntityType.ERROR_ACCOUNT_FREEZE_BY_ADMIN, ErrorEntityType.ERROR_SUSPENDED_DEVICE -> authSession.onAccountBlocked(
                        error?.detail?.userId ?: 0L
                    )

                    ErrorEntityType.ERROR_ACCOUNT_FREEZE_BY_USER -> authSession.onAccountFrozen()
                    ErrorEntityType.ERROR_ACCOUNT_DELETED -> authSession.onSessionExpired()
                    else -> Unit
                }
            }
            return response
        }
    }

/*
* Header Interceptor to inject authorization information into requests.
*/
private fun provideHeaderInterceptor(clientInfo: ClientInfo, tokenStore: TokenStore): Interceptor =
    object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder: Request.Builder = chain.request().newBuilder()

            // This is a plain substring test against the base URL, so only calls to that server
            // get the JSON, version, platform and auth headers. For example, a request to another
            // host gets only Accept-Language.
            if (chain.request().url.toString().contains(
                    clientInfo.getSource()
                )
            ) {
                builder.addHeader(
                    "Accept",
                    "application/json"
                )
                builder.addHeader(
                    "Accept-Charset",
                    "utf-8"
                )
                // Authorization is left out entirely when no token is stored. Otherwise its value
                // is the token passed through AccountIdHasher.hash, not the raw token.
                if (tokenStore.getAccessToken() != null) builder.addHeader(
                    "Authorization",
                    AccountIdHasher.hash(tokenStore.getAccessToken())
                )
                builder.addHeader(
                    "X-Version-Code",
                    clientInfo.getEventCount().toString()
                )
                builder.addHeader(
                    "X-Version-Name",
                    clientInfo.getBuildNumber()
                )
                builder.addHeader(
                    "X-Platform",
                    "Android"
                )
            }
            // This sits outside the URL check, so every request carries the language. addHeader
            // appends, so an Accept-Language already on the request is kept alongside it.
            builder.addHeader(
                "Accept-Language",
                clientInfo.getLanguage()
            )

            return chain.proceed(builder.build())
        }
    }

/**
 * OkHttp logging utility configuration.
 */
private fun provideLoggingInterceptor(clientInfo: ClientInfo): HttpLoggingInterceptor =
    HttpLoggingInterceptor().apply {
        // BODY logs headers and full bodies of requests and responses. NONE silences output while
        // the interceptor stays in the chain.
        level = if (clientInfo.isLoggingEnabled()) {
            HttpLoggingInterceptor.Level.BODY
        } else {
            HttpLoggingInterceptor.Level.NONE
        }
    }

/**
 * OkHttp instance configuration.
 */
private fun provideHttpClient(interceptors: List<Interceptor>): OkHttpClient {
    val okHttpBuilder = OkHttpClient.Builder().apply {
        // Connect, read and write each get their own 30-second limit. Exceeding one fails the call
        // with an IOException.
        connectTimeout(30, TimeUnit.SECONDS)
        readTimeout(30, TimeUnit.SECONDS)
        writeTimeout(30, TimeUnit.SECONDS)
    }

    // Adding in list order keeps the order declared in the interceptors definition.
    interceptors.forEach(
        action = okHttpBuilder::addInterceptor
    )

    return okHttpBuilder.build()
}

/**
 * Retrofit instance configuration.
 */
private fun provideRetrofit(
    client: OkHttpClient,
    clientInfo: ClientInfo,
    gsonConverterFactory: GsonConverterFactory,
    enumConverterFactory: EnumConverterFactory
): Retrofit =
    Retrofit.Builder()
        .baseUrl(clientInfo.getSource())
        .client(client)
        .addConverterFactory(gsonConverterFactory)
        .addConverterFactory(enumConverterFactory)
        .build()
