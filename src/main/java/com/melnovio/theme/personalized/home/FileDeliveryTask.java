/*
 * Runnable that hands a prepared file, which may be null, to a FileCallback. A null callback is
 * skipped without error.
 */
package com.melnovio.theme.personalized.home;

import java.io.File;

final class FileDeliveryTask implements Runnable {
	private final ShareFileHelper.FileCallback callback;
	private final File file;

	FileDeliveryTask(ShareFileHelper.FileCallback callback2, File file2) {
		callback = callback2;
		file = file2;
	}

	public final void run() {
		ShareFileHelper.FileCallback callback = this.callback;
		File file = this.file;

		if (callback != null) {
			callback.onFileReady(file);
		}
	}
}
