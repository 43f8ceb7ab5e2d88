package com.mirelix.lavendr.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import app.ui.base.LockableActivity
import app.core2.PrivateInstagramErrorScreen
import app.theme2.SurgeComposeTheme

/**
 * Activity that shows [app.core2.PrivateInstagramErrorScreen] for a private Instagram account.
 * Confirming on the screen finishes the activity.
 * Use [Companion.createIntent] — no extras are required.
 */
class PrivateInstagramErrorActivity : LockableActivity() {

   /**
    * Sets up the Compose UI when the activity is created.
    * Wraps [app.core2.PrivateInstagramErrorScreen] in [theme.AppTheme]
    * with a reference to [finish] that is called when the user confirms.
    * @param savedInstanceState The saved instance state, or `null` on fresh creation.
    */
   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // Called after super.onCreate so the base class sets up first. The Compose content becomes
      // the whole view.
      setContent {
         SurgeComposeTheme {
            // Confirming calls finish without setting a result, so a caller waiting for one
            // receives RESULT_CANCELED.
            PrivateInstagramErrorScreen(onClick = ::finish)
         }
      }
   }

   /**
    * Companion object providing a factory method for creating launch intents.
    */
   companion object {
      /**
       * Creates an intent to launch [PrivateInstagramErrorActivity].
       * @param context The context used to construct the intent.
       * @return An [Intent] targeting [PrivateInstagramErrorActivity].
       */
      fun createIntent(context: Context): Intent {
         // No extras or flags are set because the screen needs no input.
         return Intent(context, PrivateInstagramErrorActivity::class.java)
      }
   }
}
