/*
 * Wraps either a Bitmap or a raw NV21 or YV12 ByteBuffer as an ImageProxy, storing width, height,
 * rotation and format. Callers go through the two static factories, which build via a private
 * constructor and then report the creation with its size, byte count, start time and rotation
 * through logCreation. Only the field matching the chosen source is set and the other stays null,
 * as do the planes, Image and matrix.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;
import android.os.SystemClock;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_common.zzlg;
import com.google.android.gms.internal.mlkit_vision_common.zzli;

import eb.ImageProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BitmapImageProxy implements ImageProxy {
    private volatile Bitmap bitmap;

    private volatile ByteBuffer byteBuffer;
    private final int format;

    private final int width;

    private final int height;

    private final int rotationDegrees;

    private final Matrix matrix;

    /**
     * The start time passed to logCreation is taken before construction; a null bitmap fails the
     * constructor check before anything is logged, and the format is reported as -1.
     */
    public static BitmapImageProxy fromBitmap(Bitmap bitmap, int rotationDegrees) {
        long startMs = SystemClock.elapsedRealtime();
        BitmapImageProxy bitmapImageProxy = new BitmapImageProxy(bitmap, rotationDegrees);
        logCreation(
                /* imageFormat= */ -1,
                /* inputImageSource= */ 1,
                /* startMs= */ startMs,
                /* imageHeight= */ bitmap.getHeight(),
                /* imageWidth= */ bitmap.getWidth(),
                /* imageByteCount= */ bitmap.getAllocationByteCount(),
                /* rotationDegrees= */ rotationDegrees);
        return bitmapImageProxy;
    }

    /**
     * Format and size checks run in the constructor, so a rejected buffer throws before logging;
     * the logged byte count is the buffer's limit.
     */
    public static BitmapImageProxy fromByteBuffer(
            ByteBuffer byteBuffer, int width, int height, int rotationDegrees, int imageFormat) {
        long startMs = SystemClock.elapsedRealtime();
        BitmapImageProxy byteBufferImageProxy =
                new BitmapImageProxy(byteBuffer, width, height, rotationDegrees, imageFormat);
        logCreation(
                /* imageFormat= */ imageFormat,
                /* inputImageSource= */ 3,
                /* startMs= */ startMs,
                /* imageHeight= */ height,
                /* imageWidth= */ width,
                /* imageByteCount= */ byteBuffer.limit(),
                /* rotationDegrees= */ rotationDegrees);
        return byteBufferImageProxy;
    }


    /**
     * Forwards all creation details to zzli.zza, tagged with the string vision-common.
     */
    private static void logCreation(
            int imageFormat,
            int inputImageSource,
            long startMs,
            int imageHeight,
            int imageWidth,
            int imageByteCount,
            int rotationDegrees) {
        zzli.zza(
                zzlg.zzb("vision-common"),
                imageFormat,
                inputImageSource,
                startMs,
                imageHeight,
                imageWidth,
                imageByteCount,
                rotationDegrees);
    }

    /**
     * Width and height come from the bitmap itself and the format is fixed at -1.
     */
    private BitmapImageProxy(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = Preconditions.checkNotNull(bitmap);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.rotationDegrees = rotationDegrees;
        this.format = -1;
        this.matrix = null;
    }

    private BitmapImageProxy(ByteBuffer byteBuffer, int width, int height, int rotationDegrees, int format) {
        // Only NV21 (17) and YV12 (842094169) buffers are accepted
        Preconditions.checkArgument(format == 842094169 || format == 17);

        this.byteBuffer = Preconditions.checkNotNull(byteBuffer);
        // Requires more bytes than width times height, e.g. a 640 by 480 frame needs a limit above
        // 307200; the buffer is then rewound so reads start at position 0.
        Preconditions.checkArgument(
                byteBuffer.limit() > width * height,
                "Image dimension, ByteBuffer size and format don't match. Please check if the ByteBuffer is in the decalred format.");
        ((Buffer) byteBuffer).rewind();
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.format = format;
        this.matrix = null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getFormat() {
        return format;
    }

    /**
     * Neither source has planes or a backing Image, so this and getImage return null.
     */
    public Image.Plane[] getPlanes() {
        return null;
    }

    public Image getImage() {
        return null;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }



    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    /**
     * Both constructors set matrix to null, so this always returns null.
     */
    public Matrix getMatrix() {
        return matrix;
    }
}
