/*
 * Mirrors each ValueAnimator frame into the text view as the animated value's string form.
 */
package app.ticket

import android.animation.ValueAnimator
import android.widget.TextView

class TextAnimatorListener(val textView: TextView) :
        ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        textView.text = animator.animatedValue.toString()
    }
}
