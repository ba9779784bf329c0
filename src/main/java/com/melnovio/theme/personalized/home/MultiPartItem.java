/*
 * Holds one part of a multipart POST body, sent as a plain form field when both stream and file
 * are null.
 */
package com.melnovio.theme.personalized.home;

import java.io.File;
import java.io.InputStream;

public final class MultiPartItem {

    String name = "";
    String value = "";
    String contentType = "";
    String fileName = "";
    File file = null;
    InputStream stream = null;

    /**
     * File and stream stay null here, so this part is sent as a string field.
     */
    public MultiPartItem(String name, String value){
        this.name = name;
        this.value = value;
    }
}
