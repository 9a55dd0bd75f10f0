/* Stand-in for the host platform's form plug-in base: the view, the data model and the controls. */
package kd.bos.form.plugin;

import kd.bos.entity.datamodel.DataModel;
import kd.bos.form.FormView;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;

public abstract class AbstractFormPlugin {
    private final DataModel model = new DataModel();
    private FormView view;

    public FormView getView() {
        return view;
    }

    public void setView(FormView view) {
        this.view = view;
    }

    public DataModel getModel() {
        return model;
    }

    public Object getControl(String key) {
        return view.controls.get(key);
    }

    public void afterDoOperation(AfterDoOperationEventArgs args) {
    }

    public void closedCallBack(ClosedCallBackEvent evt) {
    }
}
