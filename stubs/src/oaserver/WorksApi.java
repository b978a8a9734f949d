/*
 * Part of the stand-in OA server (see OaServer): the requests of the app's works screens.
 */
package oaserver;

class WorksApi {

    static void register(OaServer server) {
    }
}
