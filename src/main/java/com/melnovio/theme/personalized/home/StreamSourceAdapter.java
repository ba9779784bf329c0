/*
 * Exposes a ReportSource as a StreamSource by passing each of the three calls unchanged to the
 * wrapped source. Results and exceptions therefore come straight from that source.
 */
package com.melnovio.theme.personalized.home;

import java.io.InputStream;

final class StreamSourceAdapter implements StreamSource {
    private final ReportSource source;

    public StreamSourceAdapter(ReportSource source) {
        this.source = source;
    }

    @Override
    public final InputStream openStream() {
        return this.source.openStream();
    }

    @Override
    public final String getIdentifier() {
        return this.source.getIdentifier();
    }

    @Override
    public final String[] getEntryNames() {
        return this.source.getEntryNames();
    }
}
