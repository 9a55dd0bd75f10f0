/* Stand-in for the host platform's TX: the in-memory store has no transactions to open. */
package kd.bos.db.tx;

public class TX {
    public static TXHandle required() {
        return new TXHandle();
    }
}
