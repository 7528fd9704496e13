// Stand-in for the app's backend server: the ancestral hall and books (issue 9).
package backend.routes;

import backend.Backend;

public final class HallRoutes {
    private HallRoutes() {
    }

    public static void register(Backend b) {
    }
}
