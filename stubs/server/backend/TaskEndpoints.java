/* Stand-in backend: the endpoints of one area of the app (see Backend). */
package backend;

class TaskEndpoints {

    static void register(Backend b) {
    }

    /** Whether the terminal has a task it has not been told of yet. */
    static boolean hasNewTask(Backend b, String tel) {
        return false;
    }
}
