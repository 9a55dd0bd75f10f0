/* Stand-in for the host platform's Hint control: a tip text on a form. */
package kd.bos.ext.hr.metadata.form.control;

public class Hint {
    private String conent;

    public String getConent() {
        return conent;
    }

    public void setConent(String conent) {
        this.conent = conent;
    }
}
