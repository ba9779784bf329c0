/*
 * Precomputes boolean flags describing a workspace state transition. There is one flag for each
 * source state and each target state among NORMAL, SPRING_LOADED, NORMAL_HIDDEN and OVERVIEW, plus
 * four combined flags for specific pairs, so transition code can test simple fields instead of
 * comparing enums again.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.Workspace;

final class StateTransitionFlags {

  final boolean fromNormal;
  final boolean fromSpringLoaded;
  final boolean fromNormalHidden;
  final boolean fromOverview;

  final boolean toNormal;
  final boolean toSpringLoaded;
  final boolean toNormalHidden;
  final boolean toOverview;

  final boolean normalToOverview;
  final boolean normalToHidden;
  final boolean overviewToNormal;
  final boolean hiddenToNormal;

  public StateTransitionFlags(Workspace.WorkspaceState currentState, Workspace.WorkspaceState targetState) {
    this.fromNormal = currentState == Workspace.WorkspaceState.NORMAL;
    this.fromSpringLoaded = currentState == Workspace.WorkspaceState.SPRING_LOADED;
    this.fromNormalHidden = currentState == Workspace.WorkspaceState.NORMAL_HIDDEN;
    this.fromOverview = currentState == Workspace.WorkspaceState.OVERVIEW;

    this.toNormal = targetState == Workspace.WorkspaceState.NORMAL;
    this.toSpringLoaded = targetState == Workspace.WorkspaceState.SPRING_LOADED;
    this.toNormalHidden = targetState == Workspace.WorkspaceState.NORMAL_HIDDEN;
    this.toOverview = targetState == Workspace.WorkspaceState.OVERVIEW;

    // For example, NORMAL to OVERVIEW sets fromNormal, toOverview and normalToOverview. NORMAL to
    // NORMAL sets fromNormal and toNormal but no combined flag. No combined flag exists for
    // spring-loaded transitions.
    this.normalToOverview = fromNormal && toOverview;
    this.normalToHidden = fromNormal && toNormalHidden;
    this.overviewToNormal = fromOverview && toNormal;
    this.hiddenToNormal = fromNormalHidden && toNormal;
  }
}
