/*
 * Maps integer status codes to their constant names for display. Known codes return a fixed name,
 * and anything else returns a generated "unknown status code" text.
 */
package com.melnovio.theme.personalized.home;

public final class StatusCodes {
    public static String getStatusCodeString(int statusCode) {
        // Codes 1, 9, 11 and 12 have no case and fall to default, as does every value below -1 or
        // above 18.
        switch (statusCode) {
            case -1:
                return "SUCCESS_CACHE";
            case 0:
                return "SUCCESS";
            case 2:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            case 3:
                return "SERVICE_DISABLED";
            case 4:
                return "SIGN_IN_REQUIRED";
            case 5:
                return "INVALID_ACCOUNT";
            case 6:
                return "RESOLUTION_REQUIRED";
            case 7:
                return "NETWORK_ERROR";
            case 8:
                return "INTERNAL_ERROR";
            case 10:
                return "DEVELOPER_ERROR";
            case 13:
                return "ERROR";
            case 14:
                return "INTERRUPTED";
            case 15:
                return "TIMEOUT";
            case 16:
                return "CANCELED";
            case 17:
                return "API_NOT_CONNECTED";
            case 18:
                return "DEAD_CLIENT";
            default:
                // For example, 11 gives "unknown status code: 11"; the builder grows past its
                // initial capacity of 32 when the text needs more.
                return new StringBuilder(32).append("unknown status code: ").append(statusCode).toString();
        }
    }
}
