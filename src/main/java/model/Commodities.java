package model;

/**
 * The currencies of the commodities table.
 */
public class Commodities {

    /** The code list a commodity's mnemonic comes from. */
    public enum Namespace {ISO4217}
}
