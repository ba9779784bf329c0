/*
 * A concrete subclass of the abstract LiveData that adds nothing, so instances can be created.
 */
package com.melnovio.theme.personalized.home;

import android.arch.lifecycle.LiveData;

public class LiveDataHolder<T> extends LiveData<T> {}
