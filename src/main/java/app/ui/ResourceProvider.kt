/*
 * Implements InfoSource over the Application context by wrapping resource lookups in
 * ResourceResolver objects, each mapping a resource id to one kind of value. getPrimary returns
 * the resolver that wraps the id in a StringResource, which formats it later. getString returns
 * the resolver that yields the plain string at once.
 */
package app.ui

import android.app.Application
import androidx.core.content.ContextCompat

class ResourceProvider(private val context: Application) : InfoSource {

    private val colorRes = ResourceResolver { res -> ContextCompat.getColor(context, res) }
    private val stringRes = ResourceResolver { res -> context.resources.getString(res) }
    private val formatRes = ResourceResolver { res -> StringResource(context.resources, res) }
    private val pluralsRes = ResourceResolver { res -> PluralsResource(context.resources, res) }
    private val dimenRes = ResourceResolver { res -> context.resources.getDimension(res) }
    private val stringArrayRes = ResourceResolver { res -> context.resources.getStringArray(res) }
    private val drawableRes = ResourceResolver { res -> ContextCompat.getDrawable(context, res) }

    override fun getPrimary(): ResourceResolver {
        return formatRes
    }

    override fun getString(): ResourceResolver {
        return stringRes
    }

}
