package app.prefs

import com.google.gson.Gson
import com.mirelix.lavendr.ui.onboarding.guide.OnboardingProgress

// The unfinished onboarding kept in UserPreferences, so a restarted onboarding resumes.

private val gson = Gson()

val UserPreferences.onboardingProgress: OnboardingProgress?
    get() = onboardingProgressJson?.let { gson.fromJson(it, OnboardingProgress::class.java) }

fun UserPreferences.setOnboardingProgress(progress: OnboardingProgress?) {
    onboardingProgressJson = progress?.let { gson.toJson(it) }
}
