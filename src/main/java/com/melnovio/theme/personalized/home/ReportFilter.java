/*
 * Predicate deciding whether a given ReportEntry is accepted.
 */
package com.melnovio.theme.personalized.home;

interface ReportFilter {
    boolean matches(ReportEntry reportEntry);
}
