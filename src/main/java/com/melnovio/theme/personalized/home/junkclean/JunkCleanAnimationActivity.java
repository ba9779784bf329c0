package com.melnovio.theme.personalized.home.junkclean;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;
import com.tormerio.device.clean.junk.IJunkService;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheCleanListener;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheScanListener;
import com.tormerio.device.clean.junk.service.JunkServiceImpl;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

import java.util.List;

/**
 * The cleaning screen: deletes the junk files found on storage, then opens the result page.
 */
public class JunkCleanAnimationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_tool);
        ((TextView) findViewById(R.id.cleaner_tool_status)).setText(R.string.junk_cleaning);
        final IJunkService service = IJunkService.Stub.asInterface(JunkServiceImpl.getInstance());
        service.startPathFileCacheScan(false, new IPathFileCacheScanListener.Stub() {
            @Override
            public void S() {
            }

            @Override
            public void S(int count, HSPathFileCache cache) {
            }

            @Override
            public void S(List<HSPathFileCache> caches, long size) {
                service.startPathFileCacheClean(caches, new IPathFileCacheCleanListener.Stub() {
                    @Override
                    public void S() {
                    }

                    @Override
                    public void S(int current, int total, HSPathFileCache cache) {
                    }

                    @Override
                    public void S(List<HSPathFileCache> cleaned, long totalSize) {
                        done(cleaned.size());
                    }

                    @Override
                    public void S(int code, String message) {
                        done(0);
                    }
                });
            }

            @Override
            public void S(int code, String message) {
                done(0);
            }
        });
    }

    void done(final int cleaned) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ResultPageActivity.start(JunkCleanAnimationActivity.this, cleaned);
                finish();
            }
        });
    }
}
