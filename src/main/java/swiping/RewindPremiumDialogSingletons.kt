/*
 * Holds one replaceable composable slot that draws a drawable image at 100 dp with no content
 * description.
 */
package swiping

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.mirelix.lavendr.R

object RewindPremiumDialogSingletons {

    /**
     * As a var, any caller can assign another composable, and later renders use the new value.
     */
    var PremiumDialogIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.F1),
            contentDescription = null,
            modifier = Modifier.size(100.dp),
        )
    }
}
