/*
 * Called by PhoneNumberSubmit, on the thread that started the request, when a submission succeeds.
 */
package com.melnovio.theme.personalized.home;

public interface SubmitListener {

    void onComplete();
}
