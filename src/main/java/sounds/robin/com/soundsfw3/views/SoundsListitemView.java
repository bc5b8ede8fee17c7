/*
 * Renders one sound in a list from a SoundItem and forwards user actions to callbacks on that
 * item. The constructor wraps each child lookup in a Lazy, so each findViewById runs on first
 * access and its result is cached. bind sets visibility, name, tint, loop state, play icon and
 * progress, and installs fresh listeners that capture the bound model. The click handlers only
 * call the model's callbacks and change no views, so the row reflects a new state only when bind
 * is called again.
 */
package sounds.robin.com.soundsfw3.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.robinvanrodeman.robot.R;

import adapter.BindableView;
import adapter.ListItem;
import items.SoundItem;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import sound.CustomSound;
import sound.Sound;

public final class SoundsListitemView extends FrameLayout implements BindableView {
    @Override
    public void bindItem(ListItem item, int viewType) {
        // The cast throws ClassCastException if the adapter passes any other ListItem type.
        bind((SoundItem) item, viewType);
    }

    public void bind(final SoundItem model, int viewType) {
        Intrinsics.checkNotNullParameter(model, "model");
        this.model = model;
        Sound sound = model.getSound();

        // A custom sound of zero length shows the record frame instead of the player.
        boolean isRecording = false;
        if (sound instanceof CustomSound) {
            if (((CustomSound) sound).getLength() == 0) {
                isRecording = true;
            }
        }

        // Both branches set all four views, so a recycled row never keeps the record or player
        // layout of the sound it showed before.
        if (isRecording) {
            getFrmProgress().setVisibility(View.GONE);
            getFrmRecord().setVisibility(View.VISIBLE);
            getBtnLoop().setVisibility(View.GONE);
            getBtnOverflow().setVisibility(View.GONE);
        } else {
            getFrmProgress().setVisibility(View.VISIBLE);
            getFrmRecord().setVisibility(View.GONE);
            getBtnLoop().setVisibility(View.VISIBLE);
            getBtnOverflow().setVisibility(View.VISIBLE);
        }

        getTxtName().setText(model.getSound().getName());
        // The activated state mirrors the model's looping flag and is refreshed only here, not
        // when the loop button is clicked.
        getBtnLoop().setActivated(model.isLooping());

        // The whole row is tinted with the model's colour, replacing any tint left from a previous
        // bind.
        setBackgroundTintList(ColorStateList.valueOf(model.getColor()));
        setOnClickListener(new View.OnClickListener() {
            public final void onClick(View clicked) {
                // The callback receives this row view; the listener sits on the row, so it is also
                // the clicked view.
                SoundsListitemView.handleClick(model, SoundsListitemView.this, clicked);
            }
        });
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                // Returning true consumes the long press, so the normal click listener does not
                // fire as well.
                return SoundsListitemView.handleLongClick(model, view);
            }
        });

        getBtnLoop().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                SoundsListitemView.handleLoopClick(model, view);
            }
        });
        getBtnOverflow().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                SoundsListitemView.handleOverflowClick(model, view);
            }
        });
        // The icon shows pause while the sound is playing and the play arrow otherwise.
        getImgPlayState().setImageResource(model.isPlaying()
                ? R.drawable.pause
                : R.drawable.play_arrow);
        // The model's progress is scaled by 100 and truncated toward zero, so 0.425 becomes 42 and
        // 0.999 becomes 99.
        getPrgDuration().setProgress((int) (model.getProgress() * 100));
    }

    public final void release() {
    }

    private final void setup() {
    }

    public SoundsListitemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNull(context);
        tag = "SoundsListitemView";
        // The lookups are deferred because the children do not exist yet during construction; they
        // are first needed in bind, after inflation.
        nameView = LazyKt.lazy(new NameTextLookup(this));
        durationView = LazyKt.lazy(new LoadingBarLookup(this));
        progressFrame = LazyKt.lazy(new PlayerFrameLookup(this));
        recordFrame = LazyKt.lazy(new RecordFrameLookup(this));
        loopButton = LazyKt.lazy(new LoopButtonLookup(this));
        overflowButton = LazyKt.lazy(new ExtraButtonLookup(this));
        playStateImage = LazyKt.lazy(new PlayStateImageLookup(this));
        setup();
    }

    private final TextView getTxtName() {
        // Lazy holds an untyped value, so each getter casts it to the widget type its lookup
        // returns.
        return (TextView) nameView.getValue();
    }

    private final ProgressBar getPrgDuration() {
        return (ProgressBar) durationView.getValue();
    }

    private final FrameLayout getFrmProgress() {
        return (FrameLayout) progressFrame.getValue();
    }

    private final FrameLayout getFrmRecord() {
        return (FrameLayout) recordFrame.getValue();
    }

    private final Button getBtnLoop() {
        return (Button) loopButton.getValue();
    }

    private final Button getBtnOverflow() {
        return (Button) overflowButton.getValue();
    }

    private final ImageView getImgPlayState() {
        return (ImageView) playStateImage.getValue();
    }

    private static final void handleClick(SoundItem model, SoundsListitemView itemView, View view) {
        Intrinsics.checkNotNullParameter(model, "$model");
        Intrinsics.checkNotNullParameter(itemView, "this$0");
        // onClick is invoked without a null check, so every SoundItem must supply one.
        model.getOnClick().invoke(itemView);
    }

    private static final boolean handleLongClick(SoundItem model, View view) {
        Intrinsics.checkNotNullParameter(model, "$model");
        model.getOnLongClick().invoke();
        return true;
    }

    private static final void handleLoopClick(SoundItem model, View view) {
        Intrinsics.checkNotNullParameter(model, "$model");
        // The callback receives the inverted current flag: if isLooping is true, it is called with
        // false.
        model.getOnLoopToggle().invoke(!model.isLooping());
    }

    private static final void handleOverflowClick(SoundItem model, View view) {
        Intrinsics.checkNotNullParameter(model, "$model");
        // The overflow callback is invoked without a null check, unlike the optional secondary
        // action on grid headers.
        model.getOnOverflowClick().invoke();
    }

    private final String tag;

    private final Lazy nameView;

    private final Lazy durationView;

    private final Lazy progressFrame;

    private final Lazy recordFrame;

    private final Lazy loopButton;

    private final Lazy overflowButton;

    private final Lazy playStateImage;

    private SoundItem model;
}
