/*
 * Stand-in for the host platform's form view: it keeps what a plug-in asks of it (forms shown, tips,
 * operations invoked, whether it closed) where the host can read it.
 */
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.form.events.ClosedCallBackEvent;

public class FormView {
    public final List<FormShowParameter> shownForms = new ArrayList<>();
    public final List<String> tips = new ArrayList<>();
    public final List<String> operations = new ArrayList<>();
    public final Map<String, Object> controls = new HashMap<>();
    public boolean closed;
    private final FormShowParameter formShowParameter;

    public FormView(FormShowParameter formShowParameter) {
        this.formShowParameter = formShowParameter;
    }

    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    public void showForm(FormShowParameter parameter) {
        shownForms.add(parameter);
    }

    /** The host's part when a shown form closes: its close callback is told. */
    public void closeShownForm(FormShowParameter parameter) {
        CloseCallBack callBack = parameter.getCloseCallBack();
        if (callBack != null) {
            callBack.getPlugin().closedCallBack(new ClosedCallBackEvent(callBack.getActionId()));
        }
    }

    public void showTipNotification(String tip) {
        tips.add(tip);
    }

    public void close() {
        closed = true;
    }

    public void invokeOperation(String operateKey) {
        operations.add(operateKey);
    }

    /** There is no client here to push actions to. */
    public void sendFormAction(FormView view) {
    }
}
