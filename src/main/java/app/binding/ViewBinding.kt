/*
 * Binding adapters that each take a view and a value and apply that value to the view. They cover
 * outline clipping, text styling, resource lookups, links and HTML, list adapters, character
 * counters and image loading. The slider setters add listeners that only call the
 * InverseBindingListener, and data binding then reads the value back through the matching getter,
 * which gives two-way binding. Image loading goes through loadString or loadUri with an
 * ImageLoader taken from Koin, and a failed load can schedule a delayed reload.
 */
@file:JvmName("ViewBindingKt")

package app.binding

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Outline
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.format.DateUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.core.text.HtmlCompat
import androidx.core.text.util.LinkifyCompat
import androidx.core.view.MarginLayoutParamsCompat
import androidx.databinding.InverseBindingListener
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.slider.RangeSlider
import com.google.android.material.slider.Slider
import com.google.android.material.textfield.TextInputLayout
import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.view.ConversationViewItem
import chatbot.ChatBotMessageType
import app.deeplink.ImageLoader
import app.deeplink.loadString
import app.deeplink.loadUri
import app.ext.getStatusBarHeight
import app.ext.resolveThemeAttribute
import app.image.load
import app.time.AccountIdHasher
import app.ui.adapter.ComposeListAdapter
import ui.conversations.ConversationsAdapter
import ui.conversations.conversationPreview
import org.koin.java.KoinJavaComponent
import java.util.Date
import java.util.Locale

        /**
         * Passing false does nothing, so a clip set by an earlier call stays in place.
         */
        fun setOvalClip(view: View, enabled: Boolean) {
      if (enabled) {
      view.clipToOutline = true
      view.outlineProvider = object : ViewOutlineProvider() {
      override fun getOutline(outlineView: View, outline: Outline) {
      // The bounds are read each time the outline is requested, so the oval follows size changes.
      // For example, 48x48 gives a circle and 96x48 gives an ellipse.
      outline.setOval(0, 0, view.width, view.height)
      }
      }
      }
      }
        /**
         * Each call adds another listener, so binding the same slider twice notifies data binding
         * twice per change.
         */
        fun setRangeSliderListener(slider: RangeSlider, attrChange: InverseBindingListener) {
      slider.addOnChangeListener(RangeSliderChangeListener(attrChange))
      }
        private class RangeSliderChangeListener(
          private val attrChange: InverseBindingListener
        ) : RangeSlider.OnChangeListener {

  override fun onValueChange(slider: RangeSlider, value: Float, fromUser: Boolean) {
  onRangeSliderChanged(attrChange, slider, value, fromUser)
  }
}
        /**
         * The value and fromUser are ignored, so every change, including one made in code,
         * notifies data binding. Data binding then reads getRangeSliderValues.
         */
        private fun onRangeSliderChanged(
        attrChange: InverseBindingListener,
        slider: RangeSlider,
        value: Float,
        fromUser: Boolean
        ) {
        attrChange.onChange()
        }
        /**
         * On API 23 and up, the Context-free overload is used. Older releases need the Context
         * form. A null value keeps the current appearance.
         */
        fun setTextAppearanceRes(view: TextView, @StyleRes textAppearanceRes: Int?) {
      if (textAppearanceRes != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      view.setTextAppearance(textAppearanceRes)
      } else {
      view.setTextAppearance(view.context, textAppearanceRes)
      }
      }
      }
        /**
         * Both null and ID_NULL mean leave the current color unchanged.
         */
        fun setTextColorRes(view: TextView, @ColorRes colorRes: Int?) {
      if (colorRes != null && colorRes != Resources.ID_NULL) {
      view.setTextColor(ContextCompat.getColor(view.context, colorRes))
      }
      }
        /**
         * showShimmer(true) also starts the animation. hideShimmer removes the effect.
         */
        fun setShimmerActive(layout: ShimmerFrameLayout, active: Boolean) {
      if (active) {
      layout.showShimmer(true)
      } else {
      layout.hideShimmer()
      }
      }
        fun setSliderListener(slider: Slider, attrChange: InverseBindingListener) {
      slider.addOnChangeListener(SliderChangeListener(attrChange))
      }
        private class SliderChangeListener(
          private val attrChange: InverseBindingListener
        ) : Slider.OnChangeListener {

  override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
  onSliderChanged(attrChange, slider, value, fromUser)
  }
}
        /**
         * Like the range slider version, this notifies on every change and leaves reading the
         * value to getSliderValue.
         */
        private fun onSliderChanged(
        attrChange: InverseBindingListener,
        slider: Slider,
        value: Float,
        fromUser: Boolean
        ) {
        attrChange.onChange()
        }
        /**
         * Only a SimpleItemAnimator has this switch. A null animator or any other type is left as
         * it is.
         */
        fun setChangeAnimationsEnabled(view: RecyclerView, enabled: Boolean) {
      if (view.itemAnimator is SimpleItemAnimator) {
      (view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = enabled
      }
      }
        /**
         * A null date clears the text.
         */
        fun setRelativeDate(view: TextView, date: Date?) {
      view.text = date?.let { formatRelativeTime(view.context, it) } ?: ""
      }
        /**
         * Gaps under one minute show the just_now string. A date in the future also lands there,
         * because now minus then is negative. For example, 30 s ago gives just_now, while 5
         * minutes ago goes to DateUtils with a minimum resolution of 0, which gives text such as
         * "5 minutes ago".
         */
        fun formatRelativeTime(context: Context, date: Date): String {
  val now = Date().time
  val then = date.time
  return if (now - then < DateUtils.MINUTE_IN_MILLIS) {
  context.getString(R.string.just_now)
  } else {
  DateUtils.getRelativeTimeSpanString(then, now, 0).toString()
  }
}
        /**
         * A null typeface makes the platform use the default family in the chosen style. A null or
         * unknown style gives NORMAL.
         */
        fun setTypefaceStyle(view: TextView, style: String?) {
      view.setTypeface(
        null, when (style) {
        "bold" -> Typeface.BOLD
        "italic" -> Typeface.ITALIC
        "bold_italic" -> Typeface.BOLD_ITALIC
        else -> Typeface.NORMAL
        }
      )
      }
        /**
         * The colour attribute is resolved against the view's theme only when given. A null
         * phoneNumber is passed as an empty string. A null text sets the text to null.
         */
        fun setFormattedText(
          view: TextView,
          text: String?,
          phoneNumber: String?,
          @AttrRes highlightColorAttr: Int?
        ) {
      val highlightColor = highlightColorAttr?.let { view.context.resolveThemeAttribute(it) }
      view.text = text?.let { AccountIdHasher.highlight(it, phoneNumber.orEmpty(), highlightColor) }
      }
        /**
         * The status bar height is added to the current top margin. For example, 8 px plus a 24 px
         * bar gives 32 px. Because the stored margin is read back each time, every call with true
         * adds the height again. Views whose layout params are not MarginLayoutParams are skipped.
         */
        fun setTopInsetMargin(view: View, enabled: Boolean) {
      if (enabled) {
      val params = view.layoutParams as? ViewGroup.MarginLayoutParams
      if (params != null) {
      val start = MarginLayoutParamsCompat.getMarginStart(params)
      val top = params.topMargin + view.context.getStatusBarHeight()
      val end = MarginLayoutParamsCompat.getMarginEnd(params)
      params.setMargins(start, top, end, params.bottomMargin)
      view.requestLayout()
      }
      }
      }
        /**
         * False does not restore a tint that was cleared earlier.
         */
        fun clearImageTint(view: ImageView, enabled: Boolean) {
      if (enabled) {
      view.imageTintList = null
      }
      }
        /**
         * Getters that data binding calls after the listeners above report a change.
         */
        fun getRangeSliderValues(slider: RangeSlider): List<Float> = slider.values
        fun getSliderValue(slider: Slider): Float = slider.value
        fun setBackgroundRes(view: View, @DrawableRes backgroundRes: Int?) {
      if (backgroundRes != null) {
      view.setBackgroundResource(backgroundRes)
      }
      }
        /**
         * Unlike setBackgroundRes, a null resource clears the image instead of keeping the old
         * one.
         */
        fun setImageRes(view: ImageView, @DrawableRes imageRes: Int?) {
      if (imageRes != null) {
      view.setImageResource(imageRes)
      } else {
      view.setImageDrawable(null)
      }
      }
        /**
         * ID_NULL (0) leaves the current text in place.
         */
        fun setTextRes(view: TextView, @StringRes textRes: Int) {
      if (textRes != Resources.ID_NULL) {
      view.setText(textRes)
      }
      }
        /**
         * The given adapter is installed only when the RecyclerView has none. The items then go to
         * whatever adapter is installed, and the cast requires that adapter to be a
         * ConversationsAdapter. A null adapter skips everything, even when items are given.
         */
        fun setConversationItems(
        view: RecyclerView,
        adapter: ConversationsAdapter?,
        items: List<ConversationViewItem.ConversationItem>?) {
      if (adapter != null) {
      if (view.adapter == null) {
      view.adapter = adapter
      }
      if (items != null) {
      (view.adapter as ConversationsAdapter).submitList(items)
      }
      }
      }
        /**
         * Same install-once pattern as setConversationItems, except the installed adapter must be
         * a ComposeListAdapter.
         */
        fun setDataBoundItems(
        recyclerView: RecyclerView,
        oldAdapter: ComposeListAdapter?,
        newList: List<Any>?) {
      if (oldAdapter != null) {
      if (recyclerView.adapter == null) {
      recyclerView.adapter = oldAdapter
      }
      if (newList != null) {
      (recyclerView.adapter as ComposeListAdapter).submitList(newList)
      }
      }
      }
        /**
         * Null or blank text returns before touching the view, so earlier text stays.
         */
        fun setLinkifiedText(view: TextView, text: String?) {
      if (text.isNullOrBlank()) {
      return
      }
      // turn into spanable to work with
      val spannable = SpannableString(text)
      // add links to the spannable
      LinkifyCompat.addLinks(spannable, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
      // Collects every URLSpan that Linkify added for web, email and phone matches.
      val originalSpans = spannable.getSpans(
        0,
                                            spannable.length, URLSpan::class.java)

      // With no matches, the raw string is set and no movement method is installed.
      if (!originalSpans.any()) {
      view.text = text
      return
      }

      // remove existing links and add new plain URL links
      originalSpans.forEach { urlSpan ->
      val start = spannable.getSpanStart(urlSpan)
      val end = spannable.getSpanEnd(urlSpan)
      spannable.removeSpan(urlSpan)
      spannable.setSpan(
        URLSpan(urlSpan.url),
        start,
                                            end, 0
                                            )
      }
      view.text = spannable
      // Without LinkLinkMovementMethod the spans would show but taps would not open them.
      view.movementMethod = LinkMovementMethod.getInstance()
      }
        /**
         * The drawable goes into the right-hand slot of the left/top/right/bottom form, and the
         * other three slots are set to null, which clears any drawables already there.
         */
        fun setEndDrawable(view: TextView, @DrawableRes drawableRes: Int?) {
      if (drawableRes == null) return
      view.setCompoundDrawablesWithIntrinsicBounds(
        null,
        null,
        ContextCompat.getDrawable(view.context, drawableRes),
        null
      )
      }
        /**
         * The drawable goes into the left-hand slot and the other slots are cleared, as in
         * setEndDrawable.
         */
        fun setStartDrawable(view: TextView, @DrawableRes drawableRes: Int?) {
      if (drawableRes == null) return
      view.setCompoundDrawablesWithIntrinsicBounds(
        ContextCompat.getDrawable(view.context, drawableRes),
        null,
        null,
        null
      )
      }
        /**
         * The EditText is found by id under the counter's parent. If the parent is not a View or
         * the id is not found, the method returns with nothing bound. Each call adds another
         * watcher.
         */
        fun bindCharacterCounter(textView: TextView, characterLimit: Int, editTextId: Int) {
      val root = textView.parent as? View ?: return
      val editText = root.findViewById<EditText>(editTextId) ?: return
      textView.text = "${editText.text.length}/${characterLimit}"
      editText.addTextChangedListener(object : TextWatcher {
                                      override fun afterTextChanged(s: Editable) {
  textView.text = "${s.length}/$characterLimit"
  // The limit colour is used only at exactly the limit. With a limit of 100, 100 characters show
  // the limit colour, while 99 or 101 use the theme attribute.
  textView.setTextColor(
    if (s.length == characterLimit) {
    ContextCompat.getColor(textView.context, R.color.character_limit_reached)
    } else {
    textView.context.resolveThemeAttribute(R.attr.m)
    }
    )
  }

  override fun beforeTextChanged(
    s: CharSequence,
    start:
    Int, count: Int, after: Int
  ) { // Do nothing
  }

  override fun onTextChanged(
    s: CharSequence,
    start: Int,
    before: Int,
    count: Int
  ) { // Do nothing
  }
}
)
}
        /**
         * A null resource clears the error.
         */
        fun setErrorRes(inputLayout: TextInputLayout, @StringRes errorRes: Int?) {
      inputLayout.error = errorRes?.let(inputLayout.context::getString)
      }
        /**
         * The height is the width dimension divided by the requested width/height ratio. For
         * example, a 300 px dimension with a 1200x800 request gives a ratio of 1.5 and a height of
         * 200. New FrameLayout params replace the old ones, so earlier margins are dropped. A null
         * url leaves the view untouched.
         */
        fun setAspectRatioImage(
boundingView: ImageView,
url: String?,
placeholverDrawable: Drawable?,
requestWidth: Long,
        requestHeight: Long) {
      if (url != null) {
      val imageView = boundingView
      val boundingAspectRatio =
      boundingView.resources.getDimension(R.dimen.aspect_ratio_image_width) /
      (requestWidth.toFloat() / requestHeight)
      val layoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        (boundingAspectRatio).toInt()
      )
      imageView.layoutParams = layoutParams
      imageView.load(
        data = url,
        radius = imageView.resources.getDimension(R.dimen.image_corner_radius),
        placeholderDrawable = placeholverDrawable
        ?: ContextCompat.getDrawable(
          imageView.context,
          R.drawable.aspect_ratio_image_placeholder
        )
      )
      }
      }
        /**
         * Null leaves the current text. Legacy mode separates block elements with blank lines.
         */
        fun setHtmlText(view: TextView, html: String?) {
      if (html != null) {
      val spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
      view.text = spanned
      }
      }
        fun setColorFilterRes(view: ImageView, color: Int) {
      view.setColorFilter(color)
      }
        /**
         * A filePath takes priority and is loaded with no retry handler. Otherwise the url is
         * loaded, and a failure goes to retry with the same retryCount, where the default of 0
         * means no retry.
         */
        fun setImageUrl(
view: ImageView,
url: String?,
placeholderDrawable: android.graphics.drawable.Drawable?,
retryCount: Int = 0,
secondaryUrl: String? = null,
filePath: String? = null) {
      if (filePath != null) {
      view.loadUri(
        uri = Uri.parse(filePath),
        imageProvider = KoinJavaComponent.get(ImageLoader::class.java)
      )
      } else {
      view.loadString(
        imageUrl =  url,
        placeholder = placeholderDrawable,
        previewUrl = secondaryUrl,
        imageProvider = KoinJavaComponent.get(ImageLoader::class.java),
        onFailed = { view.retry(url, placeholderDrawable, retryCount, secondaryUrl) },
      )
      }
      }
        // Loads the image again after a delay while retries remain
        private fun ImageView.retry(
        url: String?,
        placeholderDrawable: android.graphics.drawable.Drawable?,
        retryCount: Int,
        secondaryUrl: String?
        ) {
      // Each retry passes the count down by one, so a count of 2 allows at most two more attempts,
      // each 1000 ms after the failure before it. A null url stops retrying.
      if (retryCount > 0) {
      url?.run {
      postDelayed({
                  setImageUrl(this@retry, this, placeholderDrawable, retryCount - 1, secondaryUrl)
                  }, 1000
                 )
      }
      }
      }
        /**
         * Retries happen at most once, because the follow-up call passes false for
         * retryAfterFailure.
         */
        fun setImageUrlWithOptions(
view: ImageView,
url: String?,
altPlaceholder: Boolean,
errorAsPlaceholder: Boolean,
retryAfterFailure: Boolean,
secondaryUrl: String?,
emergencyFallbackDrawable: Bitmap?) {
      view.loadString(
        imageUrl = url,
        // The placeholder is also the error image, so errorAsPlaceholder needs nothing more.
        placeholderRes = if (altPlaceholder) R.drawable.image_placeholder_alt else R.drawable.image_placeholder,
        previewUrl = secondaryUrl,
        previewBitmap = emergencyFallbackDrawable,
        imageProvider = KoinJavaComponent.get(ImageLoader::class.java),
        onFailed = {
          // One more try, a second later
          if (retryAfterFailure) view.postDelayed({
            setImageUrlWithOptions(view, url, altPlaceholder, errorAsPlaceholder, false, secondaryUrl, emergencyFallbackDrawable)
          }, 1000)
        }
      )
      }
        /**
         * Only the first configured locale is checked, against the tags "zh", "ko" and "ja". Other
         * languages keep the current image.
         */
        fun setAsianFallbackDrawable(view: ImageView, asianFallbackDrawable: Drawable) {
      val language = ConfigurationCompat.getLocales(view.resources.configuration).get(0)?.language
      if (language == Locale.CHINESE.toLanguageTag() || language == Locale.KOREAN.toLanguageTag() || language == Locale.JAPANESE.toLanguageTag()) {
      view.setImageDrawable(asianFallbackDrawable)
      }
      }
        /**
         * A null resource keeps the current animation.
         */
        fun setAnimationRes(view: LottieAnimationView, @RawRes animatorRes: Int?) {
      if (animatorRes != null) {
      view.setAnimation(animatorRes)
      }
      }
        /**
         * A null item or conversation returns early and leaves the old text.
         */
        fun setConversationText(
        view: TextView,
        conversationItem: ConversationViewItem.ConversationItem?
        ) {
      if (conversationItem == null) return
      val conversation = conversationItem.conversation ?: return
      // Only a rating question with the chat bot enabled uses the type's string resource, filled
      // with the user name. Every other case uses conversationPreview.
      val text = if (conversationItem.isChatBotEnabled &&
          conversation.chatBotType == ChatBotMessageType.RatingQuestion
                    ) {
      val placeholderText: Int = conversation.chatBotType.textRes
      view.context.getString(
        placeholderText,
        conversationItem.userName
      )

      } else {
      view.context.conversationPreview(conversation)
      }
      view.text = text
      }
