package ui.conversations

import app.ui.adapter.ComposeListAdapter

/** A screen whose list layout binds its adapter (the `mainModel` of RecyclerToolbarBinding). */
interface ListViewModel {
    val adapter: ComposeListAdapter
}
