package app.api

import adapter.GsonCallAdapterFactory
import app.di.createModule
import app.config.ApiConfig
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import service.ApiService
import java.util.Date

val apiModule: dl.a_2 = createModule(
    moduleDeclaration = ApiModuleDefinitions
)

fun apiService(retrofit: Retrofit): ApiService = createService(retrofit)

private fun createService(retrofit: Retrofit) = retrofit.create(ApiService::class.java)

private object ApiModuleDefinitions : Function1<dl.a_2, Unit> {
    override fun invoke(module: dl.a_2) = defineModule(module)

    private fun defineModule(module: dl.a_2) {
        // Retrofit tries converters in the order added and Moshi accepts every type, so Scalars
        // must come first or String and primitive bodies go through JSON. baseUrl must end with
        // '/', or the builder throws. The same qualifier string must appear here, on the call
        // adapter factory, and in ApiService's lookup, or resolution fails.
        val retrofitFactory = bl.d_2(
            zk.a_2<Retrofit>(
                scopeQualifier = hl.c_2.e.a(),
                primaryType = Retrofit::class,
                qualifier = gl.b_2.b("ASSETARIO_API"),
                definition = { _ ->
                    Retrofit.Builder()
                            .baseUrl(b<ApiConfig>(ApiConfig::class, null, null).getBaseUrl())
                            .client(b<OkHttpClient>(OkHttpClient::class, null, null))
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addConverterFactory(MoshiConverterFactory.create())
                            .addCallAdapterFactory(
                                b<CallAdapter.Factory>(CallAdapter.Factory::class, gl.b_2.b("ASSETARIO_API"), null)
                            )
                            .build()
                },
                kind = zk.d_2.Singleton,
                secondaryTypes = emptyList()
            )
        )
        // Every definition below goes through this same three-step sequence.
        module.f(retrofitFactory)
        if (module.e())
            module.h(retrofitFactory)
        zk.e(module, retrofitFactory)

        val moshiFactory = bl.d_2(
            zk.a_2<xg.p_2>(
                scopeQualifier = hl.c_2.e.a(),
                primaryType = xg.p_2::class,
                qualifier = null,
                definition = { _ ->
                    xg.p_2.b_2()
                            .a(Date::class.java, yg.b_2())
                            .c()
                },
                kind = zk.d_2.Singleton,
                secondaryTypes = emptyList()
            )
        )
        module.f(moshiFactory)
        if (module.e())
            module.h(moshiFactory)
        zk.e(module, moshiFactory)

        // Takes the unqualified xg.p_2 declared above, not a qualified one.
        val callAdapterFactory = bl.d_2(
            zk.a_2<CallAdapter.Factory>(
                scopeQualifier = hl.c_2.e.a(),
                primaryType = CallAdapter.Factory::class,
                qualifier = gl.b_2.b("ASSETARIO_API"),
                definition = { _ ->
                    GsonCallAdapterFactory(b<xg.p_2>(xg.p_2::class, null, null))
                },
                kind = zk.d_2.Singleton,
                secondaryTypes = emptyList()
            )
        )
        module.f(callAdapterFactory)
        if (module.e())
            module.h(callAdapterFactory)
        zk.e(module, callAdapterFactory)

        // ApiService itself is unqualified; only its Retrofit lookup carries the qualifier.
        val apiServiceFactory = bl.d_2(
            zk.a_2<ApiService>(
                scopeQualifier = hl.c_2.e.a(),
                primaryType = ApiService::class,
                qualifier = null,
                definition = { _ ->
                    apiService(b<Retrofit>(Retrofit::class, gl.b_2.b("ASSETARIO_API"), null))
                },
                kind = zk.d_2.Singleton,
                secondaryTypes = emptyList()
            )
        )
        module.f(apiServiceFactory)
        if (module.e())
            module.h(apiServiceFactory)
        zk.e(module, apiServiceFactory)
    }
}
