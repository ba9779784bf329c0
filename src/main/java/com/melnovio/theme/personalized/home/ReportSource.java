/*
 * Describes a report input by its identifier and entry names, plus a stream for reading its
 * content.
 */
package com.melnovio.theme.personalized.home;

import java.io.InputStream;

public interface ReportSource {
    InputStream openStream();

    String getIdentifier();

    String[] getEntryNames();
}
