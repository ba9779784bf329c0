/*
 * Wraps systrace section markers and skips them below API 18, where Trace is absent. Each
 * beginTrace must pair with an endTrace on the same thread.
 */
package com.melnovio.theme.personalized.home;

import android.os.Build;
import android.os.Trace;

/**
 * 使用android systrace进行性能分析
 */
public final class TraceUtil {

  public static void beginTrace(String className) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      Trace.beginSection(className);

    }
  }

  public static void endTrace() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      Trace.endSection();
    }
  }
}
