/*
 * Settings screen for search: each preference row has a switch that starts at the stored
 * SearchPrefs value and, when toggled, writes the new value back and posts a named EventBus event.
 * A tap on a row goes through its switch's performClick, so the row and its switch share one
 * onCheckedChanged path. When more than one search engine exists, onCreate also fills an
 * EngineSelectView with one inflated tile per engine and marks the selected one. Otherwise the
 * engine title, switcher and divider are hidden.
 */
package com.melnovio.theme.personalized.home.desktop.search.settings;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.BaseSettingsActivity;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EngineViewHolder;
import com.melnovio.theme.personalized.home.SearchEngineManager;
import com.melnovio.theme.personalized.home.SearchPrefs;
import com.melnovio.theme.personalized.home.desktop.search.engines.EngineSelectView;

public class SearchSettingsActivity extends BaseSettingsActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{

    private View showOnHomeRow, suggestionsRow, historyRow, trendingRow, gamePromotionsRow, appsRow, contactsRow;
    private SwitchCompat showOnHomeSwitch, suggestionsSwitch, historySwitch, trendingSwitch, gamePromotionsSwitch, appsSwitch,
            contactsSwitch;

    @Override
    protected final int getLayoutResId ()
    {
        return R.layout.dd;
    }

    @Override
    protected final int getTitleResId ()
    {
        return R.string.a7a;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        showOnHomeRow = findViewById(R.id.za);
        suggestionsRow = findViewById(R.id.zc);
        historyRow = findViewById(R.id.ze);
        trendingRow = findViewById(R.id.zg);
        gamePromotionsRow = findViewById(R.id.zi);
        gamePromotionsSwitch = (SwitchCompat)findViewById(R.id.zj);
        // Sets the stored state before attaching the listener, so loading the screen does not
        // write the preference or post an event.
        gamePromotionsSwitch.setChecked(SearchPrefs.isShowGamePromotions());
        gamePromotionsRow.setOnClickListener(this);
        gamePromotionsSwitch.setOnCheckedChangeListener(this);
        appsRow = findViewById(R.id.zk);
        contactsRow = findViewById(R.id.zm);
        showOnHomeSwitch = (SwitchCompat)findViewById(R.id.zb);
        suggestionsSwitch = (SwitchCompat)findViewById(R.id.zd);
        historySwitch = (SwitchCompat)findViewById(R.id.zf);
        trendingSwitch = (SwitchCompat)findViewById(R.id.zh);
        appsSwitch = (SwitchCompat)findViewById(R.id.zl);
        contactsSwitch = (SwitchCompat)findViewById(R.id.zn);
        
        // Every switch is set from SearchPrefs before any listener is attached below, so these
        // initial setChecked calls do not reach onCheckedChanged.
        showOnHomeSwitch.setChecked(SearchPrefs.isShowSearchBar());
        suggestionsSwitch.setChecked(SearchPrefs.isShowSearchSuggestions());
        historySwitch.setChecked(SearchPrefs.isShowSearchHistory());
        trendingSwitch.setChecked(SearchPrefs.isShowTrendingWords());
        appsSwitch.setChecked(SearchPrefs.isIncludeLocalApps());
        contactsSwitch.setChecked(SearchPrefs.isIncludeContacts());
        
        showOnHomeRow.setOnClickListener(this);
        suggestionsRow.setOnClickListener(this);
        historyRow.setOnClickListener(this);
        trendingRow.setOnClickListener(this);
        appsRow.setOnClickListener(this);
        contactsRow.setOnClickListener(this);
        
        showOnHomeSwitch.setOnCheckedChangeListener(this);
        suggestionsSwitch.setOnCheckedChangeListener(this);
        historySwitch.setOnCheckedChangeListener(this);
        trendingSwitch.setOnCheckedChangeListener(this);
        appsSwitch.setOnCheckedChangeListener(this);
        contactsSwitch.setOnCheckedChangeListener(this);
        
        // Becomes true when the engine switcher should be hidden. It drives the visibility of all
        // three engine views together at the end.
        boolean gone = false;
        
        // add the search engine switcher UI
        View engineSwitcherTitle = findViewById(R.id.z8);
        EngineSelectView engineSwitcher = (EngineSelectView)findViewById(R.id.z9);
        View engineSwitcherDivider = findViewById(R.id.z_);
        // With zero or one engine there is nothing to choose between, so the switcher is hidden.
        if (SearchEngineManager.getEngines().size() > 1)
        {
            // construct the switcher UI
        	EngineSelectView.engines = SearchEngineManager.getEngines();
        	engineSwitcher.engineViews = new EngineViewHolder[EngineSelectView.engines.size()];
            for (int i = 0; i < EngineSelectView.engines.size(); ++i)
            {
                // Inflates with attachToRoot false so the layout parameters come from the
                // switcher, then adds the tile explicitly.
                View engineView = LayoutInflater.from(engineSwitcher.getContext()).inflate(R.layout.r0, engineSwitcher, false);
                engineSwitcher.addView(engineView);
                // EngineSelectView.onClick reads this Integer tag back as the index of the tapped
                // engine.
                engineView.setTag(Integer.valueOf(i));
                engineView.setOnClickListener(engineSwitcher);
                engineSwitcher.engineViews[i] = new EngineViewHolder(engineView);
                engineSwitcher.engineViews[i].nameView.setText(EngineSelectView.engines.get(i).getName());
                engineSwitcher.engineViews[i].iconView.setImageResource(EngineSelectView.engines.get(i).getIconResId());
            }
            // Shows the indicator only on the currently selected engine. The selected index must
            // be below the engine count, or the array access throws.
            engineSwitcher.engineViews[SearchEngineManager.getSelectedIndex()].indicator.setVisibility(View.VISIBLE);
        } else
            gone = true;
        // Title, switcher and divider are shown or hidden together, so the section never appears
        // half visible.
        engineSwitcherTitle.setVisibility(gone ? View.GONE : View.VISIBLE);
        engineSwitcher.setVisibility(gone ? View.GONE : View.VISIBLE);
        engineSwitcherDivider.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick (View v)
    {
        // Forwards a row tap to its switch. performClick toggles the switch, which then calls
        // onCheckedChanged, so a row tap and a direct switch tap save the same way.
        if (v == showOnHomeRow)
            showOnHomeSwitch.performClick();
        else if (v == suggestionsRow)
            suggestionsSwitch.performClick();
        else if (v == historyRow)
            historySwitch.performClick();
        else if (v == trendingRow)
            trendingSwitch.performClick();
        else if (v == gamePromotionsRow)
            gamePromotionsSwitch.performClick();
        else if (v == appsRow)
            appsSwitch.performClick();
        else if (v == contactsRow)
            contactsSwitch.performClick();
    }

    @Override
    public void onCheckedChanged (CompoundButton buttonView, boolean isChecked)
    {
        // Each branch saves the new value before posting its event, so code that reacts to the
        // event reads the updated preference. Every switch has its own event name.
        if (buttonView == showOnHomeSwitch)
        {
            SearchPrefs.setShowSearchBar(isChecked);
            EventBus.post("search.show.on.home.setting.changed");
        } else if (buttonView == suggestionsSwitch)
        {
            SearchPrefs.setShowSearchSuggestions(isChecked);
            EventBus.post("search.suggestions.setting.changed");
        } else if (buttonView == historySwitch)
        {
            SearchPrefs.setShowSearchHistory(isChecked);
            EventBus.post("search.history.setting.changed");
        } else if (buttonView == trendingSwitch)
        {
            SearchPrefs.setShowTrendingWords(isChecked);
            EventBus.post("trending.words.setting.changed");
        } else if (buttonView == gamePromotionsSwitch)
        {
            SearchPrefs.setShowGamePromotions(isChecked);
            EventBus.post("search.game.promotions.setting.changed");
        } else if (buttonView == appsSwitch)
        {
            SearchPrefs.setIncludeLocalApps(isChecked);
            EventBus.post("search.apps.setting.changed");
        } else if (buttonView == contactsSwitch)
        {
            SearchPrefs.setIncludeContacts(isChecked);
            EventBus.post("search.contacts.setting.changed");
        }
    }

}
