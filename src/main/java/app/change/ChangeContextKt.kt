package app.change

import app.node.ObservableNode
import app.scope.BeanDefinition
import app.scope.ChangeContext

/**
 * Applies an optional configuration block to the node's definition and notifies the listener
 * about what the block changed.
 *
 * <p>Detection logic:
 *  1. Capture the current token.
 *  2. Apply the block.
 *  3. Notify the listener if the token changed, if the definition has children, and if the
 * definition is flagged observable while the node is an [ObservableNode].
 *
 * @param block consumer receiving the mutable definition
 * @return this context for chaining
 */
fun ChangeContext.configure(block: ((BeanDefinition) -> Unit)?): ChangeContext {
    if (block != null) {
        val def = node().definition()
        // The token is captured before the block runs so that a change made by the block can be
        // detected.
        val previousToken = def.token()
        block.invoke(def)
        if (def.token() != previousToken) {
            listener().onTokenChanged(node())
        }
        // This fires whenever the definition has children after the block, including children that
        // were present before it ran.
        if (def.children().isNotEmpty()) {
            listener().onChildrenAdded(node())
        }
        if (def.isObservable() && node() is ObservableNode) {
            listener().onObservableAdded(node() as ObservableNode)
        }
    }
    return this
}
