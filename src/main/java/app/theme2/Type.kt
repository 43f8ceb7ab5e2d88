/*
 * Defines the app's text styles as composable extension properties on Compose Material Typography,
 * so call sites can write MaterialTheme.typography.bodyBold and similar. Each getter builds a
 * fresh TextStyle on every read, so colors follow the current MaterialTheme. Several styles copy a
 * base style and change only weight or line height. Other getters start from a built-in Material
 * style, or from paragraph in notes. The receiver's own values are never read.
 */
package app.theme2

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.mirelix.lavendr.R

/**
 * Only bold weights are registered, so with a weight this family does not declare, Compose falls
 * back to the closest registered font; heroTitle asks for bold italic, which matches the second
 * entry.
 */
private val fontFamily = FontFamily(
    Font(R.font.hero_bold, FontWeight.Bold),
    Font(R.font.hero_bold_italic, FontWeight.Bold, FontStyle.Italic)
)

val Typography.badgePills: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 10.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.25.sp
    )

val Typography.bodyBold: TextStyle
    @Composable
    get() = bodyRegular.copy(fontWeight = FontWeight.Bold, lineHeight = 19.5.sp)

/**
 * Line height is 1.5 times the size, 15 × 1.5 = 22.5; bodyBold and bodySemiBold tighten this to 15
 * × 1.3 = 19.5.
 */
val Typography.bodyRegular: TextStyle
    @Composable
    get() = TextStyle(
        color = MaterialTheme.colors.onSurface, fontSize = 15.sp, fontWeight = FontWeight.Normal, lineHeight = 22.5.sp
    )

val Typography.bodySemiBold: TextStyle
    @Composable
    get() = bodyRegular.copy(fontWeight = FontWeight.SemiBold, lineHeight = 19.5.sp)

val Typography.buttonText: TextStyle
    @Composable
    get() = MaterialTheme.typography.button.copy(
        color = MaterialTheme.colors.onPrimary, fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp, textAlign = TextAlign.Center
    )

/**
 * Line height 85sp is below the 100sp font size, so lines of a wrapped title overlap slightly.
 */
val Typography.heroTitle: TextStyle
    @Composable
    get() = MaterialTheme.typography.h1.copy(
        color = Color.White, fontSize = 100.sp, fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic, fontFamily = fontFamily, textAlign = TextAlign.Center, lineHeight = 85.sp
    )

/**
 * Built from paragraph, so centering comes from there, and notesBold inherits it in turn.
 */
val Typography.notes: TextStyle
    @Composable
    get() = MaterialTheme.typography.paragraph.copy(
        color = MaterialTheme.colors.textColorSecondary, fontSize = 11.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Center
    )

val Typography.notesBold: TextStyle
    @Composable
    get() = notes.copy(fontWeight = FontWeight.Bold)

val Typography.paragraph: TextStyle
    @Composable
    get() = TextStyle(
        color = MaterialTheme.colors.onSurface, fontSize = 16.sp, fontWeight = FontWeight.Normal, letterSpacing = 0.sp, textAlign = TextAlign.Center
    )

val Typography.simpleDialogTitle: TextStyle
    @Composable
    get() = MaterialTheme.typography.h4.copy(
        color = MaterialTheme.colors.onSurface, fontSize = 18.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily.Default
    )

val Typography.subtextBold: TextStyle
    @Composable
    get() = subtextRegular.copy(fontWeight = FontWeight.Bold)

/**
 * Line height is 1.3 times the size: 13 × 1.3 = 16.9.
 */
val Typography.subtextRegular: TextStyle
    @Composable
    get() = TextStyle(
        color = MaterialTheme.colors.onSurface, fontSize = 13.sp, fontWeight = FontWeight.Normal, lineHeight = 16.9.sp
    )

/**
 * Same 1.3 ratio: 17 × 1.3 = 22.1, kept by titleSemiBold, which changes only the weight.
 */
val Typography.titleBold: TextStyle
    @Composable
    get() = TextStyle(
        color = MaterialTheme.colors.onSurface, fontSize = 17.sp, fontWeight = FontWeight.Bold, lineHeight = 22.1.sp
    )

val Typography.titleSemiBold: TextStyle
    @Composable
    get() = titleBold.copy(fontWeight = FontWeight.SemiBold)

/**
 * Keeps h6's weight and other settings and overrides only color and size.
 */
val Typography.toolbarTitle: TextStyle
    @Composable
    get() = MaterialTheme.typography.h6.copy(
        color = MaterialTheme.colors.onSurface, fontSize = 18.sp
    )
