package com.tormerio.device.permanent;

/**
 * The keep-alive guard's service side. The app hands it a callback (do_) through
 * PermanentGuardConfig.permanentServiceRef.
 */
public final class PermanentService {

    private PermanentService() {
    }

    /** The app's hooks into the keep-alive service; none is required. */
    public interface do_ {
    }
}
