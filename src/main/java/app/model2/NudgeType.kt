/*
 * Maps nudge kinds to their wire labels. fromLabel ignores case and returns NONE for null or
 * unknown labels.
 */
package app.model2

enum class NudgeType(val label: String) {
    NEWPHOTO("newphoto"),
    FEELINGS("feelings"),
    INSTAGRAM("instagram"),
    RELATIONSHIP("relationship"),
    PHOTOREJECTION("photorejection"),
    REMOTE("remote"),
    PREMIUM("premium"),
    /**
     * The label is "powerlike", so fromLabel finds this constant by that text and not by its name.
     */
    POWER_MESSAGE("powerlike"),
    BIRTHDAY("birthday"),
    PROFILE_VERIFICATION("photoverification"),
    EMAIL_VERIFICATION("email-verification"),
    NONE("none"),
    ;

    companion object NudgeTypeLookup {
        fun fromLabel(label: String?): NudgeType {
            return label?.let { l ->
                values().find { it.label.equals(l, true) }
            } ?: NONE
        }
    }
}
