/*
 * Two fixed message sources, each carrying the string sent as its type.
 */
package com.mirelix.lavendr.ui.power_messages

sealed class MessageSource(val type: String) {
    object SendLorleZo : MessageSource("send_power_message")
    object Phrases : MessageSource("phrases")
}
