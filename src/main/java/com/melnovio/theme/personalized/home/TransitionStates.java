package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.Workspace.WorkspaceState;

/** Which kind of change a state transition of the workspace is. */
public final class TransitionStates {

    public final boolean toNormal;
    public final boolean toSpringLoaded;
    public final boolean toOverview;
    public final boolean toHidden;
    public final boolean fromOverview;
    public final boolean hidesIndicator;
    public final boolean decelerateAll;
    public final boolean decelerateIndicator;

    public TransitionStates(WorkspaceState from, WorkspaceState to) {
        toNormal = to == WorkspaceState.NORMAL;
        toSpringLoaded = to == WorkspaceState.SPRING_LOADED;
        toOverview = to == WorkspaceState.OVERVIEW;
        toHidden = to == WorkspaceState.NORMAL_HIDDEN;
        fromOverview = from == WorkspaceState.OVERVIEW;
        hidesIndicator = toHidden;
        decelerateAll = from == WorkspaceState.NORMAL_HIDDEN && toNormal;
        decelerateIndicator = fromOverview && toNormal;
    }
}
