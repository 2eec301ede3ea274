// Stand-in API server (see ApiServer): the paths of boards, posts, replies and the user's own posts.
package apiserver;

final class ForumRoutes {

    static void register(ApiServer server) {
        final Store store = server.store;
    }
}
