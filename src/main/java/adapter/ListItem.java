/*
 * Row model whose layout id ListItemAdapter both inflates and uses as the row's view type.
 */
package adapter;

/**
 * One row of a list; its layout's root view is a BindableView.
 */
public interface ListItem {
    int getLayoutId();
}
