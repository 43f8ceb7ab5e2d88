/*
 * Either no feeling is chosen, or one is, carrying its type and an Int title.
 */
package app.viewmodel

import com.mirelix.lavendr.entity.feelings.FeelingsEntityType

sealed class FeelingsState {
    object Idle : FeelingsState()

    data class FeelingItem(
        val type: FeelingsEntityType,
        val title: Int
    ) : FeelingsState()
}
