/*
 * Single-method source from which callers obtain a ReportFileSet.
 */
package com.melnovio.theme.personalized.home;

public interface ReportFileSetProvider {
    ReportFileSet getFileSet();
}
