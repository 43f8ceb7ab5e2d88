/*
 * Holds the display data for one premium banner and works out which image and animation mode
 * apply.
 */
package app.options

data class PremiumItemView(
    val title: Int,
    val description: Int,
    val imageResId: Int,
    val prideImageResId: Int,
    val bannerAnimation: Int,
    val prideBannersEnabled: Boolean,
    val animatedBannersEnabled: Boolean,
    val onClick: (() -> Unit)?,
) {
    val resolvedImageResId: Int
        get() = if (prideBannersEnabled) prideImageResId else imageResId
    /**
     * Pride banners switch animation off.
     */
    val isAnimatedBannersActive: Boolean
        get() = animatedBannersEnabled && !prideBannersEnabled
}
