package com.melnovio.theme.personalized.home;

/**
 * Adds nothing to BaseFragment; all behaviour comes from it.
 */
public final class ConfigReader extends BaseFragment {
}
