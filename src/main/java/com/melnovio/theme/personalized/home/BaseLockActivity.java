package com.melnovio.theme.personalized.home;

/**
 * Base of the password screens; each says which lock it belongs to.
 */
public abstract class BaseLockActivity extends BaseActivity2 {

    protected abstract boolean isLockEnabled();
}
