/*
 * Dialog that lists icon pack choices, two fixed entries followed by the installed themes sorted
 * by name, and applies the one the user taps. bindContent builds the rows and finds the stored
 * icon_pack_choice, and a tap passes through IconPackItemClickListener to onIconPackSelected,
 * which saves the choice, updates a label in the host activity and calls applyIconPack.
 * applyIconPack gathers the device's other launcher activities, has IconPackManager's handler load
 * them, marks each one visible or hidden, posts the result back to the manager and then runs an
 * optional completion step. That step calls showMessage, which depends on the ThemeApplier created
 * earlier in the same applyIconPack call.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.settings.DesktopSettingsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class IconPackPicker extends BaseAlertView
{
  /**
   * Set by applyIconPack only when a completion step is passed; showMessage reads it, so it must
   * be reached only through such a step.
   */
  private ThemeApplier themeApplier;
  private Activity     activity;

  public IconPackPicker(Context c)
  {
    super(c);
    // The context must be an Activity, because onIconPackSelected looks up a TextView inside it.
    activity = ((Activity)c);
  }

  /**
   * Get view type (4: the list content)
   */
  @Override
  protected final int getViewType()
  {
    return 4;
  }

  /**
   * Get button layout
   */
  @Override
  protected final int getButtonLayout()
  {
    return 1;
  }

  /**
   * Get header text info
   */
  @Override
  protected final TextStyle getTitleStyle()
  {
	return new TextStyle(AppContext.getAppContext().getResources().getString(R.string.uv), Color.parseColor("#454545"), 1.0f);
  }

  /**
   * Get footer text info
   */
  @Override
  protected final TextStyle getMessageStyle()
  {
    return null;
  }

  /**
   * Get emptyView button text info
   */
  @Override
  protected final ButtonStyle getPositiveButton()
  {
    return null;
  }

  /**
   * Get icon header drawable
   */
  @Override
  protected final Drawable getIconDrawable()
  {
    return ContextCompat.getDrawable(context, R.drawable.a36);
  }

  /**
   * Initialize contentView
   */
  @Override
  protected final void bindContent(View view)
  {
    // The content container is looked up in the base dialog's rootView, while the list and both
    // scroll indicators are found in the inflated content view.
    final View                superContentView = rootView.findViewById(R.id.i8);
    final View                upIndicator      = view.findViewById(R.id.aj7);
    final View                downIndicator    = view.findViewById(R.id.aj9);
    LinearLayout.LayoutParams contentParams    = ((LinearLayout.LayoutParams)superContentView.getLayoutParams());
    // Side margins are removed so the list spans the dialog width, with 32dp left below it.
    contentParams.leftMargin = 0;
    contentParams.rightMargin = 0;
    contentParams.bottomMargin = DisplayUtils2.dpToPx(32.0f);
    superContentView.setLayoutParams(contentParams);
    final ListView listView = ((ListView)view.findViewById(R.id.aj8));
    // Rows 0 and 1 are always the two fixed labels, so theme rows start at position 2, and
    // onIconPackSelected depends on that offset.
    List<CharSequence> items = new ArrayList<>(2);
    items.add(getIconPackLabel(0));
    items.add(getIconPackLabel(1));
    List<ThemeItem> themes = ThemeRepository.getInstalledThemes();
    final Comparator<String> comparator = AppSorter.getInstance(context).labelComparator;
    // Themes are sorted in place before their names are added, and the same sorted list goes to
    // the click listener, so row i maps to themes.get(i - 2).
    Collections.sort(themes, 
        (o1, o2) -> comparator.compare(o1.name, o2.name));
    for (ThemeItem theme : themes)
      items.add(theme.name);
    CharSequence[] itemsList = new CharSequence[items.size()];
    for (int i = 0; i < items.size(); i++)
      itemsList[i] = items.get(i);
    // The stored choice (0, 1 or 2) is turned back into a label and matched by text, so for 2 the
    // current theme's name finds its row. For example, if that theme sits at sorted index 1, the
    // result is row 3. If two rows share the name, the first one wins, and a name not in the list
    // gives -1, which leaves no row checked.
    int selectedItem = items.indexOf(getIconPackLabel(PrefsManager.getInstance(AppContext.MAIN).getInt("icon_pack_choice", 0)));
    List<Map<String, Object>> listItems = new ArrayList<>();
    for (CharSequence item : items)
    {
      Map<String, Object> map = new HashMap<>();
      map.put("item", item);
      listItems.add(map);
    }
    // With more than six rows, the list is capped at 315dp and scroll indicators appear; the down
    // arrow starts visible because the list opens at the top.
    if (listItems.size() > 6)
    {
      LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
      listParams.height = DisplayUtils2.dpToPx(315.0f);
      listView.setLayoutParams(listParams);
      downIndicator.setVisibility(View.VISIBLE);
      listView.setOnScrollListener(new AbsListView.OnScrollListener()
      {
          private int firstVisibleItem;
          private int visibleItemCount;
          private int totalItemCount;
          private int scrollState;

          @Override
          public final void onScrollStateChanged(AbsListView view, int noname)
          {
              scrollState = noname;
              // Indicators change only when scrolling stops, based on the last values that
              // onScroll reported.
              if (scrollState == SCROLL_STATE_IDLE)
              {
                if (firstVisibleItem == 0)
                {
                  downIndicator.setVisibility(View.VISIBLE);
                  upIndicator.setVisibility(View.INVISIBLE);
                }
                else if (totalItemCount - firstVisibleItem == visibleItemCount)
                {
                  downIndicator.setVisibility(View.INVISIBLE);
                  upIndicator.setVisibility(View.VISIBLE);
                }
                else
                {
                  downIndicator.setVisibility(View.VISIBLE);
                  upIndicator.setVisibility(View.VISIBLE);
                }
              }
          }

          @Override
          public final void onScroll(AbsListView noname, int firstVisibleItem, int visibleItemCount, int totalItemCount)
          {
              // Only caches the positions for onScrollStateChanged.
              this.firstVisibleItem = firstVisibleItem;
              this.visibleItemCount = visibleItemCount;
              this.totalItemCount = totalItemCount;
          }
      });
    }
    // selectedItem goes both to the adapter for the initial check and to the click listener for
    // unchecking later.
    IconPackAdapter adapter = new IconPackAdapter(context, listItems, selectedItem);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new IconPackItemClickListener(this, selectedItem, themes));
  }

  final void onIconPackSelected(int selectedItem, List themes, AdapterView<?> parent,
  														View view, int i)
  {
  	// The previous row is located among the visible children by subtracting the first visible
  	// position; if it is scrolled off screen or was -1, getChildAt returns null and no button is
  	// unchecked.
  	final View radioLayout = parent.getChildAt(selectedItem - parent.getFirstVisiblePosition());
  	final RadioButton lastRbn = radioLayout != null?
  			(RadioButton)radioLayout.findViewById(R.id.b4a) : null;
  	final RadioButton curRbn = (RadioButton)view.findViewById(R.id.b4a);
    // Tapping the row that is already chosen does nothing, not even closing the dialog.
    if (i != selectedItem)
    {
      if (lastRbn != null)
        lastRbn.setChecked(false);
      curRbn.setChecked(true);
      // Position 2 maps to themes.get(0); positions 0 and 1 give a negative index, so theme stays
      // null.
      int itemIndex = i - 2;
      ThemeItem theme;
      if (itemIndex >= 0 && itemIndex < themes.size())
        theme = (ThemeItem)themes.get(itemIndex);
      else
        theme = null;
      PrefsManager pref = PrefsManager.getInstance(AppContext.MAIN);
      // Every choice except 0 hands the user change event to runOnce under the key
      // IconPack_Changed_User, tagged with the config SegmentName (empty if it is absent).
      if (i != 0)
        pref.runOnce(() -> 
         Analytics.logEventWithFlag("IconPack_Changed_User", 
          true, 
          new String[] { "Type", ConfigReader.getString("", new String[] { "SegmentName" }) }), 
         "IconPack_Changed_User");
      // Choices 0 and 1 get a completion step that reapplies the default theme id only when the
      // previous choice was a theme pack (above 1). Moving between 0 and 1 therefore creates no
      // ThemeApplier and applies no theme.
      final boolean lastGood = selectedItem > 1;
      switch (i)
      {
      case 0:
		pref.putInt("icon_pack_choice", 0);
		// Passing true moves every loaded launcher component into the visible set.
		applyIconPack(true, lastGood ? new IconPackResetRunnable(this) : null);
		((TextView)activity.findViewById(R.id.su)).setText(AppContext.getAppContext().getResources().getText(R.string.ur));
		break;
      case 1:
  		pref.putInt("icon_pack_choice", 1);
  		// Passing false moves every loaded launcher component into the hidden set.
  		applyIconPack(false, lastGood ? new IconPackDefaultRunnable(this) : null);
  		((TextView)activity.findViewById(R.id.su)).setText(AppContext.getAppContext().getResources().getText(R.string.us));
  		break;
      default:
    	// Any theme row stores choice 2 without recording which theme it is, since
    	// getIconPackLabel(2) later reads the name of the current theme. A theme index out of
    	// range stores and applies nothing, but the dialog is still dismissed below.
    	if (theme != null)
    	{
    		pref.putInt("icon_pack_choice", 2);
    		applyIconPack(true, new IconPackApplyRunnable(this, theme));
    		((TextView)activity.findViewById(R.id.su)).setText(theme.name);
    	}
    	break;
      }
      // Dismissal is posted to the looper with a 1 ms delay, so it runs after the current click
      // handling returns.
      new Handler().postDelayed(this::dismiss, 1L);
    }
  }

  /**
   * CharSequence for Icon Pack list
   */
  private static String getIconPackLabel(int whichIcon)
  {
      // 0 and 1 give the fixed strings, 2 the name of the currently applied theme, and any other
      // value an empty string.
      switch (whichIcon)
      {
      case 0:
    	  return AppContext.getAppContext().getResources().getString(R.string.ur);
      case 1:
        return AppContext.getAppContext().getResources().getString(R.string.us);
      case 2:
    	return AppEnvironment.getInstance().themeState.currentTheme.name;
      }
      return "";
  }

  /**
   * Apply the selection icon pack
   */
  private void applyIconPack(final boolean enable, final Runnable onDone)
  {
    // The applier and its loading dialog exist only when a completion step is given; without one,
    // the component changes happen with no progress dialog.
    if (onDone != null)
    {
      ThemeApplier applier = ThemeApplier.create(context);
      applier.loadingMessageRes = R.string.uu;
      // The progressShown flag keeps the loading dialog from being shown twice for the same
      // applier.
      if (!applier.progressShown)
      {
        applier.progressShown = true;
        applier.showLoadingDialog();
      }
      themeApplier = applier;
    }
    final PackageManager pm = context.getPackageManager();
    // Queries every activity that can start from the launcher, with its meta-data.
    Intent intent = new Intent("android.intent.action.MAIN", null);
    intent.addCategory("android.intent.category.LAUNCHER");
    List<ResolveInfo> packages;
    try
    {
      packages = pm.queryIntentActivities(intent, 
    		  PackageManager.GET_META_DATA);
    }
    catch (Exception e)
    {
      ErrorLogger.log(e);
      dismiss();
      return;
    }
    final List<ResolveInfo> skipped = new ArrayList<>();
    // This app's own entries are collected first and removed after the loop, because removing from
    // the list while iterating it would throw ConcurrentModificationException.
    for (ResolveInfo info : packages)
      if (TextUtils.equals(info.activityInfo.packageName, 
          AndroidUtils2.getCurrentPackageName()))
        skipped.add(info);
    packages.removeAll(skipped);
    // The skipped list is reused for the second filtering pass.
    skipped.clear();
    for (ResolveInfo info : packages)
    {
      PackageInfo packInfo = null;
      try
      {
        packInfo = pm.getPackageInfo(info.activityInfo.packageName, 
            PackageManager.GET_META_DATA);
      }
      catch (PackageManager.NameNotFoundException e)
      {
        ErrorLogger.log(e);
      }
      // Entries whose package cannot be found or that has no application info are dropped as well.
      if (packInfo == null)
        skipped.add(info);
      else if (packInfo.applicationInfo == null)
        skipped.add(info);
    }
    packages.removeAll(skipped);
    final AppEntry2 item = AppEntry2.myUserHandle();
	// Holds the current user's visible and hidden component sets, which the listener below fills.
	final DesktopSettingsActivity.ComponentSets componentSets = new DesktopSettingsActivity.ComponentSets(item);
    final IconPackManager.IconPackListener listener =  new IconPackManager.IconPackListener()
    {
      @Override
      public final void onIconLoaded(IconPackItem packItem)
      {
        ComponentName name = packItem.componentName;
        DesktopSettingsActivity.ComponentSets sets = componentSets;
        final boolean en = enable;
        String shortName = name.flattenToShortString();
        if (en)
        {
          Analytics.logEvent("LauncherSettings_IconPack_LauncherIcon_Clicked", 
              new String[] { "name", shortName });
          sets.visibleComponents.add(name);
          sets.hiddenComponents.remove(name);
        }
        else
        {
          Analytics.logEvent("LauncherSettings_IconPack_SystemIcon_Clicked", 
              new String[] { "name", shortName });
          sets.hiddenComponents.add(name);
          sets.visibleComponents.remove(name);
        }
      }

      @Override
      public final void onLoadComplete()
      {
      DesktopSettingsActivity.ComponentSets sets = componentSets;
      if (!sets.visibleComponents.isEmpty() || !sets.hiddenComponents.isEmpty())
      {
        DesktopSettingsActivity.getLogTag();
        new StringBuilder().append("Apply icon pack settings, enabled: ").append(
            sets.visibleComponents)
            .append(", disabled: ")
            .append(sets.hiddenComponents);
        
        // Apply the collected changes on the icon pack manager's handler
        IconPackManager manager = AppEnvironment.getInstance().iconPackManager;
        manager.handler.post(manager.new ApplyIconsTask(
        		new HashSet<>(sets.visibleComponents), 
        		sets.item, 
        		new HashSet<>(sets.hiddenComponents)));
        
        sets.visibleComponents.clear();
        sets.hiddenComponents.clear();
      }
      if (onDone != null)
        onDone.run();
      }
    };
    // Load the launcher entries on the icon pack manager's handler
    IconPackManager iconPackManager = AppEnvironment.getInstance().iconPackManager;
    // Loading runs on the manager's handler, so applyIconPack returns before any listener callback
    // fires.
    iconPackManager.handler.post(iconPackManager.new LoadIconsTask(packages, item, listener));
  }

  /**
   * Apply the theme with the given package
   */
  final void showMessage(String message)
  {
    // Each Runnable built in onIconPackSelected arrives here as applyIconPack's completion step,
    // by which point themeApplier is already set.
    ThemeApplier applier =	themeApplier;
    applier.applyImmediately = false;
    applier.rateMessageRes = R.string.ut;
    // Once the theme is applied, this listener opens desktop settings.
    applier.listener = new IconPackDialogCallback(this);
    applier.applyTheme(message);
  }

  /**
   * Open desktop settings
   */
  final void openDesktopSettings()
  {
  LauncherSettings.startDesktopSettings(context);
  }
}
