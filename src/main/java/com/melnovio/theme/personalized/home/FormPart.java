/*
 * Holds one multipart form part; performRequest sends it as a text field when stream and file are
 * both null, otherwise as a stream part.
 */
package com.melnovio.theme.personalized.home;

import java.io.File;
import java.io.InputStream;

public final class FormPart {
    String name;
    String value;
    File file;
    String fileName;
    String contentType;
    InputStream stream;

    public FormPart(String name, String value) {
        this.name = "";
        this.value = "";
        this.fileName = "";
        this.contentType = "";
        this.stream = null;
        this.name = name;
        this.value = value;
    }
}
