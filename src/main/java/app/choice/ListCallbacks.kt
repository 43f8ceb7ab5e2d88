package app.choice

import app.ui.adapter.ComposeListAdapter

/** The checkbox list screen, which its layout binds: the adapter of its rows. */
interface ListCallbacks {
    val adapter: ComposeListAdapter
}
