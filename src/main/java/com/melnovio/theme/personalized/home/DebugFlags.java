/*
 * Final debug-flag class; static checks such as isDebug come from DebugFlagsBase.
 */
package com.melnovio.theme.personalized.home;

public final class DebugFlags extends DebugFlagsBase {
	public DebugFlags() {
		super();
	}
}
