/*
 * Part of the stand-in OA server (see OaServer): the requests of the app's login screens.
 */
package oaserver;

class LoginApi {

    static void register(OaServer server) {
    }
}
