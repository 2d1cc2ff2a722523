package response;

/**
 * The farm API's answer to a change: whether it was made and a message saying so.
 */
public class ApiResponse {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
