/*
 * Holds a wallpaper preview bitmap decoded from the wallpaper_2 resource, plus two rectangles that
 * start empty for callers to fill.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public class WallpaperPreview {
	private static final String TAG = WallpaperPreview.class.getName();
	private Context context;
	public Bitmap bitmap;
	public Rect bounds;
	public Rect previewBounds;

	public WallpaperPreview(Context context) {
		this.context = context;
		this.bounds = new Rect();
		this.previewBounds = new Rect();
	}

	/**
	 * On OutOfMemoryError the error is logged and bitmap keeps its earlier value, which is null if
	 * no decode has worked yet.
	 */
	public final void loadBitmap() {
		try {
			this.bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.wallpaper_2);
		} catch (OutOfMemoryError localOutOfMemoryError) {
			ErrorLogger.log(localOutOfMemoryError);
		}
	}
}
