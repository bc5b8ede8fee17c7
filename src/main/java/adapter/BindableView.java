/*
 * Contract for row views that ListItemAdapter casts each inflated row to and binds items through.
 */
package adapter;

/**
 * A row view that shows a ListItem.
 */
public interface BindableView {
    void bindItem(ListItem item, int viewType);
}
