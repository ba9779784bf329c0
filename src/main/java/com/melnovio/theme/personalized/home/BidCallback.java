/*
 * Receives the outcome of a bid: a price on success, or an error.
 */
package com.melnovio.theme.personalized.home;

public interface BidCallback {

    void onSuccess(double price);

    void onFailure(ResultError error);
}
