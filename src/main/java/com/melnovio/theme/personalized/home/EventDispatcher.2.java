/*
 * Sends named events to the listeners registered under each string key. The groups map is guarded
 * by its own monitor, and each ListenerGroup by its own. dispatch finds the group under the map
 * lock, then calls the listeners on a snapshot copied under the group lock, with no lock held
 * during the calls. A key is dropped once its last listener is removed. dispatchOnMainThread
 * dispatches inline on the main thread; on any other thread it posts through MainThreadWaiter and
 * blocks until the dispatch has run.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class EventDispatcher {
	private static final Handler mainHandler;
	private final HashMap<String, ListenerGroup> groups;

	static {
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public EventDispatcher() {
		super();
		this.groups = new HashMap<>();
	}

	public final boolean isEmpty() {
		synchronized(this.groups) {
			return this.groups.isEmpty();
		}
	}

	public final void addListener(String groupKey, EventListener listener) {
		if (listener != null) {
			HashMap<String, ListenerGroup> hashMap = this.groups;
			synchronized (hashMap) {
				ListenerGroup listenerGroup = this.groups.get((Object) groupKey);
				if (listenerGroup == null) {
					listenerGroup = new ListenerGroup((byte) 0);
					this.groups.put(groupKey, listenerGroup);
				}
				synchronized (listenerGroup) {
					if (listener != null) {
						// Adding the same listener (by equals) to one key again is ignored, so it
						// is called at most once per dispatch of that key.
						if (!listenerGroup.listeners.contains(listener)) {
							listenerGroup.listeners.add(listener);
						}
					}
				}
			}
		}
	}

	public final void removeListener(String groupKey, EventListener listener) {
		synchronized(this.groups) {
			ListenerGroup listenerGroup = this.groups.get(groupKey);
			if(listenerGroup != null) {
				listenerGroup.remove(listener);
				// Dropping the empty group keeps isEmpty true only when no key has any listener.
				if(listenerGroup.isEmpty()) {
					this.groups.remove(groupKey);
				}
			}
		}
	}

	public final void removeListener(EventListener listener) {
		synchronized(this.groups) {
			// The iterator's own remove lets empty groups be dropped during the walk without a
			// ConcurrentModificationException.
			Iterator<Map.Entry<String, ListenerGroup>> iterator = this.groups.entrySet().iterator();
			while(iterator.hasNext()) {
				ListenerGroup listenerGroup = iterator.next().getValue();
				listenerGroup.remove(listener);
				if(listenerGroup.isEmpty()) {
					iterator.remove();
				}
			}
		}
	}

	public final void dispatch(String key, Event parameters) {
		new StringBuilder().append(key).append(" ").append(parameters);
		ListenerGroup listenerGroup;
		synchronized (this.groups) {
			listenerGroup = this.groups.get((Object) key);
		}
		// The map lock is already released here, so a listener may call addListener or
		// removeListener without blocking on it.
		if (listenerGroup != null) {
			listenerGroup.dispatch(key, parameters);
		}
	}

	public final void dispatchOnMainThread(String name, Event parameters) {
		Runnable runnable = new Runnable() {
			public final void run() {
				EventDispatcher.this.dispatch(name, parameters);
			}
		};
		// On the main thread the dispatch must run inline, because waiting here would block the
		// thread that has to run the posted task.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			runnable.run();
		} else {
			// Blocks the calling thread until the dispatch has run on the main thread.
			Object lock = new Object();
			synchronized (lock) {
				try {
					MainThreadWaiter waiter = new MainThreadWaiter(this, runnable, lock);
					Handler handler = new Handler(Looper.getMainLooper());
					// The post happens while this thread holds lock, and MainThreadWaiter must
					// take the same lock to notify, so the notify cannot come before wait releases
					// it.
					handler.post(((Runnable) waiter));
					lock.wait();
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}
		}
	}

		/**
		 * Listeners for one key; its own monitor guards the list while items are removed or
		 * copied.
		 */
		final class ListenerGroup {
			final List<EventListener> listeners;

			private ListenerGroup() {
				super();
				this.listeners = new ArrayList<>();
			}
			ListenerGroup(byte b) {
				this();
			}

			/**
			 * Called by the outer class only while it holds the map lock.
			 */
			final boolean isEmpty() {
				boolean empty;
				empty = this.listeners.isEmpty();
				return empty;
			}

			final boolean remove(EventListener eventListener) {
				boolean remove;
				synchronized (this) {
					remove = this.listeners.remove(eventListener);
				}
				return remove;
			}

			final void dispatch(String key, Event parameters) {
				EventListener[] listenerArray;
				synchronized (this) {
					// Sizing and filling inside one lock hold keeps the array's length and
					// contents consistent.
					listenerArray = new EventListener[this.listeners.size()];
					this.listeners.toArray(listenerArray);
				}

				// The loop walks the snapshot, so listeners added or removed during dispatch take
				// effect only from the next dispatch.
				for (int i = 0; i < listenerArray.length; ++i) {
					listenerArray[i].onEvent(key, parameters);
				}
			}
		}
	}
