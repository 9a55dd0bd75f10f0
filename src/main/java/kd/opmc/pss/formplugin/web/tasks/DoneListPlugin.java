/*
 * Lists the current user's done tasks: those with task status "1" where the user is the processor,
 * newest change first. Each task opens read-only.
 */
package kd.opmc.pss.formplugin.web.tasks;

import kd.bos.bill.OperationStatus;
import kd.bos.form.FormShowParameter;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.user.UserServiceHelper;

/**
 * @Description 已办列表
 */
public class DoneListPlugin extends ToDoBaseListPlugin {

    private static final String PROCESSOR_ID = "processor.id";
    private static final String TASK_STATUS = "taskstatus";

    @Override
    public void setFilter(SetFilterEvent e) {
        super.setFilter(e);
        long userId = UserServiceHelper.getCurrentUserId();
        QFilter userFilter = new QFilter(PROCESSOR_ID, QCP.equals, userId);
        QFilter statusFilter = new QFilter(TASK_STATUS, QCP.equals, "1");
        // The user and status conditions are joined with AND and added as a custom filter on top
        // of the base class filter.
        QFilter filter = userFilter.and(statusFilter);
        e.addCustomQFilter(filter);
        e.setOrderBy("modifytime desc");
    }

    @Override
    public void showForm(FormShowParameter showParameter) {
        showParameter.setStatus(OperationStatus.VIEW);
        // The form opens in view status and carries status="done" as a custom parameter.
        showParameter.setCustomParam("status", "done");
        this.getView().showForm(showParameter);
    }

    @Override
    public void refreshList() {
        this.getView().invokeOperation("refresh");
        // Pushes the refresh operation's pending actions of this view to the client.
        this.getView().sendFormAction(this.getView());
    }

    @Override
    public String getTaskStatus() {
        // Returns the same "1" code that setFilter uses for done tasks.
        return "1";
    }
}
