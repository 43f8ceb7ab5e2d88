package app.calnelin;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Steps of the onboarding flow; tells the UI which content to show.
 */
public enum OnboardingStep {

    /**
     * Declaration order matters: values() and the entries list follow it.
     */
    Intro,
    Web,
    Loading,
    Underage,
    Error;

    /**
     * Built once from values(), in declaration order.
     */
    private static final EnumEntries<OnboardingStep> entries = EnumEntriesKt.enumEntries(values());
}
