package app.choice.state

import android.widget.RadioButton
import android.widget.RadioGroup
import app.choice.RadioItemView

/** Fills a radio group with one button per item and reports the picked item's key. */
object ChoiceBinder {
    @JvmStatic
    fun bindChoices(group: RadioGroup, items: List<RadioItemView>?, listener: ChoiceState?) {
        group.setOnCheckedChangeListener(null)
        group.removeAllViews()
        items?.forEach { item ->
            val button = RadioButton(group.context)
            button.id = android.view.View.generateViewId()
            button.setText(item.labelResId)
            button.tag = item.enumItem.key
            group.addView(button)
            if (item.isChecked) group.check(button.id)
        }
        group.setOnCheckedChangeListener { radioGroup, checkedId ->
            val key = radioGroup.findViewById<RadioButton>(checkedId)?.tag as? String
            if (key != null) listener?.onOptionSelected(key)
        }
    }
}
