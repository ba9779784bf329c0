/*
 * Holds one ConfigMarker in a final field; the byte parameter of the package-private constructor
 * is ignored.
 */
package com.melnovio.theme.personalized.home;

/**
 * Holds a ConfigMarker.
 */
final class BuilderWrapper {
    private final ConfigMarker builder;

    private BuilderWrapper(ConfigMarker builder) {
        this.builder = builder;
    }

    BuilderWrapper(ConfigMarker builder, byte b) {
        this(builder);
    }
}
