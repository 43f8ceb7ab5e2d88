/*
 * Swaps a SeekBar's thumb between enabled and disabled vector drawables, with one setter for the
 * primary thumb pair and one for the secondary pair. Each call builds a new VectorDrawableCompat
 * from the bar's own resources, so whichever setter ran last decides the thumb.
 */
@file:JvmName("SeekBarBindingKt")

package app.binding

import android.widget.SeekBar
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.mirelix.lavendr.R

        fun setSeekBarThumbPrimary(seekBar: SeekBar, primary: Boolean) {
      seekBar.thumb = if (primary) {
      VectorDrawableCompat.create(seekBar.resources, R.drawable.seekbar_thumb_primary_enabled, null)
      } else {
      VectorDrawableCompat.create(seekBar.resources, R.drawable.seekbar_thumb_primary_disabled, null)
      }
      }
        fun setSeekBarThumbSecondary(seekBar: SeekBar, secondary: Boolean) {
      seekBar.thumb = if (secondary) {
      VectorDrawableCompat.create(seekBar.resources, R.drawable.seekbar_thumb_secondary_enabled, null)
      } else {
      VectorDrawableCompat.create(seekBar.resources, R.drawable.seekbar_thumb_secondary_disabled, null)
      }
      }
