// Stand-in API server (see ApiServer): the paths of news lists, articles, comments, favourites, topics and search.
package apiserver;

final class NewsRoutes {

    static void register(ApiServer server) {
        final Store store = server.store;
    }
}
