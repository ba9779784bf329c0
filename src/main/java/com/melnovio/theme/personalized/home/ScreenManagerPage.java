package com.melnovio.theme.personalized.home;

import android.hardware.SensorManager;

import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.desktop.ScreenManagerLayer;
import com.melnovio.theme.personalized.home.desktop.Workspace;

import java.util.Map;

/**
 * The overview page: setVisible enters overview and setEnabled leaves it for the workspace.
 */
public final class ScreenManagerPage implements LauncherStateHandler {
	private DesktopLauncher launcher;
	public int targetScreen;

	public ScreenManagerPage(DesktopLauncher launcher) {
		// -1 means no target screen.
		this.targetScreen = -1;
		this.launcher = launcher;
	}

	@Override
	public final String getDescription() {
		return "ScreenManager";
	}

	@Override
	public final void setParams(Map<String, Object> paramMap) {
	}

	@Override
	public final void setVisible(boolean paramBoolean) {
		// The wallpaper layout enters overview even if the launcher is destroyed; the rest runs
		// only while it is alive.
		this.launcher.wallpaperLayout.enterOverview(0);
		DesktopLauncher localDesktopLauncher = this.launcher;
		if (!(localDesktopLauncher.isDestroyed())) {
			localDesktopLauncher.workspace.setHandleTouchEvent(false);
			
			localDesktopLauncher.transitionEffect = localDesktopLauncher.workspace.getTransitionEffect();
			if (localDesktopLauncher.cleanCenterView != null) {
				localDesktopLauncher.cleanCenterView.setVisibility(8);
			}
			LauncherUtils.onLeaveWorkspace(localDesktopLauncher);
			Workspace localWorkspace = localDesktopLauncher.workspace;
			int i = localWorkspace.getDisplayIconPageCount();
			// The target page count is raised to the displayed count, never below 20. For example,
			// 5 displayed with a target of 3 gives 20, and 25 displayed with a target of 10 gives
			// 25.
			if (localWorkspace.targetPageCount < i) {
				if (i <= 20)
					i = 20;
				localWorkspace.targetPageCount = i;
			}
			localDesktopLauncher.workspace.setOverviewMode(true);
			localDesktopLauncher.workspace.setEditMode(true);
			localDesktopLauncher.workspace.setVisibility(0);
			localDesktopLauncher.pageIndicator.setMarkerVisibility(IndicatorStyle.IndicatorShape.RECT, false);
			
			// Adds at most one empty screen, even when several short of the target.
			if (localDesktopLauncher.workspace.getDisplayIconPageCount() < localDesktopLauncher.workspace.targetPageCount)
				localDesktopLauncher.workspace.addEmptyScreen();
			int childCount = localDesktopLauncher.workspace.getChildCount();
			for (int j = 0; j < childCount; j++) {
				ScreenManagerLayer screenManagerLayer = ((CellLayout) localDesktopLauncher.workspace.getChildAt(j)).getScreenManagerLayer();
				if (screenManagerLayer != null) {
					screenManagerLayer.activate();
				}
			}
			PrefsManager prefsManager = PrefsManager.getInstance(AppContext.context);
			if (prefsManager.getBoolean("show_screen_manager_hint", true)) {
				CellLayout currentDropLayout = localDesktopLauncher.workspace.getCurrentDropLayout();
				if (currentDropLayout != null && !currentDropLayout.isPageAt(localDesktopLauncher.workspace.getCurrentPageIndex())) {
					// The hint is shown a limited number of times
					prefsManager.runLimitedTimes(new ActiveSession$31(localDesktopLauncher), "show_screen_manager_hint_times", 3);
				}
			}
			localDesktopLauncher.animationController.animateStateChange(Workspace.WorkspaceState.NORMAL,
					Workspace.WorkspaceState.OVERVIEW, -1, true, new ActiveSession$32(localDesktopLauncher));
			localDesktopLauncher.setState(DesktopLauncher.LauncherState.WORKSPACE_OVERVIEW);
			StatusBarUtils.setFullScreen(localDesktopLauncher);
			try {
				SearchCoordinator accelerometerListener = localDesktopLauncher.searchCoordinator;
				// Accelerometer registration failing marks the sensor unsupported instead of
				// aborting entry into overview.
				accelerometerListener.sensorManager = (SensorManager) accelerometerListener.context.getSystemService("sensor");
				if (accelerometerListener.sensorManager == null) {
					throw new UnsupportedOperationException("Sensors not supported");
				}
				accelerometerListener.accelerometer = accelerometerListener.sensorManager.getDefaultSensor(1);
				if (!accelerometerListener.sensorManager.registerListener(accelerometerListener, accelerometerListener.accelerometer, 1)) {
					// Unregistered before throwing so a partial registration is not left behind.
					accelerometerListener.sensorManager.unregisterListener(accelerometerListener, accelerometerListener.accelerometer);
					throw new UnsupportedOperationException("Accelerometer not supported");
				}
			} catch (UnsupportedOperationException e) {
				new StringBuilder("Sensor device not supported: ").append(e);
				localDesktopLauncher.isFlagH = false;
			}
		}
	}

	@Override
	public final void start() {
	}

	@Override
	public final void setActive(boolean paramBoolean) {
	}

	@Override
	public final void setEnabled(boolean paramBoolean) {
		this.launcher.wallpaperLayout.exitOverview();
		StatusBarUtils.clearFullScreen(this.launcher);
		if (this.targetScreen != -1) {
			this.launcher
					.switchToWorkspace(this.targetScreen, paramBoolean, null);
		} else {
			this.launcher.switchToWorkspace(-1, paramBoolean, null);
		}
		// Cleared so a later exit does not reuse this screen.
		this.targetScreen = -1;
	}

	@Override
	public final void reset() {
	}

	@Override
	public final boolean isEqualTo(LauncherStateHandler paramDropTarget) {
		if (paramDropTarget == null) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean isAvailable() {
		return false;
	}
}
