/*
 * Stand-in for the host platform's HRDataBaseList: the base of list plug-ins, with their events and
 * the host's order of them in openList.
 */
package kd.hr.hbp.formplugin.web;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.datamodel.events.BeforePackageDataEvent;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.ColumnDesc;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.ListRowClickEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListSelectedRow;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class HRDataBaseList extends AbstractFormPlugin {
    private final List<ListSelectedRow> selectedRows = new ArrayList<>();

    public List<ListSelectedRow> getSelectedRows() {
        return selectedRows;
    }

    public void beforeCreateListColumns(BeforeCreateListColumnsArgs args) {
    }

    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
    }

    public void filterContainerInit(FilterContainerInitArgs args) {
    }

    public void filterContainerBeforeF7Select(BeforeFilterF7SelectEvent args) {
    }

    public void setFilter(SetFilterEvent evt) {
    }

    public void beforePackageData(BeforePackageDataEvent e) {
    }

    public void packageData(PackageDataEvent e) {
    }

    public void listRowDoubleClick(ListRowClickEvent evt) {
    }

    /**
     * The host's part when the list opens on the entity's rows: columns, data provider, filter
     * container, filter (with the show parameter's list filter), the page loaded from the store
     * with the provider's fields and the event's filters and order, then beforePackageData and
     * packageData for each cell. Answers each row's packaged cells by column key.
     */
    public List<Map<String, Object>> openList(String entityName, List<ColumnDesc> columns, FilterContainerInitArgs filterArgs) {
        beforeCreateListColumns(new BeforeCreateListColumnsArgs(columns));
        BeforeCreateListDataProviderArgs providerArgs = new BeforeCreateListDataProviderArgs(new ListDataProvider());
        beforeCreateListDataProvider(providerArgs);
        ListDataProvider provider = providerArgs.getListDataProvider();
        provider.setListFields(columns.stream().map(column -> new ListField(column.getKey())).collect(Collectors.toList()));
        filterContainerInit(filterArgs);
        SetFilterEvent filterEvent = new SetFilterEvent(new ArrayList<>());
        ListFilterParameter listFilter = ((ListShowParameter) getView().getFormShowParameter()).getListFilterParameter();
        if (listFilter != null) {
            filterEvent.getQFilters().add(listFilter.getFilter());
        }
        setFilter(filterEvent);
        String fields = "id," + provider.getListFields().stream().map(ListField::getFieldName).collect(Collectors.joining(","));
        DynamicObjectCollection pageData = new DynamicObjectCollection(Arrays.asList(new HRBaseServiceHelper(entityName)
                .query(fields, filterEvent.getQFilters().toArray(new QFilter[0]), filterEvent.getOrderBy())));
        beforePackageData(new BeforePackageDataEvent(pageData));
        List<Map<String, Object>> cells = new ArrayList<>();
        for (DynamicObject row : pageData) {
            Map<String, Object> rowCells = new LinkedHashMap<>();
            for (ColumnDesc column : columns) {
                PackageDataEvent event = new PackageDataEvent(column, row, row.get(column.getKey()));
                packageData(event);
                rowCells.put(column.getKey(), event.getFormatValue());
            }
            cells.add(rowCells);
        }
        return cells;
    }
}
