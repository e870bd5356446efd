package app.ui.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.garlarix.lotto.extension.ViewExtensionsKt$btnClick$1;
import com.garlarix.lotto.extension.ViewExtensionsKt$setSafeOnClickListener$safeClickListener$1;
import com.garlarix.lotto.extension.ViewExtensionsKt$slideIn$1;
import com.garlarix.lotto.extension.ViewExtensionsKt$zoomIn$1;

import app.anim.FadeOutCompletable;
import app.events.SafeClickListener;

import g.a.Completable;

import i.Unit;
import i.s.a.Function1;
import i.s.b.Intrinsics;

import io.reactivex.internal.operators.completable.CompletableCreate;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public final class ViewExtensionsKt {
    /**
     * Nothing runs until the Completable is subscribed, and each subscription runs the callback
     * again.
     */
    public static final Completable btnClickCompletable(View $this$btnClick) {
        Intrinsics.e($this$btnClick, "$this$btnClick");
        ViewExtensionsKt$btnClick$1 onSubscribe = new ViewExtensionsKt$btnClick$1($this$btnClick);
        CompletableCreate create = new CompletableCreate(onSubscribe);
        Intrinsics.d(create, "Completable.create {\n   \u2026ion(it::onComplete)\n    }");
        return create;
    }

    public static final Completable slideIn(View $this$slideIn, float animationDuration) {
        Intrinsics.e($this$slideIn, "$this$slideIn");
        ViewExtensionsKt$slideIn$1 onSubscribe = new ViewExtensionsKt$slideIn$1($this$slideIn, animationDuration);
        CompletableCreate create = new CompletableCreate(onSubscribe);
        Intrinsics.d(create, "Completable.create {\n   \u2026ion(it::onComplete)\n    }");
        return create;
    }

    /**
     * Delegates to a fade-out callback despite the name, so it completes after fading rather than
     * sliding.
     */
    public static final Completable slideOut(View $this$slideOut, float animationDuration) {
        Intrinsics.e($this$slideOut, "$this$slideOut");
        FadeOutCompletable onSubscribe = new FadeOutCompletable($this$slideOut, animationDuration);
        CompletableCreate create = new CompletableCreate(onSubscribe);
        Intrinsics.d(create, "Completable.create {\n   \u2026ete()\n            }\n    }");
        return create;
    }

    public static final Completable zoomIn(View $this$zoomIn) {
        Intrinsics.e($this$zoomIn, "$this$zoomIn");
        ViewExtensionsKt$zoomIn$1 onSubscribe = new ViewExtensionsKt$zoomIn$1($this$zoomIn);
        CompletableCreate create = new CompletableCreate(onSubscribe);
        Intrinsics.d(create, "Completable.create {\n   \u2026ion(it::onComplete)\n    }");
        return create;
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
        Intrinsics.e($this$blink, "$this$blink");
        AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
        anim.setDuration(duration);
        anim.setStartOffset(startOffset);
        anim.setRepeatMode(repeatMode);
        anim.setRepeatCount(repeatCount);
        $this$blink.startAnimation(anim);
    }

    public static final String getErrorCode(Throwable $this$getErrorCode) {
        Intrinsics.e($this$getErrorCode, "$this$getErrorCode");
        // SocketTimeoutException is not a TimeoutException, so it needs its own check to map to
        // [120].
        return $this$getErrorCode instanceof SocketTimeoutException || $this$getErrorCode instanceof ConnectException ? "[120]" : ($this$getErrorCode instanceof TimeoutException ? "[121]" : "[122]");
    }

    public static final void setSafeOnClickListener(View $this$setSafeOnClickListener, Function1<? super View, Unit> onSafeClick) {
        Intrinsics.e($this$setSafeOnClickListener, "$this$setSafeOnClickListener");
        Intrinsics.e(onSafeClick, "onSafeClick");
        SafeClickListener listener = new SafeClickListener(0, new ViewExtensionsKt$setSafeOnClickListener$safeClickListener$1(onSafeClick), 1);
        // This replaces any click listener already set on the view.
        $this$setSafeOnClickListener.setOnClickListener(listener);
    }
}
