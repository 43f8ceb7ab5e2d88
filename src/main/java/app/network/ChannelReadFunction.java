/*
 * Wraps one read from a Ktor ByteReadChannel into the buffer as a Function over a Kotlin
 * continuation, so CoroutineRunner.runBlocking can drive it; apply passes both fields to
 * KtorNetworkEvents.readChunk.
 */
package app.network;

import io.ktor.utils.io.ByteReadChannel;

import java.nio.ByteBuffer;
import java.util.function.Function;

import kotlin.coroutines.Continuation;

public final class ChannelReadFunction implements Function {
    public final ByteReadChannel channel;
    public final ByteBuffer buffer;

    public ChannelReadFunction(ByteReadChannel channel, ByteBuffer buffer) {
        this.channel = channel;
        this.buffer = buffer;
    }

    @Override
    public final Object apply(Object continuation) {
        return KtorNetworkEvents.readChunk(channel, buffer, (Continuation) continuation);
    }
}
