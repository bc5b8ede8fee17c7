/*
 * Shows a header row with a title and an optional secondary button, bound from a GridHeaderItem.
 * The child views are found once in onFinishInflate and cached in fields, so bindModel only works
 * after inflation has finished. Clicking the row runs the item's onClick callback, and clicking
 * the button runs its optional secondary callback.
 */
package sounds.robin.com.soundsfw3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.robinvanrodeman.robot.R;

import adapter.BindableView;
import adapter.ListItem;
import items.GridHeaderItem;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class GridHeaderListItemView extends LinearLayout implements BindableView {
    @Override
    public void bindItem(ListItem item, int viewType) {
        // The cast throws ClassCastException if the adapter passes any other ListItem type.
        bindModel((GridHeaderItem) item, viewType);
    }

    public void bindModel(final GridHeaderItem model, int viewType) {
        Intrinsics.checkNotNullParameter(model, "model");

        TextView textView = titleView;
        if (textView == null) {
            // Reached only if bindModel runs before onFinishInflate has set the field.
            Intrinsics.throwUninitializedPropertyAccessException("txtTitle");
        }
        textView.setText(model.getTitle());
        // Listeners are replaced on every bind, so a reused view always calls the callbacks of the
        // model it was last bound to.
        setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                GridHeaderListItemView.handleClick(model, view);
            }
        });

        Button button = secondaryButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSecondary");
        }
        // A null secondary text hides the button entirely, and any non-null text, even empty,
        // shows it.
        button.setVisibility(model.getSecondaryText() == null ? View.GONE : View.VISIBLE);

        String secondaryText = model.getSecondaryText();
        // Null falls back to "", so text left over from an earlier model never stays on a hidden
        // button.
        button.setText(secondaryText != null ? secondaryText : "");

        button.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                GridHeaderListItemView.handleSecondaryClick(model, view);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        TextView title = findViewById(R.id.txt_title);
        // Fails fast if the layout lacks txt_title, instead of storing null.
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        titleView = title;
        Button secondary = findViewById(R.id.btn_secondary);
        Intrinsics.checkNotNullExpressionValue(secondary, "findViewById(...)");
        secondaryButton = secondary;
    }

    public GridHeaderListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * onClick is invoked without a null check, so every GridHeaderItem must supply one.
     */
    private static final void handleClick(GridHeaderItem model, View view) {
        Intrinsics.checkNotNullParameter(model, "$model");
        model.getOnClick().invoke();
    }

    private static final void handleSecondaryClick(GridHeaderItem model, View view) {
        Intrinsics.checkNotNullParameter(model, "$model");
        // The secondary callback is optional, and a null callback turns the click into a no-op.
        Function0 action = model.getOnSecondaryClick();
        if (action != null) {
            action.invoke();
        }
    }

    private TextView titleView;
    private Button secondaryButton;
}
