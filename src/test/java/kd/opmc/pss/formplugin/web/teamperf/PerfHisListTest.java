/*
 * Checks PerfHisList for a history form whose perffileIdStr names the files in scope. It checks
 * which schemes the filter offers, how the scheme lookup is limited, which filters and list fields
 * remain, and what happens when no files are passed.
 */
package kd.opmc.pss.formplugin.web.teamperf;

import static kd.opmc.pss.example.PssExample.columns;
import static kd.opmc.pss.example.PssExample.filterColumns;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.entity.datamodel.ListField;
import kd.bos.form.FormView;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.ListDataProvider;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.opmc.pss.example.PssExample;

class PerfHisListTest {

    private final PerfHisList list = new PerfHisList();
    private final ListShowParameter shown = new ListShowParameter();

    @BeforeEach
    void loadSamples() {
        HRBaseServiceHelper.clear();
        PssExample.loadSamples();
        list.setView(new FormView(shown));
    }

    @Test
    void offersTheDistinctSchemesOfThePassedFilesCurrentResults() {
        // The scope arrives as JSON text in perffileIdStr, as TeamPerfList sets it when it opens
        // this form.
        shown.setCustomParam("perffileIdStr", "[601,603]");
        FilterContainerInitArgs filters = filterColumns("status", "schemef7.name");
        List<?> cells = list.openList("epa_performanceresult", columns("activityname", "schemef7.name"), filters);
        // Row 1 is 802, with a blank activity name shown as "-"; row 2 is 803, which has no
        // scheme.
        assertEquals("{activityname=-, schemef7.name=季度方案}", cells.get(1).toString());
        assertEquals("{activityname=2025年度考核, schemef7.name=-}", cells.get(2).toString());
        // Schemes 11 and 12 come from results 801, 807 and 802. Result 805 is not current, and the
        // only current row of these files with scheme 13 is 806, whose status is A; the expected
        // list leaves 13 out. Items read id=id:name, and both the scheme and the common column get
        // the same items.
        assertEquals("[11=11:年度方案, 12=12:季度方案]", filters.getSchemeFilterColumns().get(1).getComboItems().toString());
        assertEquals("[11=11:年度方案, 12=12:季度方案]", filters.getCommonFilterColumns().get(0).getComboItems().toString());
        // Status is removed from the common filters, leaving only the scheme name.
        assertEquals("[schemef7.name]", filters.getCommonFilterColumns().toString());
        BeforeFilterF7SelectEvent schemeLookup = new BeforeFilterF7SelectEvent("schemef7.id");
        list.filterContainerBeforeF7Select(schemeLookup);
        // The scheme lookup is limited to exactly the offered ids.
        assertEquals("[id in [11, 12]]", schemeLookup.getQfilters().toString());
        BeforeCreateListDataProviderArgs args = new BeforeCreateListDataProviderArgs(new ListDataProvider());
        list.beforeCreateListDataProvider(args);
        assertEquals(List.of("activity.year", "status", "createtime", "year"),
                args.getListDataProvider().getListFields().stream().map(ListField::getFieldName).collect(Collectors.toList()));
    }

    @Test
    void aBlankFileListOffersNoSchemeAndLeavesTheLookupAlone() {
        FilterContainerInitArgs filters = filterColumns("schemef7.name");
        list.filterContainerInit(filters);
        assertEquals("[]", filters.getSchemeFilterColumns().get(0).getComboItems().toString());
        BeforeFilterF7SelectEvent schemeLookup = new BeforeFilterF7SelectEvent("schemef7.id");
        list.filterContainerBeforeF7Select(schemeLookup);
        assertEquals(List.of(), schemeLookup.getQfilters());
    }
}
