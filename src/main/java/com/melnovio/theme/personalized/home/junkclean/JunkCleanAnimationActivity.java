package com.melnovio.theme.personalized.home.junkclean;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.JunkCleanAnimationRunnable;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.tormerio.device.clean.junk.IJunkService;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheCleanListener;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheScanListener;
import com.tormerio.device.clean.junk.service.JunkServiceImpl;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.IAppJunkCacheCleanListener;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.IAppJunkCacheScanListener;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.ICommonFileCacheCleanListener;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.ICommonFileCacheScanListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The cleaning screen: deletes the junk found on storage (path-rule junk, .apk files, the apps' junk
 * folders), one kind after the other, then opens the result page.
 */
public class JunkCleanAnimationActivity extends Activity {

    IJunkService service;
    /** Junk items deleted by the steps so far. */
    public int cleanedCount;
    public View rootView;
    /** Grows over the screen once the clean is done (JunkCleanAnimationRunnable). */
    public View resultContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.junk_cleaning);
        rootView = findViewById(android.R.id.content);
        resultContainer = findViewById(R.id.junk_result_container);
        service = IJunkService.Stub.asInterface(JunkServiceImpl.getInstance());
        cleanPathFiles();
    }

    /** Step 1: the path rules' junk (cache, temp, log and thumbnail folders, uninstalled apps' leftovers). */
    void cleanPathFiles() {
        service.startPathFileCacheScan(false, new IPathFileCacheScanListener.Stub() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(int count, HSPathFileCache cache) {
            }

            @Override
            public void onSucceeded(List<HSPathFileCache> caches, long size) {
                service.startPathFileCacheClean(caches, new IPathFileCacheCleanListener.Stub() {
                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onProgress(int current, int total, HSPathFileCache cache) {
                    }

                    @Override
                    public void onSucceeded(List<HSPathFileCache> cleaned, long totalSize) {
                        cleanedCount += cleaned.size();
                        cleanApkFiles();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        cleanApkFiles();
                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {
                cleanApkFiles();
            }
        });
    }

    /** Step 2: the .apk files on storage. */
    void cleanApkFiles() {
        service.startCommonFileCacheScan(true, Collections.singletonList("apk"), 0L, new ICommonFileCacheScanListener.Stub() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(int current, int total, HSCommonFileCache cache) {
            }

            @Override
            public void onSucceeded(Map<String, List<HSCommonFileCache>> caches, long totalSize) {
                List<HSCommonFileCache> apks = caches.get("apk");
                if (apks == null || apks.isEmpty()) {
                    cleanAppJunk();
                    return;
                }
                service.startCommonFileCacheClean(apks, new ICommonFileCacheCleanListener.Stub() {
                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onProgress(int current, int total, HSCommonFileCache cache) {
                    }

                    @Override
                    public void onSucceeded(List<HSCommonFileCache> cleaned, long size) {
                        cleanedCount += cleaned.size();
                        cleanAppJunk();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        cleanAppJunk();
                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {
                cleanAppJunk();
            }
        });
    }

    /** Step 3: the installed apps' own junk folders; then the result page. */
    void cleanAppJunk() {
        service.startAppJunkCacheScan(true, new IAppJunkCacheScanListener.Stub() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(int count, HSAppJunkCache cache) {
            }

            @Override
            public void onSucceeded(List<HSAppJunkCache> caches, long size) {
                if (caches.isEmpty()) {
                    done(cleanedCount);
                    return;
                }
                service.startAppJunkCacheClean(caches, new IAppJunkCacheCleanListener.Stub() {
                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onProgress(int current, int total, HSAppJunkCache cache) {
                    }

                    @Override
                    public void onSucceeded(List<HSAppJunkCache> cleaned, long totalSize) {
                        done(cleanedCount + cleaned.size());
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        done(cleanedCount);
                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {
                done(cleanedCount);
            }
        });
    }

    void done(final int cleaned) {
        cleanedCount = cleaned;
        // The result page's junk card waits five minutes after a clean.
        PrefsManager.getStore(AppContext.STORE_JUNK).putLong("last_junk_clean_used_time", System.currentTimeMillis());
        runOnUiThread(new JunkCleanAnimationRunnable(this));
    }
}
