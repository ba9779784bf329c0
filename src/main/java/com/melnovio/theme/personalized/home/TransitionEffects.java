/*
 * Creates the transition effect named in the preferences under "transition.effect", defaulting to
 * a name read from the app configuration.
 */
package com.melnovio.theme.personalized.home;

public final class TransitionEffects {
	public static TransitionEffect create(DesktopLauncher host) {
		// An unrecognised stored name is overwritten with the default, and the next pass of the
		// loop reads that value back.
		while(true) {
			PrefsManager pref = PrefsManager.getInstance(AppContext.context);
			String defEntry = getDefaultEffectName();
			String entry = pref.getString("transition.effect", defEntry);
			switch(entry) {
				case "Classic":
					return new ClassicEffect(host);

				case "Bounce":
					return new BounceEffect(host);

				case "Cube":
					return new CubeTransition(host);

				case "Wave":
					// The effect chosen from settings uses Wave variant 0. Only the
					// single-argument constructor gives variant 1.
					return new WaveTransition(host, 0);

				case "Windmill":
					return new WindmillTransition(host);

				case "Rotation":
					return new RotationTransition(host);

				case "Page":
					return new PageTransition(host);

				case "Shrink":
					return new ShrinkTransition(host);

				case "Roll":
					return new RollTransition(host);

				case "Stack":
					return new StackTransition(host);

				case "Extrusion":
					return new ExtrusionTransition(host);

				case "Flip":
					return new FlipTransition(host);

				default:
					pref.putString("transition.effect", defEntry);
			}
		}
	}

	public static String getEffectName() {
		return PrefsManager.getInstance(AppContext.context).getString("transition.effect", getDefaultEffectName());
	}

	private static String getDefaultEffectName() {
		// Looks up the config path Application/VariantSpecific/DefaultTransitionEffect, with
		// "Shrink" passed as the first argument.
		return ConfigReader.getString("Shrink", new String[]{"Application", "VariantSpecific", "DefaultTransitionEffect"});
	}
}
