/*
 * Part of the stand-in OA server (see OaServer): the requests of the app's documents screens.
 */
package oaserver;

class DocumentsApi {

    static void register(OaServer server) {
    }
}
