/*
 * Reads pass through from the source unchanged and are copied to every tap until one read would
 * push the copied total past the limit. From then on no more bytes are copied, although the caller
 * still receives them, so the taps hold a prefix. Skipped bytes are never copied, and bytes
 * re-read after reset are copied again. close closes the source and then calls the optional
 * callback.
 */
package app.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

class TeeInputStream extends InputStream {
    interface CloseCallback {
        void onClosed();
    }

    private final InputStream source;
    private final List<OutputStream> taps = new ArrayList<OutputStream>();

    /**
     * Total bytes written to the taps so far.
     */
    private int count;
    private int limit = Integer.MAX_VALUE;
    /**
     * Once set, this stays true, and no later read is copied.
     */
    private boolean limitReached;
    private TeeInputStream.CloseCallback listener;

    TeeInputStream(InputStream source) {
        this.source = source;
    }

    @Override
    public int available() throws IOException {
        return source.available();
    }

    @Override
    public void close() throws IOException {
        // If the source throws on close, the listener is not called.
        source.close();
        if (listener != null) {
            listener.onClosed();
        }
    }

    TeeInputStream setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    TeeInputStream setListener(TeeInputStream.CloseCallback listener) {
        this.listener = listener;
        return this;
    }

    void addTap(OutputStream tap) {
        taps.add(tap);
    }

    @Override
    public void mark(int readlimit) {
        source.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int res = source.read(buffer);
        if (!limitReached && res > 0) {
            // For example, with limit 100 and count 90, a 20-byte read gives 110 > 100, so none of
            // the 20 bytes are copied and the taps keep 90.
            if (count + res > limit) {
                limitReached = true;
            } else {
                for (OutputStream out: taps) {
                    out.write(buffer, 0, res);
                }
                count += res;
            }
        }
        return res;
    }

    @Override
    public synchronized void reset() throws IOException {
        source.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return source.skip(byteCount);
    }

    boolean isLimitReached() {
        return limitReached;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int res = source.read(b, off, len);
        // This follows the same rule as read(byte[]), copying only the res bytes starting at off.
        if (!limitReached && res > 0) {
            if (count + res > limit) {
                limitReached = true;
            } else {
                for (OutputStream out: taps) {
                    out.write(b, off, res);
                }
                count += res;
            }
        }
        return res;
    }

    @Override
    public int read() throws IOException {
        int res = source.read();
        if (!limitReached && res >= 0) {
            // With count already at the limit, the byte is not copied, so limit 0 copies nothing.
            if (count >= limit) {
                limitReached = true;
            } else {
                for (OutputStream out: taps) {
                    out.write(res);
                }
                ++count;
            }
        }
        return res;
    }
}
