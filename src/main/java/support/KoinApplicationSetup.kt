package support

import org.koin.androidx.fragment.koin.fragmentFactory
import org.koin.core.KoinApplication

/**
 * Lets the fragment managers build the fragments that the `fragment {}` definitions declare.
 */
fun KoinApplication.setup() = fragmentFactory()
