/*
 * Turns the drawer's app map into the flat row list that a vertical grid adapter draws. Inserting,
 * removing or replacing apps updates appsByComponent and then calls sortApps, which rebuilds the
 * ordered apps list and calls onDataChanged. onDataChanged clears and rebuilds rows, sections and
 * ranges in a fixed order: a leading set-as-default, top-ad or promotion entry, then predictions,
 * then labelled sections or plain search results, then the bottom ad, and finally grid coordinates
 * and section offsets. A fresh RowBuilder holds the position counters for one rebuild.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsGridAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class VerticalAppList extends AppDrawerDataBase {
  /**
   * One entry of the flat list. onDataChanged assigns type 0 to range headers, 1 to apps, 2 to
   * predictions, 3 to the empty search result, 4 to the top ad, 5 to promotion, 6 to
   * set-as-default and 7 to the bottom ad.
   */
  public static final class Row {
    public int position;
    public int row;
    public int column;
    public RowRange span;
    public String sectionTitle = null;
    public int indexInSpan = -1;
    public AppInfo app = null;
    public int itemOrder = -1;
    public int type;

    public final boolean isAppItem() {
      // Rows of these four types take grid cells and get a row and column. Other types stay at row
      // 0.
      return type == 1 || type == 2 || type == 6 || type == 5;
    }
  }

  public static final class Section {
    public String title;
    public Row firstRow;
    public float offset;

    public Section(String title) {
      this.title = title;
    }

    @Override
    public final boolean equals(Object o) {
      if (o != null) {
        if (o == this) return true;
        else if (o instanceof Section) {
          Section other = (Section) o;
          return TextUtils.equals(title, other.title) && offset == other.offset;
        }
      }

      return false;
    }

    /**
     * Only the title is hashed, which stays consistent with equals because equal sections share a
     * title.
     */
    @Override
    public final int hashCode() {
      return this.title != null ? this.title.hashCode() : 0;
    }
  }

  public static final class RowRange {
    public int count;
    public Row first;
    public Row last;
  }

  /**
   * rowIndex numbers every row of one rebuild, including headers and the single entries
   * onDataChanged builds itself. itemIndex counts only items added through addSection.
   */
  final class RowBuilder {
    int rowIndex = 0;
    int itemIndex = 0;

    private RowBuilder() {
    }

    final void addSection(int type, String title, List<? extends AppInfo> items) {
      RowRange span = new RowRange();
      Section section = new Section(title);
      sections.add(section);
      // The header row is added first, so it takes the position just before the section's items.
      addRowRange(span);
      for (AppInfo item : items) {
        int index = rowIndex++;
        String st = section.title;
        int sio = span.count++;
        int order = itemIndex++;
        Row row = new Row();
        row.type = type;
        row.position = index;
        row.span = span;
        row.sectionTitle = st;
        row.indexInSpan = sio;
        row.app = item;
        row.itemOrder = order;
        // Only the first item reaches this branch, so span.last and section.firstRow both point at
        // the first item's row.
        if (span.last == null) {
          span.last = row;
          section.firstRow = row;
        }
        rows.add(row);
        visibleApps.add(item);
      }
    }

    final void addRowRange(RowRange span) {
      rowRanges.add(span);
      // In search mode no header is added, and span.first stays null.
      if (!isSearching()) {
        int index = rowIndex++;
        Row row = new Row();
        row.type = 0;
        row.position = index;
        row.span = span;
        span.first = row;
        rows.add(row);
      }
    }
  }

  public interface Marker {
  }

  public List<Row> rows = new ArrayList<>();
  public int rowCount;
  Marker marker;
  AllAppsGridAdapter adapter;
  /**
   * Twice this value caps the prediction list, and the value itself is the default for the stored
   * recent_feature_count.
   */
  int predictionRows;
  private List<RowRange> rowRanges = new ArrayList<>();
  public List<Section> sections = new ArrayList<>();
  private DesktopLauncher settings;
  private SectionLabeler labeler;
  private AppSorter sorter;
  private boolean homeShown;
  /**
   * Zero skips grid layout in onDataChanged and in checkRowRanges.
   */
  int columnCount;


  public VerticalAppList(Context context) {
    settings = DesktopLauncher.getLauncher(context);
    labeler = SectionLabeler.Holder.INSTANCE;
    sorter = AppSorter.getInstance(context);
  }

  @Override
  public final List<AppInfo> getApps() {
    return apps;
  }

  @Override
  protected final void setTopAd(NativeAdAdapter ad) {
    // The previous ad is released before it is replaced.
    if (topAd != null) {
      topAd.release();
    }
    topAd = ad;
    // adapter must be set before an ad arrives, because this call has no null check.
    adapter.notifyChanged();
    onDataChanged();
  }

  @Override
  protected final void setBottomAd(NativeAdAdapter ad) {
    if (bottomAd != null) {
      bottomAd.release();
    }
    bottomAd = ad;
    adapter.notifyChanged();
    onDataChanged();
  }

  @Override
  final void loadComponents(List<ItemInfo> components) {
    super.loadComponents(components);
    // The stored count is seeded only if absent, and only when the list size differs from the
    // feature list size. Example: 5 features against 2 recent apps plus 5 appended features gives
    // sizes 7 and 5, so predictionRows is written.
    if (componentNames.size() != featureComponents.size()
            && !PrefsManager.getInstance(AppContext.instance).contains("recent_feature_count")) {
      PrefsManager.getInstance(AppContext.instance).putInt("recent_feature_count", predictionRows);
    }
  }

  @Override
  public final void replaceApps(List<AppInfo> newApps) {
    // Clearing first makes the new list the whole set. addApps instead keeps existing entries.
    appsByComponent.clear();
    insertApps(newApps);
  }

  @Override
  public final void addApps(List<AppInfo> newApps) {
    insertApps(newApps);
  }

  @Override
  public final void insertApps(List<AppInfo> newApps) {
    for (AppInfo app : newApps) {
      // Entries are keyed by component and user, so a repeated app overwrites its earlier entry.
      appsByComponent.put(new ItemInfo(app.componentName, app.user), app);
    }
    sortApps();
  }

  @Override
  public final void removeApps(List<AppInfo> removeApps) {
    for (AppInfo app : removeApps) {
      appsByComponent.remove(new ItemInfo(app.componentName, app.user));
    }
    sortApps();
  }

  @Override
  final void reset() {
  }

  @Override
  protected final String getLayoutName() {
    return "Vertical";
  }

  private void sortApps() {
    long start = SystemClock.elapsedRealtime();
    apps.clear();
    apps.addAll(appsByComponent.values());
    Collections.sort(apps, sorter.comparator);
    // Locale.SIMPLIFIED_CHINESE prints as zh_CN. Any locale whose string starts with that regroups
    // apps by section label.
    if (DisplayUtils2.getLocale(settings).toString()
            .startsWith(Locale.SIMPLIFIED_CHINESE.toString())) {
      // Groups are visited in sectionComparator order, and each group keeps comparator order
      // because apps are added in list order.
      TreeMap<String, List<AppInfo>> sectionedApps = new TreeMap<>(sorter.sectionComparator);
      for (AppInfo app : apps) {
        String section = labeler.label(app.title);
        List<AppInfo> sectionApps = sectionedApps.get(section);
        if (sectionApps == null) {
          sectionApps = new ArrayList<>();
          sectionedApps.put(section, sectionApps);
        }

        sectionApps.add(app);
      }

      List<AppInfo> sortedApps = new ArrayList<>(apps.size());
      for (Map.Entry<String, List<AppInfo>> entry : sectionedApps.entrySet()) {
        sortedApps.addAll(entry.getValue());
      }

      apps.clear();
      apps.addAll(sortedApps);
    } else {
      for (AppInfo app : apps) {
        labeler.label(app.title);
      }
    }

    // Every insert or remove ends with a full row rebuild.
    onDataChanged();
    new StringBuilder("updateAllAppDataSet (vertical):").append(SystemClock.elapsedRealtime() - start);
  }

  @Override
  final void onDataChanged() {
    RowBuilder builder = new RowBuilder();
    List<String> hiddenApps = HideAppsPrefs.getHiddenPackages();
    visibleApps.clear();
    sections.clear();
    rows.clear();
    rowRanges.clear();

    // Captured once at the start, and it decides the leading and bottom ad entries.
    boolean searching = isSearching();

    if (!searching) {
      // On phones the set-as-default entry leads. On tablets with ads enabled, the top ad leads,
      // or the promotion entry when no top ad is set.
      boolean supportsLandscape = DisplayUtils.isTablet();
      if (!supportsLandscape) {
        if (settings.alertHelper.getCurrentPage() instanceof AllAppsContainerView
                && !homeShown) {
          homeShown = true;
          Analytics.logEvent("AppDrawer_SetAsHome_Show", true);
        }

        RowRange span = new RowRange();
        Section setAsDefaultSection = new Section(AllAppsGridAdapter.ViewType.SET_AS_DEFAULT.name());
        sections.add(setAsDefaultSection);
        // Outside search this first adds a type 0 header row, so the entry takes the next
        // position.
        builder.addRowRange(span);
        int index = builder.rowIndex++;
        Row row = new Row();
        row.type = 6;
        row.position = index;
        row.span = span;
        row.sectionTitle = AllAppsGridAdapter.ViewType.SET_AS_DEFAULT.name();
        row.indexInSpan = 0;
        row.itemOrder = 0;
        span.count = 1;
        span.last = row;
        setAsDefaultSection.firstRow = row;
        rows.add(row);
      }

      if (supportsLandscape && adsEnabled) {
        if (topAd != null) {
          NativeAdAdapter ad = topAd;
          RowRange span = new RowRange();
          // The top ad gets a range but no section, so section offsets never include it.
          builder.addRowRange(span);
          int pos = builder.rowIndex++;
          AdAppItem adAppInfo = new AdAppItem(ad);
          Row row = new Row();
          row.type = 4;
          row.position = pos;
          row.span = span;
          row.sectionTitle = AllAppsGridAdapter.ViewType.TOP_AD_BANNER.name();
          row.indexInSpan = 0;
          row.app = adAppInfo;
          row.itemOrder = 0;
          span.count = 1;
          span.last = row;
          rows.add(row);
        } else {
          RowRange span = new RowRange();
          Section promotionSection = new Section(AllAppsGridAdapter.ViewType.PROMOTION.name());
          sections.add(promotionSection);
          builder.addRowRange(span);
          int index = builder.rowIndex++;
          Row row = new Row();
          row.type = 5;
          row.position = index;
          row.span = span;
          row.sectionTitle = AllAppsGridAdapter.ViewType.PROMOTION.name();
          row.indexInSpan = 0;
          row.itemOrder = 0;
          span.count = 1;
          span.last = row;
          promotionSection.firstRow = row;
          rows.add(row);
        }
      }
    }

    // Example: a predictionRows of 4 allows up to 8 predicted apps.
    int maxPredictionCount = predictionRows * 2;
    int recentFeatureCount = PrefsManager.getInstance(AppContext.instance)
            .getInt("recent_feature_count", predictionRows);
    int componentCount = componentNames.size();
    predictedApps.clear();
    if (componentNames != null && !componentNames.isEmpty() && !isSearching()) {
      for (ItemInfo component : componentNames) {
        String componentString = component.componentName.flattenToShortString();

        if (hiddenApps.contains(componentString)) continue;
        AppInfo app = appsByComponent.get(component);
        // A component with no app in the map is logged and not added, but the size check below
        // still runs.
        if (app == null || TextUtils.isEmpty(componentString)) {
          AppEnvironment.logMissing();
        } else {
          // Features face the quota only once addedCount plus the predictions so far reach the
          // list size. Example: 3 recent apps and 2 features give componentCount 5 and addedCount
          // 2, and after the 3 apps, 2 + 3 = 5, so features are rationed. If one recent app was
          // hidden, 2 + 2 = 4, and the first feature is added freely.
          if (componentString.startsWith("feature") && addedCount + predictedApps.size() >= componentCount) {
            // While the stored quota lasts, each feature uses one unit of it. After that, a
            // feature is added only while predictions are under predictionRows, and the stored
            // count grows by one so later rebuilds allow one more.
            if (recentFeatureCount > 0) {
              recentFeatureCount--;
              predictedApps.add(app);
            } else if (predictedApps.size() < predictionRows) {
              int current = PrefsManager.getInstance(AppContext.instance).getInt("recent_feature_count", predictionRows);
              PrefsManager.getInstance(AppContext.instance).putInt("recent_feature_count", current + 1);
              new StringBuilder("PredictedApps recent feature less then row : ").append(current).append(" -> ").append(current + 1);
              predictedApps.add(app);
            }
          } else {
            predictedApps.add(app);
          }
        }
        if (predictedApps.size() == maxPredictionCount) {
          break;
        }
      }
      if (!predictedApps.isEmpty()) {
        builder.addSection(2, AllAppsGridAdapter.ViewType.PREDICTION.name(), predictedApps);
      }
    }

    List<AppInfo> apps = this.apps;
    // Search rows bypass RowBuilder: they get no header, section, position or span, and they are
    // added to visibleApps directly.
    if (isSearching()) {
      apps = getSearchApps();
      for (AppInfo app : apps) {
        if (hiddenApps.contains(app.componentName.flattenToShortString())) {
          continue;
        }
        Row row = new Row();
        row.type = 1;
        row.app = app;
        rows.add(row);
        visibleApps.add(app);
      }
    } else {
      String lastPrefix = null;
      List<AppInfo> run = new ArrayList<>();
      int N = apps.size();
      for (int i = 0; i < N; i++) {
        AppInfo app = apps.get(i);
        if (hiddenApps.contains(app.componentName.flattenToShortString())) {
          continue;
        }
        // Apps arrive sorted, so equal labels are usually adjacent, and a label that reappears
        // after another label starts a new section. Example: labels A, A, B give section A with 2
        // apps and section B with 1.
        String prefix = labeler.label(app.title);
        if (!prefix.equals(lastPrefix)) {
          if (!run.isEmpty()) {
            builder.addSection(1, lastPrefix, run);
            run.clear();
          }
          lastPrefix = prefix;
        }

        run.add(app);
      }

      // Flushes the last run, which the loop itself never closes.
      if (!run.isEmpty()) {
        builder.addSection(1, lastPrefix, run);
        run.clear();
      }
    }


    if (!searching && adsEnabled) {
      if (bottomAd != null) {
        NativeAdAdapter ad = bottomAd;
        RowRange span = new RowRange();
        builder.addRowRange(span);
        int pos = builder.rowIndex++;
        AdAppItem adAppInfo = new AdAppItem(ad);
        Row row = new Row();
        row.type = 7;
        row.position = pos;
        row.span = span;
        row.sectionTitle = AllAppsGridAdapter.ViewType.BOTTOM_AD_BANNER.name();
        row.indexInSpan = 0;
        row.app = adAppInfo;
        row.itemOrder = 0;
        span.count = 1;
        span.last = row;
        rows.add(row);
      }
    }

    checkRowRanges();
    // A header row resets the cell count, so each range starts on a fresh grid row. Example: 4
    // columns and a 6-app section give grid rows r, r, r, r, r+1, r+1 with columns 0 to 3, then 0
    // to 1. Search rows have no headers, so they flow on without breaks.
    if (columnCount != 0) {
      int appIndex = 0;
      int row = -1;
      int col = 0;
      for (Row item : rows) {
        item.row = 0;
        if (item.type == 0) {
          appIndex = 0;
        } else if (item.isAppItem()) {
          if (appIndex % columnCount == 0) {
            col = 0;
            row++;
          }
          item.row = row;
          item.column = col;
          appIndex++;
          col++;
        }
      }

      // row starts at -1, so with no app items rowCount is 0.
      rowCount = row + 1;
      float sectionOffset = 0f;
      // Example: 4 sections give a step of 0.25, so sections led by app items get 0, 0.25, 0.5 in
      // turn and the rest get 0. With no sections, the loop does not run.
      float offsetStep = 1f / sections.size();
      for (Section section : sections) {
        if (!section.firstRow.isAppItem()) {
          section.offset = 0f;
        } else {
          section.offset = sectionOffset;
          sectionOffset += offsetStep;
        }
      }
    }

    // Only an empty allowed list adds the empty-result row. A search whose components are all
    // missing or hidden leaves rows empty.
    if (isSearching() && allowedComponents.isEmpty()) {
      Row item = new Row();
      item.type = 3;
      item.position = 0;
      rows.add(item);
    }

    // Rows can be rebuilt before an adapter is attached. In that case only the notification is
    // skipped.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  private void checkRowRanges() {
    if (marker != null && columnCount != 0 && !isSearching()) {
      for (int i = 0; i < rowRanges.size() - 1; i++) {
        RowRange range = rowRanges.get(i);
        if (i < rowRanges.size() - 1) {
          RowRange nextRange = rowRanges.get(i + 1);
        }
      }
    }
  }
}
