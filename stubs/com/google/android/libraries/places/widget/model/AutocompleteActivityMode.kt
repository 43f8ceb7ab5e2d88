/*
 * STAND-IN (stubs/): Google Places SDK autocomplete display mode (see Places.kt).
 */
package com.google.android.libraries.places.widget.model

enum class AutocompleteActivityMode { FULLSCREEN, OVERLAY }
