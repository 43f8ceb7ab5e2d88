/*
 * Creates a new, incomplete CompletableFuture for a caller to complete.
 */
package app.network;

import java.util.concurrent.CompletableFuture;

public abstract class FutureFactory {
    public static CompletableFuture newFuture() {
        return new CompletableFuture();
    }
}
