/*
 * Lists the search page's sections, such as history, trending words, suggestions, app entries, a
 * game card and a search-bar card, in one RecyclerView backed by SearchAdapter. Each section is
 * identified by an integer type; refreshAll and setSearchString swap between empty-query and
 * typed-query sections, and loadSection and removeSection rebuild one section on demand. The query
 * field is shared state: loaders read it when their data arrives and add results only in the
 * matching mode: an empty query for history and trending, a non-empty query for suggestions and
 * local apps. Suggestions come from a GET request whose response is sliced at its first brackets,
 * while local apps arrive as a message on localAppsHandler.
 */
package com.melnovio.theme.personalized.home.desktop.search;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melnovio.theme.personalized.home.AdLoaderHolder;
import com.melnovio.theme.personalized.home.AdPlacement;
import com.melnovio.theme.personalized.home.AdView2;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AppItem;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.GameRecommendItem;
import com.melnovio.theme.personalized.home.HeaderItem;
import com.melnovio.theme.personalized.home.HighlightUtil;
import com.melnovio.theme.personalized.home.HistoryDb;
import com.melnovio.theme.personalized.home.HotWordsCallback;
import com.melnovio.theme.personalized.home.HttpConstants;
import com.melnovio.theme.personalized.home.HttpError;
import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.LoadingItem;
import com.melnovio.theme.personalized.home.NativeAdAdapter;
import com.melnovio.theme.personalized.home.PendingAction;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.SearchAdapter;
import com.melnovio.theme.personalized.home.SearchBarItem;
import com.melnovio.theme.personalized.home.SearchPrefs;
import com.melnovio.theme.personalized.home.TextCodec;
import com.melnovio.theme.personalized.home.TextItem;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.TitleItem;
import com.melnovio.theme.personalized.home.TrendingItem;

import java.util.ArrayList;
import java.util.List;

public class SearchRecyclerView extends RecyclerView implements PendingAction.ActionCallback {
    /**
     * Static, so it is shared by every instance: a new suggestion request from any of them cancels
     * the one still pending.
     */
    private static DownloadTask pendingRequest = null;
    private SearchAdapter adapter;
    private String query = "";
    /**
     * Start offset into the shuffled trending words for loadTrendingWords; setTrendingWordIndex
     * sets it.
     */
    int trendingIndex = 0;
    private AdView2 trendingLoader;
    private PendingAction localSearch;
    private PendingAction remoteSearch;
    private AdLoaderHolder historyLoader;
    private NativeAdAdapter tipProvider;
    private OnDispatchTouchListener touchListener;

    public SearchRecyclerView(Context context) {
        this(context, null);
    }

