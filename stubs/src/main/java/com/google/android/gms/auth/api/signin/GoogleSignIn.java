// Stand-in for Google Sign-In (a sign-in service, not rebuilt here): one local account, whose
// sign-in and granted scopes are kept in the app's preferences.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class GoogleSignIn {

    static final String LOCAL_ACCOUNT = "farmer@localhost";
    static final String EXTRA_SCOPES = "scopes";
    static final String EXTRA_EMAIL = "email";
    private static final String PREFS = "google_sign_in";

    private GoogleSignIn() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Google Sign-In has no such method: SignInHubActivity calls it to store the one local account
     * and its scopes, replacing any earlier ones.
     */
    static void signIn(Context context, List<String> scopes) {
        prefs(context).edit().putString(EXTRA_EMAIL, LOCAL_ACCOUNT)
                .putStringSet(EXTRA_SCOPES, new HashSet<>(scopes)).commit();
    }

    private static GoogleSignInAccount account(String email, List<String> scopes) {
        Set<Scope> granted = new HashSet<>();
        for (String scope : scopes) granted.add(new Scope(scope));
        return new GoogleSignInAccount(email, granted);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = prefs(context).getString(EXTRA_EMAIL, null);
        if (email == null) return null;
        return account(email, new ArrayList<>(prefs(context).getStringSet(EXTRA_SCOPES, new HashSet<>())));
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // A missing result fails with IllegalStateException here, where Google Sign-In fails the
        // task with an ApiException.
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            return Tasks.forException(new IllegalStateException("Not signed in"));
        }
        return Tasks.forResult(account(data.getStringExtra(EXTRA_EMAIL), data.getStringArrayListExtra(EXTRA_SCOPES)));
    }
}
