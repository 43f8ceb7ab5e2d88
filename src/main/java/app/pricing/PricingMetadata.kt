package app.pricing

/**
 * Data class representing metadata for pricing predictions.
 * Used to send device and location information to the prediction service.
 * @property userId The user ID.
 * @property deviceManufacturer The manufacturer of the user's device.
 * @property deviceModel The model of the user's device.
 * @property osVersion The operating system version of the user's device.
 * @property deviceFamily The device family.
 * @property locale The user's locale.
 * @property appVersion The application version code.
 * @property country The user's country.
 * @property state The user's state or region.
 */
data class PricingMetadata(
    val userId: Long,
    val deviceManufacturer: String,
    val deviceModel: String,
    val osVersion: String?,
    val deviceFamily: String?,
    val locale: String?,
    val appVersion: Int,
    val country: String,
    val state: String?
)
