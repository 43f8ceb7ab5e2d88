/*
 * Room entity that pairs an id with an optional list of phrases and compares by value over both.
 */
package com.mirelix.lavendr.model.database.sql

import androidx.room.Entity

@Entity
class PhrasesUpdate(
    val id: Long,
    val phrases: List<String>?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhrasesUpdate) return false

        if (id != other.id) return false
        // List equality is ordered and element by element, so the same phrases in another order
        // are not equal, and a null list equals only another null.
        if (phrases != other.phrases) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (phrases?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PhrasesUpdate(id=$id, phrases=$phrases)"
    }


}
