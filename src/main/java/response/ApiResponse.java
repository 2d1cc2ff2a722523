package response;

/**
 * The farm API's answer to a change. The app only needs to know that a 2xx answer came back.
 */
public class ApiResponse {
}
