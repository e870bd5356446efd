/*
 * Static helpers for Android views, mostly wrapping an animation source in an RxJava Completable
 * so its subscribe logic runs only when a caller subscribes. blink instead starts an
 * AlphaAnimation at once, errorCodeOf maps network failures to bracketed codes, and setSafeOnClick
 * installs a wrapped click listener.
 */
package app.ui.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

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

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public final class ViewExtensionsKt {
    public static Completable btnClickCompletable(View view) {
        return Completable.create(new BtnClickAnimation(view));
    }

    public static Completable slideIn(View view, float animationDuration) {
        return Completable.create(new SlideInAnimation(view, animationDuration));
    }

    public static Completable slideOut(View view, float animationDuration) {
        // Backed by FadeOutCompletable, which gets the same view and duration arguments that
        // slideIn passes to its source.
        return Completable.create(new FadeOutCompletable(view, animationDuration));
    }

    public static Completable zoomIn(View view) {
        return Completable.create(new ZoomInAnimation(view));
    }

    public static Completable resultBlink(View view) {
        return Completable.create(new ResultBlinkAnimation(view));
    }

    public static Completable waitingLotto(View view) {
        return Completable.create(new WaitingLottoAnimation(view));
    }

    // Each set bit of mask replaces the matching argument, in order, with its default value.
    public static void blink(View view, int repeatCount, long duration, long startOffset, float fromAlpha, float toAlpha, int repeatMode, int mask) {
        // For example, mask 3 sets bits 1 and 2, so repeatCount becomes INFINITE and duration 150
        // ms while the caller's other values stay.
        if ((mask & 1) != 0) {
            repeatCount = Animation.INFINITE;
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
            repeatMode = Animation.REVERSE;
        }

        // With every default, the view fades from transparent to opaque over 150 ms after a 20 ms
        // offset, then reverses and repeats without end.
        AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
        anim.setDuration(duration);
        anim.setStartOffset(startOffset);
        anim.setRepeatMode(repeatMode);
        anim.setRepeatCount(repeatCount);
        view.startAnimation(anim);
    }

    public static String errorCodeOf(Throwable error) {
        // A socket timeout or refused connection gives "[120]", a concurrent TimeoutException
        // "[121]", and any other throwable, or null, "[122]".
        return error instanceof SocketTimeoutException || error instanceof ConnectException ? "[120]" : (error instanceof TimeoutException ? "[121]" : "[122]");
    }

    public static void setSafeOnClick(View view, Function1<? super View, Unit> onSafeClick) {
        // The callback is wrapped twice, and the outer listener replaces any click listener the
        // view already had.
        SafeClickListener listener = new SafeClickListener(new com.garlarix.lotto.extension.SafeClickListener(onSafeClick));
        view.setOnClickListener(listener);
    }
}
