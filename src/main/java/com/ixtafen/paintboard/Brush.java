/*
 * Describes a brush's drawing parameters and loads the built-in set from style resources. load
 * reads each style through the Brush styleable into public fields, and init caches the result in a
 * static array, together with each brush's starting size ratio. getAll and getLatest both trigger
 * that one-time load, and getInitialSize depends on it having run. setSizeRatio maps a ratio from
 * 0 to 1 onto the range from minSize to maxSize.
 */
package com.ixtafen.paintboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

public class Brush {
  /**
   * Mask attribute indices, checked in order; reading stops at the first one that is not set.
   */
  private static int[] maskImageIds = {
          R.styleable.Brush_maskImageArray0,
          R.styleable.Brush_maskImageArray1,
          R.styleable.Brush_maskImageArray2,
          R.styleable.Brush_maskImageArray3,
          R.styleable.Brush_maskImageArray4,
          R.styleable.Brush_maskImageArray5,
          R.styleable.Brush_maskImageArray6,
          R.styleable.Brush_maskImageArray7,
          R.styleable.Brush_maskImageArray9
  };
  /**
   * Order here fixes each brush's index and its position in allBrushes; getLatest returns the last
   * entry.
   */
  private static int[] styleIds = {
          R.style.Brush_Pencil,
          R.style.Brush_Pen,
          R.style.Brush_Pastel,
          R.style.Brush_Fluo,
          R.style.Brush_WaterColor,
          R.style.Brush_Knife,
          R.style.Brush_Eraser,
  };

  public float angle;
  public float angleJitter;
  public int autoStrokeCount;
  public float autoStrokeDistribution;
  public float autoStrokeJointPitch;
  public int autoStrokeLength;
  public float autoStrokeStraight;
  public float colorPatchAlpha;
  public int coloringType;
  public int defaultColor;
  public int iconId;
  public boolean isEraser;
  public float jitterBrightness;
  public float jitterHue;
  public float jitterSaturation;
  public float lineEndAlphaScale;
  public int lineEndFadeLength;
  public float lineEndSizeScale;
  public float lineEndSpeedLength;
  public int lineTaperFadeLength;
  public int lineTaperStartLength;
  public final int index;
  /**
   * Resource ids of the masks found, possibly empty but never null after readAttributes.
   */
  public int[] maskImages;
  public float maxSize;
  public float minSize;
  public String name;
  public int preview;
  public float size;
  public float smudgingPatchAlpha;
  public float spacing;
  public float spread;
  public float textureDepth;
  public boolean traceMode;
  public boolean useFirstJitter;
  public boolean useFlowingAngle;
  public boolean useSmudging;

  public Brush(int idx) {
    index = idx;
  }

  /**
   * Ratio of each brush's styled size at load, parallel to allBrushes and computed once, so later
   * setSizeRatio calls do not change it.
   */
  private static float[] sizeRatios;
  private static Brush[] allBrushes;

  public static Brush[] getAll(Context ctx) {
    if (allBrushes == null) {
      init(ctx);
    }
    return allBrushes;
  }

  public static Brush getLatest(Context ctx) {
    // init returns at once when the brushes are already loaded.
    init(ctx);
    return allBrushes[allBrushes.length - 1];
  }

  public static final void init(Context ctx) {
    if (allBrushes == null) {
      allBrushes = load(ctx, styleIds);

      sizeRatios = new float[allBrushes.length];
      for (int i = 0; i < sizeRatios.length; ++i) {
        sizeRatios[i] = allBrushes[i].getSizeRatio();
        PaintLog.logInfo("init size:" + sizeRatios[i] + " " + allBrushes[i].getSizeRatio());
      }
    }
  }

  @Override
  public String toString() {
    // Shows up to the first two mask ids: "none" for zero masks, one id for one, "a/b" for two or
    // more.
    return "Brush "+ angle + ", " + angleJitter + ", " + autoStrokeCount + ", " + name + ", " + isEraser + ", " + maskImages.length + ", " + (maskImages.length == 0 ? "none" : maskImages.length == 1 ? maskImages[0] : (maskImages[0] + "/" + maskImages[1]));
  }

  public boolean setSizeRatio(float sizeRatio) {
    // Out-of-range ratios are clamped. Example: minSize 2 and maxSize 10 give size 6 for ratio
    // 0.5, and 10 for ratio 1.5. It returns false when the size does not change.
    if (sizeRatio < 0) {
      sizeRatio = 0;
    } else if (sizeRatio > 1f) {
      sizeRatio = 1f;
    }

    float newSize = ratioToSize(sizeRatio);
    if (size == newSize) {
      return false;
    }

    size = newSize;
    return true;
  }

