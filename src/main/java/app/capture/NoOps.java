package app.capture;

public abstract class NoOps {

    /**
     * Does nothing, giving callers a call with no effect.
     */
    public static void run() {

    }
}
