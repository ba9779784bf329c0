package com.melnovio.theme.personalized.home;

import java.io.File;
import java.io.InputStream;

/**
 * Text form field; file and stream stay null, so it is sent through addFormField.
 */
public final class MultiPart {

    String name = "";
    String value = "";

    String contentType = "";
    String fileName = "";
    File file;

    InputStream stream = null;

    /**
     * Creates a new form field part with the given name and value.
     */
    public MultiPart(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
