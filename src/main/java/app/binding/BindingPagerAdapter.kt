/*
 * Turns a list of arbitrary items into ViewPager pages, each inflated from the data-binding layout
 * that itemLayout picks for that item. setItems replaces the list and notifies the pager.
 * instantiateItem inflates a page, binds the item and every putExtra variable, then adds the root
 * view to the container; destroyItem removes it again.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.PagerAdapter

/**
 * A ViewPager adapter for a list of objects of any type, each bound to a data-binding layout.
 */
class BindingPagerAdapter(
		private val lifecycleOwner: LifecycleOwner?,
		private val reloadOnChange: Boolean = false,
		private val itemLayout: (Any?) -> Int) : PagerAdapter() {
	private val items = ArrayList<Any?>()
	/**
	 * Binding variables keyed by variable id. They are applied only in instantiateItem, so a
	 * putExtra call made after a page exists reaches only pages created later.
	 */
	private val extraVariables = HashMap<Int, Any>()

	/**
	 * Returns this so calls can be chained. A repeated key replaces the earlier value.
	 */
	fun putExtra(key: Int, extra: Any): BindingPagerAdapter {
		extraVariables[key] = extra
		return this
	}

	fun setItems(newItems: List<Any?>) {
		items.clear()
		items.addAll(newItems)
		notifyDataSetChanged()
	}

	override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
		container.removeView(obj as View)
	}

	override fun getCount(): Int = items.size

	/**
	 * With reloadOnChange, POSITION_NONE makes the pager drop and re-create every page after
	 * notifyDataSetChanged. Otherwise PagerAdapter's default keeps the existing pages.
	 */
	override fun getItemPosition(obj: Any) =
			if (reloadOnChange) POSITION_NONE else super.getItemPosition(obj)

	override fun instantiateItem(container: ViewGroup, position: Int): Any {
		val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(container.context), itemLayout(items[position]), container, false)
		// 16 is the generated binding id of the item variable
		binding.setVariable(16, items[position])
		extraVariables.forEach { (key, value) ->
			binding.setVariable(key, value)
		}
		lifecycleOwner?.let { binding.lifecycleOwner = lifecycleOwner }
		// Binds at once, so the page already shows its values when it is added.
		binding.executePendingBindings()
		container.addView(binding.root)
		return binding.root
	}

	/**
	 * instantiateItem returns the root view itself as the page key, so a plain equality check
	 * matches it.
	 */
	override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
}
