/* Stand-in for the host platform's TXHandle: a plain handle, as the in-memory store has nothing to roll back. */
package kd.bos.db.tx;

public class TXHandle {
    public void markRollback() {
    }

    public void close() {
    }
}
