package app.viewmodel

import app.model2.Mood
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.entity.feelings.FeelingsEntityType

/**
 * The feelings a user can share, each titled with its mood's name, then the Idle footer row.
 */
class ListViewModel : BaseViewModel() {

    val preferenceListState: List<FeelingsState> = FeelingsEntityType.values()
        .filter { it != FeelingsEntityType.NONE }
        .map { FeelingsState.FeelingItem(it, Mood.fromName(it.name).titleResId) } + FeelingsState.Idle

    fun getItems(): List<FeelingsState> = preferenceListState
}
