// Stand-in API server (see ApiServer): the paths of sign-up, login, user info, follows and messages.
package apiserver;

final class UserRoutes {

    static void register(ApiServer server) {
        final Store store = server.store;
    }
}
