/*
 * Holds two composable lambdas whose bodies draw nothing when invoked.
 */
package swiping

import androidx.compose.runtime.Composable

internal object CtaBarComposableSingletons {
  val lambda1: @Composable() () -> Unit = { }

  val lambda2: @Composable() () -> Unit = { }

  }
