/*
 * Limits a RelativeLayout's height to its width divided by the aspectRatio attribute.
 */
package com.belbetra.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.AppConstants;

public class FixedRatioLayout extends RelativeLayout {
	
	private float aspectRatio;
	
	public FixedRatioLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray tArray = context
				.obtainStyledAttributes(attrs, AppConstants.styleable.FixedRatioLayout);
		// The value is -1 when the attribute is absent, which the positive check below treats as
		// no constraint.
		aspectRatio = tArray.getFloat(AppConstants.styleable.FixedRatioLayout_aspectRatio, -1);
		tArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		
		int childHeightSpec = heightMeasureSpec;
		if (aspectRatio > 0) {
			// The height is capped, not forced: a width of 300 and a ratio of 1.5 give AT_MOST
			// ceil(300 / 1.5) = 200, so content may stay shorter.
			childHeightSpec = MeasureSpec.makeMeasureSpec(
					(int)Math.ceil(width / aspectRatio), MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, childHeightSpec);
	}

}
