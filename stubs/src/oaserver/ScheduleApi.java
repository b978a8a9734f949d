/*
 * Part of the stand-in OA server (see OaServer): the requests of the app's schedule screens.
 */
package oaserver;

class ScheduleApi {

    static void register(OaServer server) {
    }
}
