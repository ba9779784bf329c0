/*
 * Abstract base for shared-element transition support: the abstract methods act on an opaque
 * transition Object, and the concrete helpers walk view trees and move transition names.
 * swapSharedElements temporarily moves names from outgoing views to matching incoming ones and
 * restores both sets on the next pre-draw. NameApplyRunnable and NameRestoreRunnable map names
 * through a Map in opposite directions. collectVisibleViews, captureNamedViews and
 * addTransitionTargets gather views as transition targets.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewGroupCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class TransitionHelper {
	/**
	 * Fills outRect with the view's screen bounds. For example, a 100x40 view at (20, 300) gives
	 * (20, 300, 120, 340).
	 */
	protected static void getScreenBounds(View view, Rect outRect) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);//将控件的xy的坐标值存入到location中
		outRect.set(location[0],//location[0] 是控件左边到屏幕左边的距离，这里是x相关的int值
				  location[1],//location[1]是控件顶边到屏幕顶边的距离，这里是y相关的int值
				  location[0] + view.getWidth(),
				  location[1] + view.getHeight());
	}

	/**
	 * Returns the names in view order and clears each view's name, so the returned list is their
	 * only record. Index i of the result belongs to index i of views.
	 */
	static ArrayList<String> getTransitionNames(ArrayList<View> views) {
		ArrayList names;
		names = new ArrayList();
		int numSharedElements = views.size();
		for (int i = 0; i < numSharedElements; i++) {
			View view = (View) views.get(i);
			names.add(ViewUtils3.getTransitionName(view));
			ViewUtils3.setTransitionName(view, null);
		}
		return names;
	}

	public abstract Object cloneTransition(Object attr1);

	public abstract Object copyTransition(Object attr1);

	public abstract Object mergeTransitions(Object attr1, Object attr2, Object attr3);

	public abstract Object wrapTransitions(Object attr1, Object attr2, Object attr3);

	public abstract boolean isSupported(Object attr1);

	public abstract void beginDelayedTransition(ViewGroup attr1, Object attr2);

	public abstract void setEpicenterRect(Object attr1, Rect attr2);

	public abstract void setEpicenterView(Object attr1, View attr2);

	public abstract void addTargetViews(Object attr1, View attr2, ArrayList<View> attr3);

	public abstract void removeTargetView(Object attr1, View attr2);

	public abstract void excludeTargetView(Object attr1, View attr2);

	public abstract void excludeTargets(Object attr1, View attr2, ArrayList<View> attr3);

	public abstract void setSharedElementTargets(Object attr1, Object attr2, ArrayList<View> attr3, Object attr4, ArrayList<View> attr5, Object attr6, ArrayList<View> attr7);

	public abstract void replaceTargets(Object attr1, ArrayList<View> attr2);

	public abstract void swapTargets(Object attr1, ArrayList<View> attr2, ArrayList<View> attr3);

	public abstract void scheduleRemoveTargets(Object attr1, ArrayList<View> attr2, ArrayList<View> attr3);

	/**
	 * Each outgoing view's name is looked up in nameOverrides to get a target id, and the incoming
	 * view whose inNames entry equals that id receives the outgoing name. Both lists are indexed
	 * up to sharedElementsIn.size(), so sharedElementsOut must be at least that long.
	 */
	final void swapSharedElements(View sceneRoot, ArrayList<View> sharedElementsOut, ArrayList<View> sharedElementsIn, ArrayList<String> inNames, Map<String, String> nameOverrides) {

		//inNames 进入的view名字
		// The loop runs over sharedElementsOut but is bounded by the incoming count.
		final int numSharedElements = sharedElementsIn.size();
		// Kept so the pre-draw runnable can put the outgoing names back.
		final ArrayList<String> outNames = new ArrayList();
		//这里遍历的是退出的view
		for (int i = 0; i < numSharedElements; i++) {
			View view = sharedElementsOut.get(i);
			String name = ViewUtils3.getTransitionName(view);
			outNames.add(name);
			// Unnamed outgoing views get nothing, and their entry in outNames stays null.
			if (name != null) {
				//把过渡名字置空
				ViewUtils3.setTransitionName(view, null);
				String id = nameOverrides.get(name);

				// The first match wins. An incoming view with no match keeps its current name
				// until the restore.
				for (int j = 0; j < numSharedElements; j++) {
					String toId = inNames.get(j);
					if (id.equals(toId)) {
						ViewUtils3.setTransitionName(sharedElementsIn.get(j), name);
						break;
					}
				}
			}
		}

		// Restore the original names once the next frame is drawn
		PreDrawOnceListener.attach(sceneRoot, new Runnable() {
			// The restore assigns inNames to the incoming views, so inNames must hold their
			// original names, such as a list from getTransitionNames.
			public void run() {
				for (int i = 0; i < numSharedElements; i++) {
					ViewUtils3.setTransitionName(sharedElementsIn.get(i), inNames.get(i));
					ViewUtils3.setTransitionName(sharedElementsOut.get(i), outNames.get(i));
				}
			}
		});
	}
	/**
	 * Collects visible leaf views depth-first. An INVISIBLE or GONE view is
	 * skipped along with its whole subtree.
	 */
	final void collectVisibleViews(ArrayList<View> views, View view) {
		ViewGroup group;
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof ViewGroup) {
				group = (ViewGroup) view;
				if (ViewGroupCompat.isTransitionGroup(group)) {
					// A transition group is added as a whole, without its children
					views.add(group);
				} else {
					int count = group.getChildCount();
					for (int i = 0; i < count; i++) {
						collectVisibleViews(views, group.getChildAt(i));
					}
				}
			} else {
				views.add(view);
			}
		}
	}

	/**
	 * Maps each visible named view in the subtree, root included, by name. A later view with the
	 * same name overwrites the earlier one. Unlike collectVisibleViews, this descends into
	 * transition groups.
	 */
	final void captureNamedViews(Map<String,View> namedViews, View view) {
		if (view.getVisibility() == View.VISIBLE) {
			String transitionName = ViewUtils3.getTransitionName(view);
			if (transitionName != null) {
				namedViews.put(transitionName, view);
			}

			if (view instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) view;
				int count = viewGroup.getChildCount();
				for (int i = 0; i < count; i++) {
					captureNamedViews(namedViews, viewGroup.getChildAt(i));
				}
			}
		}
	}
	/**
	 * count is the list size before adding, so containsView checks only entries that were already
	 * present. For example, with [A] and group B holding C and D, the list becomes [A, B, C, D].
	 * Each child group is expanded in turn as the loop reaches it.
	 */
	protected static void addTransitionTargets(List<View> views, View view) {
		int count = views.size();
		if (!containsView(views, view, count)) {
			// View isn't already in list, add it
			views.add(view);

			// Iterate from the position the view was added and find any children
			// to add too (and so on). If we didn't do this targets in the transition
			// could end up 'out of order'
			for (int i = count; i < views.size(); i++) {
				View child = views.get(i);
				if (child instanceof ViewGroup) {
					ViewGroup parent = (ViewGroup) child;
					final int childCount = parent.getChildCount();
					for (int childIndex = 0; childIndex < childCount; childIndex++) {
						View childView = parent.getChildAt(childIndex);
						if (!containsView(views, childView, count)) {
							views.add(childView);
						}
					}
				}
			}
		}
	}

	/**
	 * Compares by identity, not equals, over indices 0 to lastIndex - 1.
	 */
	private static boolean containsView(List<View> views, View view, int lastIndex) {
		boolean contains = false;
		for (int i = 0; i < lastIndex; i++) {
			if (views.get(i) == view) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	protected static boolean isNullOrEmpty(List list) {
		return list == null || list.isEmpty();
	}
}
