/*
 * Posted by FunFactContent 1440 ms after a vote; it has the panel fetch the next fun fact and
 * slide the card over to it.
 */
package com.melnovio.theme.personalized.home;

final class FunFactDelayedTask implements Runnable {

    private final FunFactContent content;
    private final TipPanel parent;

    FunFactDelayedTask(final FunFactContent content, final TipPanel parent) {
        this.content = content;
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.loadContentData(content);
    }
}
