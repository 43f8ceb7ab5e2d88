/*
 * Implements ImageLoader on top of Glide: two methods fetch a Drawable or Bitmap into a callback,
 * and two load a URL or Uri straight into an ImageView. Each public method first passes its
 * context through runIfOnline, so nothing is requested unless isContextAlive accepts it. The URL
 * loader chains two private RequestBuilder extensions: buildTransforms sets the crop and rounding,
 * and addLoadListener logs the outcome and forwards it to the caller's callbacks.
 */
package app.deeplink

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import app.ext.isContextAlive
import app.prefs.BitmapLoader
import app.prefs.DimensionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import logging.Logger

/**
 * Holds no state; each call builds and starts its own Glide request from the context it is given.
 */
class GlideImageProvider() : ImageLoader {

    /**
     * Puts either CircleCrop or CenterCrop first, then RoundedCorners when cornerRadiusRes is set;
     * MultiTransformation runs them in list order, so with circle false and a radius resource the
     * bitmap is center-cropped and then its corners are rounded to that resource's pixel size.
     */
    private fun RequestBuilder<Drawable>.buildTransforms(context: Context, cornerRadiusRes: Int?, circle: Boolean): RequestBuilder<Drawable> {
        val transforms = mutableListOf<Transformation<Bitmap>>()
        if (circle) {
            transforms.add(CircleCrop())
        } else {
            transforms.add(CenterCrop())
        }
        if (cornerRadiusRes != null) {
            val roundedCornersTransform = RoundedCorners(context.resources.getDimensionPixelSize(cornerRadiusRes))
            transforms.add(roundedCornersTransform)
        }
        return this.apply(bitmapTransform(MultiTransformation(transforms)))
    }

    /**
     * Both callbacks return false so Glide still hands the result to the target itself and the
     * image or error drawable reaches the view; the listener only logs and notifies.
     */
    private fun RequestBuilder<Drawable>.addLoadListener(onFailed: () -> Unit, onReady: (Drawable) -> Unit): RequestBuilder<Drawable> {
        return this.addListener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                Logger.error("Glide exception ${e?.message}")
                onFailed.invoke()
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                Logger.debug("Glide success")
                onReady.invoke(resource)
                return false
            }
        })
    }

    /**
     * When isContextAlive returns false the work is dropped silently, so callers get no callback
     * at all, not even a failure.
     */
    private fun runIfOnline(context: Context, onRun: (Context) -> Unit) {
        if (isContextAlive(context)) {
            onRun.invoke(context)
        }
    }

    override fun downloadDrawable(context: Context, imageUrl: String, sizeRes: Int?, circle: Boolean, cornerRadiusRes: Int?, onComplete: (Drawable?) -> Unit) {
        runIfOnline(context) { ctx ->
            val size = sizeRes?.let {
                // A null sizeRes yields Target.SIZE_ORIGINAL; the value is used as both width and
                // height of the target below.
                DimensionUtils.toPixels(it, ctx)
            } ?: Target.SIZE_ORIGINAL
            val loader = Glide.with(ctx)
                .load(imageUrl)
            // Unlike buildTransforms there is no CenterCrop default, so with circle false and no
            // radius the image is left untransformed.
            val transforms = mutableListOf<Transformation<Bitmap>>()
            if (circle) {
                transforms.add(CircleCrop())
            }
            if (cornerRadiusRes != null) {
                transforms.add(RoundedCorners(ctx.resources.getDimensionPixelSize(cornerRadiusRes)))
            }
            // MultiTransformation rejects an empty list, hence the guard.
            if (transforms.isNotEmpty()) {
                loader.transform(MultiTransformation(transforms))
            }
            loader.into(object : CustomTarget<Drawable>(size, size) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    onComplete.invoke(resource)
                }

                // Nothing is reported here: a cleared load never reaches onComplete.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // Failure is reported as null, so onComplete must accept null.
                    onComplete.invoke(null)
                }
            })
        }
    }

    override fun downloadBitmap(context: Context, url: String?, sizeRes: Int?, onComplete: (Bitmap?) -> Unit) {
        runIfOnline(context) { ctx ->
            val size = sizeRes?.let {
                DimensionUtils.toPixels(it, ctx)
            } ?: Target.SIZE_ORIGINAL
            // Same flow as downloadDrawable but decoded as a Bitmap with no transformations; url
            // may be null, and a failed load calls onComplete with null.
            Glide.with(ctx)
                .asBitmap()
                .load(url)
                .into(object : CustomTarget<Bitmap>(size, size) {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        onComplete.invoke(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        onComplete.invoke(null)
                    }
                })
        }
    }

    override fun loadImageFromUrl(
        imageView: ImageView,
        imageUrl: String?,
        previewUrl: String?,
        previewBitmap: Bitmap?,
        placeholderRes: Int?,
        placeholder: Drawable?,
        cornerRadiusRes: Int?,
        dontAnimate: Boolean,
        circle: Boolean,
        onFailed: () -> Unit,
        onReady: (Drawable) -> Unit
    ) {
        runIfOnline(imageView.context) { ctx ->
            // A preview is shown as the view's background while the full image loads
            val hasPreview = previewUrl != null || previewBitmap != null
            if (hasPreview) {
                // previewBitmap wins when both are given; previewUrl is loaded through
                // BitmapLoader only when the bitmap is null.
                val preview = previewBitmap ?: BitmapLoader.load(previewUrl)
                imageView.background = BitmapDrawable(ctx.resources, preview)
            } else {
                // Clearing the background keeps a preview from an earlier call on this view from
                // showing under the new image.
                imageView.background = null
            }
            Glide.with(ctx)
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .apply {
                    // Placeholder and error images are set only without a preview, since the
                    // preview already fills the view while loading; if both placeholderRes and
                    // placeholder are given, the Drawable is applied second.
                    if (!hasPreview) {
                        if (placeholderRes != null) {
                            this.placeholder(placeholderRes)
                            this.error(placeholderRes)
                        }
                        if (placeholder != null) {
                            this.placeholder(placeholder)
                            this.error(placeholder)
                        }
                    }
                }
                .buildTransforms(ctx, cornerRadiusRes, circle)
                .addLoadListener(onFailed, onReady)
                .apply {
                    if (dontAnimate) {
                        this.dontAnimate()
                    }
                }
                .into(imageView)
        }
    }

    /**
     * Always center-crops; the cornerRadiusRes branch re-applies CenterCrop together with
     * RoundedCorners so the rounding comes after the crop.
     */
    override fun loadImageFromUri(imageView: ImageView, uri: Uri?, placeholderRes: Int?, placeholder: Drawable?, cornerRadiusRes: Int?) {
        runIfOnline(imageView.context) { ctx ->
            Glide.with(ctx)
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .centerCrop()
                .apply {
                    if (placeholderRes != null) {
                        this.placeholder(placeholderRes)
                        this.error(placeholderRes)
                    }
                    if (placeholder != null) {
                        this.placeholder(placeholder)
                        this.error(placeholder)
                    }
                    if (cornerRadiusRes != null) {
                        transform(CenterCrop(), RoundedCorners(ctx.resources.getDimensionPixelSize(cornerRadiusRes)))
                    }
                }
                .into(imageView)
        }
    }

}
