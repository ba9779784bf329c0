package com.melnovio.theme.personalized.home;

/**
 * A transform step invoked with an input and an output buffer.
 */
interface BlockTransform {

    /**
     * Arrays are passed by reference, so writes to either are visible to the caller.
     */
    void transform(byte[] input, byte[] output);
}
