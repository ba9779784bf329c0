/*
 * Stateless singleton IntentHandler that passes every intent to
 * ScreenStateReceiver3.dispatchScreenAction and ignores the context.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;

final class ScreenStateRelay implements IntentHandler {
  static final IntentHandler INSTANCE = new ScreenStateRelay();

  private ScreenStateRelay() {
  }

  @Override
  public final void handleIntent(Context context, Intent intent) {
    ScreenStateReceiver3.dispatchScreenAction(intent);
  }
}
