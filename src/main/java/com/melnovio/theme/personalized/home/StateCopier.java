/*
 * When applied, copies the source request's settings.stateValue into the value field of the given
 * ConfigState.
 */
package com.melnovio.theme.personalized.home;

public final class StateCopier implements StateConsumer {
    private final AdLoadRequest source;

    public StateCopier(AdLoadRequest adState) {
        this.source = adState;
    }

    @Override
    public final void apply(ConfigState secondaryBundle) {
        secondaryBundle.value = this.source.settings.stateValue;
    }
}
