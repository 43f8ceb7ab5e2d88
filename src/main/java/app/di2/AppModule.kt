/*
 * Sets up the Koin bindings for configuration, the service client, image loading and media
 * pickers, all built around the running Application. The config source is created from the app's
 * visible label and shared by the service client, the cache file provider and the video frame
 * extractor. The same Coil loader instance backs both the image provider and the cache file
 * provider. The pickers are factories, so each lookup builds a new picker from the caller's
 * arguments and the shared singletons.
 */
package app.di2

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.savedstate.SavedStateRegistryOwner
import app.config.ConfigParser
import app.config.ConfigSource
import app.config.ConfigStore
import app.image.CacheFileProvider
import app.image.CoilImageProvider
import app.image.ImageLoader
import app.image.ImagePicker
import app.manager.ServiceClient
import app.media.video.VideoFrameExtractor
import app.media.video.VideoPickerObserver
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import coil.ImageLoader as CoilImageLoader

object AppModule {

    /**
     * Asks the package manager for the label on each call and keeps no copy.
     */
    fun getAppLabel(app: Application): String = loadAppLabel(app)

    private fun loadAppLabel(app: Application): String {
        return app.applicationInfo.loadLabel(app.packageManager).toString()
    }

    val appModule: Module = module {
            // The label is read once, when this singleton is first resolved.
            single<ConfigSource> { ConfigStore(get<Application>(), ConfigParser(getAppLabel(androidApplication()))) }

            single <ServiceClient> { ServiceClient(get<Application>(), get<ConfigSource>()) }

            single<CoilImageLoader> {
                CoilImageLoader.Builder(get<Context>())
                    .components {
                        // From API 28, ImageDecoder handles animated images; below that, animated
                        // support is limited to GIFs.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            add(ImageDecoderDecoder.Factory()) // Animated images via ImageDecoder
                        } else {
                            add(GifDecoder.Factory()) // Fallback for older versions
                        }
                    }
                    .crossfade(true)
                    .build()
            }

            single <ImageLoader>{ CoilImageProvider(get<CoilImageLoader>(), get<Application>())}

            single <CacheFileProvider>{ CacheFileProvider(get<ConfigSource>(),  get<CoilImageLoader>(), get<Application>()) }

            single <VideoFrameExtractor>{  VideoFrameExtractor(get<ConfigSource>(), get<Application>()) }

            // Callers must pass the owner and then the callback, in that order, because Koin takes
            // the parameters by position.
            factory <ImagePicker> { (composite: SavedStateRegistryOwner, selectImage: (Uri?, Boolean) -> Unit) ->
                ImagePicker(composite, get<CacheFileProvider>(), selectImage)
            }

            // The same rule applies here: pass the activity first, then a callback whose Uri is
            // non-null.
            factory <VideoPickerObserver> { (activity: AppCompatActivity, selectVideo: (Uri, Boolean) -> Unit) ->
                VideoPickerObserver(activity, get<VideoFrameExtractor>(), selectVideo)
            }

    }
}
