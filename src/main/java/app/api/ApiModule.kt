package app.api

import app.config.ApiConfig
import app.pricing.AssetarioPredictionSource
import app.pricing.FeedRepository
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

val apiModule = module {
    // Retrofit tries converters in the order added and Moshi accepts every type, so Scalars
    // must come first or String and primitive bodies go through JSON. baseUrl must end with
    // '/', or the builder throws. The same qualifier string must appear here and in ApiService's
    // lookup, or resolution fails.
    single(named("ASSETARIO_API")) {
        Retrofit.Builder()
            .baseUrl(get<ApiConfig>().getBaseUrl())
            .client(get<OkHttpClient>())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(get<Moshi>()))
            .build()
    }

    single { Moshi.Builder().build() }

    // ApiService itself is unqualified; only its Retrofit lookup carries the qualifier.
    single { apiService(get(named("ASSETARIO_API"))) }

    single<FeedRepository> { AssetarioPredictionSource(get(), get()) }
}

fun apiService(retrofit: Retrofit): ApiService = createService(retrofit)

private fun createService(retrofit: Retrofit) = retrofit.create(ApiService::class.java)
