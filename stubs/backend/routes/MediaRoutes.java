// Stand-in for the app's backend server: photo albums, video and audio (issue 13).
package backend.routes;

import backend.Backend;

public final class MediaRoutes {
    private MediaRoutes() {
    }

    public static void register(Backend b) {
    }
}
