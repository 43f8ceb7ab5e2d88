package app.di2

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Size
import androidx.appcompat.app.AppCompatActivity
import androidx.savedstate.SavedStateRegistryOwner
import app.config.ConfigParser
import app.config.ConfigSource
import app.config.ConfigStore
import app.image.CacheFileProvider
import app.image.CoilImageProvider
import app.image.ImageLoader
import app.image.ImagePicker
import logging.RemoteLogger
import app.reading.ReadingUseCase
import app.reading.ReadingViewModel
import app.service.ServiceClient
import app.media.video.VideoFrameExtractor
import app.media.video.VideoPickerObserver
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import coil.ImageLoader as CoilImageLoader

object AppModule {

    fun getAppLabel(app: Application): String = loadAppLabel(app)

    private fun loadAppLabel(app: Application): String {
        return app.applicationInfo.loadLabel(app.packageManager).toString()
    }

    val appModule: Module = module {
            // The app label is read once, when this singleton is first resolved, and then stays
            // fixed inside the parser for the life of the process.
            single<ConfigSource> { ConfigStore(get<Application>(), ConfigParser(getAppLabel(androidApplication()))) }

            single <ServiceClient> { ServiceClient(get<Application>(), get<ConfigSource>()) }

            // RemoteLogger is not declared here. It must come from another loaded Koin module.
            single <ReadingUseCase> { ReadingUseCase(get<ConfigSource>(), get<RemoteLogger>()) }

            // One Coil loader is shared by the image provider and the cache file provider.
            single<CoilImageLoader> {
                CoilImageLoader.Builder(get<Context>())
                    .components {
                        // API 28 and later decode animated images with ImageDecoder. Older
                        // versions fall back to GifDecoder, so exactly one animated decoder is
                        // registered.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            add(ImageDecoderDecoder.Factory()) // Animated images via ImageDecoder
                        } else {
                            add(GifDecoder.Factory()) // Fallback for older versions
                        }
                        // This component is registered only on API 24 and later.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            add(r3.a_2.a_3(get<Context>()))
                        }
                    }
                    .crossfade(true)
                    .build()
            }

            single <ImageLoader>{ CoilImageProvider(get<CoilImageLoader>(), get<Application>())}

            single <CacheFileProvider>{ CacheFileProvider(get<ConfigSource>(),  get<CoilImageLoader>(), get<Application>()) }

            single <VideoFrameExtractor>{  VideoFrameExtractor(get<ConfigSource>(), get<Application>()) }

            // Each injection creates a new picker. Callers must pass the owner and the callback
            // through parametersOf in this order, or resolution fails.
            factory <ImagePicker> { (composite: SavedStateRegistryOwner, selectImage: (Uri?, String?) -> Unit) ->
                ImagePicker(composite, get<CacheFileProvider>(), selectImage)
            }

            factory <VideoPickerObserver> { (activity: AppCompatActivity, selectVideo: (Uri?, String?) -> Unit) ->
                VideoPickerObserver(activity, get<VideoFrameExtractor>(), selectVideo)
            }

            factory <ReadingViewModel> { (activity: AppCompatActivity, onStartRead: (Uri, Size, Uri?) -> Unit) ->
                ReadingViewModel(activity, get<ReadingUseCase>(), onStartRead)
            }

    }
}
