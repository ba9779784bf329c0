/*
 * Always-valid occasion that shows a SetAsDefaultDialog in the activity obtained from the stored
 * context, under the fragment tag "retry_default_occasion".
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;

public class RetryDialogPromotion implements PopupOccasion
{
	private static final String TAG = RetryDialogPromotion.class.getSimpleName();

	private Context context;

	public RetryDialogPromotion(Context context)
	{
		this.context = context;
	}

	@Override
	public final boolean show()
	{
		DialogFragment dialog = SetAsDefaultDialog.newInstance();
		Activity activity = ActivityUtils.getActivity(context);
		if (!activity.isFinishing())
		{
			FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
			// Any fragment already under this tag is removed in the same transaction, so repeated
			// calls do not stack dialogs.
			Fragment prev = activity.getFragmentManager().findFragmentByTag("retry_default_occasion");
			if (prev != null)
			{
				ft.remove(prev);
			}
			dialog.show(ft, "retry_default_occasion");
		}
		// true is returned even when the activity is finishing and nothing was shown.
		return true;
	}

	@Override
	public final boolean isValid()
	{
		return true;
	}

	@Override
	public final int getPriority()
	{
		return OccasionType.TRY_AGAIN.code;
	}
}
