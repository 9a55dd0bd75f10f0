/*
 * Backs the list of a person's performance history. It reads the JSON list of performance file ids
 * passed in the "perffileIdStr" custom parameter and queries the current-version, status "C"
 * records of epa_performanceresult for those files. The distinct schemes found there feed the
 * scheme filter's combo items and narrow the scheme F7 lookup. Both paths call the same query in
 * getResultDys, so the scheme choices match the results that exist for those files. The list also
 * loads extra fields with each row and shows "-" for empty text in a set of columns.
 */
package kd.opmc.pss.formplugin.web.teamperf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.ColumnDesc;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.filter.SchemeFilterColumn;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.field.ComboItem;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

public class PerfHisList extends HRDataBaseList {


	/**
	 * 获取方案选项组
	 *
	 * @return 方案选项
	 */
	public List<ComboItem> getSchemeComboItems(){
		// Builds one combo item per distinct non-zero scheme id, in the order first met in the
		// query result. Each item uses the id string as both id and value and the scheme name as
		// caption. A blank parameter or a null result gives an empty list. For example, results
		// with scheme ids 5, 0, 5, 7 yield two items, "5" and "7".
		List<ComboItem> combos = new ArrayList<>(10);
		String perffileIdStr = (String) this.getView().getFormShowParameter().getCustomParam("perffileIdStr") ;
		if(!HRStringUtils.isBlank(perffileIdStr)) {
			DynamicObject[] resultDys =this.getResultDys(perffileIdStr);
			if(resultDys != null) {
				Set<Long> schemeIdSet = new HashSet<>(16);
				for(DynamicObject resultDy: resultDys) {
					if(resultDy == null) {
						continue;
					}
					long schemeId = resultDy.getLong("schemef7.id");
					// Id 0 means the result has no scheme. The set drops repeats, so several
					// results under one scheme give one choice.
					if(schemeId != 0 && !schemeIdSet.contains(schemeId)) {
						schemeIdSet.add(schemeId);
						String schemeName =  resultDy.getString("schemef7.name") ;
						ComboItem item = new ComboItem();
						String schemeIdStr =  String.valueOf(schemeId);
						item.setId(schemeIdStr);
						item.setCaption(new LocaleString(schemeName));
						item.setValue(schemeIdStr);
						combos.add(item);
					}
				}
			}
		}
		return combos;
	}


	@Override
	public void filterContainerInit(FilterContainerInitArgs args) {
		super.filterContainerInit(args);
		// 获取审批状态字段并从普通字段中移除
		FilterColumn status = args.getFilterColumn("status");
		args.getCommonFilterColumns().remove(status);
		// The same item list is given to the matching column in both the scheme filter area and
		// the common filter area, so both show the same choices.
		List<ComboItem> schemeComboItems = this.getSchemeComboItems();
		List<FilterColumn> schemeFilterColumns = args.getSchemeFilterColumns();
		if(schemeFilterColumns != null) {
			for(FilterColumn filterColumn: schemeFilterColumns) {
				if(filterColumn == null) {
					continue;
				}
				SchemeFilterColumn schemeFilterColumn = (SchemeFilterColumn)filterColumn;
				// Columns are matched by the field name schemef7.name, and every other column
				// keeps its own items.
				if("schemef7.name".equals(schemeFilterColumn.getFieldName())) {
					schemeFilterColumn.setComboItems(schemeComboItems);
				}
			}
		}
		List<FilterColumn> commonFilterColumns = args.getCommonFilterColumns();
		if(commonFilterColumns != null) {
			for(FilterColumn filterColumn: commonFilterColumns) {
				if(filterColumn == null) {
					continue;
				}
				CommonFilterColumn commonFilterColumn = (CommonFilterColumn)filterColumn;
				if("schemef7.name".equals(commonFilterColumn.getFieldName())) {
					commonFilterColumn.setComboItems(schemeComboItems);
				}
			}
		}
	}

