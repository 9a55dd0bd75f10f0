/*
 * Customizes the team performance list. Some columns lose their fixed position, and three dynamic
 * text columns show the score, level text and activity name of each row's latest performance
 * result. beforePackageData queries epa_performanceresult once per page for the rows' ids and
 * groups the results by performance file into perfResultMap. packageData then reads that map for
 * each cell, so the query has to run before the cells are packaged. The viewperfhis operation
 * opens the performance history list in a modal window and passes the file ids to show both as a
 * list filter and as the JSON custom parameter perffileIdStr.
 */
package kd.opmc.pss.formplugin.web.teamperf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.datamodel.events.BeforePackageDataEvent;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.ColumnDesc;
import kd.bos.entity.list.column.DynamicTextColumnDesc;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.param.AppParam;
import kd.bos.form.ShowType;
import kd.bos.form.StyleCss;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

public class TeamPerfList extends HRDataBaseList {
	private static final Log logger = LogFactory.getLog(TeamPerfList.class);

	/**
	 * Holds the current page's performance results keyed by performance file id. beforePackageData
	 * fills it, and packageData reads it for each dynamic column cell.
	 */
	private Map<Long, List<DynamicObject>> perfResultMap = new HashMap<>() ;

	@Override
	public void beforeCreateListColumns(BeforeCreateListColumnsArgs args) {
		super.beforeCreateListColumns(args);
		// 自定义列去掉固定列属性
		List<String> fixedColumnList = Arrays.asList("person.headsculpture","depemp.person.name","depemp.person.number", "number");
		// Keys that match no column in the list are skipped, so they do nothing.
		fixedColumnList.forEach(column -> {
			if (args.getListColumn(column) != null) {
				args.getListColumn(column).setFixed(false);
			}
		});
	}

	@Override
	public void beforePackageData(BeforePackageDataEvent e) {
		DynamicObjectCollection pageData = e.getPageData();
		if (!HRObjectUtils.isEmpty(pageData)) {
			// Row ids are performance file ids, so each result is grouped by its perffilef7.id to
			// match it back to its row.
			List<Long> perfIds =  pageData.stream().map(dyc->dyc.getLong("id")).collect(Collectors.toList());
			DynamicObject[] perfResultDys = queryByPerfIds(perfIds) ;
			if(!HRObjectUtils.isEmpty(perfResultDys)) {
				perfResultMap = Arrays.stream(perfResultDys).collect(
						Collectors.groupingBy(perfResult->perfResult.getLong("perffilef7.id"), Collectors.toList()));
			}
		}
	}

	private DynamicObject[] queryByPerfIds(List<Long> perffileIds) {
		if(!HRObjectUtils.isEmpty(perffileIds) && perffileIds.size()==0) {
			return null;
		}
		// Reads only current-version results with status "C". It fetches the fields that the last
		// score, level and activity columns need, plus modifytime for ordering.
		QFilter qFilter = new QFilter("perffilef7", "in" ,perffileIds);
		qFilter.and( new QFilter("iscurrentversion", "=", "1"));
		qFilter.and( new QFilter("status", "=", "C"));
		HRBaseServiceHelper perfService = new HRBaseServiceHelper("epa_performanceresult");
		return perfService.queryOriginalArray("id,perffilef7.id,score,assesslevel,assessleveltext,activity.id,activity.name,activityname,modifytime",new QFilter[] {qFilter});
	}




