/*
 * Contract for an ad that bids a price and can then be shown.
 */
package com.melnovio.theme.personalized.home;

public interface AdBidder {

    void requestBid(BidCallback listener);

    void show();

    double getPrice();
}
