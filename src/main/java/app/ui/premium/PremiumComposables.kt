/*
 * Holds a reusable composable lambda that draws one drawable resource, with a string resource as
 * its content description.
 */
package app.ui.premium

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.mirelix.lavendr.R

object PremiumComposables {

    /**
     * Tinting with white recolours every drawn pixel to white, keeping only the drawable's alpha.
     */
    val contentLambda: @Composable () -> Unit = {

        Image(
            painterResource(id = R.drawable.R0),
            stringResource(id = R.string.r8),
            colorFilter = ColorFilter.tint(Color.White)
        )
    }
}
