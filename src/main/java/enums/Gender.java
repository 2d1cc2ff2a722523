package enums;

/**
 * A goat's gender, stored by name(); NONE is the spinner's prompt.
 */
public enum Gender {
    NONE, MALE, FEMALE
}
