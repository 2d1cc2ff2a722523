// Stand-in for Google Play services auth (not served here): Play services are missing or out of
// date, with their status code.
package com.google.android.gms.auth;

import android.content.Intent;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {

    private final int statusCode;

    public GooglePlayServicesAvailabilityException(int statusCode, String message, Intent intent) {
        super(message, intent);
        this.statusCode = statusCode;
    }

    public final int getConnectionStatusCode() {
        return statusCode;
    }
}
