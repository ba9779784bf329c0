/*
 * Models one saved weather city as a database row. It is built from a Cursor or from a fresh
 * WeatherResponse and written back through toContentValues. Cities are ordered by rank and matched
 * by rowId or by both being local. The weather string keeps raw JSON that parseWeatherData turns
 * into a WeatherResponse on demand and caches. A value of -1 marks lastQueryTime and rank as
 * unset, and toContentValues leaves those columns out.
 */
package com.melnovio.theme.personalized.home;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public final class SavedCity implements Comparable {
    /**
     * Remains 0 when the cursor has no _id column and for cities built from a WeatherResponse.
     * toContentValues never writes it.
     */
    public long rowId;
    public String queryId;
    public String displayName;
    public boolean needsUpdate;
    public String weather;
    public WeatherResponse weatherData;
    public long lastQueryTime = -1L;
    public boolean isLocal;
    /**
     * -1 means unranked; it is kept out of written values and sorts before rank 0 in compareTo.
     */
    private int rank = -1;

    /**
     * Every column is optional. A missing one leaves the field default: rowId 0, null strings,
     * false flags, and -1 for lastQueryTime and rank.
     */
    public SavedCity(Cursor cursor) {
        int idColumn = cursor.getColumnIndex("_id");
        int queryIdColumn = cursor.getColumnIndex("queryId");
        int displayNameColumn = cursor.getColumnIndex("displayName");
        int weatherColumn = cursor.getColumnIndex("weather");
        int lastQueryTimeColumn = cursor.getColumnIndex("lastQueryTime");
        int needsUpdateColumn = cursor.getColumnIndex("needsUpdate");
        int isLocalColumn = cursor.getColumnIndex("isLocal");
        int rankColumn = cursor.getColumnIndex("rank");

        if (idColumn != -1) {
            this.rowId = cursor.getLong(idColumn);
        }
        if (queryIdColumn != -1) {
            this.queryId = cursor.getString(queryIdColumn);
        }
        if (displayNameColumn != -1) {
            this.displayName = cursor.getString(displayNameColumn);
        }
        if (weatherColumn != -1) {
            this.weather = cursor.getString(weatherColumn);
        }
        if (lastQueryTimeColumn != -1) {
            this.lastQueryTime = cursor.getLong(lastQueryTimeColumn);
        }
        if (needsUpdateColumn != -1) {
            // The flag is stored as an integer and any nonzero value reads as true, matching the
            // booleans toContentValues writes.
            this.needsUpdate = cursor.getInt(needsUpdateColumn) != 0;
        }
        if (isLocalColumn != -1) {
            this.isLocal = cursor.getInt(isLocalColumn) != 0;
        }
        if (rankColumn != -1) {
            this.rank = cursor.getInt(rankColumn);
        }
    }

    /**
     * rank stays -1 and rowId stays 0, so such a city is unranked and equal to any other unsaved
     * one until it is reloaded from the database.
     */
    public SavedCity(WeatherResponse weatherReport, boolean isLocal) {
        this.queryId = weatherReport.city;
        this.displayName = weatherReport.currentCondition.city;
        // A missing raw JSON becomes an empty string, which parseWeatherData treats as no data and
        // answers with null.
        this.weather = weatherReport.rawJson != null ? weatherReport.rawJson.toString() : "";
        this.lastQueryTime = System.currentTimeMillis();
        this.needsUpdate = false;
        this.isLocal = isLocal;
    }

    /**
     * Parses lazily and caches the result in weatherData. Returns null for null or empty weather
     * and for malformed JSON. A WeatherResponse parse failure leaves weatherData null, so the next
     * call tries again.
     */
    public final WeatherResponse parseWeatherData() {
        if (this.weatherData == null && this.weather != null && !this.weather.isEmpty()) {
            JSONObject json;
            try {
                json = new JSONObject(this.weather);
            } catch (JSONException e) {
                ErrorLogger.log(e);
                return null;
            }
            try {
                this.weatherData = new WeatherResponse(json);
            } catch (WeatherResponse.ResponseParseException e) {
                ErrorLogger.log(e);
            }
        }

        return this.weatherData;
    }

    /**
     * Null strings and the -1 sentinels are left out, so an update built from these values leaves
     * those columns unchanged.
     */
    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        if (this.queryId != null) {
            values.put("queryId", this.queryId);
        }
        if (this.displayName != null) {
            values.put("displayName", this.displayName);
        }
        if (this.weather != null) {
            values.put("weather", this.weather);
        }
        if (this.lastQueryTime != -1L) {
            values.put("lastQueryTime", this.lastQueryTime);
        }

        // Both flags are always written, even when false.
        values.put("needsUpdate", this.needsUpdate);
        values.put("isLocal", this.isLocal);

        if (this.rank != -1) {
            values.put("rank", this.rank);
        }

        return values;
    }

    @Override
    public final int compareTo(Object other) {
        // Anything that is not a SavedCity compares as equal rather than throwing.
        if (!(other instanceof SavedCity)) return 0;
        // Ascending by rank: ranks 2 and 5 give -3, so the rank-2 city sorts first.
        return this.rank - ((SavedCity) other).rank;
    }

    @Override
    public final boolean equals(Object other) {
        // Matching rowIds decide equality first, so two unsaved cities, both with rowId 0, are
        // equal.
        if (other instanceof SavedCity) {
            SavedCity otherCity = (SavedCity) other;
            if (this.rowId == otherCity.rowId) return true;
            // Any two local cities count as the same city
            if (this.isLocal && otherCity.isLocal) return true;
        }
        return false;
    }

    /**
     * Holds four sunrise and sunset values from CurrentWeather under edge-style names.
     */
    public static final class LayoutIndices {
        public int leftIndex;
        public int topIndex;
        public int rightIndex;
        public int bottomIndex;

        /**
         * Copies sunrise hour, sunrise minute, sunset hour and sunset minute, in that order, into
         * the left, top, right and bottom fields.
         */
        public LayoutIndices(CurrentWeather currentWeather) {
            this.leftIndex = currentWeather.sunriseHour;
            this.topIndex = currentWeather.sunriseMinute;
            this.rightIndex = currentWeather.sunsetHour;
            this.bottomIndex = currentWeather.sunsetMinute;
        }
    }
}
