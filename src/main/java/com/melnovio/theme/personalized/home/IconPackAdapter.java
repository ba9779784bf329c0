/*
 * Supplies a ListView with radio-button rows built from a list of one-entry maps, each row showing
 * its map's "item" text and checked only at the index given to the constructor. Rows are recycled
 * through a ViewHolder stored in the view tag, and the radio buttons are made non-clickable so
 * taps reach the list's item click listener.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.List;
import java.util.Map;

public final class IconPackAdapter extends BaseAdapter
{
  /**
   * Fixed at construction and never changed by getView, so after a tap the caller must set checked
   * state directly on the buttons.
   */
  private int selectedIndex;
  private List<Map<String, Object>> items;
  private Context context;
  private LayoutInflater inflater;

  public IconPackAdapter(Context context, List<Map<String, Object>> items, int selectedIndex)
  {
    this.items = items;
    this.selectedIndex = selectedIndex;
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public final int getCount()
  {
    return items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // The position doubles as the id, so ids stay stable only while the list is not reordered.
    return position;
  }
   
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
	ViewHolder holder;
	// A new row is inflated and its radio button cached in the tag; a recycled row reuses the
	// cached button.
	if (convertView == null)
	{
	    holder = new ViewHolder();
	    convertView = inflater.inflate(R.layout.o3, null);
	    holder.radioButton = (RadioButton) convertView.findViewById(R.id.b4a);
    	convertView.setTag(holder);
	}
	else
    	holder = (ViewHolder)convertView.getTag();
	final Resources res = context.getResources();
    Typeface mediumTypeface = Typeface.create(res.getString(R.string.c58), Typeface.NORMAL);
    final TypedValue value = new TypedValue();
    // The dimension resource is read as a raw float (resolving references) and used as the text
    // alpha.
    res.getValue(R.dimen.km, value, true);
    float textAlpha = value.getFloat();
    holder.radioButton.setTypeface(mediumTypeface);
    holder.radioButton.setAlpha(textAlpha);
    holder.radioButton.setText((CharSequence)items.get(position).get("item"));
    // Non-clickable so that a tap on the row reaches the AdapterView's OnItemClickListener instead
    // of toggling the button.
    holder.radioButton.setClickable(false);
    // Both branches are needed because a recycled row can still carry the checked state of another
    // position.
    if (selectedIndex == position)
      holder.radioButton.setChecked(true);
    else
      holder.radioButton.setChecked(false);
    return convertView;
  }

  final class ViewHolder
  {
    RadioButton radioButton;
  }
}
