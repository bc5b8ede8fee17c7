/*
 * Immutable model for the header row, bound through its grid_header_listitem layout. It holds the
 * texts and click actions for the view that shows it.
 */
package items;

import com.robinvanrodeman.robot.R;

import adapter.ListItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A header row: a title, and an optional secondary button (text and action both null for none).
 */
public final class GridHeaderItem implements ListItem {
    private final String title;
    private final String secondaryText;
    /**
     * Action for a tap on the header itself; SoundsFragment uses it to collapse or expand the
     * rows.
     */
    private final Function0<Unit> onClick;
    /**
     * Null together with secondaryText when no secondary button is wanted; nothing here checks
     * that the two agree.
     */
    private final Function0<Unit> onSecondaryClick;

    public GridHeaderItem(String title, String secondaryText, Function0<Unit> onClick, Function0<Unit> onSecondaryClick) {
        this.title = title;
        this.secondaryText = secondaryText;
        this.onClick = onClick;
        this.onSecondaryClick = onSecondaryClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.grid_header_listitem;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSecondaryText() {
        return secondaryText;
    }

    public final Function0<Unit> getOnClick() {
        return onClick;
    }

    public final Function0<Unit> getOnSecondaryClick() {
        return onSecondaryClick;
    }
}
