/*
 * One-argument function object holding the review manager and the activity it was built with.
 * Invoking it casts the argument to ReviewInfo and starts the in-app review flow on that activity,
 * returning Unit.
 */
package sounds.robin.com.soundsfw3;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Given the ReviewInfo of a successful review request, launches the review flow on the activity.
 */
final class OnReviewRequested extends Lambda implements Function1 {
    @Override
    public final Unit invoke(Object reviewInfo) {
        // An argument that is not a ReviewInfo throws ClassCastException here.
        reviewManager.launchReviewFlow(activity, (ReviewInfo) reviewInfo);
        return Unit.INSTANCE;
    }

    OnReviewRequested(ReviewManager reviewManager, MainActivity activity) {
        // Declares arity 1 to Lambda.
        super(1);
        this.reviewManager = reviewManager;
        this.activity = activity;
    }

    final ReviewManager reviewManager;

    final MainActivity activity;
}
