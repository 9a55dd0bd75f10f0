/*
 * Checks MyPerfList against the sample rows: which results the logged-in user gets, how level and
 * score are masked by each activity's visible fields, which common filters remain after openList,
 * and which fields it adds to the list data provider. Each test reloads the samples and sets a new
 * view first.
 */
package kd.opmc.pss.formplugin.web.myperf;

import static kd.opmc.pss.example.PssExample.columns;
import static kd.opmc.pss.example.PssExample.filterColumns;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.entity.datamodel.ListField;
import kd.bos.form.FormView;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.ListDataProvider;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.opmc.pss.example.PssExample;

class MyPerfListTest {

    private final MyPerfList list = new MyPerfList();

    @BeforeEach
    void loadSamples() {
        // Clears and reloads the samples before each test, so no test sees another test's rows.
        HRBaseServiceHelper.clear();
        PssExample.loadSamples();
        list.setView(new FormView(new ListShowParameter()));
    }

    /**
     * Sets the current user before openList, because the listed rows follow that user's person
     * link.
     */
    private List<?> openAs(long userId, FilterContainerInitArgs filters) {
        RequestContext.get().setCurrUserId(userId);
        return list.openList("epa_performanceresult", columns("activityname", "assessleveltext", "score", "adminorgname"), filters);
    }

    @Test
    void listsOnlyTheLinkedPersonsResultsAndNothingForAnUnlinkedUser() {
        // Six is the count of results on person 501's files: 801, 802, 803, 805, 806 and 807,
        // including the non-current 805 and the status-A 806. User 1002 has no link row and gets
        // an empty list.
        assertEquals(6, openAs(1001L, filterColumns()).size());
        assertEquals(List.of(), openAs(1002L, filterColumns()));
    }

    @Test
    void masksLevelAndScoreByActivityAndShowsDashForBlanks() {
        FilterContainerInitArgs filters = filterColumns("status", "year");
        List<?> cells = openAs(1001L, filters);
        // Result 801's activity 701 grants only "ole", so the level shows and the score is masked.
        // For 802, activity 702 grants nothing, so both are masked, and its blank name and null
        // org show as "-". Result 803 has no activity, so nothing is masked, and its blank level
        // shows as "-".
        assertEquals("{activityname=2026年度考核, assessleveltext=A, score=***, adminorgname=研发部}", cells.get(0).toString());
        assertEquals("{activityname=-, assessleveltext=***, score=***, adminorgname=-}", cells.get(1).toString());
        assertEquals("{activityname=2025年度考核, assessleveltext=-, score=70, adminorgname=研发部}", cells.get(2).toString());
        // Status is dropped from the common filters and year stays.
        assertEquals("[year]", filters.getCommonFilterColumns().toString());
        BeforeCreateListDataProviderArgs args = new BeforeCreateListDataProviderArgs(new ListDataProvider());
        list.beforeCreateListDataProvider(args);
        assertEquals(List.of("datasource", "year", "period", "activity.periodname", "activityname", "adminorgname",
                "perffilef7.adminorg.name", "positionname", "perffilef7.position.name", "status", "createtime", "activity.id"),
                args.getListDataProvider().getListFields().stream().map(ListField::getFieldName).collect(Collectors.toList()));
    }
}
