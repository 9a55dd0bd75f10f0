/* Stand-in for the host platform's ComboItem. */
package kd.bos.form.field;

import kd.bos.dataentity.entity.LocaleString;

public class ComboItem {
    private String id;
    private LocaleString caption;
    private String value;

    public void setId(String id) {
        this.id = id;
    }

    public void setCaption(LocaleString caption) {
        this.caption = caption;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return id + "=" + value + ":" + caption;
    }
}
