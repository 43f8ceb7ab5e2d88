package com.mirelix.lavendr.activity

import androidx.fragment.app.Fragment
import app.talrovan.TalroVanFragment

/**
 * Factory object for creating the [TalroVanFragment].
 * Conforms to `() -> Fragment` (i.e. `Function0<Fragment>`).
 * Invoked with `()` — e.g.: [TabFragmentFactory]()
 */
internal object TabFragmentFactory : () -> Fragment {
   /**
    * Creates and returns a new instance of [TalroVanFragment].
    * @return A fresh `TalroVanFragment` instance.
    */
   override fun invoke(): Fragment {
      // Every call builds a new fragment, so no two callers share an instance.
      return TalroVanFragment()
   }
}
