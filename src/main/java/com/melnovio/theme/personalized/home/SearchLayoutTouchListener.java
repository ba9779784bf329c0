/*
 * Touch listener for a SearchLayout. Every touch is first reported to the layout through
 * handleTouch. Then, if the layout has a web view, the web view is asked for the focused link, and
 * the answer goes to a FocusNodeHrefHandler bound to that layout.
 */
package com.melnovio.theme.personalized.home;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.search.SearchLayout;

public final class SearchLayoutTouchListener implements View.OnTouchListener {
    private final SearchLayout searchLayout;

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        searchLayout.handleTouch();
        if (searchLayout.webView == null) {
            // With no web view the touch is consumed here. Returning false below leaves the event
            // to the touched view's own handling.
            return true;
        }
        // Ask the web view for the link under the touch; the handler receives the result.
        Message message = Message.obtain();
        message.setTarget(new SearchLayout.FocusNodeHrefHandler(searchLayout));
        searchLayout.webView.requestFocusNodeHref(message);
        return false;
    }

    public SearchLayoutTouchListener(SearchLayout searchLayout) {
        this.searchLayout = searchLayout;
    }
}
