/*
 * Exception that carries one connection result per queried API and builds its message from them.
 * getConnectionResult looks up a single API by its identifier. getMessage walks every entry to
 * choose a lead sentence and to list each API with its result.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public final class AvailabilityException extends Exception {
    public final StringMap<ApiIdentifier<?>, ConnectionResult> connectionResults;

    /**
     * Looks the result up by the handle's identifier and rejects, through
     * Preconditions.checkArgument, any handle whose identifier has no non-null entry.
     */
    public final ConnectionResult getConnectionResult(ApiHandle<? extends ServiceApi.Options> apiHandle) {
        boolean present = true;
        ApiIdentifier<? extends ServiceApi.Options> identifier = apiHandle.identifier;
        // A missing key and a key mapped to null both count as absent, because get returns null in
        // either case.
        if (this.connectionResults.get(identifier) == null) {
            present = false;
        }
        Preconditions.checkArgument(present, "The given API was not part of the availability request.");
        return this.connectionResults.get(identifier);
    }

    @Override
    public final String getMessage() {
        boolean noneAvailable = true;
        List<String> entries = new ArrayList<>();
        for (ApiIdentifier<?> identifier : this.connectionResults.keySet()) {
            ConnectionResult connectionResult = this.connectionResults.get(identifier);
            // Any single entry for which Y() returns true clears the flag, so one such entry is
            // enough to pick the "Some" sentence below.
            if (connectionResult.Y()) {
                noneAvailable = false;
            }
            String apiName = identifier.api.name;
            String resultText = String.valueOf(connectionResult);
            // The capacity is the name length plus 2 for ": " plus the result text length, so it
            // fits exactly; for example, "Drive" and "X" give 5 + 2 + 1 = 8.
            entries.add(new StringBuilder((String.valueOf(apiName).length() + 2) + String.valueOf(resultText).length()).append(apiName).append(": ").append(resultText).toString());
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (!noneAvailable) {
            stringBuilder.append("Some of the queried APIs are unavailable. ");
        } else {
            stringBuilder.append("None of the queried APIs are available. ");
        }
        // Entries are joined with "; " in key-set iteration order, and an empty map leaves only
        // the lead sentence.
        stringBuilder.append(TextUtils.join("; ", entries));
        return stringBuilder.toString();
    }

    public AvailabilityException(StringMap<ApiIdentifier<?>, ConnectionResult> connectionResults) {
        this.connectionResults = connectionResults;
    }
}
