/* Stand-in for the host platform's row-open event of a list. */
package kd.bos.form.events;

import kd.bos.list.ListSelectedRow;

public class ListRowClickEvent {
    private final ListSelectedRow currentListSelectedRow;

    public ListRowClickEvent(ListSelectedRow currentListSelectedRow) {
        this.currentListSelectedRow = currentListSelectedRow;
    }

    public ListSelectedRow getCurrentListSelectedRow() {
        return currentListSelectedRow;
    }
}
