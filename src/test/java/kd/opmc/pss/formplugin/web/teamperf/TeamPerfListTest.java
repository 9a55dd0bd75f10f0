/*
 * Checks TeamPerfList. Each performance file gets the score, level and activity of its latest
 * result, which columns lose their fixed flag, and which fields the data provider gets. It also
 * checks the history form opened by viewperfhis, whose file scope depends on the enableteamperm
 * app parameter.
 */
package kd.opmc.pss.formplugin.web.teamperf;

import static kd.opmc.pss.example.PssExample.filterColumns;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.list.column.ColumnDesc;
import kd.bos.entity.list.column.DynamicTextColumnDesc;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.FormView;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.list.ListSelectedRow;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.opmc.pss.example.PssExample;

class TeamPerfListTest {

    private final TeamPerfList list = new TeamPerfList();

    @BeforeEach
    void loadSamples() {
        HRBaseServiceHelper.clear();
        PssExample.loadSamples();
        list.setView(new FormView(new ListShowParameter()));
    }

    @Test
    void showsTheLatestCurrentResultOfEachFileAndClearsListedFixedColumns() {
        List<ColumnDesc> columns = List.of(new ColumnDesc("number", true), new ColumnDesc("person.name", true),
                new DynamicTextColumnDesc("lastscore"), new DynamicTextColumnDesc("lastlevel"),
                new DynamicTextColumnDesc("lastactivity"), new ColumnDesc("empposrel.position.name", false));
        // For 601, the latest current result is 802 (805 is newer but not current), so 80, B and a
        // blank name shown as "-". For 602 it is 804. For 603 the row 803 is expected, not the
        // newer status-A 806. File 604 has no result, so lastscore is null and its text columns
        // are "-".
        assertEquals("[{number=PF-601, person.name=张三, lastscore=80, lastlevel=B, lastactivity=-, empposrel.position.name=工程师}, "
                + "{number=PF-602, person.name=李四, lastscore=60, lastlevel=C, lastactivity=2026年度考核, empposrel.position.name=-}, "
                + "{number=PF-603, person.name=张三, lastscore=70, lastlevel=-, lastactivity=2025年度考核, empposrel.position.name=-}, "
                + "{number=PF-604, person.name=张三, lastscore=null, lastlevel=-, lastactivity=-, empposrel.position.name=-}]",
                list.openList("pmd_perffile", columns, filterColumns()).toString());
        // The number column loses its fixed flag while person.name keeps it.
        assertEquals(List.of(false, true), List.of(columns.get(0).isFixed(), columns.get(1).isFixed()));
        BeforeCreateListDataProviderArgs args = new BeforeCreateListDataProviderArgs(new ListDataProvider());
        list.beforeCreateListDataProvider(args);
        assertEquals(List.of("archivesstatus", "billstatus", "adminorg.sortcode"),
                args.getListDataProvider().getListFields().stream().map(ListField::getFieldName).collect(Collectors.toList()));
    }

    /**
     * Saves enableteamperm, selects file 601 and runs viewperfhis. Index 0 is the only shown form,
     * because JUnit gives each test a new instance and therefore a new list.
     */
    private ListShowParameter viewHistory(boolean enableTeamPerm) {
        SystemParamServiceHelper.saveAppParameter(list.assembleAppInfo(), "enableteamperm", enableTeamPerm);
        list.getSelectedRows().add(new ListSelectedRow(601L, "张三"));
        list.afterDoOperation(new AfterDoOperationEventArgs("viewperfhis", new OperationResult(List.of(601L))));
        return (ListShowParameter) list.getView().shownForms.get(0);
    }

    @Test
    void viewHistoryCoversEveryCurrentFileOfThePersonWhenTeamPermIsOff() {
        ListShowParameter shown = viewHistory(false);
        // With team permission off, the caption names person 501's name, and the form opens modal
        // at 1000x85%.
        assertEquals("pss_perfhisboslist 张三的绩效历史查询 Modal 1000x85%", shown.getFormId() + " " + shown.getCaption() + " "
                + shown.getOpenStyle().getShowType() + " " + shown.getOpenStyle().getInlineStyleCss());
        // The scope is every current file of person 501: 601 and 603, but not the non-current 604.
        assertEquals("perffilef7 in [601, 603]", shown.getListFilterParameter().getFilter().toString());
        assertEquals("[601,603]", shown.getCustomParam("perffileIdStr"));
    }

    @Test
    void viewHistoryCoversOnlyTheSelectedFileWhenTeamPermIsOn() {
        // With team permission on, the scope is only the selected file 601.
        assertEquals("[601]", viewHistory(true).getCustomParam("perffileIdStr"));
    }
}
