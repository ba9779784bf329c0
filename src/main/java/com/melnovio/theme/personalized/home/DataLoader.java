/*
 * Holds a loader's listener, numeric id and lifecycle flags as public fields and formats objects
 * for debugging. None of its own methods change those flags.
 */
package com.melnovio.theme.personalized.home;

public final class DataLoader<D> {
    public OnLoadCompleteListener<D> listener;
    public int loadId;
    public boolean abandoned;
    public boolean started;
    public boolean reset;
    public boolean contentChanged;
    public boolean processingChanged;

    /**
     * Builds the same summary as toString, but for any object and without an id.
     */
    public static String appendObjectId(Object object) {
        StringBuilder stringBuilder = new StringBuilder(64);
        ObjectDumper.appendObjectSummary(object, stringBuilder);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public final String toString() {
        // 64 is only the initial capacity; longer summaries make the builder grow.
        StringBuilder stringBuilder = new StringBuilder(64);
        ObjectDumper.appendObjectSummary(this, stringBuilder);
        stringBuilder.append(" id=");
        stringBuilder.append(this.loadId);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    public interface OnLoadCompleteListener<D> {
    }
}
