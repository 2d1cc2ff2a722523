package network;

import android.content.Context;

import com.zallevex.goat_manager.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A farm API callback that splits answers into success (a 2xx answer with its body) and error
 * (any other answer, or no answer at all) with a message for the user.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    private final Context context;

    public ApiCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T response);

    public abstract void onError(String response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onError(context.getString(R.string.server_refused, response.code()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(context.getString(R.string.server_unreachable));
    }
}
