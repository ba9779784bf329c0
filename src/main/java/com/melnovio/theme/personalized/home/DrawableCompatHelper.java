/*
 * Gives one entry point per Drawable feature across SDK levels. Each method checks
 * Build.VERSION.SDK_INT and either calls the framework method, falls back to TintAwareDrawable or
 * reflection, or does nothing and returns a neutral value. wrapForCompat and unwrap pair up: the
 * first wraps drawables below API 23 that lack TintAwareDrawable in a wrapper chosen by level, and
 * the second removes one DrawableWrapper layer. The layout direction helpers cache reflected
 * Method objects in static fields shared by all calls.
 */
package com.melnovio.theme.personalized.home;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DrawableCompatHelper
{
	public static void setAutoMirrored(Drawable drawable, boolean mirrored)
	{
		// Auto-mirroring exists from API 19; below that the call is silently skipped.
		if (Build.VERSION.SDK_INT >= 19)
		{
			drawable.setAutoMirrored(mirrored);
		}
	}

	public static boolean isAutoMirrored(Drawable drawable)
	{
		// Below API 19 this reports false, as if mirroring were off.
		return Build.VERSION.SDK_INT >= 19 && drawable.isAutoMirrored();
	}

	public static void setHotspot(Drawable drawable, float x, float y)
	{
		// Hotspots exist from API 21; on older levels the position is dropped.
		if (Build.VERSION.SDK_INT >= 21)
		{
			drawable.setHotspot(x, y);
		}
	}

	public static void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom)
	{
		if (Build.VERSION.SDK_INT >= 21)
		{
			drawable.setHotspotBounds(left, top, right, bottom);
		}
	}

	public static void setTint2(Drawable drawable, int tint)
	{
		// On API 21 and later the framework tint is used. Older drawables are tinted only if they
		// implement TintAwareDrawable, such as a wrapper from wrapForCompat; others are left
		// untouched. The two methods below follow the same rule.
		if (Build.VERSION.SDK_INT >= 21)
		{
			drawable.setTint(tint);
		} else if (drawable instanceof TintAwareDrawable)
		{
			((TintAwareDrawable)drawable).setTint(tint);
		}
	}

	public static void setTintList2(Drawable drawable, ColorStateList tint)
	{
		if (Build.VERSION.SDK_INT >= 21)
		{
			drawable.setTintList(tint);
		} else if (drawable instanceof TintAwareDrawable)
		{
			((TintAwareDrawable)drawable).setTintList(tint);
		}
	}

	public static void setTintMode2(Drawable drawable, PorterDuff.Mode tintMode)
	{
		if (Build.VERSION.SDK_INT >= 21)
		{
			drawable.setTintMode(tintMode);
		} else if (drawable instanceof TintAwareDrawable)
		{
			((TintAwareDrawable)drawable).setTintMode(tintMode);
		}
	}

	public static int getAlpha(Drawable drawable)
	{
		if (Build.VERSION.SDK_INT >= 19)
		{
			return drawable.getAlpha();
		}
		// Below API 19 this returns 0, which callers cannot tell apart from a fully transparent
		// drawable.
		return 0;
	}

	public static void applyTheme(Drawable drawable, Resources.Theme theme)
	{
		if (Build.VERSION.SDK_INT >= 21)
		{
			drawable.applyTheme(theme);
		}
	}

	public static boolean canApplyTheme(Drawable drawable)
	{
		// False below API 21, where applyTheme would do nothing anyway.
		return Build.VERSION.SDK_INT >= 21 && drawable.canApplyTheme();
	}

	/**
	 * On API 21 and 22, InsetDrawable and DrawableWrapper are followed by looping on their inner
	 * drawable. A DrawableContainer recurses into each non-null child of its constant state. The
	 * walk stops at the first drawable that is none of these.
	 */
	public static void clearColorFilterRecursive(Drawable drawable)
	{
		// On API 21-22 the color filter has to be cleared on every wrapped drawable as well
		while (Build.VERSION.SDK_INT < 23 && Build.VERSION.SDK_INT >= 21)
		{
			// Clearing happens before the type checks, so every level of the chain is cleared, not
			// just the innermost drawable.
			drawable.clearColorFilter();

			// Example: an InsetDrawable around a container with two children. The inset is
			// cleared, the loop moves to the container and clears it, recurses into both children,
			// then returns.
			if (drawable instanceof InsetDrawable)
			{
				drawable = ((InsetDrawable) drawable).getDrawable();
				continue;
			}
			if (drawable instanceof DrawableWrapper)
			{
				drawable = ((DrawableWrapper)drawable).getDrawable();
				continue;
			}
			if (drawable instanceof DrawableContainer)
			{
				DrawableContainer.DrawableContainerState localDrawableContainerState = (DrawableContainer.DrawableContainerState)((DrawableContainer)drawable).getConstantState();
				if (localDrawableContainerState != null)
				{
					int i = localDrawableContainerState.getChildCount();
					int j = 0;
					while (j < i)
					{
						Drawable localDrawable = localDrawableContainerState.getChild(j);
						if (localDrawable != null)
							clearColorFilterRecursive(localDrawable);
						j += 1;
					}
				}
			}
			// Reached for a plain drawable or after a container's children; the container itself
			// was cleared at the top of this pass.
			return;
		}
		// Only reached outside API 21 and 22, where the loop body never runs.
		drawable.clearColorFilter();
	}

	public static void inflate(Drawable drawable, Resources res, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
			throws IOException, XmlPullParserException
	{
		// The theme-aware overload exists from API 21; below that the theme argument is ignored.
		if (Build.VERSION.SDK_INT >= 21)
		{
			drawable.inflate(res, parser, attrs, theme);
		} else
		{
			drawable.inflate(res, parser, attrs);
		}
	}

	/**
	 * Returns the same object from API 23 on, and for any drawable already implementing
	 * TintAwareDrawable. Otherwise it uses LollipopDrawableWrapper for 21 and 22,
	 * KitKatDrawableWrapper for 19 and 20, and BaseDrawableWrapper below 19.
	 */
	public static Drawable wrapForCompat(Drawable drawable)
	{
		if (Build.VERSION.SDK_INT < 23)
		{
			if (Build.VERSION.SDK_INT >= 21)
			{
				if (!(drawable instanceof TintAwareDrawable))
				{
					return new LollipopDrawableWrapper(drawable);
				}
			} else if (Build.VERSION.SDK_INT >= 19)
			{
				if (!(drawable instanceof TintAwareDrawable))
				{
					return new KitKatDrawableWrapper(drawable);
				}
			} else if (!(drawable instanceof TintAwareDrawable))
				return new BaseDrawableWrapper(drawable);
		}
		return drawable;
	}

	public static <T extends Drawable> T unwrap(Drawable drawable)
	{
		// Removes exactly one wrapper layer. The cast to T is unchecked, so a wrong T fails with
		// ClassCastException where the caller assigns the result.
		if ((drawable instanceof DrawableWrapper))
			return (T) ((DrawableWrapper)drawable).getDrawable();
		return (T) drawable;
	}

	/**
	 * The Fetched flags make each lookup run once even when it fails. A failed invoke nulls the
	 * Method, so later calls return false or 0 without retrying.
	 */
	private static Method sSetLayoutDirectionMethod;
	private static boolean sSetLayoutDirectionMethodFetched;
	private static Method sGetLayoutDirectionMethod;
	private static boolean sGetLayoutDirectionMethodFetched;

	/**
	 * Returns the framework result on API 23 and later, true after a successful reflective call on
	 * 17 to 22, and false otherwise, including below 17.
	 */
	public static boolean setLayoutDirection2(Drawable drawable, int layoutDirection) {
		if (Build.VERSION.SDK_INT >= 23) {
			return drawable.setLayoutDirection(layoutDirection);
		}

		if (Build.VERSION.SDK_INT >= 17) {
			if (!sSetLayoutDirectionMethodFetched) {
				try {
					sSetLayoutDirectionMethod = Drawable.class
							.getDeclaredMethod("setLayoutDirection", new Class[] {int.class});
					sSetLayoutDirectionMethod.setAccessible(true);
				} catch (NoSuchMethodException e) {
					Log.i("DrawableCompat", "Failed to retrieve setLayoutDirection(int) method", e);
				}
				// Set even after NoSuchMethodException, so a missing method is not looked up again
				// on every call.
				sSetLayoutDirectionMethodFetched = true;
			}
			if (sSetLayoutDirectionMethod != null) {
				try {
					sSetLayoutDirectionMethod.invoke(drawable,
							new Object[] {layoutDirection});
					return true;
				} catch (Exception e) {
					Log.i("DrawableCompat", "Failed to invoke setLayoutDirection(int)"
							+ " via reflection", e);
					// After one failed invoke, reflection stays off for as long as the class is
					// loaded.
					sSetLayoutDirectionMethod = null;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Follows the same caching pattern as setLayoutDirection2. It returns 0, equal to
	 * View.LAYOUT_DIRECTION_LTR, below API 17 or when reflection is unavailable.
	 */
	public static int getLayoutDirection2(Drawable drawable) {
		if (Build.VERSION.SDK_INT >= 23) {
			return drawable.getLayoutDirection();
		}
		if (Build.VERSION.SDK_INT >= 17) {
			if (!sGetLayoutDirectionMethodFetched) {
				try {
					sGetLayoutDirectionMethod = Drawable.class
							.getDeclaredMethod("getLayoutDirection", new Class[0]);
					sGetLayoutDirectionMethod.setAccessible(true);
				} catch (NoSuchMethodException e) {
					Log.i("DrawableCompat", "Failed to retrieve getLayoutDirection() method", e);
				}
				sGetLayoutDirectionMethodFetched = true;
			}
			if (sGetLayoutDirectionMethod != null) {
				try {
					// The unboxing cast assumes an int result; any exception, including a failed
					// cast, goes to the catch and disables the cached method.
					return (Integer) sGetLayoutDirectionMethod.invoke(drawable, new Object[0]);
				} catch (Exception e) {
					Log.i("DrawableCompat", "Failed to invoke getLayoutDirection() via reflection",
							e);
					sGetLayoutDirectionMethod = null;
				}
			}
			return 0;
		}
		return 0;
	}

}
