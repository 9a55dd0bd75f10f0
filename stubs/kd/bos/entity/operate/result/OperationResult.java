/* Stand-in for the host platform's OperationResult. */
package kd.bos.entity.operate.result;

import java.util.List;

public class OperationResult {
    private final List<Object> successPkIds;

    public OperationResult(List<Object> successPkIds) {
        this.successPkIds = successPkIds;
    }

    public List<Object> getSuccessPkIds() {
        return successPkIds;
    }
}
