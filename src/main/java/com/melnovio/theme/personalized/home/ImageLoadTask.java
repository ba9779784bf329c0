/*
 * Downloads an image by URL at 200 dp square and copies it into the share folder under the URL's
 * last four characters as the extension. It then posts the resulting file, or null, to the
 * callback through FileDeliveryTask.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;

public final class ImageLoadTask implements Runnable {
	private final Context context;
	private final String url;
	private final ShareFileHelper.FileCallback callback;

	public ImageLoadTask(String url, Context context, ShareFileHelper.FileCallback callback) {
		this.url = url;
		this.context = context;
		this.callback = callback;
	}

	public final void run() {
		String url = this.url;
		Context context = this.context;
		ShareFileHelper.FileCallback callback = this.callback;

		File file = null;
		String extension = "";

		try {
			if (!TextUtils.isEmpty(url)) {
				// Takes the last four characters as the extension, so a URL ending in .png keeps
				// ".png".
				extension = url.substring(url.length() - 4);
				// get() waits for the download to finish, so this must not run on the main thread.
				file = (File) ImageLoader.with(context).download(url).submit(DisplayUtils2.dpToPx(200), DisplayUtils2.dpToPx(200)).get();
			}
		} catch (InterruptedException e) {
			ErrorLogger.log(e);
		} catch (ExecutionException e) {
			ErrorLogger.log(e);
		}

		// After an interrupted or failed download, file stays null, copyToShareTemp returns null,
		// and the callback receives null.
		file = ShareFileHelper.copyToShareTemp(context, file, extension);
		ThreadUtils.post(new FileDeliveryTask(callback, file));
	}
}
