package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.io.File;

/**
 * Copies a downloaded file into a share_temp folder under the app's external files directory.
 * FileCallback receives the copy, or null when there is no source or the copy fails.
 */
public final class ShareFileHelper {

	public static interface FileCallback {
		public void onFileReady(File file);
	}

	static File copyToShareTemp(Context context, File file, String extension) {
		File dir;
		String name;
		File shareFile;

		if (file == null) {
			return null;
		}

		dir = new File(context.getExternalFilesDir(null), "share_temp");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		name = context.getResources().getString(R.string.bwu);
		// The name comes from a string resource, so every copy with the same extension reuses one
		// path.
		shareFile = new File(dir, name + extension);

		// copyFile logs its own failure.
		if (!DisplayUtils.copyFile(file, shareFile)) {
			shareFile = null;
		}

		return shareFile;
	}
}
