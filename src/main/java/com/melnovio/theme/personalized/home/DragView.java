package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;

public class DragView extends View {
    public DragView(Context context) {
        super(context);
    }
}
