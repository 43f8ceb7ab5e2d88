/*
 * Holds the checkbox rows for a multi-select setting and persists them on request. For
 * FILTER_ROLE, init builds four role rows, each checked when its key is in the stored role filter
 * keys. isChanged then writes the checked keys back, reports them to analytics and says whether
 * they differ from what was stored before.
 */
package app.choice

import androidx.lifecycle.MutableLiveData
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.ext.postedLiveData
import app.model2.RoleLookup
import app.model2.RoleType
import app.prefs.UserPreferences
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.R

class MultiSelectItemEditViewModel(
    private val itemType: ItemType,
    private val preferences: UserPreferences,
    private val eventTracker: EventTracker,
) : BaseViewModel() {
    /**
     * Assigned in init by loadInitialSelection; reading it before then throws.
     */
    lateinit var items: MutableLiveData<List<CheckboxItemView>>
    val selectionState: MutableLiveData<Int?> = MutableLiveData(null)

    init {
        when (itemType) {
            ItemType.FILTER_ROLE -> loadInitialSelection()
        }
    }

    private fun saveSelection(): Boolean {

        // Returns false without saving or tracking when the list has no value yet.
        return items.value?.let { items ->
            val selectedItems = items.filter { it.isChecked }
            // Items whose key is null are dropped.
            val selectedItemKeys = selectedItems.mapNotNull { it.enumItem.key }
            val uniqueItemKeys = selectedItemKeys.toSet()
            // Compared before the write below so it reflects the old value: stored keys of
            // ROLE_TOP only, checked against top and versatile, gives true, and a null stored
            // value always gives true.
            val isChanged = uniqueItemKeys != preferences.getRoleFilterKeys2()
            preferences.setRoleFilterKeys(uniqueItemKeys)
            eventTracker.track(
                AnalyticsEvent.SettingsFilterRole(
                    active = uniqueItemKeys.contains(RoleType.ROLE_TOP.key),
                    passive = uniqueItemKeys.contains(RoleType.ROLE_BOTTOM.key),
                    versatile = uniqueItemKeys.contains(RoleType.ROLE_VERSATILE.key),
                    noPenetration = uniqueItemKeys.contains(RoleType.ROLE_NOT_INTO_PENETRATION.key),
                ),
            )
            isChanged
        } ?: false
    }

    private fun loadInitialSelection() {
        // role
        val selectedItemKeys = preferences.getRoleFilterKeys2()
        // With no stored keys the list is empty, so every row starts unchecked.
        val selectedItemValues = selectedItemKeys?.map {
            RoleLookup.fromKey(it)
        } ?: emptyList()
        items = postedLiveData(
            listOf(
                CheckboxItemView(RoleType.ROLE_TOP, selectedItemValues.contains(RoleType.ROLE_TOP)),
                CheckboxItemView(RoleType.ROLE_BOTTOM, selectedItemValues.contains(RoleType.ROLE_BOTTOM)),
                CheckboxItemView(RoleType.ROLE_VERSATILE, selectedItemValues.contains(RoleType.ROLE_VERSATILE)),
                CheckboxItemView(RoleType.ROLE_NOT_INTO_PENETRATION, selectedItemValues.contains(RoleType.ROLE_NOT_INTO_PENETRATION)),
            ),
        )
        selectionState.postValue(R.string.z6)
    }

    fun isChanged(): Boolean {
        return when (itemType) {
            ItemType.FILTER_ROLE -> saveSelection()
        }
    }

    enum class ItemType {
        FILTER_ROLE,
    }
}
