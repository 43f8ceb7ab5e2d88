/*
 * Holds the criteria for a swiping request: required coordinates plus optional age, distance,
 * weight, height, role, verification and exclusion filters, a limit and an algorithm name.
 */
package swiping

data class SwipingFilterParams(
   val latitude: Double,
   val longitude: Double,
   val ageMin: Int? = null,
   val ageMax: Int? = null,
   val distanceKm: Long? = null,
   val customLocation: Boolean? = null,
   val rolesKeys: List<Any>? = null,
   val verifiedProfiles: Boolean? = null,
   val excludeIds: List<Any>? = null,
   val gmtOffset: Int? = null,
   val weightMin: Int? = null,
   val weightMax: Int? = null,
   val heightMin: Int? = null,
   val heightMax: Int? = null,
   val autoRangeEnabled: Boolean? = null,
   val limit: Int? = null,
   val swipingAlgorithm: String? = null,
)
