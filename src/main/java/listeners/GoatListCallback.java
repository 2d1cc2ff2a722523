package listeners;

/**
 * Implemented by the activity that hosts the goat list: told which goat the user tapped.
 */
public interface GoatListCallback {
    void onGoatSelected(String goatUid);
}
