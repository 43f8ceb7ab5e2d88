package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** What the content of a bottom sheet (see attachToActivity) can do with its sheet. */
@OptIn(ExperimentalMaterialApi::class)
interface SheetController {
    /** Slides the sheet away; it is then removed from the screen. */
    fun hide()

    val state: ModalBottomSheetState
}

/** The drag handle at the top of a bottom sheet. */
@Composable
fun SheetHandle(modifier: Modifier = Modifier) {
    Box(
        modifier
            .size(width = 32.dp, height = 4.dp)
            .background(MaterialTheme.colors.onSurface.copy(alpha = 0.3f), RoundedCornerShape(2.dp))
    )
}
