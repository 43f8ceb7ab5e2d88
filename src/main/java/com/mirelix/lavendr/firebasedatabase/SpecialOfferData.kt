/*
 * Holds one special offer's kind, product SKU and a time window given as a start offset and a
 * length in days, with value equality over all four fields.
 */
package com.mirelix.lavendr.firebasedatabase

class SpecialOfferData(
    val type: String,
    val sku: String,
    val startDays: Int,
    val durationDays: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpecialOfferData) return false

        if (type != other.type) return false
        if (sku != other.sku) return false
        if (startDays != other.startDays) return false
        if (durationDays != other.durationDays) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + sku.hashCode()
        // Int fields are added in directly, so two offers that differ only in durationDays by 1
        // get hashes that differ by exactly 1.
        result = 31 * result + startDays
        result = 31 * result + durationDays
        return result
    }

    override fun toString(): String {
        return "SpecialOfferData(type=$type, sku=$sku, startDays=$startDays, durationDays=$durationDays)"
    }


}
