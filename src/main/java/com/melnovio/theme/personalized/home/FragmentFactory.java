/*
 * Base for supplying page views by index and fragments; subclasses decide availability and views,
 * while createFragment instantiates a Fragment by class name with arguments.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class FragmentFactory {

    public abstract boolean isAvailable();

    public abstract View getPageView(int index);

    public Fragment createFragment(Context context, String fragmentName, Bundle fragmentArgs) {
        return Fragment.instantiate(context, fragmentName, fragmentArgs);
    }
}
