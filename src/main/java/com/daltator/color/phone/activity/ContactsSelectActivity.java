/*
 * Lets the user pick contacts to receive the theme passed in the intent extra "contact_theme",
 * then writes the assignments through ThemeContactManager. A listener registered in onCreate shows
 * the contacts once they are loaded, keeps the bottom selection bar visible and sets the section
 * header to a hint naming the theme; onDestroy removes the listener. Confirming builds insert or
 * update actions and saves them. When the save's callback runs, it shows a success toast, notifies
 * ScreenFlashManager with the theme name and closes the screen.
 */
package com.daltator.color.phone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AppResources2;
import com.melnovio.theme.personalized.home.BaseContactThemeActivity;
import com.melnovio.theme.personalized.home.ContactItem;
import com.melnovio.theme.personalized.home.ContactTheme;
import com.melnovio.theme.personalized.home.ContactTitleHolder;
import com.melnovio.theme.personalized.home.FlashUtils;
import com.melnovio.theme.personalized.home.ScreenFlashManager;
import com.melnovio.theme.personalized.home.ScreenFlashPrefs;
import com.melnovio.theme.personalized.home.ThemeContactAction;
import com.melnovio.theme.personalized.home.ThemeContactManager;
import com.melnovio.theme.personalized.home.ThemeDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactsSelectActivity extends BaseContactThemeActivity {

	ContactTheme selectedTheme;
	private int themePosition;
	
	ThemeContactManager.ContactsListener dataListener = new ThemeContactManager.ContactsListener() {
		
		@Override
		public final void onLoaded() {
			List<ContactItem> contactDatas = ThemeContactManager.instance.
					getContacts(false);
			showContacts(contactDatas);
			setBottomVisible(true);
			// Reads selectedTheme, which onCreate sets from the intent before it registers this
			// listener.
			String sectionTitle = getString(
					AppResources2.string.acb_phone_contact_select_hint, 
					selectedTheme.name);
			ContactsSelectActivity activity = ContactsSelectActivity.this;
			if (activity.sectionDecoration != null) {
				ContactTitleHolder holder = activity.sectionDecoration;
				// only re-measure and refresh when the title text actually changed
				boolean changed = !TextUtils.equals(holder.title, sectionTitle);
				if (changed) {
					holder.title = sectionTitle;
					if (!TextUtils.isEmpty(sectionTitle)) {
						// Empty text is not measured, so textBounds keeps its previous size in
						// that case.
						holder.textPaint.getTextBounds(sectionTitle, 0, sectionTitle.length(), holder.textBounds);
					}
					// Redraws the list so the decoration picks up the new title.
					activity.contactAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectedTheme = (ContactTheme)getIntent()
				.getSerializableExtra("contact_theme");
		themePosition = getIntent().getIntExtra("contact_theme_position", -1);
		TextView navTitle = (TextView)findViewById(AppResources2.id.nav_title);
		navTitle.setText(AppResources2.string.acb_phone_select_contacts);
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
		for (ContactItem data : datas) {
			if (data.checked) {
				// A positive themeId means the contact already has a theme, so the action is an
				// update. A themeId of 0, or -1 as set after a delete in ContactsEditActivity,
				// leads to an insert.
				boolean fallen = data.themeId > 0;
				ThemeDatabaseHelper.ThemeDbAction dbAction = ThemeDatabaseHelper.ThemeDbAction.INSERT;
				if (fallen) {
					dbAction = ThemeDatabaseHelper.ThemeDbAction.UPDATE;
				}
				data.themeId = selectedTheme.id;
				actions.addAll(ThemeContactAction
						.buildActions(data, dbAction));
				// Unchecking keeps the same contact from being picked up again on a later confirm.
				data.checked = false;
			}
		}
		if (!actions.isEmpty()) {
			// This is set only when at least one contact changed, so the manager is marked for
			// refresh only after real edits.
			ThemeContactManager.instance.needsRefresh = true;
		}
		// Screen flash is turned on at every confirm, even when no contact is checked.
		ScreenFlashPrefs.setScreenFlashEnabled(true);
		ThemeContactManager.instance.saveChanges(actions, 
				new Runnable() {
			
			@Override
			public final void run() {
				// This is the completion callback handed to saveChanges; the screen closes only
				// when the manager runs it.
				FlashUtils.showToast(getString(AppResources2.string.acb_phone_apply_success));
				ScreenFlashManager.getInstance().
						notifyChange(selectedTheme.name);
				finish();
			}
		});
	}

	@Override
	public final void styleConfirmButton(Button confirmButton) {
		confirmButton.setEnabled(false);
		confirmButton.setBackgroundResource(AppResources2.drawable.acb_phone_btn_bg_yellow_disabled);
		confirmButton.setText(AppResources2.string.acb_phone_set);
	}

	@Override
	public final void styleActionBarText(TextView textView) {
		textView.setVisibility(View.GONE);
	}

}
