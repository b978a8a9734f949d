/*
 * Part of the stand-in OA server (see OaServer): the requests of the app's notice screens.
 */
package oaserver;

class NoticeApi {

    static void register(OaServer server) {
    }
}
