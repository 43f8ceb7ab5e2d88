package app.pricing

import com.selbevan.thirdparty.assetario.api.AssetarioMetadataDTO

/**
 * Converts PricingMetadata to AssetarioMetadataDTO.
 * @return The converted AssetarioMetadataDTO.
 */
fun PricingMetadata.toAssetarioMetadata(): AssetarioMetadataDTO {
    // predictionType and platform are fixed, and the attribution network is always null. Numbers are sent as
    // decimal strings, so appVersion 42 becomes "42".
    return AssetarioMetadataDTO(
        userId = userId.toString(),
        predictionType = "pricing_tier",
        deviceManufacturer = deviceManufacturer,
        deviceModel = deviceModel,
        devicePlatformName = "Android",
        devicePlatformVersion = osVersion,
        deviceFamily = deviceFamily,
        deviceLanguage = locale,
        attributionNetwork = null,
        appVersion = appVersion.toString(),
        country = country,
        state = state
    )
}
