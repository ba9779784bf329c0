/*
 * Holds the settings for an image crop screen and carries them between components as a Parcelable.
 * The no-argument constructor fills the fields with defaults and converts sizes from dp to pixels
 * with the system display metrics. writeToParcel writes the fields in a fixed sequence, and the
 * Parcel constructor reads them back in that sequence, so the two must change together. Enum
 * fields travel as ordinals and the compress format travels by name. The int constants of
 * MenuIconMode and ScaleType travel as zero-based indexes into their value lists.
 */
package com.melnovio.theme.personalized.home.customize.crop;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class CropImageOptions implements Parcelable {


  public CropShapeType cropShape;

  public float cornerLength;

  public float cornerOffset;

  public Guidelines guidelines;

  /**
   * Holds one of the MenuIconMode constants, 1 to 4, not an index.
   */
  public int menuIconMode;

  /**
   * Holds one of the ScaleType constants, 1 to 5, not an index.
   */
  public int scaleType;

  public boolean showCropOverlay;

  public boolean showProgressBar;

  public boolean autoZoomEnabled;

  public boolean multiTouchEnabled;

  public int maxZoom;

  public float initialCropWindowPaddingRatio;

  public Rect initialCropWindowRect;

  public boolean allowRotation;

  public int initialRotation;

  public boolean allowFlipping;

  public boolean flipHorizontally;

  public int aspectRatioX;

  public int aspectRatioY;

  public float borderLineThickness;

  public int borderLineColor;

  public float guidelinesThickness;

  public int backgroundColor;

  public int minCropWindowWidth;

  public int minCropWindowHeight;

  public int minCropResultWidth;

  public int minCropResultHeight;

  public int maxCropResultWidth;

  public int maxCropResultHeight;

  public float cropWindowMinOffset;

  public float handleSize;

  public int overlayColor;

  public float shadowWidth;

  public int activityMenuIconColor;

  public String activityTitle;

  public int outputCompressQuality;

  public Bitmap.CompressFormat outputCompressFormat;

  public int requestedImageQuality;

  public int requestedWidth;

  public int requestedHeight;

  public Uri customOutputUri;

  public int rotationDegrees;

  public boolean skipCropping;


  public CropImageOptions() {
    // These are the system metrics, not the app's resources. applyDimension with DIP multiplies by
    // density, so at density 2.0 the 6 dp corner offset becomes 12 px and the 34 dp corner length
    // becomes 68 px.
    DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
    this.cropShape = CropShapeType.RECTANGLE;
    this.cornerOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);
    this.cornerLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, dm);
    this.guidelines = Guidelines.ON_TOUCH;
    this.menuIconMode = MenuIconMode.SIZE_SMALL;
    this.scaleType = ScaleType.FIT_CENTER;
    this.showCropOverlay = true;
    this.showProgressBar = true;
    this.autoZoomEnabled = true;
    this.multiTouchEnabled = false;
    this.maxZoom = 4;
    this.initialCropWindowPaddingRatio = 0.1f;
    this.allowRotation = false;
    this.initialCropWindowRect = null;
    this.initialRotation = -1;
    this.allowFlipping = true;
    this.flipHorizontally = false;
    this.aspectRatioX = 1;
    this.aspectRatioY = 1;
    this.borderLineThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
    // Alpha 204 of 255 makes this white about 80 percent opaque.
    this.borderLineColor = Color.argb(204, 255, 255, 255);
    this.guidelinesThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
    // A negative dp value converts to a negative pixel count, for example -2 at density 2.0.
    this.cropWindowMinOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, dm);
    this.handleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dm);
    this.activityMenuIconColor = Color.WHITE;
    this.shadowWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
    this.activityTitle = "";
    this.overlayColor = Color.argb(170, 255, 255, 255);
    this.backgroundColor = Color.argb(119, 0, 0, 0);
    // The cast drops any fraction. At density 1.5, 110 dp gives 165 px; at 1.33 it gives 146.3,
    // kept as 146.
    this.minCropResultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, dm);
    this.minCropResultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, dm);
    // Unlike the result minimums above, these are raw numbers with no dp conversion.
    this.minCropWindowWidth = 40;
    this.minCropWindowHeight = 40;
    this.maxCropResultWidth = 99999;
    this.maxCropResultHeight = 99999;
    this.rotationDegrees = 0;
    // Starts as Uri.EMPTY rather than null, so the field is non-null by default.
    this.customOutputUri = Uri.EMPTY;
    this.outputCompressFormat = Bitmap.CompressFormat.JPEG;
    this.outputCompressQuality = 90;
    this.requestedImageQuality = 90;
    this.requestedWidth = 0;
    this.requestedHeight = 0;
    this.skipCropping = false;
  }

  /**
   * Must read in the exact sequence writeToParcel writes. A value read out of step shifts the
   * fields that follow it.
   */
  protected CropImageOptions(Parcel in) {
    // Turns the ordinal back into a constant: a stored 0 gives RECTANGLE. An ordinal past the
    // enum's size throws ArrayIndexOutOfBoundsException.
    cropShape = CropShapeType.values()[in.readInt()];
    cornerOffset = in.readFloat();
    cornerLength = in.readFloat();
    guidelines = Guidelines.values()[in.readInt()];
    // The stored zero-based index picks from the 1-based constants, so a stored 0 gives
    // SIZE_SMALL, which is 1.
    menuIconMode = MenuIconMode.getValues()[in.readInt()];
    showCropOverlay = in.readByte() != 0;
    showProgressBar = in.readByte() != 0;
    autoZoomEnabled = in.readByte() != 0;
    multiTouchEnabled = in.readByte() != 0;
    maxZoom = in.readInt();
    initialCropWindowPaddingRatio = in.readFloat();
    flipHorizontally = in.readByte() != 0;
    aspectRatioX = in.readInt();
    aspectRatioY = in.readInt();
    borderLineThickness = in.readFloat();
    borderLineColor = in.readInt();
    guidelinesThickness = in.readFloat();
    cropWindowMinOffset = in.readFloat();
    handleSize = in.readFloat();
    activityMenuIconColor = in.readInt();
    shadowWidth = in.readFloat();
    overlayColor = in.readInt();
    backgroundColor = in.readInt();
    minCropResultWidth = in.readInt();
    minCropResultHeight = in.readInt();
    minCropWindowWidth = in.readInt();
    minCropWindowHeight = in.readInt();
    maxCropResultWidth = in.readInt();
    maxCropResultHeight = in.readInt();
    activityTitle = in.readString();
    rotationDegrees = in.readInt();
    // Uri's class loader is passed so the parceled Uri can be rebuilt.
    customOutputUri = in.readParcelable(Uri.class.getClassLoader());
    // Rebuilt from the name that writeToParcel wrote, such as JPEG; a name with no matching
    // constant throws IllegalArgumentException.
    outputCompressFormat = Bitmap.CompressFormat.valueOf(in.readString());
    outputCompressQuality = in.readInt();
    requestedWidth = in.readInt();
    requestedHeight = in.readInt();
    scaleType = ScaleType.getValues()[in.readInt()];
    allowRotation = in.readByte() != 0;
    // May be null, because the default leaves the rect null and Parcel carries a null parcelable
    // as a null marker.
    initialCropWindowRect = in.readParcelable(Rect.class.getClassLoader());
    initialRotation = in.readInt();
    allowFlipping = in.readByte() != 0;
    skipCropping = in.readByte() != 0;
    requestedImageQuality = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(this.cropShape.ordinal());
    out.writeFloat(this.cornerOffset);
    out.writeFloat(this.cornerLength);
    out.writeInt(this.guidelines.ordinal());
    // Turns the 1-based constant into an index: SIZE_MEDIUM (2) is written as 1, and the reader
    // maps getValues()[1] back to 2.
    out.writeInt(this.menuIconMode - 1);
    out.writeByte((byte) (this.showCropOverlay ? 1 : 0));
    out.writeByte((byte) (this.showProgressBar ? 1 : 0));
    out.writeByte((byte) (this.autoZoomEnabled ? 1 : 0));
    out.writeByte((byte) (this.multiTouchEnabled ? 1 : 0));
    out.writeInt(this.maxZoom);
    out.writeFloat(this.initialCropWindowPaddingRatio);
    out.writeByte((byte) (this.flipHorizontally ? 1 : 0));
    out.writeInt(this.aspectRatioX);
    out.writeInt(this.aspectRatioY);
    out.writeFloat(this.borderLineThickness);
    out.writeInt(this.borderLineColor);
    out.writeFloat(this.guidelinesThickness);
    out.writeFloat(this.cropWindowMinOffset);
    out.writeFloat(this.handleSize);
    out.writeInt(this.activityMenuIconColor);
    out.writeFloat(this.shadowWidth);
    out.writeInt(this.overlayColor);
    out.writeInt(this.backgroundColor);
    out.writeInt(this.minCropResultWidth);
    out.writeInt(this.minCropResultHeight);
    out.writeInt(this.minCropWindowWidth);
    out.writeInt(this.minCropWindowHeight);
    out.writeInt(this.maxCropResultWidth);
    out.writeInt(this.maxCropResultHeight);
    out.writeString(this.activityTitle);
    out.writeInt(this.rotationDegrees);
    out.writeParcelable(this.customOutputUri, flags);
    // Written as the enum name rather than the ordinal, and matched by valueOf on read.
    out.writeString(this.outputCompressFormat.name());
    out.writeInt(this.outputCompressQuality);
    out.writeInt(this.requestedWidth);
    out.writeInt(this.requestedHeight);
    // Same shift as menuIconMode: FIT_CENTER (1) is written as 0 and read back as getValues()[0],
    // which is 1.
    out.writeInt(this.scaleType - 1);
    out.writeInt(this.allowRotation ? 1 : 0);
    out.writeParcelable(this.initialCropWindowRect, flags);
    out.writeInt(this.initialRotation);
    out.writeByte((byte) (this.allowFlipping ? 1 : 0));
    out.writeByte((byte) (this.skipCropping ? 1 : 0));
    out.writeInt(requestedImageQuality);
  }

  @Override
  public int describeContents() {
    // Zero declares that the parcel holds no file descriptors.
    return 0;
  }

  /**
   * The Parcelable framework finds this static field by name to rebuild instances from a parcel
   * and to create arrays of them.
   */
  @SuppressWarnings("unused")
  public static final Creator<CropImageOptions> CREATOR =
      new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
          return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
          return new CropImageOptions[size];
        }
      };

  /**
   * Parceled by ordinal (RECTANGLE 0, CropShape 1, OVAL 2), so adding or reordering constants
   * changes how earlier parcels decode.
   */
  public enum CropShapeType {

    RECTANGLE,

    CropShape,

    OVAL;
  }

  /**
   * Also parceled by ordinal: OFF is 0, ON_TOUCH is 1, ON is 2.
   */
  public enum Guidelines {

    OFF,

    ON_TOUCH,

    ON
  }

  /**
   * Plain int constants with a lookup list instead of an enum; the parcel index maps through the
   * order of this list.
   */
  public static final class MenuIconMode {
    public static final int SIZE_SMALL = 1;
    public static final int SIZE_MEDIUM = 2;
    public static final int SIZE_LARGE = 3;
    public static final int SIZE_XLARGE = 4;

    private static final int[] allValues =
        new int[] {
          SIZE_SMALL,
          SIZE_MEDIUM,
          SIZE_LARGE,
          SIZE_XLARGE,
        };

    /**
     * Returns a copy, so callers cannot change the shared array.
     */
    public static int[] getValues() {
      return allValues.clone();
    }

    protected MenuIconMode() {}
  }

  /**
   * Same scheme as MenuIconMode for five constants, 1 to 5: a parceled index of 4 reads back as
   * FIT_END.
   */
  public static final class ScaleType {

    public static final int FIT_CENTER = 1;
    public static final int CENTER = 2;
    public static final int CENTER_CROP = 3;
    public static final int CENTER_INSIDE = 4;
    public static final int FIT_END = 5;

    private static final int[] allValues =
        new int[] {
          FIT_CENTER,
          CENTER,
          CENTER_CROP,
          CENTER_INSIDE,
          FIT_END,
        };

    /**
     * Returns a copy, as MenuIconMode does.
     */
    public static int[] getValues() {
      return allValues.clone();
    }

    protected ScaleType() {}
  }

}
