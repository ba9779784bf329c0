/*
 * Forwards a row tap to the picker along with the index that was checked when the dialog was built
 * and the sorted theme list, so the picker can uncheck the old row and map the tapped position to
 * a theme. These values are captured at construction and never updated.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class IconPackItemClickListener
implements AdapterView.OnItemClickListener
{
	private final IconPackPicker picker;
	private final int selectedIndex;
	private final List packList;

	IconPackItemClickListener(IconPackPicker container,
			int selectedItem, List themes)
	{
		picker = container;
		selectedIndex = selectedItem;
		packList = themes;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		picker.onIconPackSelected(selectedIndex, packList, parent, view, position);
	}
}
