// Stand-in for the app's backend server: stories, labels, theme music and the per-item settings (issue 7).
package backend.routes;

import backend.Backend;

public final class StoryRoutes {
    private StoryRoutes() {
    }

    public static void register(Backend b) {
    }
}
