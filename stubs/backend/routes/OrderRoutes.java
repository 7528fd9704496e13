// Stand-in for the app's backend server: commissioned museum orders and historiographers (issue 12).
package backend.routes;

import backend.Backend;

public final class OrderRoutes {
    private OrderRoutes() {
    }

    public static void register(Backend b) {
    }
}
