/*
 * Every write goes to the sink first and is then copied to each tap until one write would push the
 * copied total past the limit. After that, only the sink receives data. flush and close reach the
 * sink and all taps, and the finally block closes the taps even if the sink's close throws.
 */
package app.network;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

class TeeOutputStream extends OutputStream {
    private final OutputStream sink;
    private final List<OutputStream> taps = new ArrayList<OutputStream>();

    /**
     * Total bytes copied to the taps so far.
     */
    private int count;
    private int limit = Integer.MAX_VALUE;
    private boolean limitReached;

    TeeOutputStream(OutputStream sink) {
        this.sink = sink;
    }

    @Override
    public void close() throws IOException {
        try {
            sink.close();
        } finally {
            for (OutputStream tap: taps) {
                tap.close();
            }
        }
    }

    @Override
    public void flush() throws IOException {
        sink.flush();
        for (OutputStream tap: taps) {
            tap.flush();
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        // The sink is written before the taps, so if the sink throws, no tap receives the byte.
        sink.write(oneByte);
        if (limitReached) {
            return;
        }
        if (count >= limit) {
            limitReached = true;
        } else {
            for (OutputStream tap: taps) {
                tap.write(oneByte);
            }
            ++count;
        }
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        sink.write(buffer);
        if (limitReached) {
            return;
        }
        // For example, with limit 10 and count 8, a 3-byte write gives 11 > 10, so the flag is set
        // and the taps keep 8 bytes.
        if (count + buffer.length > limit) {
            limitReached = true;
        } else {
            for (OutputStream tap: taps) {
                tap.write(buffer);
            }
            count += buffer.length;
        }
    }

    TeeOutputStream setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    void addTap(OutputStream tap) {
        taps.add(tap);
    }

    boolean isLimitReached() {
        return limitReached;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        sink.write(buffer, offset, count);
        if (limitReached) {
            return;
        }
        // The parameter count shadows the field, so the running total is this.count.
        if (this.count + count > limit) {
            limitReached = true;
        } else {
            for (OutputStream tap: taps) {
                tap.write(buffer, offset, count);
            }
            this.count += count;
        }
    }
}
