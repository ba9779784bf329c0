package com.melnovio.theme.personalized.home;

import com.obvelia.launcher.ICustomizeService;

/** A page or adapter that is handed the customize service once it is bound. */
public interface ServiceBindable {
    void bindService(ICustomizeService service);
}
