/*
 * Runs a profile verification screen and hands its state and photo handling to
 * ProfileVerificationViewModel. onCreate sets up the toolbar, wires retry buttons on the offline
 * and error placeholders plus the photo and done buttons, then passes the launch intent's
 * show-filter-info flag to the view model. Permission and activity results are forwarded so that a
 * photo request started here can complete. Callers create the launch intent with buildIntent, and
 * applyFilterInfo and finishToMain read its extras back.
 */
package com.mirelix.lavendr.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.mirelix.lavendr.R
import com.mirelix.lavendr.i.ProfileVerificationBinding
import com.mirelix.lavendr.w.ProfileVerificationViewModel
import h.a.a.a.e_2

class ProfileVerificationActivity : BaseActivity<ProfileVerificationBinding, ProfileVerificationViewModel>() {

    override fun getViewModelConfig(): e_2<ProfileVerificationViewModel> {
        // 21 is the binding variable id the view model is bound to
        return e_2(R.layout.activity_profile_verification, ProfileVerificationViewModel::class.java, 21)
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setupActionBar()
        setupPlaceholderListeners()
        applyFilterInfo()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Permission results go to the photo helper, the same object whose requestPhoto call
        // starts the photo flow in startPhotoVerification.
        getViewModel()?.getPhotoHelper()?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        super.onActivityResult(requestCode, resultCode, data)

        // Activity results go to the view model itself, so a null view model drops them.
        getViewModel()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem) : Boolean {
        return when (item.itemId) {
            // The toolbar up button only closes the screen and never performs the main-activity
            // launch that the done button can.
            android.R.id.home -> {
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun setupActionBar(){
        // getBinding() is asserted non-null here because the toolbar must be set as the action bar
        // before supportActionBar is configured below.
        setSupportActionBar(getBinding()!!.toolbar)

        supportActionBar?.apply{
            t(true)
            u(true)
            s(true)
            y(getString(R.string.LBL_PROFILE_VERIFICATION))
        }
    }

    private fun setupPlaceholderListeners(){
        // Each listener is skipped when its view is absent from contentLayout, because
        // findViewById may return null.
        getBinding()?.contentLayout?.run{
             findViewById<View?>(R.id.placeholder_layout_offline_button)?.setOnClickListener{
                getViewModel()?.retry()
            }

            findViewById<View?>(R.id.placeholder_layout_error_button)?.setOnClickListener{
                getViewModel()?.retry()
            }

            findViewById<View?>(R.id.profile_photo_button)?.setOnClickListener(::onProfilePhotoClick)
            findViewById<View?>(R.id.done_button)?.setOnClickListener(::onDoneClick)
        }
    }

    private fun onProfilePhotoClick(view: View) {
        startPhotoVerification()
    }

    private fun onDoneClick(view: View) {
        finishToMain()
    }

    private fun applyFilterInfo(){
        getViewModel()?.setShowFilterInfo(intent.getBooleanExtra(EXTRA_SHOW_FILTER_INFO, false))
    }

    private fun startPhotoVerification(){
        // The flag is already true by the time any result from this request returns through
        // onActivityResult.
        getViewModel()?.photoRequested = true
        getViewModel()?.getPhotoHelper()?.requestPhoto()
    }

    private fun finishToMain(){
        // For example, buildIntent(ctx, startMainActivity = true) makes the done button open
        // MainActivity and then finish, while the default false only finishes.
        if (intent.getBooleanExtra(EXTRA_START_MAIN_ACTIVITY, false)) {
            startActivity(MainActivity.createIntent(this))
        }
        finish()
    }

    companion object {

        private const val EXTRA_START_MAIN_ACTIVITY = "extra_start_main_activity"
        private const val EXTRA_SHOW_FILTER_INFO = "extra_show_filter_info"

        @JvmStatic
        fun buildIntent(context: Context, showFilterInfo: Boolean = false, startMainActivity: Boolean = false) : Intent{
            return Intent(context, ProfileVerificationActivity::class.java)
                .putExtra(EXTRA_SHOW_FILTER_INFO, showFilterInfo)
                .putExtra(EXTRA_START_MAIN_ACTIVITY, startMainActivity)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }
}
