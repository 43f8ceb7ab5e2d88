/*
 * Stores an ordered list of PointF samples with the width and height they were drawn at, and turns
 * them into an android.graphics.Path at their own size or rescaled to a target width. The scale is
 * the ratio of the target width to the stored width, applied to both axes; height is kept and
 * parcelled but plays no part in scaling. writeToParcel and the private Parcel constructor must
 * keep the same field order.
 */
package app.viewtree;

import android.graphics.Path;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/*
 * Class structure to hold bezier curve points.
 */
public class BezierCurve implements Parcelable {

  public final ArrayList<PointF> points = new ArrayList<PointF>( );
  public       int               width;
  public       int               height;

  public BezierCurve() {
    super();
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them: marker, width, height, then the
   * typed point list.
   */
  private BezierCurve(Parcel in) {
    // skip the leading marker written by writeToParcel
    in.readInt();

    width = in.readInt();
    height = in.readInt();
    points.addAll(in.createTypedArrayList(PointF.CREATOR));
  }

  /**
   * Path shape by point count: none gives an empty Path, one gives only a moveTo, and two give
   * moveTo then lineTo. For A, B, C, D it is moveTo A, quadTo(control A, end B), quadTo(control B,
   * end C), then lineTo D, with each quadTo using the previous point as its control point.
   */
  private Path buildPath(float scale) {
    Path path = new Path();
    if (points.size() > 0) {
      PointF previous = scalePoint(points.get(0), scale);
      path.moveTo(previous.x, previous.y);
      // intermediate points become quadratic segments, the last point a straight line
      int i = 1;
      while (i < points.size() - 1) {
        PointF current = scalePoint(points.get(i), scale);
        path.quadTo(previous.x, previous.y, current.x, current.y);
        i++;
        previous = current;
      }
      if (points.size() > 1) {
        PointF last = scalePoint(points.get(points.size() - 1), scale);
        path.lineTo(last.x, last.y);
      }
    }
    return path;
  }

  /**
   * At scale 1 the stored PointF itself is returned, not a copy, so changing the result changes
   * the curve.
   */
  private PointF scalePoint(PointF point, float scale) {
    if (scale == 1.0F) {
      return point;
    }
    return new PointF(point.x * scale, point.y * scale);
  }

  /**
   * Uses float division, so a width of 400 and a target of 200 give 0.5; a stored width of 0
   * yields infinity or NaN rather than an exception.
   */
  public float getScale(int targetWidth) {
    return (float) targetWidth / width;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public Path getPath() {
    return buildPath(1.0F);
  }

  /**
   * Throws IndexOutOfBoundsException for an index outside points.
   */
  public PointF getScaledPoint(int index, int targetWidth) {
    float scale = getScale(targetWidth);
    return scalePoint(points.get(index), scale);
  }

  public Path getScaledPath(int targetWidth) {
    return buildPath(getScale(targetWidth));
  }

  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // leading marker, skipped when reading
    out.writeInt(1);

    out.writeInt(width);
    out.writeInt(height);
    out.writeTypedList(points);
  }

  /**
   * Parcel uses this to rebuild instances through the private constructor.
   */
  public static final Creator CREATOR = new Creator() {
    @Override
    public BezierCurve createFromParcel(Parcel in) {
      return new BezierCurve(in);
    }

    @Override
    public BezierCurve[] newArray(int size) {
      return new BezierCurve[size];
    }
  };


}
