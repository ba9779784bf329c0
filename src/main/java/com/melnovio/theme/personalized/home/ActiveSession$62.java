/*
 * Static lookup tables that map Stage values and BoostInfo values to case numbers starting at 1.
 * Any slot that is not assigned stays 0. Each assignment sits in its own try that swallows
 * NoSuchFieldError, so a missing constant skips only its own entry.
 */
package com.melnovio.theme.personalized.home;

final class ActiveSession$62 {
	/**
	 * The table has one slot per Stage value.
	 */
	static final int[] $SwitchMap$com$speed$theme$personalized$home$ActiveSession$Stage = new int[DesktopLauncher.Stage.values().length];
	static final int[] $SwitchMap$com$speed$theme$personalized$home$MonitorType;

	static {
		try {
			// The Stage constants are used as ints here and shifted down by one. If NONE is 1,
			// slot 0 holds case 1, so every constant must lie between 1 and the number of values.
			$SwitchMap$com$speed$theme$personalized$home$ActiveSession$Stage[DesktopLauncher.Stage.NONE - 1] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$speed$theme$personalized$home$ActiveSession$Stage[DesktopLauncher.Stage.PENDING - 1] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$speed$theme$personalized$home$ActiveSession$Stage[DesktopLauncher.Stage.ACTIVE - 1] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$speed$theme$personalized$home$ActiveSession$Stage[DesktopLauncher.Stage.DONE - 1] = 4;
		} catch (NoSuchFieldError e) {}
		// Only BATTERY and CPU_TEMPERATURE get nonzero entries, 1 and 2, and every other BoostInfo
		// value maps to 0.
		$SwitchMap$com$speed$theme$personalized$home$MonitorType = new int[BoostInfo.values().length];
		try {
			// MonitorType (BoostInfo) is indexed by ordinal, unlike Stage.
			$SwitchMap$com$speed$theme$personalized$home$MonitorType[BoostInfo.BATTERY.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$speed$theme$personalized$home$MonitorType[BoostInfo.CPU_TEMPERATURE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
	}
}
