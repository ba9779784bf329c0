/*
 * Default occasion that is never shown and never valid, with its priority fixed at the five-star
 * code.
 */
package com.melnovio.theme.personalized.home;

public abstract class BasePromotion implements PopupOccasion
{
	@Override
	public boolean show()
	{
		return false;
	}

	@Override
	public boolean isValid()
	{
		return false;
	}

	@Override
	public final int getPriority()
	{
		return OccasionType.FIVE_STAR.code;
	}
}
