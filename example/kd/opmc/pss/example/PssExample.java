/*
 * The start command's main. It does the host platform's part and no more: puts sample rows into the
 * stand-in's store, sets the logged-in user, creates the real plug-ins, fires their events in the
 * host's order and prints what they set.
 */
package kd.opmc.pss.example;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import com.alibaba.fastjson.JSONArray;

import kd.bos.bill.BillShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.list.column.ColumnDesc;
import kd.bos.entity.list.column.DynamicTextColumnDesc;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.ext.hr.metadata.form.control.Hint;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.filter.SchemeFilterColumn;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.ListRowClickEvent;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.list.ListSelectedRow;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.opmc.pss.formplugin.web.myperf.MyPerfList;
import kd.opmc.pss.formplugin.web.tasks.ChangeStatusPlugin;
import kd.opmc.pss.formplugin.web.tasks.DoneListPlugin;
import kd.opmc.pss.formplugin.web.teamperf.PerfHisList;
import kd.opmc.pss.formplugin.web.teamperf.TeamPerfList;

/**
 * Besides running the jobs, its public helpers and loadSamples are used by the plug-in tests,
 * whose expected strings depend on the sample values here, so changing a sample row changes those
 * tests.
 */
public class PssExample {

    /**
     * Order matters: loadSamples comes first, teamPerformance returns the history form that
     * performanceHistory opens, and changeStatus only changes tasks of user 1002, so doneList
     * still sees user 1001's sample tasks.
     */
    public static void main(String[] args) {
        loadSamples();
        // User 1001 is linked to person 501 by the hrpi_personuser row and sees that person's
        // results; user 1002 has no link and shows the empty case.
        myPerformance(1001L);
        myPerformance(1002L);
        ListShowParameter history = teamPerformance();
        performanceHistory(history);
        changeStatus();
        doneList();
    }

