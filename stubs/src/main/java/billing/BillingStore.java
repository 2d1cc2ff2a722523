// Stand-in for the app store's billing service (not rebuilt here): it answers whether the user has
// bought a product. No purchase flow exists here, so every product stays unbought; only test code
// may record a purchase.
package billing;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class BillingStore {

    static final Set<String> PURCHASES = ConcurrentHashMap.newKeySet();

    private BillingStore() {
    }

    public static boolean isPurchased(String productId) {
        return PURCHASES.contains(productId);
    }
}
