// Stand-in for the app's backend server: TXSG events and sponsored campaigns (issue 14).
package backend.routes;

import backend.Backend;

public final class EventRoutes {
    private EventRoutes() {
    }

    public static void register(Backend b) {
    }
}
