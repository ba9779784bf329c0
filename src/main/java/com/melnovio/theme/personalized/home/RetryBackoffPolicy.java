/*
 * Counts retries and grows the delay after each one, allowing a single retry before the error is
 * rethrown.
 */
package com.melnovio.theme.personalized.home;

public final class RetryBackoffPolicy implements RetryStrategy {
    private int attempts;
    private int delayMs;
    private final float backoffFactor;
    private final int maxAttempts;

    public RetryBackoffPolicy() {
        this((byte) 0);
    }

    private RetryBackoffPolicy(byte b) {
        this.delayMs = 2500;
        this.maxAttempts = 1;
        this.backoffFactor = 1.0f;
    }

    @Override
    public final int getDelayMs() {
        return this.delayMs;
    }

    @Override
    public final int getAttempts() {
        return this.attempts;
    }

    @Override
    public final void retryOrThrow(RequestError error) throws RequestError {
        this.attempts++;
        // With a factor of 1.0 the delay doubles on each call. The first call raises attempts to 1
        // and the delay from 2500 to 5000 without throwing; the second reaches 10000 and throws.
        this.delayMs = (int) (((float) this.delayMs) + ((float) this.delayMs) * this.backoffFactor);
        if (this.attempts > this.maxAttempts) {
            throw error;
        }
    }
}
