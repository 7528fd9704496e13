// Stand-in for the app's backend server: the wallet, payments, VIP, space, rewards (issue 15, area A19).
package backend.routes;

import backend.Backend;

public final class WalletRoutes {
    private WalletRoutes() {
    }

    public static void register(Backend b) {
    }
}
