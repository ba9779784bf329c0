/*
 * Holds one multipart entry: a name with a text value, or file or stream content.
 */
package com.melnovio.theme.personalized.home;

import java.io.File;
import java.io.InputStream;

public final class MultiPart2
{
    String name;

    String value;

    File file;

    InputStream stream;

    String fileName;

    String contentType;
}
