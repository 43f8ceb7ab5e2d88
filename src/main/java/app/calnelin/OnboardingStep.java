package app.calnelin;

import ri.a_2;
import ri.b_2;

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
    private static final a_2 entries = b_2.a(values());
}
