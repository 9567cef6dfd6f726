/* Stand-in backend: the endpoints of one area of the app (see Backend). */
package backend;

class CustomerEndpoints {

    static void register(Backend b) {
    }
}
