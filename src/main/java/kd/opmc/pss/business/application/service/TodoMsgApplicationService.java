/*
 * Loads and saves the app's to-do messages (pss_todomsg: taskstatus, processor, modifytime,
 * dealtime), the records that the task lists show.
 */
package kd.opmc.pss.business.application.service;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 待办消息应用服务
 */
public class TodoMsgApplicationService {

    private final HRBaseServiceHelper todoMsgService = new HRBaseServiceHelper("pss_todomsg");

    public DynamicObject[] loadByPks(List<Long> pks) {
        return todoMsgService.load(pks.toArray());
    }

    public void saveOrUpdate(DynamicObject[] todoMsgs) {
        todoMsgService.save(todoMsgs);
    }
}
