/*
 * Holds one observable Boolean in Compose state, seeded from initialSnapValue, so toggling or
 * setting it recomposes its readers.
 */
package chat

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

@Stable
data class ChatInputMediaState(
    private val initialSnapValue: Boolean
) {

    private val state = mutableStateOf(initialSnapValue)


    fun getCurrentValue() = state.value

    fun toggle(){
        setCurrentValue(!getCurrentValue())
    }


    fun setCurrentValue(value: Boolean) {
        state.value =value
    }

}
