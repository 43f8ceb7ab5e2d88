/*
 * Holds one shared composable lambda that draws the outlined vertical more icon, with a
 * string-resource content description and the theme's onBackground tint, so callers reuse a single
 * instance.
 */
package app.ui.components

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.mirelix.lavendr.R

object OverflowMenuSingletons {
    val iconLambda: @Composable () -> Unit = {
        Icon(
            Icons.Outlined.MoreVert,
            contentDescription = stringResource(R.string.F),
            tint = MaterialTheme.colors.onBackground,
        )
    }
}
