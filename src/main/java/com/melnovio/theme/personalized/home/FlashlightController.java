package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The torch, shared by the quick-settings tile and the launcher: openCamera finds the camera with a
 * flash, enableTorch/disableTorch switch it through the camera manager's torch mode and tell the
 * listeners.
 */
public final class FlashlightController {

    private static final FlashlightController INSTANCE = new FlashlightController();

    public volatile boolean isOn;
    private String cameraId;
    private final List<FlashlightListener> listeners = new ArrayList<>();

    public static FlashlightController getInstance() {
        return INSTANCE;
    }

    private FlashlightController() {
    }

    public synchronized void addListener(FlashlightListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(FlashlightListener listener) {
        listeners.remove(listener);
    }

    private static CameraManager cameraManager() {
        return (CameraManager) AppContext.getContext().getSystemService(Context.CAMERA_SERVICE);
    }

    public void openCamera() {
        if (cameraId != null) {
            return;
        }
        try {
            CameraManager manager = cameraManager();
            for (String id : manager.getCameraIdList()) {
                Boolean flash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    cameraId = id;
                    return;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            ErrorLogger.log(e);
        }
    }

    public void enableTorch() {
        setTorch(true);
    }

    public void disableTorch() {
        setTorch(false);
    }

    public void releaseCamera() {
        cameraId = null;
    }

    private void setTorch(boolean on) {
        if (cameraId == null) {
            return;
        }
        try {
            cameraManager().setTorchMode(cameraId, on);
            isOn = on;
        } catch (CameraAccessException | RuntimeException e) {
            ErrorLogger.log(e);
            isOn = false;
        }
        List<FlashlightListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (FlashlightListener listener : copy) {
            listener.onFlashlightChanged();
        }
    }
}
