/*
 * Maps an appender type string to a new appender instance; both cloud type strings yield
 * CloudAppender, and unknown types return null for the caller to handle.
 */
package app.logging.appender

object AppenderFactory {
    fun createAppender(appenderType: String, appenderName: String, properties: Map<*, *>?): Appender? {
        return when (appenderType) {
            "ConsoleAppender" ->  ConsoleAppender(appenderName, properties)
            "SLCloudAppender" -> CloudAppender(appenderName, properties)
            "SBCloudAppender" -> CloudAppender(appenderName, properties)
            else -> null
        }
    }
}
