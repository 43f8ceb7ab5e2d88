/*
 * Gson wrapper around the list of message items stored under the powermessages key. Two wrappers
 * are equal when their lists hold equal items in the same order.
 */
package com.mirelix.lavendr.model.entity

import com.google.gson.annotations.SerializedName

class PowerMessagesDTO {
    @SerializedName("powermessages")
    lateinit var powerMessages: List<LorleZoDTO>
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PowerMessagesDTO) return false

        if (powerMessages != other.powerMessages) return false

        return true
    }

    override fun hashCode(): Int {
        // This throws if it is called before Gson has set the list.
        return powerMessages.hashCode()
    }

    override fun toString(): String {
        return "PowerMessagesDTO(powerMessages=$powerMessages)"
    }


}
