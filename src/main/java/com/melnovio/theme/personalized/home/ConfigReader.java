/*
 * Exposes ConfigValueReader as a final class with a public no-argument constructor.
 */
package com.melnovio.theme.personalized.home;

public final class ConfigReader extends ConfigValueReader {
    public ConfigReader() {
        super();
    }
}
