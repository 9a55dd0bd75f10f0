/*
 * Backs a dialog that sets one task status on a batch of to-do records whose ids arrive in the
 * "ids" custom parameter. beforeBindData shows how many ids were passed. On "confirm",
 * afterDoOperation checks the chosen status, writes it to all loaded records in one transaction,
 * then closes the dialog.
 */
package kd.opmc.pss.formplugin.web.tasks;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.Arrays;
import java.util.Date;
import java.util.EventObject;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.ext.hr.metadata.form.control.Hint;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.opmc.pss.business.application.service.TodoMsgApplicationService;

/**
 * @Description 变更状态插件
 */
public class ChangeStatusPlugin extends HRDataBaseEdit {

    private static final Log LOG = LogFactory.getLog(ChangeStatusPlugin.class);

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        Object ids = this.getView().getFormShowParameter().getCustomParam("ids");
        String length = "0";
        if (ids instanceof JSONArray) {
            // Anything other than a JSONArray, including a missing parameter, is shown as a count
            // of 0. For example, [11, 12, 13] shows "3".
            length = String.valueOf(((JSONArray) ids).size());
        }
        String tipsText = ResManager.loadKDString("已选择人数：%1$s，请选择任务状态。","ChangeStatusPlugin_0", "opmc-pss-formplugin", new Object[]{length});
        Hint tips = (Hint) this.getControl("tips");
        tips.setConent(tipsText);
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        String operateKey = afterDoOperationEventArgs.getOperateKey();
        if ("confirm".equals(operateKey)) {
            Object status = this.getModel().getValue("changeara");
            // With no status chosen, the dialog stays open with a tip and nothing is saved.
            if (status == null) {
                this.getView().showTipNotification(ResManager.loadKDString("请选择一个任务状态","ChangeStatusPlugin_1", "opmc-pss-formplugin"));
                return;
            }
            changeStatus(status);
            // When saving fails, changeStatus throws after its rollback, so the dialog stays open.
            this.getView().close();
        }
    }

    private void changeStatus(Object status) {
        // Any exception marks the transaction for rollback and is thrown on; finally always closes it.
        TXHandle required = TX.required();
        try {
            TodoMsgApplicationService applicationService = new TodoMsgApplicationService();
            Object ids = this.getView().getFormShowParameter().getCustomParam("ids");
            // When the parameter is not a JSONArray, nothing is loaded or saved.
            if (ids instanceof JSONArray) {
                List<Long> pks = JSON.parseArray(ids.toString(), Long.class);
                DynamicObject[] todoMsgs = applicationService.loadByPks(pks);
                Arrays.stream(todoMsgs).forEach(e -> {
                    e.set("taskstatus", status);
                    e.set("modifytime", new Date());
                    e.set("dealtime", new Date());
                });
                applicationService.saveOrUpdate(todoMsgs);
            }
        } catch (Exception exp) {
            LOG.error("ChangeStatusPlugin changeStatus  fail:", exp);
            required.markRollback();
            throw exp;
        } finally {
            required.close();
        }
    }
}
