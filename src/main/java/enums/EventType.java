package enums;

/**
 * The kinds of goat events, stored by name(). The screens index this order, NONE being the prompt.
 */
public enum EventType {
    NONE, DRY_OFF, TREATED, INSEMINATED, WEIGHED, GIVES_BIRTH, WEANED, CASTRATED, VACCINATED,
    PREGNANT, ABORTED_PREGNANCY, DEWORMING, HOOF_TRIMMING, OTHER
}
