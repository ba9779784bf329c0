/*
 * A plain mutable holder; the constructor copies progress, total and cache as given, without
 * checking that progress stays within total.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;

/**
 * App系统缓存清除过程信息
 */
public final class CacheCleanInfo {
  /**
   * 当前进度
   */
  public int progress;
  /**
   * 总进度
   */
  public int total;
  /**
   * 当前应用信息
   */
  public HSAppSysCache cache;

  public CacheCleanInfo(int progress, int total, HSAppSysCache cache) {
    this.progress = progress;
    this.total = total;
    this.cache = cache;
  }
}
