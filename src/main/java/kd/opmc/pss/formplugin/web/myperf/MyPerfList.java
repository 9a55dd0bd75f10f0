/*
 * Shows the current user's own performance results as a list and hides results they may not see.
 * setFilter limits the rows to the person linked to the logged-in user. The replaced data provider
 * adds extra query fields, including activity.id, to every page. Before each page is packaged,
 * beforePackageData loads into sumFieldMap which result fields each activity may show.
 * packageData reads that map for every cell, masking level and score with "***" and turning empty
 * name texts into "-". The map is instance state, so packageData relies on beforePackageData
 * having run for the same page.
 */
package kd.opmc.pss.formplugin.web.myperf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.datamodel.events.BeforePackageDataEvent;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.ColumnDesc;
import kd.bos.filter.FilterColumn;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.opmc.pbs.business.external.hrpi.impl.HRPIPersonService;
import kd.opmc.pss.business.external.epa.IEPAAssActivityService;
import kd.opmc.pss.business.external.epa.impl.EPAAssActivityService;
import kd.sdk.annotation.SdkDeprecated;

/**
 * 我的绩效列表
 */
@SdkDeprecated
public class MyPerfList extends HRDataBaseList {

    private static final Log LOG = LogFactory.getLog(MyPerfList.class);

    //数据源
    private static final String DATASOURCE = "datasource";
    //绩效年度
    private static final String YEAR = "year";
    //绩效期间
    private static final String PERIOD = "period";
    //绩效名称-期间
    private static final String PERIOD_NAME = "activity.periodname";
    //绩效名称-活动名称
    private static final String ACTIVITY_NAME = "activityname";
    //绩效对象-组织单元
    private static final String ADMINORGNAME = "adminorgname";
    //绩效档案-组织单元
    private static final String PERFADMIN = "perffilef7.adminorg.name";
    //绩效对象-任职岗位
    private static final String POSNAME = "positionname";
    //绩效档案-任职岗位
    private static final String PERF_POSNAME = "perffilef7.position.name";

    private static final String PERSON_ID = "perffilef7.person.id";

    /**
     * Maps an activity id to the result field codes ("ole", "ose") that may be shown for it.
     * beforePackageData replaces it as a whole for every page and packageData only reads it.
     */
    private Map<Long, List<String>> sumFieldMap = new HashMap<>(16);

    @Override
    public void setFilter(SetFilterEvent evt) {
        super.setFilter(evt);
        long currUserId = RequestContext.get().getCurrUserId();
        HRPIPersonService hrpiPersonService = new HRPIPersonService();
        Map<String, Object> userIdByPersonInfo = null;
        try {
            // Looks up the person linked to the current user. Any exception is logged and leaves
            // the result null, which falls through to the fallback filter below.
            userIdByPersonInfo = hrpiPersonService.queryPersonInfoByUserIds(Collections.singletonList(currUserId));
        } catch (Exception e) {
            LOG.error("MyPerfList setFilter fail：", e);
        }
        List<QFilter> filterList = evt.getQFilters();
        Boolean isMatchPersonId = Boolean.FALSE;
        // The reply is read as success "true" plus data keyed by user id, holding a "person"
        // entry. Each level is checked for null, and the person filter is added only when all of
        // them are present.
        if (userIdByPersonInfo != null) {
            Object success = userIdByPersonInfo.get("success");
            if (success != null && HRStringUtils.equals(success.toString(), "true")) {
                Object data = userIdByPersonInfo.get("data");
                if (data != null) {
                    HashMap<Long, HashMap> personInfoData = (HashMap<Long, HashMap>) data;
                    HashMap personInfo = personInfoData.get(currUserId);
                    if (personInfo != null) {
                        Object person = personInfo.get("person");
                        if (person != null) {
                            QFilter qFilter = new QFilter(PERSON_ID, QCP.equals, Long.valueOf(person.toString()));
                            filterList.add(qFilter);
                            isMatchPersonId = Boolean.TRUE;
                        }
                    }
                }
            }
        }
        // When no person was resolved, a person id of 0 is required instead of leaving the list
        // unrestricted by person.
        if (isMatchPersonId.equals(Boolean.FALSE)) {
            QFilter qFilter = new QFilter(PERSON_ID, QCP.equals, 0);
            filterList.add(qFilter);
        }
    }

    @Override
    public void filterContainerInit(FilterContainerInitArgs args) {
        super.filterContainerInit(args);
        // Takes the status column off the common filter panel, so this list cannot be filtered by
        // status there.
        FilterColumn status = args.getFilterColumn("status");
        args.getCommonFilterColumns().remove(status);
    }

    public void beforePackageData(BeforePackageDataEvent e) {
        DynamicObjectCollection datas = e.getPageData();
        // The provider's getListFields adds activity.id, so it is present in every row of the page
        // data.
        List<Long> activityIds = datas.stream().map(data -> data.getLong("activity.id")).collect(Collectors.toList());
        IEPAAssActivityService assActivityService = new EPAAssActivityService();
        // One service call per page loads the visibility lists for all activities on it. The
        // second argument is the fixed value 1500000000000000000L.
        sumFieldMap = assActivityService.querySumFieldByActivity(activityIds, 1500000000000000000L);
    }

