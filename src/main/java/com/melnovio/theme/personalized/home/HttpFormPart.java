/*
 * Holds one multipart form entry: a name and value for a plain field, or a content type, file name
 * and a file or stream for a file part.
 */
package com.melnovio.theme.personalized.home;

import java.io.File;
import java.io.InputStream;

public final class HttpFormPart {
    String name = "";
    String value = "";
    String contentType = "";
    String fileName = "";
    File file;
    InputStream stream = null;

    public HttpFormPart(String name, String value) {
        this.name = name;
        this.value = value;
    }

}
