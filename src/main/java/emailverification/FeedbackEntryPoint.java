/*
 * Four constants with no fields or methods, each naming a feedback entry point.
 */
package emailverification;

public enum FeedbackEntryPoint {
    POWER_MESSAGE,
    CHAT,
    ONBOARDING,
    SETTINGS
}
