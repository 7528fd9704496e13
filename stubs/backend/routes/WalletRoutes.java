// Stand-in for the app's backend server: the wallet, payments, VIP, space, rewards and regional authorization (issue 15).
package backend.routes;

import backend.Backend;

public final class WalletRoutes {
    private WalletRoutes() {
    }

    public static void register(Backend b) {
    }
}
