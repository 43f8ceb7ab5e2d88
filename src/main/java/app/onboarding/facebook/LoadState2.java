/*
 * Three load states, declared in the order Initial, Loading, Done.
 */
package app.onboarding.facebook;

public enum LoadState2 {
    Initial,
    Loading,
    Done
}
