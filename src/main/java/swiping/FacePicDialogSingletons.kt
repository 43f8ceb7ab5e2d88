/*
 * Holds a replaceable composable that draws the face_pic drawable at 100 dp with a localized
 * content description for accessibility.
 */
package swiping

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mirelix.lavendr.R

public object FacePicDialogSingletons {
    /**
     * A var on an object: one shared value that any caller may replace.
     */
    public var facePicDialogContent: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.face_pic),
            contentDescription = stringResource(R.string.face_pic_content_description),
            modifier = Modifier.size(100.dp)
        )
    }
}
