/* Stand-in backend: the endpoints of one area of the app (see Backend). */
package backend;

class TripEndpoints {

    static void register(Backend b) {
    }
}
