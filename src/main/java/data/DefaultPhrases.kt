package data

import android.content.Context
import com.mirelix.lavendr.R

/** The saved phrases a user has before saving any of their own. */
fun defaultPhrases(context: Context): List<String> = context.resources.getStringArray(R.array.default_phrases).toList()