  public static float getInitialSize(Brush brush){
    // Compares by identity, so a brush obtained from a separate load call is never found and the
    // exception is thrown.
    for(int i=0;i<allBrushes.length;i++){
      if(allBrushes[i] == brush){
        return sizeRatios[i];
      }
    }
    throw new RuntimeException();
  }

  public float getSizeRatio() {
        // Inverse of ratioToSize: size 6 with range 2..10 gives 0.5. Float division means equal
        // min and max give NaN or infinity, not an exception.
        return (size - minSize) / (maxSize - minSize);
  }

  public float ratioToSize(float ratio) {
    return minSize + (maxSize - minSize) * ratio;
  }

  public static Brush[] load(Context ctx, int[] styleIds) {
    Brush[] brushes = new Brush[styleIds.length];
    for (int i = 0; i < brushes.length; ++i) {
      Brush b = new Brush(i);
      // Each style is read through the Brush styleable, and the array is recycled straight after
      // reading.
      TypedArray array = ctx.obtainStyledAttributes(styleIds[i], R.styleable.Brush);
      b.readAttributes(array);
      array.recycle();
      brushes[i] = b;
    }
    return brushes;
  }

  private void readAttributes(TypedArray a) {
    angle = a.getFloat(R.styleable.Brush_angle, 0);
    angleJitter = a.getFloat(R.styleable.Brush_angleJitter, 0);
    autoStrokeCount = a.getInt(R.styleable.Brush_autoStrokeCount, 0);
    autoStrokeDistribution = a.getFloat(R.styleable.Brush_autoStrokeDistribution, 0);
    autoStrokeJointPitch = a.getFloat(R.styleable.Brush_autoStrokeJointPitch, 0);
    autoStrokeLength = a.getInt(R.styleable.Brush_autoStrokeLength, 1);
    autoStrokeStraight = a.getFloat(R.styleable.Brush_autoStrokeStraight, 0);
    colorPatchAlpha = a.getFloat(R.styleable.Brush_colorPatchAlpha, 0);
    coloringType = a.getInt(R.styleable.Brush_coloringType, 0);
    iconId = a.getResourceId(R.styleable.Brush_iconId, 0);
    isEraser = a.getBoolean(R.styleable.Brush_isEraser, false);
    jitterBrightness = a.getFloat(R.styleable.Brush_jitterBrightness, 0);
    jitterHue = a.getFloat(R.styleable.Brush_jitterHue, 0);
    jitterSaturation = a.getFloat(R.styleable.Brush_jitterSaturation, 0);
    lineEndAlphaScale = a.getFloat(R.styleable.Brush_lineEndAlphaScale, 0);
    lineEndFadeLength = a.getInt(R.styleable.Brush_lineEndFadeLength, 0);
    lineEndSizeScale = a.getFloat(R.styleable.Brush_lineEndSizeScale, 0);
    lineEndSpeedLength = a.getFloat(R.styleable.Brush_lineEndSpeedLength, 0);
    lineTaperFadeLength = a.getInt(R.styleable.Brush_lineTaperFadeLength, 0);
    lineTaperStartLength = a.getInt(R.styleable.Brush_lineTaperStartLength, 0);

    int maskCount = 0;
    // Counts only the leading set masks: if entries 0 and 1 are set and 2 is not, the count is 2
    // even when later entries are set.
    for (; maskCount < maskImageIds.length; ++maskCount) {
      if (a.getResourceId(maskImageIds[maskCount], 0) == 0) break;
    }
    maskImages = new int[maskCount];
    for (int i = 0; i < maskImages.length; ++i) {
      maskImages[i] = a.getResourceId(maskImageIds[i], 0);
    }

    // getDimension converts the styled dimension to pixels for the current display.
    maxSize = a.getDimension(R.styleable.Brush_maxSize, 0);
    minSize = a.getDimension(R.styleable.Brush_minSize, 0);
    name = a.getString(R.styleable.Brush_name);
    preview = a.getResourceId(R.styleable.Brush_preview, 0);
    size = a.getDimension(R.styleable.Brush_size, 0);
    smudgingPatchAlpha = a.getFloat(R.styleable.Brush_smudgingPatchAlpha, 0);
    spacing = a.getFloat(R.styleable.Brush_spacing, 0);
    spread = a.getFloat(R.styleable.Brush_spread, 0);
    textureDepth = a.getFloat(R.styleable.Brush_textureDepth, 0);
    traceMode = a.getBoolean(R.styleable.Brush_traceMode, false);
    useFirstJitter = a.getBoolean(R.styleable.Brush_useFirstJitter, false);
    useFlowingAngle = a.getBoolean(R.styleable.Brush_useFlowingAngle, false);
    useSmudging = a.getBoolean(R.styleable.Brush_useSmudging, false);
    defaultColor = a.getColor(R.styleable.Brush_defaultColor, Color.TRANSPARENT);
  }
}
