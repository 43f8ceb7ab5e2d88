/*
 * Data binding helpers that connect a ViewPager to its data: reading the current page, reporting
 * page selection, installing an adapter and pushing items, and attaching a TabLayout.
 * getCurrentPage and setPageChangeListener together give two-way binding on the selected page.
 */
@file:JvmName("ViewPagerBindingKt")

package app.binding

import androidx.annotation.IdRes
import androidx.databinding.InverseBindingListener
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

fun ViewPager.getCurrentPage(): Int = currentItem
        fun ViewPager.setPageChangeListener(listener: InverseBindingListener) {
      addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                              // Only selection reports a change, not scrolling. Each call adds
                              // another listener.
                              override fun onPageSelected(position: Int) {
  listener.onChange()
  }
}
)
}
        @Suppress("UNCHECKED_CAST")
        fun <T> ViewPager.setPagerAdapterItems(adapter: BindingPagerAdapter?, items: List<T>?) {
      if (adapter != null) {
      // The adapter is compared by reference, so rebinding the same instance keeps the pager's
      // current adapter.
      if (this.adapter != adapter) {
      this.adapter = adapter
      }
      if (items != null) {
      (this.adapter as BindingPagerAdapter).setItems(items)
      }
      }
      }
        fun TabLayout.setupTabsWithPager(@IdRes pagerId: Int) {
      // The pager is looked up from the tab layout's root view, so both must be in the same
      // attached hierarchy.
      setupWithViewPager(rootView.findViewById<ViewPager>(pagerId))
      }
