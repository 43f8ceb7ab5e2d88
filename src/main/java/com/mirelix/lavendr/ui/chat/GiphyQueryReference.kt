/*
 * Forwards each Giphy search query string to ChatViewModel.onGiphyQueryChange as a one-argument
 * callback.
 */
package com.mirelix.lavendr.ui.chat

internal class GiphyQueryReference(private val receiver: ChatViewModel) : Function1<String, Unit> {
  fun forwardGiphyQuery(query: String) {
    receiver.onGiphyQueryChange(query)
  }

  override fun invoke(p0: String) {
    forwardGiphyQuery(p0)
  }
}
