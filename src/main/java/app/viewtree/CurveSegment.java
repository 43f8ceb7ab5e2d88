package app.viewtree;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * Parcelable pair of a curve and an index.
 */
public class CurveSegment implements Parcelable {

  public BezierCurve curve;
  public int         index;

  public CurveSegment(BezierCurve curve, int index) {
    super();

    this.curve = curve;
    this.index = index;
  }

  /**
   * The read order must mirror writeToParcel exactly: the marker int, then the curve, then the
   * index.
   */
  private CurveSegment(Parcel in) {
    // skip the leading marker written by writeToParcel
    in.readInt();

    curve = in.readParcelable(CurveSegment.class.getClassLoader());
    index = in.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // leading marker, skipped when reading
    out.writeInt(1);
    // The curve is written as a nested parcelable, and a null curve is read back as null.
    out.writeParcelable(curve, 0);
    out.writeInt(index);
  }

  public static final Creator CREATOR = new Creator() {
    @Override
    public CurveSegment createFromParcel(Parcel in) {
      return new CurveSegment(in);
    }

    @Override
    public CurveSegment[] newArray(int size) {
      return new CurveSegment[size];
    }
  };

}
