/*
 * Part of the stand-in OA server (see OaServer): the requests of the app's personal screens.
 */
package oaserver;

class PersonalApi {

    static void register(OaServer server) {
    }
}
