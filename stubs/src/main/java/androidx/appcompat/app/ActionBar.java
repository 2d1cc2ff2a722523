// Stand-in for androidx.appcompat's ActionBar (not served here): forwards to the framework
// android.app.ActionBar it wraps.
package androidx.appcompat.app;

/**
 * Here the class is concrete and forwards each call to a framework bar, whereas androidx's
 * ActionBar is abstract.
 */
public class ActionBar {

    private final android.app.ActionBar mBar;

    ActionBar(android.app.ActionBar bar) {
        mBar = bar;
    }

    public void setTitle(int resId) {
        mBar.setTitle(resId);
    }

    public void setTitle(CharSequence title) {
        mBar.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        mBar.setHomeButtonEnabled(enabled);
    }

    public void setHomeAsUpIndicator(int resId) {
        mBar.setHomeAsUpIndicator(resId);
    }
}
