/*
 * Answers each IntSelector request from the Random that a subclass returns from getRandom, which
 * is fetched again on every call; nextMixedInt passes one raw nextInt value and the context into
 * ChatViewModel.mix.
 */
package app.random;

import java.util.Random;

/**
 * Implementation of IntSelector which delegates to the provided {@link Random}.
 */
public abstract class RandomSource extends IntSelector {

    public abstract Random getRandom();

    @Override
    public int nextMixedInt(int context) {
        int seed = ChatViewModel.mix(getRandom().nextInt(), context);
        return seed;
    }

    @Override
    public int nextInt2() {
        return getRandom().nextInt();
    }

    @Override
    public int nextBoundedInt(int limit) {
        // Random.nextInt(limit) returns 0 to limit - 1 and throws IllegalArgumentException when
        // limit is zero or negative.
        return getRandom().nextInt(limit);
    }
}