    public void packageData(PackageDataEvent e) {
        DynamicObject rowData = e.getRowData();
        List<String> sumFields = sumFieldMap.get(rowData.getLong("activity.id"));
        if (sumFields == null) {
            sumFields = new ArrayList<>(10);
            // Only rows whose activity id is 0 default to both "ole" and "ose", so their level and
            // score stay visible. Any other activity missing from the map gets an empty list and
            // both are masked. For example, activity 42 not returned by the service shows "***"
            // for score.
            if (rowData.getLong("activity.id") == 0) {
                sumFields.add("ole");
                sumFields.add("ose");
            }
        }

        Object source = e.getSource();
        if (source instanceof ColumnDesc) {
            ColumnDesc columnDesc = (ColumnDesc) source;
            String key = columnDesc.getKey();
            switch (key) {
                case "assessleveltext":
                    // Without "ole" the level becomes "***", and the break skips the blank check
                    // below.
                    if (!sumFields.contains("ole")) {
                        e.setFormatValue("***");
                        break;
                    }
                    Object formatValue = e.getFormatValue();
                    // Null and blank level texts both become "-". A null value fails the
                    // instanceof test below, so it is set only once.
                    if (formatValue == null) {
                        e.setFormatValue("-");
                    }
                    if (formatValue instanceof String) {
                        String oldVal = (String) formatValue;
                        if(HRStringUtils.isBlank(oldVal)) {
                            e.setFormatValue("-");
                        }
                    }
                    break;
                case "score":
                    // Score is masked without "ose", but an empty visible score is left as it is,
                    // unlike the level.
                    if (!sumFields.contains("ose")) {
                        e.setFormatValue("***");
                    }
                    break;
                // Activity name, org unit and position cells show "-" when empty, using the same
                // null and blank checks as the level.
                case "activityname":
                case "adminorgname":
                case "positionname":
                    formatValue = e.getFormatValue();
                    if (formatValue == null) {
                        e.setFormatValue("-");
                    }
                    if (formatValue instanceof String) {
                        String oldVal = (String) formatValue;
                        if(HRStringUtils.isBlank(oldVal)) {
                            e.setFormatValue("-");
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        // Replaces the list data provider so these fields are queried even when they are not shown
        // as columns.
        args.setListDataProvider(new ListDataProvider(){

            @Override
            public List<ListField> getListFields() {
                // The fields are appended to the list the base provider returns, or to a new list
                // when it returns null. Every call adds all twelve fields.
                List<ListField> listFields = super.getListFields() == null ? new ArrayList<>(10) : super.getListFields();
                // 添加动态字段
                ListField datasourceListField = new ListField(DATASOURCE);
                datasourceListField.setFieldName(DATASOURCE);
                listFields.add(datasourceListField);
                // 添加动态字段
                ListField yearListField = new ListField(YEAR);
                yearListField.setFieldName(YEAR);
                listFields.add(yearListField);
                // 添加动态字段
                ListField periodListField = new ListField(PERIOD);
                periodListField.setFieldName(PERIOD);
                listFields.add(periodListField);
                // 添加动态字段
                ListField periodnameListField = new ListField(PERIOD_NAME);
                periodnameListField.setFieldName(PERIOD_NAME);
                listFields.add(periodnameListField);
                // 添加动态字段
                ListField activitynameListField = new ListField(ACTIVITY_NAME);
                activitynameListField.setFieldName(ACTIVITY_NAME);
                listFields.add(activitynameListField);
                // 添加动态字段
                ListField adminorgnameListField = new ListField(ADMINORGNAME);
                adminorgnameListField.setFieldName(ADMINORGNAME);
                listFields.add(adminorgnameListField);
                // 添加动态字段
                ListField perffileOrgListField = new ListField(PERFADMIN);
                perffileOrgListField.setFieldName(PERFADMIN);
                listFields.add(perffileOrgListField);
                // 添加动态字段
                ListField positionListField = new ListField(POSNAME);
                positionListField.setFieldName(POSNAME);
                listFields.add(positionListField);
                // 添加动态字段
                ListField perffilePositionListField = new ListField(PERF_POSNAME);
                perffilePositionListField.setFieldName(PERF_POSNAME);
                listFields.add(perffilePositionListField);
                // 添加动态字段
                ListField statusListField = new ListField("status");
                statusListField.setFieldName("status");
                listFields.add(statusListField);
                // 添加动态字段
                ListField createtimeListField = new ListField("createtime");
                createtimeListField.setFieldName("createtime");
                listFields.add(createtimeListField);
                // 添加动态字段
                ListField activityId = new ListField("activity.id");
                activityId.setFieldName("activity.id");
                listFields.add(activityId);
                return listFields;
            }
        });
    }
}
