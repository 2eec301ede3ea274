// Stand-in API server (see ApiServer): the paths of goods, orders, praise forms and addresses.
package apiserver;

final class MallRoutes {

    static void register(ApiServer server) {
        final Store store = server.store;
    }
}
