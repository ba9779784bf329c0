/*
 * Holds one multipart form field: either a name with a text value, or a stream or file that
 * AsyncHttpRequest uploads as a stream part, the stream taking priority.
 */
package com.melnovio.theme.personalized.home;

import java.io.File;
import java.io.InputStream;

public final class FormPart3 {
    String name = "";
    String value = "";
    String mimeType = "";
    String fileName = "";
    File file;
    InputStream stream = null;

    public FormPart3(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
