/*
 * Shows the available search engines as tappable tiles. Tapping a tile moves the selection
 * indicator to it, stores its index as the chosen engine, posts a change event and logs the
 * engine's name. The settings screen builds the tiles, fills engineViews and the shared static
 * engines list, and sets each tile's tag to its index in engineViews, which onClick depends on.
 */
package com.melnovio.theme.personalized.home.desktop.search.engines;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EngineViewHolder;
import com.melnovio.theme.personalized.home.SearchEngine;
import com.melnovio.theme.personalized.home.SearchPrefs;

import java.util.List;

public class EngineSelectView extends LinearLayout implements View.OnClickListener
{

	public EngineViewHolder[] engineViews;
	public static List<SearchEngine> engines;
	
	public EngineSelectView (Context context)
	{
		this(context, null);
	}
	
	public EngineSelectView (Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public EngineSelectView (Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onClick (View v)
	{
		// Hides every indicator first, so only the tapped tile's indicator is visible afterwards.
		for (int i = 0; i < engineViews.length; ++i)
			engineViews[i].indicator.setVisibility(View.INVISIBLE);
		// The tag must be an Integer index into engineViews; any other tag makes this cast or the
		// array lookup fail.
		int index = (int)v.getTag();
		View indicator = engineViews[index].indicator;
		// Starts the indicator at zero opacity and scale so it fades and grows to full size over
		// 250 ms.
		indicator.setAlpha(0f);
		indicator.setScaleX(0f);
		indicator.setScaleY(0f);
		indicator.setVisibility(View.VISIBLE);
		indicator.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(250).start();
		
		SearchPrefs.setEngineIndex(index);
		EventBus.post("search.engine.changed");
		Analytics.logEvent("Search_SearchEngine_Selected", "type", engineViews[index].nameView.getText().toString());
	}
	
}
