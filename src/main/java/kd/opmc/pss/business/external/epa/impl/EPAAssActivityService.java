/*
 * Reads the visible result fields of assessment activities from epa_activityviewfield, whose rows
 * name an activity, a viewer type and one result field code.
 */
package kd.opmc.pss.business.external.epa.impl;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.opmc.pss.business.external.epa.IEPAAssActivityService;

/**
 * 考核活动服务实现
 */
public class EPAAssActivityService implements IEPAAssActivityService {

    @Override
    public Map<Long, List<String>> querySumFieldByActivity(List<Long> activityIds, Long viewerTypeId) {
        QFilter qFilter = new QFilter("activity", "in", activityIds);
        qFilter.and(new QFilter("viewertype", "=", viewerTypeId));
        DynamicObject[] viewFields = new HRBaseServiceHelper("epa_activityviewfield")
                .queryOriginalArray("activity,sumfield", new QFilter[] {qFilter});
        return Arrays.stream(viewFields).collect(Collectors.groupingBy(viewField -> viewField.getLong("activity"),
                Collectors.mapping(viewField -> viewField.getString("sumfield"), Collectors.toList())));
    }
}
