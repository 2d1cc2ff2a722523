package imaging;

import com.bumptech.glide.request.RequestOptions;

/**
 * How the goat photos are loaded.
 */
public final class LoadOptions {

    private LoadOptions() {
    }

    /** Photos fill their square, cropped at the centre. */
    public static RequestOptions defaults() {
        return new RequestOptions().centerCrop();
    }
}