    public SearchRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        localSearch = new PendingAction(AdPlacement.LOCAL_SEARCH);
        // The remote action reports back through onResult on this view.
        remoteSearch = new PendingAction("SixInOneNew", this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        adapter = new SearchAdapter(getContext());
        setAdapter(adapter);
        // The adapter supplies both the decoration and the layout manager, so it must be built
        // before either is attached.
        addItemDecoration(adapter.adsHelper);
        setLayoutManager(adapter.layoutManager);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener hears every touch event, before the RecyclerView handles it.
        if (touchListener != null) {
            touchListener.onDispatchTouch();
        }
        PrefsManager prefsManager = PrefsManager.getPrefs(AppContext.SEARCH);
        switch (ev.getAction()) {
            // Action value 1 is MotionEvent.ACTION_UP. It logs only when a game was opened from
            // search and the back click was not yet recorded; flipping both flags keeps later
            // touches from logging again.
            case 1:
                if (!(!prefsManager.getBoolean("gameIsOpenFromSearch", false) || prefsManager.getBoolean("isBackGameClicked", false))) {
                    Analytics.logEvent("Search_BackFromGame_Clicked", true);
                    prefsManager.putBoolean("hasLogFlurry", true);
                    prefsManager.putBoolean("gameIsOpenFromSearch", false);
                    prefsManager.putBoolean("isBackGameClicked", true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchListener listener) {
        touchListener = listener;
    }

    interface OnDispatchTouchListener {
        void onDispatchTouch();
    }

    /**
     * Empties every section, cancels or releases the helper loaders and commits both pending
     * actions.
     */
    public final void clearResults() {
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        if (trendingLoader != null) {
            trendingLoader.cancel();
            trendingLoader = null;
        }
        remoteSearch.commit();
        if (tipProvider != null) {
            tipProvider.release();
            tipProvider = null;
        }
        if (historyLoader != null) {
            historyLoader.cancel();
            historyLoader = null;
        }
        localSearch.commit();
    }

    public final void refreshAll() {
        // Resets to the empty-query mode: typed-query sections 70, 60 and 15 are removed, then the
        // empty-query sections reload per preference.
        query = "";
        adapter.removeSectionByType(70);
        adapter.removeSectionByType(60);
        adapter.removeSectionByType(15);
        adapter.notifyDataSetChanged();

        if (SearchPrefs.isShowSearchHistory()) {
            loadHistory();
        }
        if (SearchPrefs.isShowTrendingWords()) {
            loadTrendingWords();
        }
        if (SearchPrefs.isShowGamePromotions()) {
            loadDefaultItems();
        }
        SearchPrefs.isGamePromotionsDisabled();
    }

    public void setSearchString(String searchStr) {
        // Sections are removed only on the switch from an empty to a non-empty query: "" → "a"
        // removes them, "a" → "ab" does not.
        if (TextUtils.isEmpty(query) && !TextUtils.isEmpty(searchStr)) {
            adapter.removeSectionByType(30);
            adapter.removeSectionByType(45);
            adapter.removeSectionByType(35);
            adapter.removeSectionByType(10);
            adapter.removeSectionByType(20);
            adapter.removeSectionByType(40);
            adapter.notifyDataSetChanged();

        }

        // The query is updated before the requests start, so their callbacks compare against the
        // new text.
        query = searchStr;

        if (SearchPrefs.isShowSearchSuggestions()) {
            requestSuggestions();
        }
        if (SearchPrefs.isIncludeLocalApps()) {
            loadRemoteWords();
        }
    }

    public final void removeSection(int type) {
        adapter.removeSectionByType(type);
        adapter.notifyDataSetChanged();
    }

    /**
     * Types 10, 15, 30, 35, 45 and 60 map to their loaders; any other type does nothing.
     */
    public final void loadSection(int type) {
        switch (type) {
            case 10: {
                loadHistory();
                return;
            }
            case 15: {
                requestSuggestions();
                return;
            }
            case 30: {
                loadTrendingWords();
                return;
            }
            case 35: {
                loadDefaultItems();
                return;
            }
            case 45: {
                List<SearchBarItem> searchBarItem = new ArrayList<>();
                searchBarItem.add(new SearchBarItem());
                adapter.addThemeItems(searchBarItem);
                return;
            }
            case 60: {
                loadRemoteWords();
                return;
            }
        }
    }

    public void setOnSearchItemClickListener(SearchAdapter.SearchListener listener) {
        if (adapter != null) {
            adapter.listener = listener;
        }
    }

    /**
     * Section 70 is always removed first; with an empty list it stays removed, but the customize
     * flag and the notify still apply.
     */
    public final void showLocalApps(List<HeaderItem> apps, boolean header, boolean showCustomized) {
        if (adapter != null) {
            SearchAdapter searchAdapter = adapter;
            searchAdapter.removeSectionByType(70);
            int size = apps.size();
            searchAdapter.showCustomizeButton = showCustomized;

            if (size > 0) {
                int index = searchAdapter.findSectionInsertIndex(70);
                searchAdapter.items.addAll(index, apps);
                if (header) {
                    // Inserted at the same index as the apps, so the header item lands before
                    // them.
                    searchAdapter.items.add(index, new LoadingItem(70));
                }
            }

            searchAdapter.notifyDataSetChanged();
        }
    }

    private void loadRemoteWords() {
        ThreadUtils.runInBackground(new HotWordsCallback(this));
    }

    /**
     * Bound to the constructing thread's looper, so the adapter is updated on that thread.
     */
    public Handler localAppsHandler = new Handler() {

        public final void handleMessage(Message msg) {
            if (msg.what == 1) {
                List<AppItem> appsSectionList = new ArrayList<>();
                String localApps = msg.getData().getString("param.local.apps");
                // Each entry splits at its first comma: with "Alpha,pkg.a;Beta,pkg.b" and query
                // "al", only Alpha matches, shown with its match highlighted and the icon for
                // pkg.a.
                if (!TextUtils.isEmpty(localApps)) {
                    // entries are "title,package" separated by ';'
                    String[] entries = localApps.split(";");
                    int count = entries.length;
                    for (int i = 0; i < count; i++) {
                        String localApp = entries[i];
                        if (!TextUtils.isEmpty(localApp)) {
                            int indexOf = localApp.indexOf(",");
                            if (indexOf != -1) {
                                String title = localApp.substring(0, indexOf);
                                String pkg = localApp.substring(indexOf + 1, localApp.length());
                                if (!TextUtils.isEmpty(title)) {
                                    // A case-insensitive substring match against the current
                                    // query.
                                    if (title.toLowerCase().contains(query.toLowerCase())) {
                                        appsSectionList.add(new AppItem(Html.fromHtml(HighlightUtil.highlight(title, query)), pkg, DisplayUtils.loadIcon(pkg)));
                                    }
                                    // Checked after every entry with a title, so scanning stops as
                                    // soon as four matches are collected.
                                    if (appsSectionList.size() >= 4) {
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Results are dropped if the query was cleared before this message arrived.
                    if (!TextUtils.isEmpty(query)) {
                        adapter.addFeaturedItems(appsSectionList);
                    }
                }
            }
        }
    };

    private void requestSuggestions() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        // The query, URL-encoded, fills the format placeholder of the suggestion URL template.
        String url = String.format(SearchPrefs.getSuggestUrl(), Uri.encode(query));
        pendingRequest = new DownloadTask(url, HttpConstants.HttpMethod.GET);
        pendingRequest.setResponseListener(new DownloadTask.ResponseListener() {

            public final void onSuccess(DownloadTask request) {
                // The static reference is cleared on both success and failure, so the next call
                // has nothing to cancel.
                pendingRequest = null;
                if (request.isSuccessful()) {
                    String response = request.getResponseString();
                    if (!TextUtils.isEmpty(response)) {
                        // The first character is dropped, then the text between the first "[" and
                        // the first "]" is kept; for "(["ab","abc"])" that is "ab","abc". Without
                        // a "]" the end index is -1, substring throws, and the response is
                        // ignored.
                        String resp = response.substring(1);
                        try {
                            int indexOfStart = resp.indexOf("[");
                            int indexOfEnd = resp.indexOf("]");
                            resp = resp.substring(indexOfStart + 1, indexOfEnd);
                        } catch (IndexOutOfBoundsException indexException) {
                            return;
                        }
                        if (!TextUtils.isEmpty(resp)) {
                            String[] words = resp.split(",");
                            List<TitleItem> historySection = new ArrayList<>();
                            int index = 0;
                            // At most six items are kept; words that fail isSearchText are skipped
                            // without counting toward the six.
                            while (historySection.size() < 6 && index < words.length) {
                                String word = words[index];
                                if (TextCodec.isSearchText(word)) {
                                    // The first and last characters of the word are stripped
                                    // before unescaping.
                                    word = word.substring(1, word.length() - 1);

                                    try {
                                        // When unescaping fails, the stripped word is used as is.
                                        word = TextCodec.unescape(word);
                                    } catch (RuntimeException e) {
                                    }

                                    String highlighted = HighlightUtil.highlight(word, query);
                                    if (!TextUtils.isEmpty(highlighted)) {
                                        historySection.add(new TitleItem(Html.fromHtml(highlighted)));
                                    }
                                }

                                ++index;
                            }

                            // The current query is checked, so suggestions arriving after the
                            // field was cleared are not shown.
                            if (!TextUtils.isEmpty(query)) {
                                adapter.addHistoryItems(historySection);
                            }
                        }
                    }
                }
            }

            public final void onFailure(DownloadTask request, HttpError error) {
                pendingRequest = null;
            }
        });
        pendingRequest.executeOnMainLooper();
    }

    private void loadHistory() {
        // A null cursor adds nothing; the cursor is closed even if reading a row throws.
        Cursor cursor = HistoryDb.queryRecent();
        List<TextItem> historySectionList;
        if (cursor != null) {
            try {
                historySectionList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    historySectionList.add(new TextItem(cursor.getString(cursor.getColumnIndex("content"))));
                }
            } finally {
                cursor.close();
            }
            // History is shown only while no query is typed.
            if (TextUtils.isEmpty(query)) {
                adapter.addSuggestionItems(historySectionList);
            }
        }
    }

    final void loadTrendingWords() {

        String[] trending = SearchPrefs.getShuffledTrendingWords();
        List<TrendingItem> trendingSection = new ArrayList<>();

        for (int i = 0; i < 6 && i < trending.length; i++) {
            // A window of up to six words starting at trendingIndex wraps around: with 8 words and
            // index 5 it takes 5, 6, 7, 0, 1, 2; with 3 words and index 1, it takes 1, 2, 0.
            int index = trendingIndex + i;
            if (index >= trending.length) {
                index %= trending.length;
            }
            String word = trending[index];
            try {
                // When unescaping fails, the word is shown as stored.
                word = TextCodec.unescape(word);
            } catch (RuntimeException e) {
            }
            trendingSection.add(new TrendingItem(word));
        }

        if (TextUtils.isEmpty(query)) {
            adapter.addCategoryItems(trendingSection);
        }
    }

    /**
     * Adds one game item, with no check of the query.
     */
    private void loadDefaultItems() {
        List<GameRecommendItem> list = new ArrayList<>();
        list.add(new GameRecommendItem());
        adapter.addGameItems(list);
    }

    @Override
    public final void onResult(boolean hasResult) {
        // Logs whether the remote action produced a result, as "Search2_true" or "Search2_false".
        Analytics.logEvent("SixInOneAdAnalysis", new String[]{"ad_show_from", "Search2_" + hasResult});
    }

    public void setTrendingWordIndex(int index) {
        trendingIndex = index;
    }

    final boolean isEmpty() {
        // Counts every adapter item, including header items, so a lone header makes it non-empty.
        return adapter.getItemCount() == 0;
    }

}
