/*
 * Keeps one composable lambda that draws the power_message drawable at 100 dp with no content
 * description, and hands out that same instance to callers.
 */
package swiping

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.mirelix.lavendr.R

object SuggestLorleZoDialogSingletons {
    private val lorleZoLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.power_message),
            contentDescription = null,
            modifier = Modifier.size(100.dp)
        )
    }

    /**
     * Returns the stored property itself, so every call gets the identical lambda object.
     */
    fun getLorleZoLambda() = lorleZoLambda

}
