/*
 * Base for a view controller over the app-drawer model: bind stores the model and listener before
 * calling onBind, so subclasses can use both there, and ViewControllerListener declares the shown,
 * hidden and search-result callbacks.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class AllAppsViewController {
  public interface ViewControllerListener {
    void onShown();
    void onSearchResults(String query, ArrayList<ItemInfo> items);
    void onHidden();
  }

  protected AppDrawerDataBase model;
  protected ViewControllerListener listener;

  public final void bind(AppDrawerDataBase model, ViewControllerListener listener) {
    this.model = model;
    this.listener = listener;
    onBind();
  }

  public abstract void unbind();
  public abstract View createView(ViewGroup parent);
  protected abstract void onBind();
  public abstract boolean hasContent();
  public abstract void dismiss();
  public abstract void refresh();
  public abstract boolean isActive();
  public abstract void hide();
}
