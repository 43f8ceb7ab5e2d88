/*
 * Lets the user drag profile photos in a grid to reorder them, enlarging the lifted item and
 * shrinking it back on release. Only positions where the view model reports a photo can be picked
 * up or dropped on. Each accepted move swaps two positions in the view model right away, and a
 * flag records that at least one move happened, so the new order is submitted once when the drag
 * returns to idle. The last scaled view is shared between the scale helper and its end listener,
 * because the release callback arrives with a null holder.
 */
package app.favorites

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.mirelix.lavendr.ui.myprofile.edit.MyProfileEditViewModel

class DragReorderCallback(
    private val viewModel: MyProfileEditViewModel,
    private val canReorder: Boolean
) : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0) {
    /**
     * Set by onMoved and cleared after submitting, so picking an item up and dropping it in place
     * sends nothing.
     */
    private var hasMoved = false
    /**
     * Remembers the lifted view, because the idle callback passes no holder; ScaleEndListener
     * clears it after the scale-back finishes.
     */
    private var targetView: View? = null

    // Scales the dragged item; a null view animates the last selected one back
    private fun animateScale(view: View?, scale: Float = 1f) {
        if (view != null) targetView = view
        targetView?.let {
            ObjectAnimator.ofPropertyValuesHolder(
                it,
                PropertyValuesHolder.ofFloat("scaleX", scale),
                PropertyValuesHolder.ofFloat("scaleY", scale),
            ).apply {
                duration = 200
                interpolator = OvershootInterpolator()
                // The listener gets the original argument, not targetView, so it can tell a
                // release animation (null) from a lift.
                addListener(
                    ScaleEndListener(
                        view,
                        this@DragReorderCallback
                    )
                )
                start()
            }
        }
    }

    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Adds a refusal to drop over positions without a photo, such as empty slots, on top of
        // the base checks.
        return viewModel.hasPhotoAt(target.bindingAdapterPosition, canReorder) && super.canDropOver(recyclerView, current, target)
    }

    override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // An unbound holder (negative position) or an empty slot gets no drag directions, so it
        // cannot be lifted.
        return if (viewHolder.bindingAdapterPosition >= 0 && viewModel.hasPhotoAt(viewHolder.bindingAdapterPosition, canReorder)) {
            super.getDragDirs(recyclerView, viewHolder)
        } else {
            0
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        //Not used
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Swaps on every step of the drag; returning true tells ItemTouchHelper the move was
        // accepted, which leads to onMoved.
        viewModel.swapPhotos(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition, canReorder)
        return true
    }

    override fun onMoved(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        fromPos: Int,
        target: RecyclerView.ViewHolder,
        toPos: Int,
        x: Int,
        y: Int
    ) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
        hasMoved = true
    }

    override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            animateScale(holder?.itemView)

            // Submits once per drag and only if a move happened, then resets for the next drag.
            if (hasMoved) {
                viewModel.submitPhotoOrder()
                hasMoved = false
            }
        } else {
            // Lifting scales to 1.1; the release path above uses the default 1.
            animateScale(holder?.itemView, 1.1f)
        }
        super.onSelectedChanged(holder, actionState)
    }

    class ScaleEndListener(private val view: View?, private val owner: DragReorderCallback) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Only the scale-back started with a null view drops the shared reference; a lift
            // keeps it for the coming release.
            if (view == null) owner.targetView = null
        }
    }
}
