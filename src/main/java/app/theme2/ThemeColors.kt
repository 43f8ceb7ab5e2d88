/*
 * Maps named colors onto color resources, choosing a light or a dark resource from the receiver's
 * isLight flag. Every getter calls colorResource, so it is composable and can only be read during
 * composition. No property has a backing field, so the color is resolved again on each read. The
 * choice follows the isLight flag of the Colors instance, not the device setting, so a palette
 * built with isLight false yields the dark resources even on a light system. Several names share
 * one resource in a given mode, so changing that resource's value changes all of those names.
 */
package app.theme2

import androidx.compose.material.Colors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.mirelix.lavendr.R

// Theme-aware color extensions on Colors, mapping to app color resources by light or dark theme.

val Colors.colorOnSurfaceInverse: Color
    @Composable get() = colorResource(if (isLight) R.color.P else R.color.W)

val Colors.colorDivider: Color
    @Composable get() = colorResource(if (isLight) R.color.O else R.color.U)

val Colors.colorCtaGreen: Color
    @Composable get() = colorResource(if (isLight) R.color.j else R.color.j) // same green in both themes

val Colors.colorCtaBlue: Color
    @Composable get() = colorResource(if (isLight) R.color.d else R.color.e)

val Colors.colorCtaRed: Color
    @Composable get() = colorResource(if (isLight) R.color.C else R.color.D)

val Colors.colorAvatarBorderWLMLight: Color
    @Composable get() = colorResource(if (isLight) R.color.x else R.color.z)

val Colors.colorBannerSuccess: Color
    @Composable get() = colorResource(if (isLight) R.color.a else R.color.g)

val Colors.colorOnSecondaryBackground: Color
    @Composable get() = colorResource(if (isLight) R.color.m else R.color.u)

val Colors.colorCtaBackground: Color
    /**
     * In light mode this returns a fixed black that ignores resources and configuration
     * qualifiers. Only dark mode reads R.color.u, which is also the dark branch of
     * colorOnSecondaryBackground.
     */
    @Composable get() = if (isLight) Color.Black else colorResource(R.color.u)

val Colors.textButtonColor: Color
    @Composable get() = colorResource(if (isLight) R.color.n else R.color.l)

val Colors.textFieldBackground: Color
    @Composable get() = colorResource(if (isLight) R.color.h0 else R.color.V)

val Colors.textFieldOutline: Color
    @Composable get() = colorResource(if (isLight) R.color.M else R.color.U)

val Colors.textFieldHint: Color
    /**
     * Shares R.color.P in light mode with colorOnSurfaceInverse and photoContainerBorder, but each
     * of them resolves a different resource in dark mode.
     */
    @Composable get() = colorResource(if (isLight) R.color.P else R.color.T)

val Colors.textFieldCounter: Color
    @Composable get() = colorResource(if (isLight) R.color.S else R.color.R)

val Colors.textFieldAreaHint: Color
    @Composable get() = colorResource(if (isLight) R.color.Q else R.color.T)

val Colors.tooltipBackground: Color
    @Composable get() = colorResource(if (isLight) R.color.l else R.color.t)

val Colors.textColorSecondary: Color
    @Composable get() = colorResource(if (isLight) R.color.s else R.color.p)

val Colors.textColorQuarternary: Color
    /**
     * In dark mode this resolves R.color.s, which is the resource textColorSecondary uses in light
     * mode.
     */
    @Composable get() = colorResource(if (isLight) R.color.q else R.color.s)

val Colors.textPremiumGold: Color
    @Composable get() = colorResource(if (isLight) R.color.F else R.color.G)

val Colors.infoBoxColorBackground: Color
    @Composable get() = colorResource(if (isLight) R.color.M else R.color.N)

val Colors.lorleZoBackground: Color
    @Composable get() = colorResource(if (isLight) R.color.b else R.color.u)

val Colors.tertiaryColorBackground: Color
    @Composable get() = colorResource(if (isLight) R.color.m else R.color.u)

val Colors.photoContainerBorder: Color
    @Composable get() = colorResource(if (isLight) R.color.P else R.color.U)
