package enums;

/**
 * The lists a spinner can be filled from.
 */
public enum ListType {
    BREEDS, GROUPS, CATEGORIES, GOATS
}
