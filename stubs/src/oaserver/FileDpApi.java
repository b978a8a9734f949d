/*
 * Part of the stand-in OA server (see OaServer): the requests of the app's filedp screens.
 */
package oaserver;

class FileDpApi {

    static void register(OaServer server) {
    }
}
