package com.zallevex.goat_manager.ui.passcode;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the list and report screens. Nothing in the app sets a passcode, so it adds nothing to
 * AppCompatActivity yet.
 */
public class PasscodeActivity extends AppCompatActivity {
}
