/*
 * Adds ComponentRegistrar's components to Glide's registry, but only on Android 7.0 (API 24, N)
 * and later; on older versions Glide keeps its default components.
 */
package com.mirelix.lavendr

import android.content.Context
import android.os.Build
import androidx.compose.runtime.internal.StabilityInferred
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule
import imaging.ComponentRegistrar

@StabilityInferred(parameters = 1)
class SurgeGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ComponentRegistrar().registerComponents(context, glide, registry)
        }
    }
}
