package com.mirelix.lavendr.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatTextView

class DurationTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Set the duration value (in millis) and format as m:ss.
     */
    var duration: Long? = null
        set(value) {
            // Null keeps the current text.
            value?.apply { text = formatDuration(value) }
            field = value
        }

    private fun formatDuration(millis: Long): String {
        // Hours are folded into minutes. For example, 3725000 ms gives 3725 s, which
        // shows "62:05".
        val seconds = millis / 1000
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return String.format("%1\$d:%2\$02d", minutes, remainingSeconds)
    }
}
