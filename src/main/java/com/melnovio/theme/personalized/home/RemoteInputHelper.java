package com.melnovio.theme.personalized.home;

import android.app.RemoteInput;
import android.os.Bundle;

import java.util.Set;

public final class RemoteInputHelper {
	/**
	 * The key for the reply text extra.
	 */
	String key;

	/**
	 * The label to display while asking the user.
	 */
	CharSequence label;

	/**
	 * Possible choices that can be made for this RemoteInput.
	 */
	CharSequence[] choices;

	/**
	 * If the reply is allowed to be freeform text.
	 */
	boolean allowFreeFormInput;

	/**
	 * Additional data sent to the system.
	 */
	Bundle extras;

	Set<String> allowedDataTypes;


	/**
	 * Builds one platform RemoteInput per helper, in the same order and length. A null array
	 * yields null, and a null element throws.
	 */
	static RemoteInput[] toRemoteInputs(RemoteInputHelper[] inputs) {
		if (inputs == null) {
			return null;
		}
		RemoteInput[] array = new RemoteInput[inputs.length];
		for (int i = 0; i < inputs.length; i++) {
			RemoteInputHelper in = inputs[i];
			array[i] = new RemoteInput.Builder(in.key)
					.setLabel(in.label)
					.setChoices(in.choices)
					.setAllowFreeFormInput(in.allowFreeFormInput)
					.addExtras(in.extras)
					.build();
		}
		return array;
	}
}
