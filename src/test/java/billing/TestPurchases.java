package billing;

/** Test code only: records or forgets a purchase in the billing stand-in. */
public final class TestPurchases {

    private TestPurchases() {
    }

    public static void buy(String productId) {
        BillingStore.PURCHASES.add(productId);
    }

    public static void forgetAll() {
        BillingStore.PURCHASES.clear();
    }
}
