/*
 * A Runnable that decodes captured camera bytes, mirrors and rotates the image, and writes it as a
 * JPEG. The file goes in an "Intruder Selfies" folder under the app's files directory, named after
 * the locked package and a timestamp. Results go to the surface view's handler: message 100 with
 * the file path on success, or 101 if creating or writing the file fails. Nothing is sent when the
 * bytes don't decode or when createNewFile returns false.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Message;
import android.text.format.DateFormat;

import com.melnovio.theme.personalized.home.applock.lockscreen.SnapSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public final class IntruderSelfieSaver implements Runnable {

	private final byte[] imageBytes;

	private final SnapSurfaceView surfaceView;

	@Override
	public final void run() {
		SnapSurfaceView surfaceView = this.surfaceView;
		byte[] data = this.imageBytes;
		FileOutputStream fileOutputStream = null;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap != null) {
			Matrix matrix = new Matrix();
			// The flip is applied first and postRotate after it, so the image is mirrored and then
			// turned by the camera's display rotation.
			matrix.preScale(-1.0f, 1.0f);
			matrix.postRotate(surfaceView.getCameraDisplayRotation(surfaceView.cameraId));
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			rotated.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
			byte[] bytes = byteStream.toByteArray();
			File filePath = new File(surfaceView.getContext().getFilesDir().getAbsolutePath() + "/Intruder Selfies");
			if (!filePath.exists()) {
				// mkdir creates only the last folder; the files directory above it already exists.
				filePath.mkdir();
			}
			File imageFile = new File(filePath, surfaceView.intrudePackageName
					+ "_" + DateFormat.format("yyyyMMdd-HHmmss", Calendar.getInstance()) + ".jpg");
			if (!imageFile.exists()) {
				try {
					if (!imageFile.createNewFile()) {
						return;
					}
				} catch (IOException e) {
					ErrorLogger.log(e);
					surfaceView.handler.sendEmptyMessage(101);
					return;
				}
			}
			try {
				fileOutputStream = new FileOutputStream(imageFile);
				fileOutputStream.write(bytes);
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					ErrorLogger.log(e);
				}
			} catch (IOException e2) {
				ErrorLogger.log(e2);
				surfaceView.handler.sendEmptyMessage(101);
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e3) {
						ErrorLogger.log(e3);
					}
				}
				return;
			} catch (Throwable th) {
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e4) {
						ErrorLogger.log(e4);
					}
				}
				// Errors other than IOException are rethrown after the stream is closed, and no
				// handler message is sent.
				throw th;
			}
			Message message = surfaceView.handler.obtainMessage(100, imageFile.getAbsolutePath());
			surfaceView.handler.sendMessage(message);
		}
	}

	public IntruderSelfieSaver(SnapSurfaceView surfaceView, byte[] byteArray) {
		this.surfaceView = surfaceView;
		this.imageBytes = byteArray;
	}
}
