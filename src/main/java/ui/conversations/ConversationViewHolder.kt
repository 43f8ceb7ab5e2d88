/*
 * Holds one recycler row built from a plain view, a data binding or a ComposeView, and exposes
 * whichever of the last two it was given through read-only properties.
 */
package ui.conversations

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class ConversationViewHolder : RecyclerView.ViewHolder {

  var binding: ViewDataBinding? = null
    private set

  var composeView: ComposeView? = null
    private set


  /**
   * A row built from a plain view leaves both binding and composeView null.
   */
  constructor(itemView: View) : super(itemView)

  constructor(binding: ViewDataBinding) : super(binding.root) {
    this.binding = binding
  }

  constructor(composeView: ComposeView) : super(composeView) {
    this.composeView = composeView
  }

}
