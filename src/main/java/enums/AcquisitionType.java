package enums;

/**
 * How a goat came to the farm (the add_case column), stored by name(); NONE is the prompt.
 */
public enum AcquisitionType {
    NONE, BORN, PURCHASED, OTHER
}
