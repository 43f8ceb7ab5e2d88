/*
 * ItemTouchHelper callback that lets rows be swiped but never dragged. While a row moves, it
 * paints a colored background and a delete icon behind it. shouldItemSwipe decides per adapter
 * position whether swiping is enabled. onSwipedAction receives the holder once the swipe
 * completes; this class does not remove the item itself.
 */
package app.choice.state

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.prefs.DimensionUtils

class SwipeDeleteCallback(
    private val context: Context,
    private val swipeFlags: Int,
    private val deleteIcon: Drawable,
    private val background: ColorDrawable,
    private val shouldItemSwipe: (Int) -> Boolean = AlwaysSwipeable,
    private val onSwipedAction: (RecyclerView.ViewHolder) -> Unit,
) : ItemTouchHelper.SimpleCallback(0, swipeFlags) {

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Returning zero swipe flags disables swiping for rows the predicate rejects.
        // bindingAdapterPosition can be NO_POSITION (-1), for example for a holder being removed,
        // and that value reaches the predicate unchanged.
        return if (shouldItemSwipe.invoke(viewHolder.bindingAdapterPosition)) {
            makeMovementFlags(0, swipeFlags)
        } else {
            makeMovementFlags(0, 0)
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Reordering is not supported, and drag flags are always 0.
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        onSwipedAction.invoke(viewHolder)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // The super call applies the dX translation to the item view. The background and icon are
        // then drawn on the RecyclerView canvas, which lies beneath the children.
        super.onChildDraw(
            c,
            recyclerView,
            viewHolder,
            dX,
            dY,
            actionState,
            isCurrentlyActive
        )

        val itemView = viewHolder.itemView
        val margin = DimensionUtils.dpToPx(32, context)
        // This centers the icon vertically. For example, a 72px row with a 24px icon gives
        // iconMargin 24, so the icon spans top+24 to top+48.
        val iconMargin = (itemView.height - deleteIcon.intrinsicHeight) / 2
        val iconTop = itemView.top + iconMargin
        val iconBottom = iconTop + deleteIcon.intrinsicHeight

        // The background grows from the edge the row is leaving, by the swipe distance. The icon
        // stays 32dp inside that edge, so the moving row reveals it.
        if (dX > 0) {
            // Swiping to the right
            val iconLeft = itemView.left + margin
            val iconRight = iconLeft + deleteIcon.intrinsicWidth
            deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
            background.setBounds(
                itemView.left,
                itemView.top,
                itemView.left + dX.toInt(),
                itemView.bottom
            )
        } else if (dX < 0) {
            // Swiping to the left
            val iconRight = itemView.right - margin
            val iconLeft = iconRight - deleteIcon.intrinsicWidth
            deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
            background.setBounds(
                itemView.right + dX.toInt(),
                itemView.top,
                itemView.right,
                itemView.bottom
            )
        } else {
            // At rest the background collapses to empty bounds. The icon keeps its last bounds and
            // is still drawn.
            background.setBounds(0, 0, 0, 0)
        }

        background.draw(c)
        deleteIcon.draw(c)
    }
}
