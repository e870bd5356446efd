package app.ui.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.garlarix.lotto.extension.BtnClickAnimation;
import com.garlarix.lotto.extension.ResultBlinkAnimation;
import com.garlarix.lotto.extension.SlideInAnimation;
import com.garlarix.lotto.extension.WaitingLottoAnimation;
import com.garlarix.lotto.extension.ZoomInAnimation;

import app.anim.FadeOutCompletable;
import app.events.SafeClickListener;

import io.reactivex.Completable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public final class ViewExtensionsKt {
    /**
     * Nothing runs until the Completable is subscribed, and each subscription runs the callback
     * again.
     */
    public static final Completable btnClickCompletable(View $this$btnClick) {
        Intrinsics.checkNotNullParameter($this$btnClick, "$this$btnClick");
        BtnClickAnimation onSubscribe = new BtnClickAnimation($this$btnClick);
        Completable create = Completable.create(onSubscribe);
        Intrinsics.checkNotNullExpressionValue(create, "Completable.create {\n   \u2026ion(it::onComplete)\n    }");
        return create;
    }

    public static final Completable slideIn(View $this$slideIn, float animationDuration) {
        Intrinsics.checkNotNullParameter($this$slideIn, "$this$slideIn");
        SlideInAnimation onSubscribe = new SlideInAnimation($this$slideIn, animationDuration);
        Completable create = Completable.create(onSubscribe);
        Intrinsics.checkNotNullExpressionValue(create, "Completable.create {\n   \u2026ion(it::onComplete)\n    }");
        return create;
    }

    /**
     * Delegates to a fade-out callback despite the name, so it completes after fading rather than
     * sliding.
     */
    public static final Completable slideOut(View $this$slideOut, float animationDuration) {
        Intrinsics.checkNotNullParameter($this$slideOut, "$this$slideOut");
        FadeOutCompletable onSubscribe = new FadeOutCompletable($this$slideOut, animationDuration);
        Completable create = Completable.create(onSubscribe);
        Intrinsics.checkNotNullExpressionValue(create, "Completable.create {\n   \u2026ete()\n            }\n    }");
        return create;
    }

    public static final Completable zoomIn(View $this$zoomIn) {
        Intrinsics.checkNotNullParameter($this$zoomIn, "$this$zoomIn");
        ZoomInAnimation onSubscribe = new ZoomInAnimation($this$zoomIn);
        Completable create = Completable.create(onSubscribe);
        Intrinsics.checkNotNullExpressionValue(create, "Completable.create {\n   \u2026ion(it::onComplete)\n    }");
        return create;
    }

    public static final Completable resultBlink(View $this$resultBlink) {
        Intrinsics.checkNotNullParameter($this$resultBlink, "$this$resultBlink");
        return Completable.create(new ResultBlinkAnimation($this$resultBlink));
    }

    public static final Completable waitingLotto(View $this$waitingLotto) {
        Intrinsics.checkNotNullParameter($this$waitingLotto, "$this$waitingLotto");
        return Completable.create(new WaitingLottoAnimation($this$waitingLotto));
    }

    // Each set bit of mask replaces the matching argument, in order, with its default value.
    public static void blink(View $this$blink, int repeatCount, long duration, long startOffset, float fromAlpha, float toAlpha, int repeatMode, int mask) {
        // A default of -1 is Animation.INFINITE, so a defaulted blink repeats until the view's
        // animation is replaced or cleared.
        if ((mask & 1) != 0) {
            repeatCount = -1;
        }

        if ((mask & 2) != 0) {
            duration = 150L;
        }

        if ((mask & 4) != 0) {
            startOffset = 20L;
        }

        if ((mask & 8) != 0) {
            fromAlpha = 0.0F;
        }

        if ((mask & 16) != 0) {
            toAlpha = 1.0F;
        }

        if ((mask & 32) != 0) {
            // A value of 2 is Animation.REVERSE, so alpha goes 0→1 then 1→0 on each 150 ms cycle
            // after a 20 ms offset.
            repeatMode = 2;
        }

        // The null check runs after defaults are applied, but still before the view is used.
        Intrinsics.checkNotNullParameter($this$blink, "$this$blink");
        AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
        anim.setDuration(duration);
        anim.setStartOffset(startOffset);
        anim.setRepeatMode(repeatMode);
        anim.setRepeatCount(repeatCount);
        $this$blink.startAnimation(anim);
    }

    public static final String errorCodeOf(Throwable $this$getErrorCode) {
        Intrinsics.checkNotNullParameter($this$getErrorCode, "$this$getErrorCode");
        // SocketTimeoutException is not a TimeoutException, so it needs its own check to map to
        // [120].
        return $this$getErrorCode instanceof SocketTimeoutException || $this$getErrorCode instanceof ConnectException ? "[120]" : ($this$getErrorCode instanceof TimeoutException ? "[121]" : "[122]");
    }

    public static final void setSafeOnClick(View $this$setSafeOnClickListener, Function1<? super View, Unit> onSafeClick) {
        Intrinsics.checkNotNullParameter($this$setSafeOnClickListener, "$this$setSafeOnClickListener");
        Intrinsics.checkNotNullParameter(onSafeClick, "onSafeClick");
        SafeClickListener listener = new SafeClickListener(new com.garlarix.lotto.extension.SafeClickListener(onSafeClick));
        // This replaces any click listener already set on the view.
        $this$setSafeOnClickListener.setOnClickListener(listener);
    }
}
