package app.favorites

import app.ui.adapter.ComposeListAdapter

/** The favourite artists screen, which its layout binds: the favourites and the search results. */
interface ArtistAdaptersProvider {
    val favoritesAdapter: ComposeListAdapter
    val searchAdapter: ComposeListAdapter
}
