// Stand-in for the app's backend server: finding and visiting history museums (issue 11).
package backend.routes;

import backend.Backend;

public final class VisitRoutes {
    private VisitRoutes() {
    }

    public static void register(Backend b) {
    }
}
