package emailverification;

import ri.a_2;
import ri.b_2;

public enum FeedbackEntryPoint {
    POWER_MESSAGE,
    CHAT,
    ONBOARDING,
    SETTINGS;

    /**
     * Built from values(), so any constant added here is also passed to b_2.a.
     */
    private static final a_2 registry = b_2.a(values());
}
