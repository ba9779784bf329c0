/*
 * Job that starts loading an icon from a URL for one component. It first marks its named worker as
 * done, then checks the URL and component names. It then replaces the icon pack manager's current
 * loader task with a new one posted to that manager's handler. The manager holds a single loader,
 * so starting a new one flags the previous one cancelled.
 */
package com.melnovio.theme.personalized.home.schedule.workmanager;

import android.content.ComponentName;
import android.text.TextUtils;

import androidx.work.Data;

import com.melnovio.theme.personalized.home.AppManager;
import com.melnovio.theme.personalized.home.BaseWorker;
import com.melnovio.theme.personalized.home.IconPackManager;
import com.melnovio.theme.personalized.home.AppEnvironment;

public class UpdateFeatureIconWorker extends BaseWorker {

    @Override
    public final int doWork() {
        Data data = getInputData();
        String workerName = data.getString("key_worker_name");
        // The done mark is written before validation, so a job with missing icon input is still
        // recorded as done.
        if (!TextUtils.isEmpty(workerName)) {
            AppManager.getInstance().workerStore.markDone("work_manager_worker_" + workerName);
        }
        String featureIconUrl = data.getString("feature_Icon_url");

        String packageName = data.getString("feature_package_name");
        String className = data.getString("feature_class_name");
        if (TextUtils.isEmpty(featureIconUrl) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return WorkResult.FAILURE;
        }

        ComponentName componentName = new ComponentName(packageName, className);
        IconPackManager mIconProvider = AppEnvironment.getInstance().iconPackManager;
        // Cancel any pending load before starting a new one
        if (mIconProvider.loader != null) {
            mIconProvider.loader.cancelled = true;
        }
        // LoaderTask is an inner class, so it is created on this manager instance. It runs later
        // through the manager's handler, not inside this worker.
        mIconProvider.loader = mIconProvider.new LoaderTask(componentName, featureIconUrl);
        mIconProvider.handler.post(mIconProvider.loader);

        return WorkResult.SUCCESS;
    }
}
