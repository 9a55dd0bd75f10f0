/*
 * Answers which HR person each user is linked to, from the user-to-person links of the HR person
 * data (hrpi_personuser). The reply is {"success": true, "data": {user id: {"person": person id}}};
 * a user with no link has no entry in data.
 */
package kd.opmc.pbs.business.external.hrpi.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 人员信息服务
 */
public class HRPIPersonService {

    public Map<String, Object> queryPersonInfoByUserIds(List<Long> userIds) {
        HRBaseServiceHelper personUserService = new HRBaseServiceHelper("hrpi_personuser");
        DynamicObject[] links = personUserService.queryOriginalArray("user,person",
                new QFilter[] {new QFilter("user", "in", userIds)});
        HashMap<Long, HashMap<String, Object>> data = new HashMap<>(16);
        for (DynamicObject link : links) {
            HashMap<String, Object> personInfo = new HashMap<>(4);
            personInfo.put("person", link.getLong("person"));
            data.put(link.getLong("user"), personInfo);
        }
        Map<String, Object> result = new HashMap<>(4);
        result.put("success", true);
        result.put("data", data);
        return result;
    }
}
