/*
 * DialogFragment that shows a custom progress layout inside an AlertDialog2.
 */
package com.melnovio.theme.personalized.home;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

public final class RestartProgressDialog extends DialogFragment
{
	public static RestartProgressDialog create(FragmentManager fm)
	{
		RestartProgressDialog dialog = new RestartProgressDialog();
		// Calling show() after the fragment manager has saved its state would throw
		// IllegalStateException. In that case the fragment is created but not shown, and the
		// caller still gets the instance.
		if (!fm.isStateSaved())
		{
			dialog.show(fm, "RestartingAppProgressDialog");
		}
		return dialog;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View customView = View.inflate(getContext(), R.layout.lw, null);
		return new AlertDialog2.Builder(getContext()).setView(customView).create();
	}
}
