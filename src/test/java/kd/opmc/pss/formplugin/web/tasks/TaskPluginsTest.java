/*
 * Checks the two task plug-ins on the sample to-dos. ChangeStatusPlugin's confirm either sets the
 * chosen taskstatus and a dealtime on each passed id and closes, or saves nothing and stays open.
 * DoneListPlugin lists the user's done tasks, opens one read-only and refreshes when it closes.
 */
package kd.opmc.pss.formplugin.web.tasks;

import static kd.opmc.pss.example.PssExample.at;
import static kd.opmc.pss.example.PssExample.columns;
import static kd.opmc.pss.example.PssExample.filterColumns;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EventObject;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;

import kd.bos.bill.BillShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.ext.hr.metadata.form.control.Hint;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.ListRowClickEvent;
import kd.bos.list.ListSelectedRow;
import kd.bos.list.ListShowParameter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.opmc.pss.example.PssExample;

class TaskPluginsTest {

    private final ChangeStatusPlugin dialog = new ChangeStatusPlugin();
    /**
     * The Hint is registered as "tips" before beforeBindData, which writes the selected count into
     * it.
     */
    private final Hint tips = new Hint();

    @BeforeEach
    void loadSamples() {
        HRBaseServiceHelper.clear();
        PssExample.loadSamples();
        dialog.setView(new FormView(new FormShowParameter()));
        dialog.getView().controls.put("tips", tips);
    }

    /**
     * Sets ids and changeara, then runs beforeBindData and confirm in host order. It reports each
     * of 911 to 913 as id=taskstatus, followed by "*" when a dealtime was set, in the order load
     * returns them.
     */
    private String confirm(Object ids, Object status) {
        dialog.getView().getFormShowParameter().setCustomParam("ids", ids);
        dialog.getModel().setValue("changeara", status);
        dialog.beforeBindData(new EventObject(dialog));
        dialog.afterDoOperation(new AfterDoOperationEventArgs("confirm", null));
        StringBuilder statuses = new StringBuilder();
        for (DynamicObject todo : new HRBaseServiceHelper("pss_todomsg").load(new Object[] {911L, 912L, 913L})) {
            statuses.append(todo.get("id")).append('=').append(todo.get("taskstatus")).append(todo.get("dealtime") == null ? " " : "* ");
        }
        return statuses.toString();
    }

    @Test
    void confirmSetsTheChosenStatusOnEveryPassedTaskAndCloses() {
        // Tasks 911 and 912 become status 1 with a dealtime; 913 was not passed and stays 0.
        assertEquals("913=0 911=1* 912=1* ", confirm(JSONArray.parseArray("[911,912]"), "1"));
        assertEquals("已选择人数：2，请选择任务状态。", tips.getConent());
        // Task 911's modifytime is now later than the mark passed to at, so saving rewrote it
        // rather than keeping the sample value.
        assertTrue(new HRBaseServiceHelper("pss_todomsg").queryOriginalOne("modifytime", 911L).getDate("modifytime").after(at("05-01 09:00")));
        assertTrue(dialog.getView().closed);
    }

    @Test
    void confirmWithoutStatusOrWithIdsThatAreNotAJsonArrayOfIdsSavesNothing() {
        // A null status saves nothing, adds exactly one tip and keeps the dialog open.
        assertEquals("911=0 912=0 913=0 ", confirm(JSONArray.parseArray("[911,912]"), null));
        assertEquals(List.of("请选择一个任务状态"), dialog.getView().tips);
        assertEquals(false, dialog.getView().closed);
        // The non-numeric "x" among the ids makes confirm throw, and the dialog still does not
        // close.
        assertThrows(RuntimeException.class, () -> confirm(JSONArray.parseArray("[911,\"x\"]"), "1"));
        assertEquals(false, dialog.getView().closed);
        // A plain string instead of a JSONArray counts as zero ids, so nothing is saved.
        assertEquals("911=0 912=0 913=0 ", confirm("[911,912]", "1"));
        assertEquals("已选择人数：0，请选择任务状态。", tips.getConent());
    }

    @Test
    void doneListShowsTheUsersDoneTasksNewestFirstAndOpensThemReadOnly() {
        RequestContext.get().setCurrUserId(1001L);
        ListShowParameter listParameter = new ListShowParameter();
        // Without this bill form id, the double-click would open no pss_todomsg form, since the
        // base class reads it from this parameter.
        listParameter.setBillFormId("pss_todomsg");
        DoneListPlugin list = new DoneListPlugin();
        list.setView(new FormView(listParameter));
        // Only user 1001's tasks with status "1" appear, newest modifytime first: 902 before 901.
        // Task 903 is pending, and 904 belongs to another user.
        assertEquals("[{subject=审批B}, {subject=审批A}]", list.openList("pss_todomsg", columns("subject"), filterColumns()).toString());
        list.listRowDoubleClick(new ListRowClickEvent(new ListSelectedRow(902L, "审批B")));
        BillShowParameter task = (BillShowParameter) list.getView().shownForms.get(0);
        // The opened task is pk 902 in VIEW status and carries the custom param status "done".
        assertEquals("pss_todomsg 902 VIEW done", task.getFormId() + " " + task.getPkId() + " " + task.getStatus() + " " + task.getCustomParam("status"));
        list.getView().closeShownForm(task);
        // Closing the form fires the closetask callback, and refreshList records a single refresh.
        assertEquals(List.of("refresh"), list.getView().operations);
    }
}
