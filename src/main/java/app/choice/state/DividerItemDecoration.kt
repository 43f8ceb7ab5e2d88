/*
 * Draws the theme's listDivider drawable after RecyclerView children. Space for it is reserved on
 * every item, but it is drawn only after children whose view id passes shouldDecorate. In vertical
 * orientation it is drawn along each child's bottom edge with equal side insets. In any other
 * orientation it is drawn along the child's right edge.
 */
package app.choice.state

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.VERTICAL
import kotlin.math.roundToInt
import com.mirelix.lavendr.R

/**
 * Adds dividers between rows in a in your RecyclerView
 *
 * Set the id of views you want the divider to show below from your RecyclerView as needed.
 */
class DividerItemDecoration(
    context: Context,
    private val orientation: Int = VERTICAL,
    private val shouldDecorate: (viewId: Int) -> Boolean
) : RecyclerView.ItemDecoration() {
    companion object {
        const val defaultInset = 8

        private val attrs = intArrayOf(android.R.attr.listDivider)
    }

    private val bounds = Rect()

    /**
     * Read once at construction. requireNotNull throws if the theme has no listDivider drawable,
     * and the typed array is recycled before the drawable is kept.
     */
    private var divider = context.obtainStyledAttributes(attrs).let {
        val output = requireNotNull(it.getDrawable(0))
        it.recycle()

        return@let output
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        when {
            // Every item is offset regardless of shouldDecorate, so undecorated items still leave
            // a gap the size of the divider.
            orientation == VERTICAL -> outRect.set(0, 0, 0, divider.intrinsicHeight)
            else -> outRect.set(0, 0, divider.intrinsicWidth, 0)
        }
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Nothing is drawn until a layout manager is attached. This also guarantees the
        // layoutManager lookup in drawHorizontal finds one.
        if (parent.layoutManager != null) {
            when {
                orientation == VERTICAL -> drawVertical(c, parent)
                else -> drawHorizontal(c, parent)
            }
        }
    }

    private fun drawVertical(
        canvas: Canvas,
        parent: RecyclerView
    ) {
        canvas.save()
        val left: Int
        val right: Int

        val width = parent.width
        val childCount = parent.childCount
        // Both side insets equal R.dimen.e, so the divider spans the parent width minus twice that
        // dimension.
        left = parent.resources.getDimensionPixelSize(R.dimen.e)
        right = width - left
        // The loop stops before the last attached child, which never gets a divider. With zero or
        // one child, nothing is drawn.
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            if (shouldDecorate(child.id)) {
                // check for specific decoration
                parent.getDecoratedBoundsWithMargins(child, bounds)
                // Adding translationY keeps the divider attached to a child that is animating. The
                // divider fills the bottom intrinsicHeight pixels of the decorated bounds, which
                // is exactly the offset reserved in getItemOffsets.
                val bottom = bounds.bottom + child.translationY.roundToInt()
                val top = bottom - divider.intrinsicHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(canvas)
            }
        }
        canvas.restore()
    }

    private fun drawHorizontal(
        canvas: Canvas,
        parent: RecyclerView
    ) {
        canvas.save()

        val height = parent.height
        val childCount = parent.childCount
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            if (!shouldDecorate(child.id)) {
                continue
            }

            val nextChild =
                if ((i + 1) < childCount) {
                    parent.getChildAt(i + 1)
                } else {
                    null
                }

            val shouldDecorate =
                this.shouldDecorate(child.id) || (nextChild != null && this.shouldDecorate(nextChild.id))

            var top = 0
            if (!shouldDecorate) {
                top = parent.resources.getDimensionPixelSize(R.dimen.e)
            }
            val bottom = height - top

            val parentLayoutManager = parent.layoutManager
            parentLayoutManager?.getDecoratedBoundsWithMargins(child, bounds)
            // The divider fills the rightmost intrinsicWidth pixels of the decorated bounds,
            // shifted by translationX so it follows an animating child.
            val right = bounds.right + child.translationX.roundToInt()
            val left = right - divider.intrinsicWidth
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }
}
