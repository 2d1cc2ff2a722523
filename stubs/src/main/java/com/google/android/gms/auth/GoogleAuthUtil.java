// Stand-in for Google Play services auth (not served here): hands the local signed-in account an
// access token for the scope it was granted, which the Drive replacement accepts.
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    /** scope is "oauth2:" followed by the scope uris, separated by spaces. */
    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null || !account.getEmail().equals(accountName)) {
            throw new GoogleAuthException("Account not signed in: " + accountName);
        }
        for (String uri : scope.replaceFirst("^oauth2:", "").trim().split(" ")) {
            if (!account.getGrantedScopes().contains(new Scope(uri))) {
                throw new GoogleAuthException("Scope not granted: " + uri);
            }
        }
        return "local-" + accountName;
    }

    public static void clearToken(Context context, String token) {
    }
}