	@Override
	public void packageData(PackageDataEvent e) {
		Object source = e.getSource();
		if (source instanceof DynamicTextColumnDesc) {
			DynamicTextColumnDesc columnDesc = (DynamicTextColumnDesc) source;
			String key = columnDesc.getKey();
			// Rows with no grouped results skip this block and go straight to the blank handling
			// below.
			List<DynamicObject> perfResultList = perfResultMap.get(e.getRowData().getLong("id"));
			if(!HRObjectUtils.isEmpty(perfResultList)) {
				
				// Sorting by modifytime in ascending order puts the latest result last. For
				// example, two results with modify times t1 earlier than t2 give the t2 result as
				// lastPerfResult.
				List<DynamicObject> perfResultOrderBy = perfResultList.stream().sorted(Comparator.comparing(perfResult->perfResult.getDate("modifytime"))).collect(Collectors.toList());
				if(!HRObjectUtils.isEmpty(perfResultList) && perfResultOrderBy.size() > 0) {
					DynamicObject lastPerfResult = perfResultOrderBy.get(perfResultOrderBy.size()-1);
					switch (key) {
						case "lastscore":
								// The score is set as a BigDecimal, not as text, and lastscore is
								// not among the keys handled below, so an empty score is not
								// replaced by "-".
								e.setFormatValue(lastPerfResult.getBigDecimal("score"));
								break;
						case "lastlevel":
							String levelText = lastPerfResult.getString("assessleveltext");
							if(HRStringUtils.isBlank(levelText)) {
								levelText = "-";
							}
							e.setFormatValue(levelText);
								break;
						case "lastactivity":
							String activityName =  lastPerfResult.getString("activityname");
							if(HRStringUtils.isBlank(activityName)) {
								activityName = "-";
							}
							e.setFormatValue(activityName);
								break;
						default:
							break;
					}
				}
			}
			
			// Runs after the latest-result values are set, so level and activity cells that got no
			// value, or only a blank one, show "-".
			switch (key) {
				case "lastlevel":
				case "lastactivity":
					Object formatValue = e.getFormatValue();
					if (formatValue == null) {
						e.setFormatValue("-");
						break;
					}
					if (formatValue instanceof String) {
						String val = (String)formatValue;
						if (HRStringUtils.isBlank(val)) {
							e.setFormatValue("-");
						}
					}
					break;
				default:
					break;
			}
		} else if (source instanceof ColumnDesc) {
			ColumnDesc columnDesc = (ColumnDesc) source;
			String key = columnDesc.getKey();
			switch (key) {
				case "empposrel.adminorg.name":
				case "empposrel.position.name":
					// Organization name and position name columns show "-" in place of a null or
					// blank value.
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
	public void afterDoOperation(AfterDoOperationEventArgs args) {
		super.afterDoOperation(args);
		// Only the viewperfhis operation opens the history list. Other operations get only the
		// base handling.
		String operateKey = args.getOperateKey();
		if (HRStringUtils.equals("viewperfhis", operateKey)) {
			viewPerfHis(args);
		}
	}

	public static final String PSS = "pss";

	/**
	 * Builds the key used to read the pss app's parameters from the app id in the metadata cache,
	 * the current request's org id and view type "15".
	 */
	public AppParam assembleAppInfo() {
		long orgId = RequestContext.get().getOrgId();
		AppInfo appInfo = AppMetadataCache.getAppInfo(PSS);
		String appId = appInfo.getId();
		AppParam apm = new AppParam();
		apm.setViewType("15");
		apm.setAppId(appId);
		apm.setOrgId(orgId);
		return apm;
	}

	private void viewPerfHis(AfterDoOperationEventArgs args) {

		OperationResult result = args.getOperationResult();
		if (result != null) {
			// Only the first successful primary key is used, as the performance file whose history
			// is shown.
			List<Object> pkId = result.getSuccessPkIds();
			if (pkId != null && pkId.size() > 0) {

				ListShowParameter lsp = new ListShowParameter();
				lsp.setFormId("pss_perfhisboslist");
				lsp.setBillFormId("pss_perfhis");
				String name = "";
				// The caption uses the name of the first selected row, or an empty name when no
				// row is selected.
				if (this.getSelectedRows() != null && this.getSelectedRows().size() > 0) {
					name = this.getSelectedRows().get(0).getName();
				}
				lsp.setCaption(
						ResManager.loadKDString("%1$s的绩效历史查询", "TeamPerfList_1", "opmc-pss-formplugin", name));
				lsp.getOpenStyle().setShowType(ShowType.Modal);

				StyleCss styleCss = new StyleCss();
				styleCss.setWidth("1000");
				styleCss.setHeight("85%");
				lsp.getOpenStyle().setInlineStyleCss(styleCss);

				ListFilterParameter listFilterParameter = new ListFilterParameter();

				Long perfId=(Long) pkId.get(0);

				AppParam appParam = this.assembleAppInfo();
				// A missing enableteamperm parameter counts as false, and the value is read from
				// the cache twice.
				Boolean isEnableTeamPerm = SystemParamServiceHelper.loadAppParameterFromCache(appParam, "enableteamperm")
						== null ? Boolean.FALSE
						: (Boolean) SystemParamServiceHelper.loadAppParameterFromCache(appParam, "enableteamperm");
				List<Long> perfOfPersonIds  = new ArrayList<>(10);
				// With the parameter on, the history covers only the selected file. Otherwise it
				// covers every current-version pmd_perffile of the same person, found through the
				// selected file's person.
				if (isEnableTeamPerm) {
					perfOfPersonIds.add(perfId);
				} else {
					// 反查当前人下所有的绩效
					HRBaseServiceHelper perffileService = new HRBaseServiceHelper("pmd_perffile");
					DynamicObject perfDy = perffileService.queryOriginalOne("id,person",perfId);
					DynamicObject[]  perfOfPersonDys =perffileService.queryOriginalArray("id",
							new QFilter[] {
									new QFilter("person","=",perfDy.getLong("person")),
									new QFilter("iscurrentversion","=",true)
							});
					perfOfPersonIds = Arrays.stream(perfOfPersonDys).map(dy->dy.getLong("id")).collect(Collectors.toList());

				}
				// The same id list goes into the list filter and, as JSON, into perffileIdStr.
				// PerfHisList reads that parameter back to build its scheme choices and scheme F7
				// filter, so the two have to stay in step.
				listFilterParameter.setFilter(new QFilter("perffilef7", "in", perfOfPersonIds));
				lsp.setListFilterParameter(listFilterParameter);

				lsp.setCustomParam("perffileIdStr", SerializationUtils.toJsonString(perfOfPersonIds));
				lsp.setHasRight(true);

				this.getView().showForm(lsp);
			}
		}
	}



	@Override
	public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
		super.beforeCreateListDataProvider(args);
		args.setListDataProvider(new ListDataProvider() {
			@Override
			public List<ListField> getListFields() {
				// Adds archive status, bill status and the admin org sort code to every row's
				// loaded fields, on top of the provider's own fields.
				List<ListField> listFields = super.getListFields() == null ? new ArrayList<>(10) : super.getListFields();
				// 是否存档字段
				ListField archivesStatus = new ListField("archivesstatus");
				archivesStatus.setFieldName("archivesstatus");
				listFields.add(archivesStatus);
				ListField billStatus = new ListField("billstatus");
				billStatus.setFieldName("billstatus");
				listFields.add(billStatus);
				ListField adminOrgCode = new ListField("adminorg.sortcode");
				adminOrgCode.setFieldName("adminorg.sortcode");
				listFields.add(adminOrgCode);
				return listFields;
			}
		});
	}
}