	@Override
	public void packageData(PackageDataEvent e) {
		// Only plain list columns are handled. For the five listed keys, a null or blank formatted
		// value is shown as "-", and any non-string value is left as it is.
		Object source = e.getSource();
		if (source instanceof ColumnDesc) {
			ColumnDesc columnDesc = (ColumnDesc) source;
			String key = columnDesc.getKey();
			switch (key) {
				case "activityname":
				case "assessleveltext":
				case "adminorgname":
				case "positionname":
				case "schemef7.name":
					Object formatValue = e.getFormatValue();
					if (formatValue == null) {
						e.setFormatValue("-");
					}
					if (formatValue instanceof String) {
						String oldVal = (String)formatValue;
						if (HRStringUtils.isBlank(oldVal)) {
							e.setFormatValue("-");
						}
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
		args.setListDataProvider(new ListDataProvider() {
			@Override
			public List<ListField> getListFields() {
				// Starts from the provider's own fields, or from an empty list when there are
				// none, and appends the four fields below so their values are loaded into each
				// row's data.
				List<ListField> listFields = super.getListFields() == null ? new ArrayList<>(10) : super.getListFields();
				// 添加除选择列和序号列外的其他字段 ，该列会绑定到模型的动态属性中
				ListField activityYear = new ListField("activity.year");
				activityYear.setFieldName("activity.year");
				listFields.add(activityYear);

				ListField statusListField = new ListField("status");
				statusListField.setFieldName("status");
				listFields.add(statusListField);
				// 创建时间字段
				ListField createtimeListField = new ListField("createtime");
				createtimeListField.setFieldName("createtime");
				listFields.add(createtimeListField);
				// 年度属性字段
				ListField yearField = new ListField("year");
				yearField.setFieldName("year");
				listFields.add(yearField);
				return listFields;
			}
		});
	}

	@Override
	public void filterContainerBeforeF7Select(BeforeFilterF7SelectEvent args) {
		super.filterContainerBeforeF7Select(args);
		String fieldName = args.getFieldName();
		List<QFilter> qFilters =
				args.getQfilters() == null ? new ArrayList<>(10) : args.getQfilters();
		// Only the scheme F7 lookup is narrowed. Its choices are limited to the ids of schemes
		// found among the results of the passed performance files. When there is no such scheme,
		// no filter is added and the lookup stays as the base class left it.
		if ("schemef7.id".equals(fieldName)) {
			String perffileIdStr = (String) this.getView().getFormShowParameter().getCustomParam("perffileIdStr") ;
			if(!HRStringUtils.isBlank(perffileIdStr)) {
				DynamicObject[] resultDys = getResultDys(perffileIdStr);
				Set<Long> schemeIdSet = new HashSet<>(16);
				if(resultDys == null) {
					return;
				}

				for (DynamicObject resultDy: resultDys) {
					if(resultDy == null) {
						continue;
					}
					long schemeId = resultDy.getLong("schemef7.id");
					if(schemeId != 0L) {
						schemeIdSet.add(schemeId);
					}
				}
				if(!schemeIdSet.isEmpty()) {
					qFilters.add(new QFilter("id", "in", schemeIdSet));
				}
			}
		}
	}

	private DynamicObject[] getResultDys( String perffileIdStr) {
		// Returns null for a blank parameter. Otherwise a JSON array of ids such as [101,102]
		// becomes an "in" filter on perffilef7, joined with the current-version flag "1" and
		// status "C", and only the id and the scheme id and name are read.
		if(HRStringUtils.isBlank(perffileIdStr)) {
			return null;
		}
		List<?> perffileIds = SerializationUtils.fromJsonStringToList(perffileIdStr,Long.class);
		QFilter qFilter = new QFilter("perffilef7", "in" , perffileIds);
		qFilter.and( new QFilter("iscurrentversion", "=", "1"));
		qFilter.and( new QFilter("status", "=", "C"));
		HRBaseServiceHelper perfService = new HRBaseServiceHelper("epa_performanceresult");
		return perfService.query("id,schemef7.id,schemef7.name",new QFilter[] {qFilter});
	}
}
