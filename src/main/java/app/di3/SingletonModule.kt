/*
 * Registers a single shared InstagramOembedLoader, built lazily on first request from a
 * Koin-resolved dependency.
 */
package app.di3

import app.deeplink.InstagramOembedLoader
import org.koin.core.module.Module
import org.koin.dsl.module

val singletonModule: Module = module {
    single {
        InstagramOembedLoader(get())
    }
}
