// Stand-in for Glide (its AAR needs androidx artifacts that are not served): with(context) hands
// out the RequestManager that starts image loads.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
