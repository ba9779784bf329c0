/*
 * LauncherStateHandler that puts the desktop workspace into overview and edit mode when shown, and
 * goes back to the workspace when finished. setVisible does all the entry work, and setEnabled the
 * exit, going to targetScreen if one is set. isEqualTo is true only for null, so the page can only
 * be pushed onto an empty stack. isAvailable is false, so a back press finishes it.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.desktop.ScreenManagerLayer;
import com.melnovio.theme.personalized.home.desktop.Workspace;

import java.util.Map;

public final class ScreenManagerPage implements LauncherStateHandler {
	private DesktopLauncher launcher;
	/**
	 * -1 means no specific screen. It is set back to -1 after every exit.
	 */
	public int targetScreen;

	public ScreenManagerPage(DesktopLauncher launcher) {
		this.targetScreen = -1;
		this.launcher = launcher;
	}

	@Override
	public final String getDescription() {
		return "ScreenManager";
	}

	@Override
	public final void setParams(Map<String, Object> params) {
	}

	@Override
	public final void setVisible(boolean animated) {
		// The wallpaper layout enters overview even when the launcher is destroyed, but the rest
		// is skipped in that case.
		this.launcher.wallpaperLayout.enterOverview(0);
		DesktopLauncher launcher = this.launcher;
		if (!(launcher.isDestroyed())) {
			launcher.workspace.setHandleTouchEvent(false);
			
			launcher.transitionEffect = launcher.workspace.getTransitionEffect();
			if (launcher.cleanCenterView != null) {
				launcher.cleanCenterView.setVisibility(View.GONE);
			}
			LauncherUtils.onLeaveWorkspace(launcher);
			Workspace workspace = launcher.workspace;
			int i = workspace.getDisplayIconPageCount();
			// The target count is raised only when it is below the displayed page count, and then
			// to at least 20. For example, with 5 displayed and target 3 it becomes 20. With 25
			// displayed and target 3 it becomes 25.
			if (workspace.targetPageCount < i) {
				if (i <= 20)
					i = 20;
				workspace.targetPageCount = i;
			}
			launcher.workspace.setOverviewMode(true);
			launcher.workspace.setEditMode(true);
			launcher.workspace.setVisibility(View.VISIBLE);
			launcher.pageIndicator.setMarkerVisibility(IndicatorStyle.IndicatorShape.RECT, false);
			
			// Adds one empty screen when fewer pages are displayed than the target count.
			if (launcher.workspace.getDisplayIconPageCount() < launcher.workspace.targetPageCount)
				launcher.workspace.addEmptyScreen();
			int childCount = launcher.workspace.getChildCount();
			// Each child is read as a CellLayout, and its screen manager layer is activated when
			// it has one.
			for (int j = 0; j < childCount; j++) {
				ScreenManagerLayer screenManagerLayer = ((CellLayout) launcher.workspace.getChildAt(j)).getScreenManagerLayer();
				if (screenManagerLayer != null) {
					screenManagerLayer.activate();
				}
			}
			PrefsManager prefsManager = PrefsManager.getInstance(AppContext.context);
			// The hint is considered only while its preference is on and the current drop layout
			// is not at the current page index. The limit of 3 is counted under its own key.
			if (prefsManager.getBoolean("show_screen_manager_hint", true)) {
				CellLayout currentDropLayout = launcher.workspace.getCurrentDropLayout();
				if (currentDropLayout != null && !currentDropLayout.isPageAt(launcher.workspace.getCurrentPageIndex())) {
					// The hint is shown a limited number of times
					prefsManager.runLimitedTimes(new ActiveSession$31(launcher), "show_screen_manager_hint_times", 3);
				}
			}
			launcher.animationController.animateStateChange(Workspace.WorkspaceState.NORMAL,
					Workspace.WorkspaceState.OVERVIEW, -1, true, new ActiveSession$32(launcher));
			// The launcher state is switched to WORKSPACE_OVERVIEW once the animation has started,
			// and the screen goes full screen.
			launcher.setState(DesktopLauncher.LauncherState.WORKSPACE_OVERVIEW);
			StatusBarUtils.setFullScreen(launcher);
			// Registers the SearchCoordinator as an accelerometer listener at game rate. A missing
			// sensor service or a failed registration is caught and marks shake as unsupported.
			try {
				SearchCoordinator accelerometerListener = launcher.searchCoordinator;
				accelerometerListener.sensorManager = (SensorManager) accelerometerListener.context.getSystemService(Context.SENSOR_SERVICE);
				if (accelerometerListener.sensorManager == null) {
					throw new UnsupportedOperationException("Sensors not supported");
				}
				accelerometerListener.accelerometer = accelerometerListener.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				if (!accelerometerListener.sensorManager.registerListener(accelerometerListener, accelerometerListener.accelerometer, SensorManager.SENSOR_DELAY_GAME)) {
					accelerometerListener.sensorManager.unregisterListener(accelerometerListener, accelerometerListener.accelerometer);
					throw new UnsupportedOperationException("Accelerometer not supported");
				}
			} catch (UnsupportedOperationException e) {
				launcher.shakeSupported = false;
			}
		}
	}

	@Override
	public final void start() {
	}

	@Override
	public final void setActive(boolean active) {
	}

	@Override
	public final void setEnabled(boolean animated) {
		// Leaves overview, clears full screen and goes back to the workspace. The value passed is
		// targetScreen, or -1 when none is set.
		this.launcher.wallpaperLayout.exitOverview();
		StatusBarUtils.clearFullScreen(this.launcher);
		if (this.targetScreen != -1) {
			this.launcher
					.switchToWorkspace(this.targetScreen, animated, null);
		} else {
			this.launcher.switchToWorkspace(-1, animated, null);
		}
		this.targetScreen = -1;
	}

	@Override
	public final void reset() {
	}

	@Override
	public final boolean isEqualTo(LauncherStateHandler other) {
		// Accepts only a null top page, so this page can never be stacked on another.
		if (other == null) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean isAvailable() {
		// false lets handleBack finish this page instead of treating the back press as handled.
		return false;
	}
}
