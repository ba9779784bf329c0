package com.melnovio.theme.personalized.home.desktop;

import android.content.Context;
import android.util.AttributeSet;
import com.melnovio.theme.personalized.home.PagedView;

public class Workspace extends PagedView {
    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
