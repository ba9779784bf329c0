/*
 * Lists the contacts that already carry a theme and lets the user check some and delete their
 * theme assignment. Loading goes through the shared ThemeContactManager: the listener registered
 * in onCreate fills the list once contacts are loaded, and onDestroy removes it. The action-bar
 * text toggles the bottom selection bar, and its label follows the bar's visibility in
 * applyBottomVisibility. That method therefore needs styleActionBarText to have stored cancelView
 * first.
 */
package com.daltator.color.phone.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AppResources2;
import com.melnovio.theme.personalized.home.BaseContactThemeActivity;
import com.melnovio.theme.personalized.home.ContactItem;
import com.melnovio.theme.personalized.home.ThemeContactAction;
import com.melnovio.theme.personalized.home.ThemeContactManager;
import com.melnovio.theme.personalized.home.ThemeDatabaseHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactsEditActivity extends BaseContactThemeActivity {
	
	private TextView cancelView;
	
	ThemeContactManager.ContactsListener dataListener = new ThemeContactManager.ContactsListener() {
		
		@Override
		public final void onLoaded() {
			List<ContactItem> contactDatas = ThemeContactManager.instance.
					getContacts(true);
			showContacts(contactDatas);
			// The list opens in browse mode; editing starts from the action-bar text.
			setBottomVisible(false);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView navTitle = (TextView)findViewById(AppResources2.id.nav_title);
		navTitle.setText(AppResources2.string.acb_phone_contact_theme);
		setBottomVisible(false);
		ThemeContactManager.instance.whenLoaded(dataListener);
	}
	
	@Override
	public void onDestroy() {
		ThemeContactManager.instance.removeListener(dataListener);
		super.onDestroy();
	}

	@Override
	public final void onConfirmSelection(List<ContactItem> datas) {
		List<ThemeContactAction> actions = new ArrayList<>();
		List<ContactItem> contactDatas = ThemeContactManager.instance.
				getContacts(true);
		for (Iterator<ContactItem> it = datas.iterator(); it.hasNext();) {
			ContactItem data = it.next();
			if (data.checked) {
				// The index is taken before it.remove(), so the adapter gets the position the item
				// holds after earlier removals in this loop.
				int position = datas.indexOf(data);
				actions.addAll(ThemeContactAction.
						buildActions(data, ThemeDatabaseHelper.ThemeDbAction.DELETE));
				it.remove();
				contactDatas.remove(data);
				// -1 marks the contact as unthemed; the DELETE actions were already built from its
				// old state.
				data.themeId = -1;
				contactAdapter.notifyItemRemoved(position);
			}
		}
		if (contactDatas.isEmpty()) {
			// Once nothing remains, the bottom bar is forced hidden and the empty state is shown.
			applyBottomVisibility(false, true);
			setEmptyState(true);
		}
		// No completion callback is passed, so the screen stays open after deleting.
		ThemeContactManager.instance.saveChanges(actions, null);
	}

	@Override
	public final void styleConfirmButton(Button confirmButton) {
		confirmButton.setEnabled(false);
		confirmButton.setBackgroundResource(AppResources2.drawable.acb_phone_btn_bg_red);
		confirmButton.setText(AppResources2.string.acb_phone_delete);
		confirmButton.setTextColor(Color.WHITE);
	}

	@Override
	public final void styleActionBarText(final TextView textView) {
		this.cancelView = textView;
		textView.setVisibility(View.VISIBLE);
		textView.setText(AppResources2.string.acb_phone_cancel);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				toggleBottomBar();
			}
		});
	}

	@Override
	public final void applyBottomVisibility(boolean bottomVisible, boolean force) {
		super.applyBottomVisibility(bottomVisible, force);
		cancelView.setText(bottomVisible ? AppResources2.string.acb_phone_cancel : AppResources2.string.acb_phone_edit);
	}

	@Override
	public void onBackPressed() {
		// Back first closes the selection bar and only leaves the screen when the bar is already
		// hidden.
		if (bottomVisible) {
			toggleBottomBar();
			return;
		}
		super.onBackPressed();
	}

}
