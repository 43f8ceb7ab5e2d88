package app.onboarding.facebook;

public enum LoadState2 {
    Initial,
    Loading,
    Done;

    /**
     * Built once from values(), which copies the array on every call.
     */
    private static final ri.a_2 entries = ri.b_2.a(values());
}
