// Stand-in for the app's backend server: building history museums, their panels and co-building (issue 10).
package backend.routes;

import backend.Backend;

public final class MuseumRoutes {
    private MuseumRoutes() {
    }

    public static void register(Backend b) {
    }
}
