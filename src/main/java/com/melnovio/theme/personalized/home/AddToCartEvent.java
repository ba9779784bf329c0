/*
 * Supplies the event name "addToCart" to its base event class and keeps a shared BigDecimal
 * constant.
 */
package com.melnovio.theme.personalized.home;

import java.math.BigDecimal;

public final class AddToCartEvent extends BaseEvent<AddToCartEvent> {

    static final BigDecimal MILLION = BigDecimal.valueOf(1000_000L);

    @Override
    final String getEventName() {
        return "addToCart";
    }
}
