package app.favorites

import app.callback2.PhotoHandler
import app.ui.adapter.ComposeListAdapter

/** The song search screen, which its layout binds: the results and the current song's remove action. */
interface NetworkFilter {
    val adapter: ComposeListAdapter
    fun getItemClickListener(): PhotoHandler<SongItem>
}
