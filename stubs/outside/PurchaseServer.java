// Stand-in for the purchase-verification server, which is not rebuilt: it knows of no payment, so every
// purchase is unpaid unless a test itself puts the purchase token into paid.
package outside;

import java.util.HashSet;
import java.util.Set;

public final class PurchaseServer {
    public static final Set<String> paid = new HashSet<>();

    public static boolean verify(String orderId, String sku, String token) {
        return paid.contains(token);
    }
}
