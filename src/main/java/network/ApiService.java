/*
 * Declares the farm API calls for Retrofit; the Call that deleteGoat returns sends nothing until
 * it is enqueued or executed.
 */
package network;

import response.ApiResponse;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Path;

/**
 * The farm API's calls.
 */
public interface ApiService {

    @DELETE("farms/{farmId}/goats/{uid}")
    Call<ApiResponse> deleteGoat(@Path("farmId") String farmId, @Path("uid") String goatUid);
}
