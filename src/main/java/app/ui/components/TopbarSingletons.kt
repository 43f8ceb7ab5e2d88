/*
 * Holds shared composable lambdas for a top bar: an empty box body, and a logo image from a
 * drawable resource with a string-resource description. Since they are object properties, the same
 * instance is returned each time one is read.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.mirelix.lavendr.R

object TopbarSingletons {
    // Empty box content of the top bar.
    val topbarBoxLambda: @Composable BoxScope.() -> Unit = {
    }

    // Logo tinted with the theme's onBackground color.
    val topbarLogoLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.Q0),
            contentDescription = stringResource(R.string.r8),
            colorFilter = ColorFilter.tint(MaterialTheme.colors.onBackground),
        )
    }
}
