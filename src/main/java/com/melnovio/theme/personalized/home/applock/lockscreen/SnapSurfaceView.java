package com.melnovio.theme.personalized.home.applock.lockscreen;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.IntruderSelfieSaver;
import com.melnovio.theme.personalized.home.ThreadUtils;

import java.lang.ref.WeakReference;

/**
 * Preview surface that opens the front camera when created, takes one picture and passes the JPEG
 * bytes on for saving. A cameraId of -1 means no front camera has been chosen yet.
 */
public class SnapSurfaceView extends SurfaceView implements Camera.PictureCallback, SurfaceHolder.Callback {
    private Camera camera;
    public String intrudePackageName;
    private PhotoTakenListener photoTakenListener;
    public int cameraId;
    public CameraHandler handler;
    private Runnable takePictureTask;

    public interface PhotoTakenListener {
        void onCameraFailed();

        void onPhotoTaken();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * Holds the view through a WeakReference so queued messages do not keep a detached view alive.
     * Messages that arrive after the view has been collected are dropped. 100 reports a taken
     * photo and 101 a camera failure.
     */
    public static final class CameraHandler extends Handler {
        private WeakReference<SnapSurfaceView> viewRef;

        CameraHandler(SnapSurfaceView instance) {
            this.viewRef = new WeakReference<>(instance);
        }

        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            SnapSurfaceView surfaceView = this.viewRef.get();
            if (surfaceView != null) {
                switch (msg.what) {
                    case 100:
                        if (surfaceView.photoTakenListener != null) {
                            surfaceView.photoTakenListener.onPhotoTaken();
                        }
                        // Both provider flags are set even when no listener is registered.
                        AppLockProvider.setHasIntruderRecords(true);
                        AppLockProvider.setIntruderCheckPending(true);
                        return;
                    case 101:
                        if (surfaceView.photoTakenListener != null) {
                            surfaceView.photoTakenListener.onCameraFailed();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    public SnapSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cameraId = -1;
        this.handler = new CameraHandler(this);
        // The capture is caught and logged so a camera error does not crash the delayed callback.
        this.takePictureTask = new Runnable() {
            public final void run() {
                try {
                	camera.takePicture(null, null, SnapSurfaceView.this);
                } catch (RuntimeException e) {
                    ErrorLogger.log(e);
                }
            }
        };
        // The layout editor has no camera, so it gets no surface callbacks.
        if (!isInEditMode()) {
            initSurface();
        }
    }

    public SnapSurfaceView(Context context) {
        super(context);
        this.cameraId = -1;
        this.handler = new CameraHandler(this);
        this.takePictureTask = new Runnable() {
            public final void run() {
                try {
                	camera.takePicture(null, null, SnapSurfaceView.this);
                } catch (RuntimeException e) {
                    ErrorLogger.log(e);
                }
            }
        };
        if (!isInEditMode()) {
            initSurface();
        }
    }

    private void initSurface() {
        // The surface sits above the window and is transparent, so the preview is not visible. The
        // screen is kept on while it exists.
        getHolder().setKeepScreenOn(true);
        getHolder().addCallback(this);
        getHolder().setType(3);
        setZOrderOnTop(true);
        getHolder().setFormat(-2);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Picks the first camera reporting CAMERA_FACING_FRONT. If lookup throws, the scan stops.
        // With no front camera, cameraId stays -1 and neither a picture nor a failure message
        // follows.
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int i = 0;
        while (i < numberOfCameras) {
            try {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == 1) {
                    this.cameraId = i;
                    break;
                }
                i++;
            } catch (RuntimeException e) {
                ErrorLogger.log(e);
                break;
            }
        }
        if (this.cameraId >= 0) {
            try {
                this.camera = Camera.open(this.cameraId);
                this.camera.setPreviewDisplay(holder);
                this.camera.startPreview();
            } catch (Exception e2) {
                ErrorLogger.log(e2);
            }
            if (this.cameraId < 0 || this.camera == null) {
                this.handler.sendEmptyMessage(101);
            } else {
                // The capture is delayed 500 ms after startPreview, because takePicture needs a
                // running preview.
                this.handler.postDelayed(this.takePictureTask, 500);
            }
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder != null && this.camera != null) {
            try {
                this.camera.setDisplayOrientation(getCameraDisplayRotation(this.cameraId));
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    public final void releaseCamera() {
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }
        // Drops a pending capture so it never runs against a released camera.
        this.handler.removeCallbacks(this.takePictureTask);
    }

    public void setOnPhotoTakenListener(PhotoTakenListener listener) {
        this.photoTakenListener = listener;
    }

    /**
     * This is the JPEG callback, the third argument of takePicture. A null buffer is ignored.
     */
    public void onPictureTaken(byte[] data, Camera camera) {
        if (data != null) {
            ThreadUtils.post(new IntruderSelfieSaver(this, data));
        }
    }

    /**
     * Maps the display rotation to the preview rotation. For a front camera with orientation 270
     * at rotation 90: (360 - 360 % 360) % 360 = 0. For a back camera with orientation 90 at
     * rotation 0: (90 - 0 + 360) % 360 = 90.
     */
    public final int getCameraDisplayRotation(int cameraId) {
        int degrees;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        switch (((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
            case 0:
                degrees = 0;
                break;
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        // Front-facing preview is mirrored, so its rotation is compensated
        if (info.facing == 1) {
            degrees = (360 - ((info.orientation + degrees) % 360)) % 360;
        } else {
            degrees = ((info.orientation - degrees) + 360) % 360;
        }
        return degrees;
    }

    public void setIntrudePackageName(String intruderPackageName) {
        this.intrudePackageName = intruderPackageName;
    }
}
