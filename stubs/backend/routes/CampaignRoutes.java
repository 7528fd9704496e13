// Stand-in for the app's backend server: sponsored campaigns (issue 14, area A18).
package backend.routes;

import backend.Backend;

public final class CampaignRoutes {
    private CampaignRoutes() {
    }

    public static void register(Backend b) {
    }
}
