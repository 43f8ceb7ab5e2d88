/*
 * Shows the feed screen by placing a FeedFragment, with no arguments, into the fragment_container
 * view of this activity's layout.
 */
package com.mirelix.lavendr.ui.myprofile.feed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import com.mirelix.lavendr.R
import app.feed.FeedFragment
import app.feed.FeedViewModel2
import org.koin.androidx.viewmodel.ext.android.viewModel

class FeedActivity : ToolbarActivity(R.layout.activity_feed, ActivityTitleRes.up) {
    companion object IntentFactory {
        /**
         * Takes no extras, so every launch of this screen looks the same.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, FeedActivity::class.java)
        }
    }

    override val viewModel by viewModel<FeedViewModel2>()

    override fun onViewReady() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // commit() runs the transaction asynchronously, so the fragment is not yet attached when
        // onCreate returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, FeedFragment::class.java, null)
            .commit()
    }
}
