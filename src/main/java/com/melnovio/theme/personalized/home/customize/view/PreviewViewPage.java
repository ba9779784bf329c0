/*
 * A page that finds its preview image, content frame and control bar after inflation. It passes a
 * click on one control inside the bar to an optional listener, together with this page.
 */
package com.melnovio.theme.personalized.home.customize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.R;

public class PreviewViewPage extends FrameLayout {
    public ImageView previewImage;

    public FrameLayout contentFrame;
    public LinearLayout controlBar;

    /**
     * Not assigned anywhere in this class, so callers set both values.
     */
    public int pageCount;
    public int pageIndex;

    public PreviewViewPage(Context context) {
        super(context);
    }

    public PreviewViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewViewPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        previewImage = (ImageView) findViewById(R.id.asp);
        contentFrame = (FrameLayout) findViewById(R.id.asq);
        controlBar = (LinearLayout) findViewById(R.id.asr);
        // The clickable view is looked up inside controlBar, so it must be inside that bar. The
        // listener is read at click time, so it can be set after inflation.
        controlBar.findViewById(R.id.ass).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (listener != null) listener.onPageClick(PreviewViewPage.this);
            }
        });
    }

    /**
     * Stays null until setListener is called, and clicks are ignored while it is null.
     */
    private PageClickListener listener = null;

    public void setListener(PageClickListener listener) {
        this.listener = listener;
    }

    public interface PageClickListener {
        public void onPageClick(PreviewViewPage page);
    }

    public void setProgress(String select) {

    }
}
