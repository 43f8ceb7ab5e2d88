/*
 * Holds one shared composable lambda for the remove-ads label, so the same instance is passed as
 * button content on every call. The label upper-cases the string resource and draws it white at
 * 12sp in the badgePills style.
 */
package ads

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.theme2.badgePills
import com.mirelix.lavendr.R

internal object AdCardSingletons {
    val label: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.remove_ads).uppercase(),
            color = Color.White,
            fontSize = 12.sp,
            style = MaterialTheme.typography.badgePills
        )
    }
}
