/*
 * Hands out the farm API's Retrofit service through one shared, stateless instance. Each
 * getService call reads the base URL preference afresh and builds a new Retrofit, so a changed URL
 * is used from the next call on, while services made earlier keep the old one.
 */
package network;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.zallevex.goat_manager.app.WalletApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The farm API client. Its base URL is the preference api_base_url; answers are delivered on the
 * main thread.
 */
public class ApiClient {

    public static final String PREF_API_BASE_URL = "api_base_url";
    public static final String DEFAULT_API_BASE_URL = "http://localhost:8686/";

    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public ApiService getService() {
        // Retrofit rejects a base URL that is malformed or does not end in a slash, so such a
        // stored value makes getService throw.
        String baseUrl = PreferenceManager.getDefaultSharedPreferences(WalletApplication.getContext())
                .getString(PREF_API_BASE_URL, DEFAULT_API_BASE_URL);
        // Posting each callback through the main looper's Handler lets callers touch views from
        // onSuccess and onError.
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build()
                .create(ApiService.class);
    }
}
