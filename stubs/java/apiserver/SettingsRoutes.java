// Stand-in API server (see ApiServer): the paths of feedback, help, recommended apps and web pages of the settings screens.
package apiserver;

final class SettingsRoutes {

    static void register(ApiServer server) {
        final Store store = server.store;
    }
}
