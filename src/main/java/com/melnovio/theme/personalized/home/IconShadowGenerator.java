/*
 * Builds glow outlines and blurred shadows for icons. A singleton created on first use holds one
 * canvas, three paints, four blur filters sized from dimension resources, and scratch bitmaps
 * cached by pixel size. drawOutline redraws a bitmap in place as an inner glow, an outer glow and
 * an outline. createIconShadow draws a view's icon into a reused bitmap at the view's scale and
 * returns its blurred alpha. Calls must not overlap, because they share the canvas, paints and
 * cached bitmaps.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.melnovio.theme.personalized.home.desktop.BubbleTextView;

public final class IconShadowGenerator {
   /**
    * Created on the first getInstance call and never replaced afterwards.
    */
   private static IconShadowGenerator instance;
   private final Canvas iconCanvas = new Canvas();
   /**
    * Flag value 3 combines ANTI_ALIAS_FLAG (1) and FILTER_BITMAP_FLAG (2).
    */
   private final Paint drawPaint = new Paint(3);
   private final Paint blurPaint = new Paint(3);
   private final Paint erasePaint = new Paint(3);
   /**
    * Keys pack width and height, and entries are only ever added, so each distinct size keeps its
    * bitmap for the life of the singleton.
    */
   private final SparseArray<Bitmap> bitmapCache = new SparseArray<>(4);
   private final BlurMaskFilter outerBlur;
   private final BlurMaskFilter innerBlur;
   private final BlurMaskFilter outlineBlur;
   private final BlurMaskFilter shadowBlur;

   private IconShadowGenerator(Context context) {
      Resources resources = context.getResources();
      // The outer and inner glows share one radius: OUTER keeps only the halo outside the shape,
      // while NORMAL blurs on both sides of the edge.
      float blurRadius = resources.getDimension(R.dimen.e0);
      this.outerBlur = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER);
      this.innerBlur = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
      this.outlineBlur = new BlurMaskFilter(resources.getDimension(R.dimen.e1), BlurMaskFilter.Blur.OUTER);
      this.shadowBlur = new BlurMaskFilter(resources.getDimension(R.dimen.dz), BlurMaskFilter.Blur.NORMAL);
      this.drawPaint.setFilterBitmap(true);
      this.drawPaint.setAntiAlias(true);
      this.blurPaint.setFilterBitmap(true);
      this.blurPaint.setAntiAlias(true);
      // DST_OUT removes destination pixels wherever the source is opaque, so this paint erases
      // rather than draws.
      this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
      this.erasePaint.setFilterBitmap(true);
      this.erasePaint.setAntiAlias(true);
   }

   public static IconShadowGenerator getInstance(Context context) {
      // The check is not synchronized, and only the first caller's Context supplies the resources.
      if (instance == null) {
         instance = new IconShadowGenerator(context);
      }
      return instance;
   }

   /**
    * The bitmap must be mutable, because it is cleared and redrawn in place. The given canvas is
    * pointed at several bitmaps in turn and left unbound at the end.
    */
   public final void drawOutline(Bitmap bitmap, Canvas canvas, int glowColor, int outlineColor, boolean dropTranslucent) {
      if (dropTranslucent) {
         // Clear every pixel whose alpha is below 188
         int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
         bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
         for (int i = 0; i < pixels.length; i++) {
            // The top byte is the alpha, so 0x80FF0000 has alpha 128 and is cleared, while
            // 0xC0FF0000 has alpha 192 and is kept.
            if (pixels[i] >>> 24 < 188) {
               pixels[i] = 0;
            }
         }
         bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
      }
      Bitmap alphaMask = bitmap.extractAlpha();
      this.blurPaint.setMaskFilter(this.outerBlur);
      int[] outerOffset = new int[2];
      // Passing a paint applies its mask filter, which can make the result larger than the source.
      // The offset array receives where the result's top-left corner sits relative to the source,
      // and this is negative when the blur spreads outward.
      Bitmap outerGlow = alphaMask.extractAlpha(this.blurPaint, outerOffset);
      this.blurPaint.setMaskFilter(this.outlineBlur);
      int[] outlineOffset = new int[2];
      Bitmap outline = alphaMask.extractAlpha(this.blurPaint, outlineOffset);
      canvas.setBitmap(alphaMask);
      // SRC_OUT with opaque black inverts the mask in place, so alphaMask becomes opaque exactly
      // where the icon was transparent.
      canvas.drawColor(-16777216, PorterDuff.Mode.SRC_OUT);
      this.blurPaint.setMaskFilter(this.innerBlur);
      int[] innerOffset = new int[2];
      // Blurring the inverted mask spreads it into the icon's interior, and that spread becomes
      // the inner glow.
      Bitmap innerGlow = alphaMask.extractAlpha(this.blurPaint, innerOffset);
      canvas.setBitmap(innerGlow);
      // Erasing the inverted mask, shifted back by the offset, leaves only the part of the glow
      // that lies inside the icon.
      canvas.drawBitmap(alphaMask, -innerOffset[0], -innerOffset[1], this.erasePaint);
      // The blur reaches past the mask on the left and top by minus the offset, and those strips
      // are not covered by the mask, so they are erased separately here and on the next line.
      canvas.drawRect(0.0F, 0.0F, -innerOffset[0], innerGlow.getHeight(), this.erasePaint);
      canvas.drawRect(0.0F, 0.0F, innerGlow.getWidth(), -innerOffset[1], this.erasePaint);
      canvas.setBitmap(bitmap);
      // The icon's own pixels are wiped, so the glows and the outline drawn next are all that
      // remain.
      canvas.drawColor(0, PorterDuff.Mode.CLEAR);
      this.drawPaint.setColor(glowColor);
      // Each layer is drawn at its own offset, which lines it up with the original shape again.
      canvas.drawBitmap(innerGlow, innerOffset[0], innerOffset[1], this.drawPaint);
      canvas.drawBitmap(outerGlow, outerOffset[0], outerOffset[1], this.drawPaint);
      this.drawPaint.setColor(outlineColor);
      canvas.drawBitmap(outline, outlineOffset[0], outlineOffset[1], this.drawPaint);
      canvas.setBitmap(null);
   }

   /**
    * Returns null when the view has no icon. Otherwise it returns a new blurred alpha bitmap,
    * while the scratch bitmap stays in the cache.
    */
   public final Bitmap createIconShadow(BubbleTextView view) {
      Drawable icon = view.getIcon();
      Bitmap shadow;
      if (icon == null) {
         shadow = null;
      } else {
         Rect bounds = icon.getBounds();
         float scaleX = view.getScaleX();
         float scaleY = view.getScaleY();
         // A scale of zero or less counts as 1 when sizing the bitmap.
         if (scaleX <= 0.0F) {
            scaleX = 1.0F;
         }

         if (scaleY <= 0.0F) {
            scaleY = 1.0F;
         }

         int width = (int) (bounds.width() * scaleX);
         int height = (int) (scaleY * bounds.height());
         // Empty bounds fall back to a 48 dp square, so createBitmap never receives a zero size.
         if (width == 0 || height == 0) {
            width = height = DisplayUtils2.dpToPx(48.0F);
         }

         // For a 96 by 96 icon the key is 96 << 16 | 96 = 6291552. Keys stay distinct as long as
         // the height is below 65536.
         int cacheKey = width << 16 | height;
         Bitmap tempBitmap = this.bitmapCache.get(cacheKey);
         if (tempBitmap == null) {
            tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.iconCanvas.setBitmap(tempBitmap);
            this.bitmapCache.put(cacheKey, tempBitmap);
         } else {
            this.iconCanvas.setBitmap(tempBitmap);
            // A reused bitmap still holds the previous icon, so it is cleared first.
            this.iconCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
         }

         this.iconCanvas.save();
         this.iconCanvas.scale(view.getScaleX(), view.getScaleY());
         // Shifts the canvas so the icon's bounds start at the bitmap's origin.
         this.iconCanvas.translate(-bounds.left, -bounds.top);
         icon.draw(this.iconCanvas);
         this.iconCanvas.restore();
         this.iconCanvas.setBitmap(null);
         this.blurPaint.setMaskFilter(this.shadowBlur);
         // A null offset array means the blurred result's position relative to the icon is not
         // reported.
         shadow = tempBitmap.extractAlpha(this.blurPaint, null);
      }

      return shadow;
   }
}
