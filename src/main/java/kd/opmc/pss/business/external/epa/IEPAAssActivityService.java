/*
 * Tells which result fields ("ole" level, "ose" score) each assessment activity lets a kind of viewer
 * see.
 */
package kd.opmc.pss.business.external.epa;

import java.util.List;
import java.util.Map;

/**
 * 考核活动服务
 */
public interface IEPAAssActivityService {

    /**
     * @return activity id to the visible result field codes; activities with none are left out
     */
    Map<Long, List<String>> querySumFieldByActivity(List<Long> activityIds, Long viewerTypeId);
}
