/*
 * Draws a row of vertical bars, one per amplitude sample, centred on the view's vertical middle,
 * with the newest sample at the right. addSample sizes a fixed-length window the first time it
 * runs, appends the value, drops the oldest and requests a redraw. onDraw scales each value to the
 * view height and gives every bar a minimum height.
 */
package com.mirelix.lavendr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mirelix.lavendr.R;

import java.util.ArrayList;
import java.util.List;

public class AmplitudeView extends View {

    private List<Integer> samples;

    private int barCount = 0;

    private Paint paint;

    public AmplitudeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        new Rect();
        samples = new ArrayList<>();
        paint = new Paint();
        initPaint();
    }

    /**
     * Example: with a spacing of 8 px and a width of 400 px this gives 400 / 16 = 25 bars. Before
     * layout the width is 0, so this returns 0 and addSample sizes again on its next call.
     */
    private int calculateBarCount() {
        int width = (int) getResources().getDimension(R.dimen.global_spacing_2);
        // One bar takes its own width plus an equal gap
        // We take the width of the view, and divide by one bar
        return getWidth() / (width * 2);
    }

    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.global_color_accent));
    }

    public void addSample(int sample) {
        // Sizing waits for the first sample because getWidth is only known after layout. The zero
        // prefill makes the bars fill in from the right.
        if (barCount == 0) {
            barCount = calculateBarCount();
            samples = new ArrayList<>();

            for (int i = 0; i < barCount; i++) {
                samples.add(0);
            }
        }

        samples.add(sample);

        // After the prefill the size is barCount + 1 at this point, so removing index 0 holds the
        // window at barCount. With a barCount of 0 the new sample is removed at once.
        if (samples.size() > barCount) {
            samples.remove(0);
        }

        invalidate();
    }

    /**
     * Refills with barCount zeros without calling invalidate, so the bars change on the next
     * redraw.
     */
    public void clearSamples() {
        samples = new ArrayList<>();

        for (int i = 0; i < barCount; i++) {
            samples.add(0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int spacing = (int) getResources().getDimension(R.dimen.global_spacing_2);
        // A sample times scale gives its bar height in pixels; at a height of 200 px a sample of
        // 16381 gives 100 px.
        float scale = getHeight() / 32762.0F;

        for (int i = 0; i < samples.size(); i++) {
            float sample = samples.get(i) * scale;

            // Clamping to spacing keeps silent samples visible as a square dot.
            if (sample < spacing) {
                sample = spacing;
            }

            // Bar i starts at i times 2 times spacing; with a spacing of 8, bar 3 spans 48 to 56.
            float left = i * spacing * 2.0F;
            float bottom = getHeight() / 2f + sample / 2f;
            float right = left + spacing;
            float top = getHeight() / 2f - sample / 2f;

            // This is false for the last bar. A minimal last bar is therefore widened to 2 times
            // spacing and reaches the next bar's left edge.
            boolean nextOverThreshold = i + 1 < samples.size() && (samples.get(i + 1) * scale) > spacing;
            // A minimal bar followed by no taller bar is stretched over the gap, forming a flat line
            boolean bridgeGap = sample == spacing && !nextOverThreshold;

            if (bridgeGap) {
                right += spacing;
            }

            canvas.drawRect(left, top, right, bottom, paint);
        }
    }
}
