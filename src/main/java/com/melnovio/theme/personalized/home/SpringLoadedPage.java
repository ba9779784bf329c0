/*
 * Base class for the spring-loaded workspace state. setVisible animates from whatever state the
 * workspace is in to SPRING_LOADED, and setEnabled switches back to the workspace and hands over
 * finishAction. Like ScreenManagerPage, it is accepted only on an empty stack and is finished by
 * back.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.Workspace;

import java.util.Map;

public abstract class SpringLoadedPage implements LauncherStateHandler{
	
	private DesktopLauncher launcher;
	/**
	 * Passed to switchToWorkspace when the page is finished. It may be null.
	 */
	public Runnable finishAction;

	public SpringLoadedPage(DesktopLauncher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public final void setParams(Map<String, Object> params) {
	}

	@Override
	public final void setVisible(boolean animated) {
		this.launcher.animationController.animateStateChange(this.launcher.workspace.getState(),
                Workspace.WorkspaceState.SPRING_LOADED, -1, true, new ActiveSession$34(this.launcher));
	}

	@Override
	public final void start() {
	}

	@Override
	public final void setActive(boolean active) {
	}

	@Override
	public final void setEnabled(boolean animated) {
		// -1 means no specific screen is requested on return.
		this.launcher.switchToWorkspace(-1, animated, this.finishAction);
	}

	@Override
	public final void reset() {
	}

	@Override
	public final boolean isEqualTo(LauncherStateHandler other) {
		if (other == null) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean isAvailable() {
		return false;
	}
}
