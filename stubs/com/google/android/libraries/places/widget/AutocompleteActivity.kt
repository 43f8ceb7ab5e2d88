/*
 * STAND-IN (stubs/): Google Places SDK's place search screen (see Places.kt). What is typed in its
 * field is looked up at the place search that the backend stand-in serves for Google's; the places
 * found are listed under it, and the one tapped is the result (see Autocomplete.getPlaceFromIntent).
 */
package com.google.android.libraries.places.widget

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import java.net.URL
import kotlin.concurrent.thread
import org.json.JSONArray

class AutocompleteActivity : Activity() {
    private lateinit var results: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        results = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val field = EditText(this).apply {
            hint = "Search"
            doAfterTextChanged { search(it.toString()) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(field)
            addView(results)
        })
    }

    private fun search(text: String) {
        val url = System.getProperty("lavendr.backend.url", "http://127.0.0.1:8080/") + "places/autocomplete?input=" + Uri.encode(text)
        thread {
            val found = runCatching { JSONArray(URL(url).readText()) }.getOrElse { JSONArray() }
            runOnUiThread {
                results.removeAllViews()
                for (i in 0 until found.length()) {
                    val place = found.getJSONObject(i)
                    results.addView(TextView(this).apply {
                        this.text = place.getString("name")
                        setPadding(32, 32, 32, 32)
                        setOnClickListener {
                            setResult(RESULT_OK, Intent().putExtra("latitude", place.getDouble("latitude"))
                                .putExtra("longitude", place.getDouble("longitude")))
                            finish()
                        }
                    })
                }
            }
        }
    }
}
