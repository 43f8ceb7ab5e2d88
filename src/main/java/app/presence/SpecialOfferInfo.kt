/*
 * Wraps a SpecialOfferData and picks a CountItem theme from the offer's type string.
 */
package app.presence

import com.mirelix.lavendr.firebasedatabase.SpecialOfferData

class SpecialOfferInfo(specialOfferData: SpecialOfferData) {
	private val offer = specialOfferData
	private val title = specialOfferData.sku
	/**
	 * Taken from startDays as stored, not computed.
	 */
	val discountPercent = specialOfferData.startDays
	val durationMonths = specialOfferData.durationDays

	/**
	 * Reads offer.type on each access.
	 */
	val occasionKey: String
		get() = offer.type
	private val isValentine = occasionKey == "valentine"

	private val isChristmas = occasionKey == "christmas"

	/**
	 * Resolved once at construction. "admin" and any unknown key fall back to DEFAULT, so "pride"
	 * yields PRIDE but "summer" yields DEFAULT.
	 */
	val theme = when (occasionKey) {
		"valentine" -> CountItem.VALENTINE
		"christmas" -> CountItem.CHRISTMAS
		"pride" -> CountItem.PRIDE
		"new_year" -> CountItem.NEW_YEAR
		"easter" -> CountItem.EASTER
		"admin" -> CountItem.DEFAULT
		else -> CountItem.DEFAULT
	}


}
