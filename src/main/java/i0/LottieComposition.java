/*
 * Holds the parsed data of one animation: bounds, frame range and rate, layers, precomps, fonts,
 * characters, image assets and a scale-dependent property map, all set together by init and then
 * read through getters. Duration and progress are derived from the start frame, end frame and
 * frame rate. Warnings are kept as a set of distinct strings, while the warning count is a
 * separate total that only addWarningCount changes. The composition owns a PerformanceTracker and
 * switches it on or off through setPerformanceTrackingEnabled.
 */
package i0;

import android.graphics.Rect;

import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import o0.h_2;

import v0.f_2;
import v0.k_2;
import v0.l;

public class LottieComposition {

    /**
     * A duplicate warning string is stored only once, although each one is still passed to f_2.c.
     */
    private final HashSet warnings = new HashSet();
    private final PerformanceTracker performanceTracker = new PerformanceTracker();
    private Rect bounds;
    private float endFrame;
    private float startFrame;
    private float frameRate;
    private Map precomps;
    private Map characters;
    private List layers;
    private List fonts;
    private LongSparseArray layersById;
    private Map dynamicProperties;
    private SparseArrayCompat imageAssets;
    private int warningCount = 0;
    private float lastScale;
    private boolean flattened;

    public void addWarning(String str) {
        f_2.c(str);
        this.warnings.add(str);
    }

    public Rect getBounds() {
        return this.bounds;
    }

    public SparseArrayCompat getImageAssets() {
        return this.imageAssets;
    }

    /**
     * The frame span divided by the frame rate gives seconds, and times 1000 gives milliseconds,
     * cast to long and so truncated: 100 frames at 30 fps is 3333.33, which becomes 3333. A zero
     * frame rate makes the quotient infinite, cast to Long.MAX_VALUE, or NaN, cast to 0.
     */
    public float getDurationMs() {
        return (long) (getDurationFrames() / this.frameRate * 1000.0f);
    }

    public float getDurationFrames() {
        return this.endFrame - this.startFrame;
    }

    public float getEndFrame() {
        return this.endFrame;
    }

    public Map getCharacters() {
        return this.characters;
    }

    public float getProgressForFrame(float frame) {
        return k_2.i(this.startFrame, this.endFrame, frame);
    }

    public float getFrameRate() {
        return this.frameRate;
    }

    /**
     * The stored values are rescaled whenever l.e() differs from the scale last seen. With
     * lastScale 2 and a new value of 4, each entry is replaced by its a(0.5) result and lastScale
     * becomes 4.
     */
    public Map getDynamicProperties() {
        float scale = l.e();
        if (scale != this.lastScale) {
            float ratio = this.lastScale / scale;
            this.lastScale = scale;
            Iterator it = this.dynamicProperties.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                this.dynamicProperties.put(entry.getKey(), ((u_2) entry.getValue()).a(ratio));
            }
        }
        return this.dynamicProperties;
    }

    public List getLayers() {
        return this.layers;
    }

    /**
     * Linear scan that returns the first font whose a(name) is true, or null when none matches.
     */
    public h_2 getFont(String name) {
        int fontsSize = this.fonts.size();
        for (int i = 0; i < fontsSize; i++) {
            h_2 font = (h_2) this.fonts.get(i);
            if (font.a(name)) {
                return font;
            }
        }
        return null;
    }

    public int getWarningCount() {
        return this.warningCount;
    }

    public PerformanceTracker getPerformanceTracker() {
        return this.performanceTracker;
    }

    /**
     * Returns null when no precomp list is stored under id.
     */
    public List getPrecomps(String id) {
        return (List) this.precomps.get(id);
    }

    public float getStartFrame() {
        return this.startFrame;
    }

    public boolean isFlattened() {
        return this.flattened;
    }

    public boolean hasDynamicProperties() {
        return !this.dynamicProperties.isEmpty();
    }

    public void addWarningCount(int i) {
        this.warningCount += i;
    }

    /**
     * Must run before any getter that reads these collections, since they stay null until then.
     * The passed objects are stored as references, so later changes by the caller show through;
     * images becomes the dynamic property map and scale becomes its starting scale.
     */
    public void init(Rect bounds, float startFrame, float endFrame, float frameRate, List inspectedLayers, LongSparseArray layerMap, Map modelLayers, Map images, float scale, SparseArrayCompat hStickers, Map arrayList, List these) {
        this.bounds = bounds;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.frameRate = frameRate;
        this.layers = inspectedLayers;
        this.layersById = layerMap;
        this.precomps = modelLayers;
        this.dynamicProperties = images;
        this.lastScale = scale;
        this.imageAssets = hStickers;
        this.characters = arrayList;
        this.fonts = these;
    }

    @Override
    public String toString() {
        StringBuilder log = new StringBuilder("LottieComposition:\n");
        Iterator it = this.layers.iterator();
        while (it.hasNext()) {
            r0.e item = (r0.e) it.next();
            log.append(item.z("\t"));
        }
        return log.toString();
    }

    /**
     * LongSparseArray.get yields null for an unknown id.
     */
    public r0.e getLayerById(long id) {
        return (r0.e) this.layersById.get(id);
    }

    public void setFlattened(boolean flattened) {
        this.flattened = flattened;
    }

    public void setPerformanceTrackingEnabled(boolean enabled) {
        this.performanceTracker.setEnabled(enabled);
    }
}
