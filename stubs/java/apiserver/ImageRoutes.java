// Stand-in API server (see ApiServer): the paths of picture sets, their comments and videos.
package apiserver;

final class ImageRoutes {

    static void register(ApiServer server) {
        final Store store = server.store;
    }
}
