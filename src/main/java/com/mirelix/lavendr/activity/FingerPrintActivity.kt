/*
 * Runs the fingerprint unlock screen. Each resume checks permission and device readiness, prepares
 * a key, cipher and AuthCallback held in FingerprintViewModel, then starts a scan through that
 * listener; the scan is stopped again on pause. Scan outcomes come back through the
 * AuthCallback.Callback methods and are forwarded to the view model, whose events drive the icon
 * and message in onViewReady. Success, or a confirmed device credential after lockout, sets
 * finishAfterAnimation and routes through onBackPressed, which then fades the header out and
 * finishes; any other back navigation opens the main screen instead.
 */
package com.mirelix.lavendr.activity

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.core2.CryptoObjects
import app.databinding.ProfileHeaderBinding3
import app.ext.observeWith
import app.prefs.AuthCallback
import android.animation.ArgbEvaluator
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import app.viewmodel.FingerprintEvent
import app.viewmodel.FingerprintViewModel
import com.mirelix.lavendr.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class FingerPrintActivity : ToolbarActivity(R.layout.h, ActivityTitleRes.close), AuthCallback.Callback{

    companion object {
        /**
         * CLEAR_TOP closes activities above a running instance of this screen, so it is brought
         * forward rather than stacked again.
         */
        fun createIntent(context: Context?) = Intent(context, FingerPrintActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
    }

    override val viewModel: FingerprintViewModel by viewModel()

    override val binding: ProfileHeaderBinding3 get() = getBinding()

    /**
     * Shared success path for a fingerprint match, a confirmed device credential and devices below
     * Android M. The flag must be set before onBackPressed, which reads it to choose the fade-out
     * over opening the main screen.
     */
    private fun finishWithAnimation() {
        viewModel.onSuccess()
        finishAfterAnimation = true
        onBackPressed()
    }

    private fun onBackButtonClick(view: View) {
        onBackPressed()
    }

    /**
     * Retry is only enabled after a Lockout event, and falls back to the device PIN, pattern or
     * password screen.
     */
    private fun onRetryButtonClick(view: View) {
        launchCredentialConfirmation()
    }

    /**
     * Called from every onResume. Below Android M the fingerprint step is skipped and the screen
     * is treated as unlocked.
     */
    private fun startAuthentication() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                requestFingerprintPermission()
                viewModel.onError(getString(R.string.G0))
                return
            }
            authenticateWithFingerprint()
        }else {
            finishWithAnimation()
        }

        // Runs on every path that does not return early, including the pre-M one. A scan only
        // starts if authenticateWithFingerprint created a listener, now or on an earlier resume,
        // because onPause only stops it. The cryptoObject passed in can be null if the cipher was
        // null.
        viewModel.listener?.run { auth(viewModel.cryptoObject) }
    }

    private fun launchCredentialConfirmation() {
        val manager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // createConfirmDeviceCredentialIntent returns null when no secure lock screen is set, and
        // then nothing is launched. Request code 23 is matched in onActivityResult.
        manager.createConfirmDeviceCredentialIntent(getString(R.string.I0), getString(R.string.H0))?.run {
            startActivityForResult(this, 23)
        }
    }

    /**
     * Fades the status bar from R.color.H to transparent over 500 ms, matching the header fade in
     * onBackPressed. Each frame writes the interpolated ARGB Int to the window.
     */
    private fun animateStatusBarColor() {

        val animator = ValueAnimator.ofObject(
                ArgbEvaluator(),
                ContextCompat.getColor(this@FingerPrintActivity, R.color.H),
                ContextCompat.getColor(this@FingerPrintActivity, android.R.color.transparent)).apply {
            addUpdateListener {
                updateStatusBarColor(it)
            }
            duration = 500

        }
        animator.start()
    }

    private fun updateStatusBarColor(animator: ValueAnimator) {
        window.statusBarColor = animator.animatedValue as Int
    }


    // Set once authentication succeeded, so that going back fades out instead of opening the main screen
    private var finishAfterAnimation = false


    /**
     * Collects the permissions still missing, here at most USE_FINGERPRINT, and asks for them with
     * request code 474, which onRequestPermissionsResult matches.
     */
    fun requestFingerprintPermission() {
        val permissionsNeeded = mutableListOf<String>()
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.USE_FINGERPRINT)
        }

        ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.USE_FINGERPRINT)

        if (permissionsNeeded.size > 0) {
            ActivityCompat.requestPermissions(this, permissionsNeeded.toTypedArray(),
                    474)
        }
    }

    /**
     * Each check below reports its own message through viewModel.onError and stops at the first
     * failure, in this order: secure lock screen, permission, sensor hardware, enrolled
     * fingerprints.
     */
    fun authenticateWithFingerprint() {
        viewModel.onCancel()
        viewModel.onLockout()

        val manager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        val fingerprintManager = getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager
        if (manager.isKeyguardSecure.not()) {
            viewModel.onError(getString(R.string.D0))
            return
        }
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            viewModel.onError(getString(R.string.G0))
            return
        }
        if (fingerprintManager.isHardwareDetected.not()) {
            viewModel.onError(getString(R.string.F0))
            return
        }
        if (fingerprintManager.hasEnrolledFingerprints().not()) {
            viewModel.onError(getString(R.string.E0))
            return
        }


        // An existing key store means setup already ran on an earlier call, so the stored
        // cryptoObject and listener are kept. Otherwise, if createKey or initCipher fails, the
        // same A0 message is reported and listener stays null, so no scan starts.
        if (viewModel.keyStore != null) return
        if (viewModel.createKey()) {
            if (viewModel.initCipher()) {
                viewModel.cryptoObject = viewModel.cipher?.run(CryptoObjects::createCryptoObject)
                // This activity is passed as the callback, so scan results arrive in the overrides
                // below.
                viewModel.listener = AuthCallback(fingerprintManager, this)
            }else {
                viewModel.onError(getString(R.string.A0))
            }
        }else {
            viewModel.onError(getString(R.string.A0))
        }
    }

    override fun onSensorUnavailable() {
        viewModel.onError(getString(R.string.B0))
    }

    override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence) {
        viewModel.onHelp(helpString.toString())
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        viewModel.onError(errString.toString())
    }

    /**
     * A match takes the same exit as a confirmed device credential.
     */
    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
        finishWithAnimation()

    }

    /**
     * Maps each view model event onto the status icon and the colour and text of countText.
     * Success changes nothing here because finishWithAnimation handles it. Lockout enables
     * subtitleText, the retry control.
     */
    override fun onViewReady() {
        observeWith(viewModel.events) { event ->
            when(event){
                is FingerprintEvent.Success -> {

                }
                is FingerprintEvent.NotRecognized -> {
                    binding.avatarImage.setImageResource(R.drawable.h3)
                    binding.countText.setTextColor(ContextCompat.getColor(this,R.color.X))
                    binding.countText.setText(R.string.J0)
                }
                is FingerprintEvent.Cancelled -> {
                    binding.avatarImage.setImageResource(R.drawable.k3)
                    binding.countText.setTextColor(ContextCompat.getColor(this,R.color.f0))
                    binding.countText.setText(R.string.C0)
                }
                is FingerprintEvent.Help -> {
                    binding.avatarImage.setImageResource(R.drawable.l3)
                    binding.countText.setTextColor(ContextCompat.getColor(this,R.color.g0))
                    binding.countText.setText(event.message)
                }
                is FingerprintEvent.Error -> {
                    binding.avatarImage.setImageResource(R.drawable.e3)
                    binding.countText.setTextColor(ContextCompat.getColor(this,R.color.d0))
                    binding.countText.setText(event.message)
                }
                is FingerprintEvent.Lockout -> {
                    binding.subtitleText.setTextColor(ContextCompat.getColor(this,R.color.d))
                    binding.subtitleText.isEnabled = true
                }
            }

        }
        // titleText acts as the back button, and subtitleText as retry through the device
        // credential.
        binding.titleText.setOnClickListener(::onBackButtonClick)
        binding.subtitleText.setOnClickListener(::onRetryButtonClick)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the confirmation from launchCredentialConfirmation uses code 23. A cancelled or
        // failed confirmation leaves finishAfterAnimation false, so going back opens the main
        // screen.
        when(requestCode){
            23 -> {
                if (resultCode == Activity.RESULT_OK) {
                    finishWithAnimation()
                } else {
                    onBackPressed()
                }
            }


        }


    }

    /**
     * With finishAfterAnimation false, leaves for the main screen through
     * MainActivity.createBackIntent. With it true, turns off window animations so only the 500 ms
     * header alpha fade and the status bar colour change play, and finish runs when the fade ends.
     * The flag is cleared on both branches straight away, not when the fade ends.
     */
    override fun onBackPressed() {

        if (!finishAfterAnimation) {
            startActivity(MainActivity.createBackIntent(this))
            finish()
        }else {
            window.setWindowAnimations(0)
            animateStatusBarColor()
            ObjectAnimator.ofFloat(binding.headerContainer, "alpha", 1f, 0f).apply {
                duration = 500
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.headerContainer.visibility = View.INVISIBLE
                        finish()
                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {

                    }

                })
                start()
            }

        }
        finishAfterAnimation = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window animations are turned off so the screen appears without the default transition,
        // as it also leaves without one.
        window.setWindowAnimations(0)
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so it follows the same flag-based exit.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> true
            .also {
                onBackPressed()
            }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Stops the scan started by startAuthentication; the next onResume starts a new one.
        viewModel.listener?.stop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            474 -> {
                // permissions and grantResults are parallel arrays. Pairing them by index, for
                // example [USE_FINGERPRINT] with [PERMISSION_GRANTED], maps USE_FINGERPRINT to 0
                // so the result can be looked up by name.
                val perms = mutableMapOf<String, Int>()
                for (i in permissions.indices) perms[permissions[i]] = grantResults[i]

                if (perms.containsKey(Manifest.permission.USE_FINGERPRINT)) {
                    val fineLocation = perms[Manifest.permission.USE_FINGERPRINT]
                    // Only a grant continues to setup; a denial leaves the G0 error from
                    // startAuthentication showing.
                    if (fineLocation == PackageManager.PERMISSION_GRANTED) {
                        authenticateWithFingerprint()
                    }
                }
            }
        }
    }

    override fun onResume() {
        // Cleared before super.onResume so the base class already sees it false during its own
        // resume.
        lockEnabled = false
        super.onResume()
        startAuthentication()
    }
}
