/* Stand-in for the host platform's Log: errors go to standard error. */
package kd.bos.logging;

public class Log {
    private final String name;

    Log(String name) {
        this.name = name;
    }

    public void error(String message, Throwable error) {
        System.err.println(name + " " + message + " " + error);
    }
}
