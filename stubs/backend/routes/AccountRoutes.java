// Stand-in for the app's backend server: log in, register, the user's profile, passwords, binding, settings, invitations (issue 5).
package backend.routes;

import backend.Backend;

public final class AccountRoutes {
    private AccountRoutes() {
    }

    public static void register(Backend b) {
    }
}
