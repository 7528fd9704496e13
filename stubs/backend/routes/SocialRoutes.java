// Stand-in for the app's backend server: follow, fans, visitors, collections, messages, comments and likes (issue 6).
package backend.routes;

import backend.Backend;

public final class SocialRoutes {
    private SocialRoutes() {
    }

    public static void register(Backend b) {
    }
}
