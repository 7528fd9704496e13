// Stand-in for the app's backend server: family trees and their members (issue 8).
package backend.routes;

import backend.Backend;

public final class FamilyRoutes {
    private FamilyRoutes() {
    }

    public static void register(Backend b) {
    }
}