    /**
     * Reads the arguments as key, value pairs, so row("id", 1L) sets id to 1. An odd count makes
     * the last key read past the array and throw, and a non-String key throws ClassCastException.
     */
    public static DynamicObject row(Object... keyValues) {
        DynamicObject row = new DynamicObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.set((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    public static void put(String entityName, DynamicObject... rows) {
        new HRBaseServiceHelper(entityName).save(rows);
    }

    /**
     * Completes an "MM-dd HH:mm" text into the yyyy-MM-dd HH:mm:ss form that Timestamp.valueOf
     * parses, by prefixing the fixed year and appending ":00" seconds; any other shape makes
     * valueOf throw IllegalArgumentException.
     */
    public static Timestamp at(String time) {
        return Timestamp.valueOf("2026-" + time + ":00");
    }

    /** The sample rows of every job, put into the stand-in's store. */
    public static void loadSamples() {
        RequestContext.get().setOrgId(100L);
        // Persons 501 and 502; only 501 gets a user link below, so results on 502's files never
        // reach user 1001.
        DynamicObject zhang = row("id", 501L, "name", "张三");
        DynamicObject li = row("id", 502L, "name", "李四");
        put("hrpi_personuser", row("id", 1L, "user", 1001L, "person", 501L));
        // File 601 has an org and a position. File 602 has a blank org name and a null position,
        // and 603 has no empposrel; the team list test expects all of these as "-". File 604 is
        // the only non-current file and is left out of person 501's history scope.
        DynamicObject file601 = row("id", 601L, "person", zhang, "iscurrentversion", true, "number", "PF-601",
                "empposrel", row("adminorg", row("name", "研发部"), "position", row("name", "工程师")));
        DynamicObject file602 = row("id", 602L, "person", li, "iscurrentversion", true, "number", "PF-602",
                "empposrel", row("adminorg", row("name", ""), "position", null));
        DynamicObject file603 = row("id", 603L, "person", zhang, "iscurrentversion", true, "number", "PF-603");
        DynamicObject file604 = row("id", 604L, "person", zhang, "iscurrentversion", false, "number", "PF-604");
        put("pmd_perffile", file601, file602, file603, file604);
        // Activity 701 has a view row granting only "ole" to the viewer type held in ownViewer.
        // Activity 702's only row is for viewer type 9, so it grants ownViewer nothing, and the
        // level and score of its results are expected masked.
        DynamicObject oleOnly = row("id", 701L);
        DynamicObject hidden = row("id", 702L);
        long ownViewer = 1500000000000000000L;
        put("epa_activityviewfield", row("id", 1L, "activity", 701L, "viewertype", ownViewer, "sumfield", "ole"),
                row("id", 2L, "activity", 702L, "viewertype", 9L, "sumfield", "ose"));
        DynamicObject scheme1 = row("id", 11L, "name", "年度方案");
        DynamicObject scheme2 = row("id", 12L, "name", "季度方案");
        DynamicObject scheme3 = row("id", 13L, "name", "试用方案");
        // Result 805 is not current, and 806 has status "A" where the others have "C". Result 803
        // has no activity and no scheme. Result 806 is the newest row of file 603, yet the team
        // list test expects 803 as that file's latest.
        put("epa_performanceresult",
                result(801L, file601, oleOnly, "A", "92.5", "2026年度考核", "研发部", "工程师", true, "C", "03-01 10:00", scheme1),
                result(802L, file601, hidden, "B", "80", "", null, "  ", true, "C", "06-01 10:00", scheme2),
                result(803L, file603, null, "", "70", "2025年度考核", "研发部", "工程师", true, "C", "02-01 10:00", null),
                result(804L, file602, oleOnly, "C", "60", "2026年度考核", "销售部", "销售", true, "C", "03-01 10:00", scheme3),
                result(805L, file601, oleOnly, "S", "99", "旧版本", "研发部", "工程师", false, "C", "09-01 10:00", scheme1),
                result(806L, file603, hidden, "D", "50", "草稿", "研发部", "工程师", true, "A", "09-01 10:00", scheme3),
                result(807L, file603, oleOnly, "A", "88", "2024年度考核", "研发部", "工程师", true, "C", "01-01 10:00", scheme1));
        // Tasks 901 and 902 are done ("1") for user 1001, and 903 is pending. Task 904 is done but
        // belongs to 1002. Tasks 911 to 913 are pending tasks of 1002 with one shared modifytime,
        // and changeStatus changes 911 and 912.
        DynamicObject user = row("id", 1001L);
        DynamicObject other = row("id", 1002L);
        put("pss_todomsg", row("id", 901L, "processor", user, "subject", "审批A", "taskstatus", "1", "modifytime", at("02-01 09:00")),
                row("id", 902L, "processor", user, "subject", "审批B", "taskstatus", "1", "modifytime", at("04-01 09:00")),
                row("id", 903L, "processor", user, "subject", "待办C", "taskstatus", "0", "modifytime", at("05-01 09:00")),
                row("id", 904L, "processor", other, "subject", "他人D", "taskstatus", "1", "modifytime", at("06-01 09:00")),
                row("id", 911L, "processor", other, "subject", "待办E", "taskstatus", "0", "modifytime", at("01-05 09:00")),
                row("id", 912L, "processor", other, "subject", "待办F", "taskstatus", "0", "modifytime", at("01-05 09:00")),
                row("id", 913L, "processor", other, "subject", "待办G", "taskstatus", "0", "modifytime", at("01-05 09:00")));
    }

    /**
     * Maps the positional arguments onto result field keys in order. Score goes through new
     * BigDecimal, so a non-numeric text throws NumberFormatException, and modified goes through
     * at.
     */
    private static DynamicObject result(long id, DynamicObject file, DynamicObject activity, String level, String score,
            String activityName, String orgName, String positionName, boolean current, String status, String modified,
            DynamicObject scheme) {
        return row("id", id, "perffilef7", file, "activity", activity, "assessleveltext", level, "score", new BigDecimal(score),
                "activityname", activityName, "adminorgname", orgName, "positionname", positionName,
                "iscurrentversion", current, "status", status, "modifytime", at(modified), "schemef7", scheme);
    }

    public static List<ColumnDesc> columns(String... keys) {
        List<ColumnDesc> columns = new ArrayList<>();
        Arrays.stream(keys).forEach(key -> columns.add(new ColumnDesc(key, false)));
        return columns;
    }

    /**
     * Puts every name into both the common list and the scheme filter list, each in the given
     * order. With no names both lists are empty, as the team and done list runs use them.
     */
    public static FilterContainerInitArgs filterColumns(String... fieldNames) {
        List<FilterColumn> common = new ArrayList<>();
        List<FilterColumn> scheme = new ArrayList<>();
        Arrays.stream(fieldNames).forEach(name -> common.add(new CommonFilterColumn(name)));
        Arrays.stream(fieldNames).forEach(name -> scheme.add(new SchemeFilterColumn(name)));
        return new FilterContainerInitArgs(common, scheme);
    }

    private static void myPerformance(long userId) {
        System.out.println("== J1/J2 my performance, user " + userId);
        RequestContext.get().setCurrUserId(userId);
        MyPerfList list = new MyPerfList();
        list.setView(new FormView(new ListShowParameter()));
        // Printing the common columns before and after openList shows what the plug-in drops; the
        // test expects status gone and year kept.
        FilterContainerInitArgs filters = filterColumns("status", "year", "activityname");
        System.out.println("common filter before: " + filters.getCommonFilterColumns());
        list.openList("epa_performanceresult",
                columns("activityname", "adminorgname", "positionname", "assessleveltext", "score"), filters)
                .forEach(System.out::println);
        System.out.println("common filter after: " + filters.getCommonFilterColumns());
    }

    private static ListShowParameter teamPerformance() {
        System.out.println("== J3 team performance");
        TeamPerfList list = new TeamPerfList();
        list.setView(new FormView(new ListShowParameter()));
        // The list is an ArrayList copy of Arrays.asList, so it can grow. The first four columns
        // start fixed, and the print below shows their flags after openList; the team test expects
        // number's flag cleared and person.name's kept.
        List<ColumnDesc> columns = new ArrayList<>(Arrays.asList(new ColumnDesc("person.headsculpture", true),
                new ColumnDesc("depemp.person.name", true), new ColumnDesc("number", true), new ColumnDesc("person.name", true),
                new DynamicTextColumnDesc("lastscore"), new DynamicTextColumnDesc("lastlevel"),
                new DynamicTextColumnDesc("lastactivity"), new ColumnDesc("empposrel.adminorg.name", false),
                new ColumnDesc("empposrel.position.name", false)));
        list.openList("pmd_perffile", columns, filterColumns()).forEach(System.out::println);
        columns.stream().limit(4).forEach(column -> System.out.println("fixed " + column.getKey() + ": " + column.isFixed()));

        System.out.println("== J4 view history of PF-601");
        list.getSelectedRows().add(new ListSelectedRow(601L, "张三"));
        AfterDoOperationEventArgs viewPerfHis = new AfterDoOperationEventArgs("viewperfhis", new OperationResult(List.of(601L)));
        // Runs viewperfhis once with enableteamperm true and once with it false, saving the
        // parameter under the list's own app info before each run. Each run appends a form to
        // shownForms, and the newest one is printed; the tests expect [601] for true and [601,603]
        // for false.
        for (boolean enableTeamPerm : new boolean[] {true, false}) {
            SystemParamServiceHelper.saveAppParameter(list.assembleAppInfo(), "enableteamperm", enableTeamPerm);
            list.afterDoOperation(viewPerfHis);
            ListShowParameter shown = (ListShowParameter) list.getView().shownForms.get(list.getView().shownForms.size() - 1);
            System.out.println("enableteamperm " + enableTeamPerm + ": " + shown.getFormId() + " \"" + shown.getCaption() + "\" "
                    + shown.getOpenStyle().getShowType() + " " + shown.getOpenStyle().getInlineStyleCss()
                    + " filter [" + shown.getListFilterParameter().getFilter() + "] perffileIdStr "
                    + shown.getCustomParam("perffileIdStr"));
        }
        // Index 1 is the form from the second pass, where enableteamperm was false, so
        // performanceHistory gets the scope of both current files, 601 and 603.
        return (ListShowParameter) list.getView().shownForms.get(1);
    }

    private static void performanceHistory(ListShowParameter shown) {
        System.out.println("== J5 performance history");
        PerfHisList list = new PerfHisList();
        // The view wraps the passed parameter, so PerfHisList reads perffileIdStr from that form.
        list.setView(new FormView(shown));
        FilterContainerInitArgs filters = filterColumns("status", "schemef7.name");
        list.openList("epa_performanceresult",
                columns("activityname", "assessleveltext", "adminorgname", "positionname", "schemef7.name"), filters)
                .forEach(System.out::println);
        System.out.println("common filter after: " + filters.getCommonFilterColumns());
        System.out.println("scheme choices: " + filters.getFilterColumn("schemef7.name").getComboItems());
        BeforeFilterF7SelectEvent schemeLookup = new BeforeFilterF7SelectEvent("schemef7.id");
        list.filterContainerBeforeF7Select(schemeLookup);
        System.out.println("scheme F7 filter: " + schemeLookup.getQfilters());
    }

    private static void changeStatus() {
        System.out.println("== J6 change task status");
        ChangeStatusPlugin dialog = new ChangeStatusPlugin();
        dialog.setView(new FormView(new FormShowParameter()));
        // The ids must be a JSONArray; the tests show that a plain string gives a count of 0 and
        // saves nothing.
        dialog.getView().getFormShowParameter().setCustomParam("ids", JSONArray.parseArray("[911,912]"));
        Hint tips = new Hint();
        dialog.getView().controls.put("tips", tips);
        dialog.beforeBindData(new EventObject(dialog));
        System.out.println("tip: " + tips.getConent());
        // With no changeara set, confirm adds a tip and leaves the dialog open; once changeara is
        // "1", the same confirm saves and closes it.
        dialog.afterDoOperation(new AfterDoOperationEventArgs("confirm", null));
        System.out.println("no status: " + dialog.getView().tips + ", closed " + dialog.getView().closed);
        dialog.getModel().setValue("changeara", "1");
        dialog.afterDoOperation(new AfterDoOperationEventArgs("confirm", null));
        for (DynamicObject todo : new HRBaseServiceHelper("pss_todomsg").load(new Object[] {911L, 912L, 913L})) {
            System.out.println(todo.get("id") + " taskstatus " + todo.get("taskstatus") + ", modifytime "
                    + todo.get("modifytime") + ", dealtime " + todo.get("dealtime"));
        }
        System.out.println("closed " + dialog.getView().closed);
    }

    private static void doneList() {
        System.out.println("== J7 done tasks of user 1001");
        RequestContext.get().setCurrUserId(1001L);
        ListShowParameter listParameter = new ListShowParameter();
        listParameter.setBillFormId("pss_todomsg");
        DoneListPlugin list = new DoneListPlugin();
        list.setView(new FormView(listParameter));
        list.openList("pss_todomsg", columns("subject", "taskstatus", "modifytime"), filterColumns()).forEach(System.out::println);
        // Double-clicking row 902 builds a BillShowParameter for pss_todomsg with pk 902 and a
        // closetask close callback, then hands it to DoneListPlugin's showForm.
        list.listRowDoubleClick(new ListRowClickEvent(new ListSelectedRow(902L, "审批B")));
        BillShowParameter task = (BillShowParameter) list.getView().shownForms.get(0);
        System.out.println("opened " + task.getFormId() + " #" + task.getPkId() + ": status " + task.getStatus()
                + ", custom param status " + task.getCustomParam("status"));
        // A closetask close goes to closedCallBack, which calls refreshList; the test expects the
        // recorded operations to be just refresh.
        list.getView().closeShownForm(task);
        System.out.println("operations invoked after close: " + list.getView().operations);
    }
}
