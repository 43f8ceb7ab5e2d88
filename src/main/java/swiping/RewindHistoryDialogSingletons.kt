/*
 * Holds a replaceable composable drawing the rewind_history drawable at 100 dp.
 */
package swiping

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.mirelix.lavendr.R

public object RewindHistoryDialogSingletons {
    /**
     * A null content description marks the image as decorative, so accessibility services skip it;
     * any caller can reassign this var.
     */
    public var rewindHistoryDialogContent: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.rewind_history),
            contentDescription = null,
            modifier = Modifier.size(100.dp)
        )
    }
}
