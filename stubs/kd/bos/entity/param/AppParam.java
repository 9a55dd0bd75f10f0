/* Stand-in for the host platform's AppParam: which app, org and view type a parameter belongs to. */
package kd.bos.entity.param;

public class AppParam {
    private String viewType;
    private String appId;
    private long orgId;

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    @Override
    public String toString() {
        return appId + "/" + orgId + "/" + viewType;
    }
}
