/*
 * Mutable holder for a set of files ordered by File's natural path ordering. The field starts
 * null.
 */
package com.melnovio.theme.personalized.home;

import java.io.File;
import java.util.TreeSet;

public final class ReportFileSet {
    public TreeSet<File> files;
}
