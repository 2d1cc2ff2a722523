package listener;

/**
 * Told which goat the user picked.
 */
public interface OnGoatSelectedListener {
    void onGoatSelected(String goatId);
}
