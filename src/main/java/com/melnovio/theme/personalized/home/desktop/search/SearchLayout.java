package com.melnovio.theme.personalized.home.desktop.search;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.HistoryDb;
import com.melnovio.theme.personalized.home.PageTracker;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SearchAdapter;
import com.melnovio.theme.personalized.home.SearchEngine;
import com.melnovio.theme.personalized.home.SearchEngineManager;
import com.melnovio.theme.personalized.home.SearchLayoutTouchListener;
import com.melnovio.theme.personalized.home.SearchPrefs;
import com.melnovio.theme.personalized.home.view.WebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The search screen: a query box over the list of apps, history, suggestions and trending words
 * (SearchRecyclerView), and the selected engine in the bottom bar. A query is kept in the history
 * and opened in the embedded web view at the engine's search URL; a link tapped in the results
 * opens outside.
 */
public class SearchLayout extends LinearLayout implements SearchAdapter.SearchListener {

    public enum State {
        INITIAL, TYPING, RESULT, HIDE
    }

    /** Gets the link under a touch in the results and opens it. */
    public static final class FocusNodeHrefHandler extends Handler {
        private final SearchLayout searchLayout;

        public FocusNodeHrefHandler(SearchLayout searchLayout) {
            super(Looper.getMainLooper());
            this.searchLayout = searchLayout;
        }

        @Override
        public void handleMessage(Message msg) {
            String url = msg.getData() == null ? null : msg.getData().getString("url");
            if (!TextUtils.isEmpty(url)) {
                searchLayout.openLink(url);
            }
        }
    }

    /** The suggestion strip under the query box. */
    public static final class SuggestionView extends LinearLayout {
        public SuggestionView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void clear() {
            removeAllViews();
        }
    }

    public State state = State.HIDE;
    public String searchHint;
    public boolean immediateAnim;
    public boolean fromTop;
    public boolean fromVoice;
    public boolean keyboardShown;
    public boolean showTimer;
    public long reportTimer;
    public PrefsManager prefs;
    public View panelView;
    public View contentView;
    public View bottomBar;
    public View dividerView;
    public View shadowView;
    public EditText searchInput;
    public SearchRecyclerView recyclerView;
    public SuggestionView suggestionView;
    public SearchBar searchBar;
    public WebView webView;
    public PopupWindow searchPopup;
    public Context guideTarget;
    private TextView engineView;
    private FrameLayout webContainer;

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        guideTarget = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        panelView = findViewById(R.id.search_panel);
        contentView = findViewById(R.id.search_content);
        searchInput = findViewById(R.id.search_input);
        dividerView = findViewById(R.id.search_divider);
        suggestionView = findViewById(R.id.search_suggestions);
        recyclerView = findViewById(R.id.search_results);
        webContainer = findViewById(R.id.search_web);
        bottomBar = findViewById(R.id.search_bottom_bar);
        engineView = findViewById(R.id.search_engine_name);
        searchBar = findViewById(R.id.search_layout_bar);
        recyclerView.setOnSearchItemClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onQueryChanged(s.toString());
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_NULL) {
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        bottomBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchInput.getText().toString());
            }
        });
        updateEngine();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateEngine();
        recyclerView.refreshAll();
    }

    private void updateEngine() {
        SearchEngine engine = SearchEngineManager.getSelectedEngine();
        engineView.setText(engine.getName());
        engineView.setCompoundDrawablesWithIntrinsicBounds(engine.getIconResId(), 0, 0, 0);
    }

    /** An empty query brings back history and trending words; any other asks for matches. */
    void onQueryChanged(String query) {
        if (state == State.HIDE) {
            return;
        }
        state = State.TYPING;
        hideResults();
        if (TextUtils.isEmpty(query)) {
            recyclerView.refreshAll();
        } else {
            recyclerView.setSearchString(query);
        }
    }

    /** Keeps the query in the history and opens the selected engine's results for it. */
    public void search(String query) {
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            return;
        }
        query = query.trim();
        HistoryDb.addQuery(query);
        SearchEngine engine = SearchEngineManager.getSelectedEngine();
        String url;
        try {
            url = engine.getSearchUrl() + URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            url = engine.getSearchUrl() + query;
        }
        hideKeyboard();
        if (webView == null) {
            webView = new WebView(getContext());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // The engine's own header and footer blocks are taken out of its results.
                    String[] hideIds = SearchEngineManager.getSelectedEngine().getHideDomIds();
                    if (hideIds != null && hideIds.length > 0) {
                        view.loadUrl(SearchPrefs.buildHideScript(hideIds));
                    }
                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setOnTouchListener(new SearchLayoutTouchListener(this));
            webContainer.addView(webView);
        }
        state = State.RESULT;
        recyclerView.setVisibility(View.GONE);
        webContainer.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    private void hideResults() {
        webContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    void openLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this link; it stays unopened.
        }
    }

    public void handleTouch() {
        hideKeyboard();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        keyboardShown = false;
    }

    /** While the search screen shows, the status bar is dark so its icons stay readable. */
    public void setStatusBarStatus(boolean showing) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setStatusBarColor(showing ? Color.BLACK : Color.TRANSPARENT);
        }
    }

    /** Back on shown results goes back to the list and stays on the search screen. */
    public boolean canShow() {
        if (state == State.RESULT) {
            state = State.TYPING;
            hideResults();
            return true;
        }
        return false;
    }

    /** The page view counted since start3 ends when the screen leaves the top. */
    public static void activate() {
        PageTracker.onPageEnd("V-UsefulFeature");
    }

    public static void clearState() {
        PageTracker.onPageEnd("V-UsefulFeature");
    }

    // ---------------------------------------------------------------- list taps

    @Override
    public void onHistoryItemClick(String query) {
        searchInput.setText(query);
        search(query);
    }

    @Override
    public void onCategoryItemClick(String query, int position) {
        searchInput.setText(query);
        search(query);
    }

    @Override
    public void onSuggestionClick(String query) {
        searchInput.setText(query);
        search(query);
    }

    @Override
    public void onSuggestionLongClick(String query) {
        searchInput.setText(query);
        searchInput.setSelection(query.length());
    }

    @Override
    public void onClearHistoryClick() {
        HistoryDb.clearHistory();
        onHistoryCleared();
    }

    @Override
    public void onSearchBoxClick() {
        searchInput.requestFocus();
    }

    @Override
    public void onHistoryCleared() {
        recyclerView.removeSection(10);
    }

    @Override
    public void onGameClick(String url) {
        getContext().startActivity(WebViewActivity.createIntent(url, true));
    }

    @Override
    public void onHistoryTimeClick(long time) {
    }
}
