/*
 * Base of the task lists. Opening a row shows that task in the list's bill form through showForm;
 * when that form closes, refreshList runs. Subclasses decide how a task is shown, how the list is
 * refreshed and which task status they list.
 */
package kd.opmc.pss.formplugin.web.tasks;

import kd.bos.bill.BillShowParameter;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.ListRowClickEvent;
import kd.bos.list.ListShowParameter;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

/**
 * @Description 任务列表基类
 */
public abstract class ToDoBaseListPlugin extends HRDataBaseList {

    private static final String CLOSE_TASK = "closetask";

    @Override
    public void listRowDoubleClick(ListRowClickEvent evt) {
        super.listRowDoubleClick(evt);
        BillShowParameter showParameter = new BillShowParameter();
        showParameter.setFormId(((ListShowParameter) this.getView().getFormShowParameter()).getBillFormId());
        showParameter.setPkId(evt.getCurrentListSelectedRow().getPrimaryKeyValue());
        showParameter.setCloseCallBack(new CloseCallBack(this, CLOSE_TASK));
        showForm(showParameter);
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent evt) {
        super.closedCallBack(evt);
        if (CLOSE_TASK.equals(evt.getActionId())) {
            refreshList();
        }
    }

    public abstract void showForm(FormShowParameter showParameter);

    public abstract void refreshList();

    public abstract String getTaskStatus();
}
