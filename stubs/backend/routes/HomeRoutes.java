// Stand-in for the app's backend server: the home feed, discovery, search and sharing (issue 16).
package backend.routes;

import backend.Backend;

public final class HomeRoutes {
    private HomeRoutes() {
    }

    public static void register(Backend b) {
    }
}
