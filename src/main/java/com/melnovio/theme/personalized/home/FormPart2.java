/*
 * Holds one multipart form entry: performRequest sends it as a file part when stream or file is
 * set, otherwise as a plain name/value field.
 */
package com.melnovio.theme.personalized.home;

import java.io.File;
import java.io.InputStream;

public final class FormPart2 {
    String name = "";
    String value = "";

    String fileName = "";
    String contentType = "";

    InputStream stream = null;
    File file;

    public FormPart2(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
