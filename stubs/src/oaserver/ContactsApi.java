/*
 * Part of the stand-in OA server (see OaServer): the requests of the app's contacts screens.
 */
package oaserver;

class ContactsApi {

    static void register(OaServer server) {
    }
}
