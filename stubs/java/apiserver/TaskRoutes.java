// Stand-in API server (see ApiServer): the paths of sign-in, tasks, invitations, ranks and the wallet.
package apiserver;

final class TaskRoutes {

    static void register(ApiServer server) {
        final Store store = server.store;
    }
}
