/*
 * Runnable that raises LauncherProvider's max id to the captured id when the captured id is
 * larger. An id at or below the current max leaves it unchanged.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.model.LauncherProvider;

public final class ComponentUid$24 implements Runnable {
    final ComponentUid loader;
    final long id;

    public ComponentUid$24(ComponentUid componentUid, long id) {
        this.loader = componentUid;
        this.id = id;
    }

    @Override
    public final void run() {
        if (this.id > LauncherProvider.getMaxId()) {
            LauncherProvider.updateMaxId(this.id);
        }
    }
}
