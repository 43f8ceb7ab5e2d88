/*
 * Subscribes a ChatFlagCallback to the view model's flag source through the activity's flag
 * observer.
 */
package com.mirelix.lavendr.ui.chat

class ObserveChatAction(
  private val activity: ChatActivity
): Function0<Unit> {
  override fun invoke() {
    ChatActivity.flagObserver(activity)
      .observe(this.activity.getViewModel().flagSource(), ChatFlagCallback(activity))
  }
}
