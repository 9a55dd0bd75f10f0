/* Stand-in for the host platform's HRDataBaseEdit: the base of form plug-ins. */
package kd.hr.hbp.formplugin.web;

import java.util.EventObject;

import kd.bos.form.plugin.AbstractFormPlugin;

public class HRDataBaseEdit extends AbstractFormPlugin {
    public void beforeBindData(EventObject e) {
    }
}
