// Stand-in for Google Sign-In's sign-in screen (a sign-in service, not rebuilt here): it signs in
// the one local account with the scopes asked for and returns it as its result.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        GoogleSignIn.signIn(this, request.getStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES));
        setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, GoogleSignIn.LOCAL_ACCOUNT)
                .putStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES, request.getStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES)));
        finish();
    }
}
