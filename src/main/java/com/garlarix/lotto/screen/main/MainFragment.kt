/*
 * Drives the main lottery screen from socket messages held by the shared view model. While a round
 * is pending, updateLotto plays countdown sounds and switches between the big logo and the 20-cell
 * number board. Once results arrive, it paints each number by value band, zooms the newest one and
 * classifies the sum as big/small and by range. onViewCreated registers the LiveData observers
 * that feed updateLotto, parse created bets and refresh the bet list, last result and balance, and
 * it also reacts to connection states. onCreate must run first because it builds the players,
 * drawables, colours and blink animation those paths use. animateLottoView, ResultAnimationTask
 * and AnimateLottoViewTask form an Rx chain that paints a cell, zooms it and then either moves to
 * the next index or shows the total.
 */
package com.garlarix.lotto.screen.main

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.animation.ViewExtensionsKt.zoomIn
import app.ticket.TicketFragment
import app.ui.animation.ViewExtensionsKt.blink
import app.ui.animation.ViewExtensionsKt.btnClickCompletable
import app.ui.animation.ViewExtensionsKt.slideIn
import app.ui.animation.ViewExtensionsKt.slideOut
import app.socket.SocketMessageDataModel
import app.betting.BettingListAdapter
import com.garlarix.lotto.R
import com.garlarix.lotto.app.App
import com.garlarix.lotto.app.ShareActivity
import com.garlarix.lotto.remote.CurrentBetting
import com.garlarix.lotto.remote.User
import com.garlarix.lotto.screen.play.PlayFragment
import com.garlarix.lotto.screen.result.ResultFragment
import com.garlarix.lotto.screen.splash.SplashScreenActivity
import com.garlarix.lotto.view.LottoView
import com.garlarix.lotto.view.ResultView
import com.garlarix.lotto.view.SettingButtonView
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableObserver
import io.reactivex.CompletableOnSubscribe
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import org.json.JSONException

/**
 * Built on TicketFragment with the fragment_main layout; the toolbar listeners and
 * PrintTicketAction are constructed with this instance.
 */
class MainFragment : TicketFragment(R.layout.fragment_main) {

  /**
   * Taken from the hosting ShareActivity in onCreate; its id goes into both fetchMainScreen calls
   * and its userName fills the toolbar text.
   */
  lateinit var user: User
  /**
   * Bound in onViewCreated; updateLotto never touches these, it works only on the matching lottoTv
   * cells.
   */
  private lateinit var lottoView1: LottoView
  private lateinit var lottoView2: LottoView
  private lateinit var lottoView3: LottoView
  private lateinit var lottoView4: LottoView
  private lateinit var lottoView5: LottoView
  private lateinit var lottoView6: LottoView
  private lateinit var lottoView7: LottoView
  private lateinit var lottoView8: LottoView
  private lateinit var lottoView9: LottoView
  private lateinit var lottoView10: LottoView
  private lateinit var lottoView11: LottoView
  private lateinit var lottoView12: LottoView
  private lateinit var lottoView13: LottoView
  private lateinit var lottoView14: LottoView
  private lateinit var lottoView15: LottoView
  private lateinit var lottoView16: LottoView
  private lateinit var lottoView17: LottoView
  private lateinit var lottoView18: LottoView
  private lateinit var lottoView19: LottoView
  private lateinit var lottoView20: LottoView

  /**
   * The 20 number cells; arrayLottoTextView lists them in order, so result index i is painted into
   * lottoTv(i+1).
   */
  private lateinit var lottoTv1: TextView
  private lateinit var lottoTv2: TextView
  private lateinit var lottoTv3: TextView
  private lateinit var lottoTv4: TextView
  private lateinit var lottoTv5: TextView
  private lateinit var lottoTv6: TextView
  private lateinit var lottoTv7: TextView
  private lateinit var lottoTv8: TextView
  private lateinit var lottoTv9: TextView
  private lateinit var lottoTv10: TextView
  private lateinit var lottoTv11: TextView
  private lateinit var lottoTv12: TextView
  private lateinit var lottoTv13: TextView
  private lateinit var lottoTv14: TextView
  private lateinit var lottoTv15: TextView
  private lateinit var lottoTv16: TextView
  private lateinit var lottoTv17: TextView
  private lateinit var lottoTv18: TextView
  private lateinit var lottoTv19: TextView
  private lateinit var lottoTv20: TextView

  /**
   * Resolved once in onCreate and shared by every cell, so they stay null until then; logoDrawable
   * is the empty-cell face restored on count 119.
   */
  var logoDrawable: Drawable? = null
  /**
   * Band colours for drawn numbers: 1..20 blue, 21..40 yellow, 41..60 pink, and anything else
   * green, including 0, negatives and values above 60.
   */
  var blueCircleDrawable: Drawable? = null
  var pinkCircleDrawable: Drawable? = null
  var yellowCircleDrawable: Drawable? = null
  var greenCircleDrawable: Drawable? = null
  /**
   * Resets the range and big/small boxes to a blank face between rounds.
   */
  private var whiteCircleDrawable: Drawable? = null

  /**
   * Stroke colours used only by showRangeResult and showBigSmallResult to mark the sum's class.
   */
  private var blueStrokeDrawable: Drawable? = null
  private var redStrokeDrawable: Drawable? = null
  private var pinkStrokeDrawable: Drawable? = null
  private var yellowStrokeDrawable: Drawable? = null
  private var greenStrokeDrawable: Drawable? = null

  /**
   * Set as the background of vBigSmal.tvResult to show the big or small label.
   */
  private var bigTextDrawable: Drawable? = null
  private var smallTextDrawable: Drawable? = null

  /**
   * Red is used for counts 0 through 10 and white for other counts and for results.
   */
  private var colorWhite: Int? = null
  private var colorRed: Int? = null

  /**
   * Started on tv_bonus when a bonus arrives; it repeats indefinitely until the else branch of a
   * pending message calls clearAnimation.
   */
  private var blinkAnimation: AlphaAnimation? = null
  private lateinit var btnPlay: SettingButtonView
  /**
   * Index order matches result positions 0..19, so a result array longer than 20 throws
   * IndexOutOfBoundsException when painted.
   */
  lateinit var arrayLottoTextView: ArrayList<TextView>
  lateinit var tvResult: TextView
  lateinit var tvResultSmall: TextView
  private lateinit var lottoGroup: Group
  lateinit var vRang: ResultView
  lateinit var vBigSmal: ResultView
  private lateinit var ivBigLogo: ImageView
  private lateinit var btnPlayFrame: View
  /**
   * Ten separate players load the same countdown clip, one for each count from 1 to 10.
   */
  private lateinit var betPlease: MediaPlayer
  lateinit var betTouch: MediaPlayer
  private lateinit var countDown1: MediaPlayer
  private lateinit var countDown2: MediaPlayer
  private lateinit var countDown3: MediaPlayer
  private lateinit var countDown4: MediaPlayer
  private lateinit var countDown5: MediaPlayer
  private lateinit var countDown6: MediaPlayer
  private lateinit var countDown7: MediaPlayer
  private lateinit var countDown8: MediaPlayer
  private lateinit var countDown9: MediaPlayer
  private lateinit var countDown10: MediaPlayer
  private lateinit var congrat: MediaPlayer
  private lateinit var goodLuck: MediaPlayer
  lateinit var resultSound: MediaPlayer
  /**
   * Holds only the first step of the result chain so onDestroy can dispose it; later steps are
   * subscribed inside ResultAnimationTask and are not stored.
   */
  private var resultAnimation: Disposable? = null
  val viewModel = App.shareViewModel

  val settings = App.prefHelper
  /**
   * Length of the latest result array; it is set only in the result branch of updateLotto and
   * fixes where the animation chain starts.
   */
  var numberCount = 0
  private lateinit var adapter: BettingListAdapter

  var loadingAnimation: AnimationDrawable? = null
  /**
   * Pending messages are routed on countDown: 1..10 tick and show the board with a red count; 9
   * also slides the board in; 0 blinks and plays good luck; 119 empties the cells and shows the
   * logo; 120..129 keep the board with a white count and play enabled, and 129 also plays the bet
   * prompt; any other value shows the logo. Non-pending messages paint the results and start the
   * chain.
   */
  @SuppressLint("ResourceAsColor", "CheckResult", "SetTextI18n")
  fun updateLotto(loto: SocketMessageDataModel) {

    if(loto.isPending()){

      // Sound is chosen separately from the layout switch below, and counts outside 1..10 play
      // nothing; isMute is read on each message, so toggling it affects the next tick.
      when (loto.countDown) {
        1 -> {
          if (!settings.isMute) countDown1.start()
        }
        2 -> {
          if (!settings.isMute) countDown2.start()
        }
        3 -> {
          if (!settings.isMute) countDown3.start()
        }
        4 -> {
          if (!settings.isMute) countDown4.start()
        }
        5 -> {
          if (!settings.isMute) countDown5.start()
        }
        6 -> {
          if (!settings.isMute) countDown6.start()
        }
        7 -> {
          if (!settings.isMute) countDown7.start()
        }
        8 -> {
          if (!settings.isMute) countDown8.start()
        }
        9 -> {
          if (!settings.isMute) countDown9.start()
        }
        10 -> {
          if (!settings.isMute) countDown10.start()
        }
      }

      // Each visibility change happens only when the view is in the opposite state, so repeated
      // ticks with the same count leave views and the play button's enabled flag untouched.
      when (loto.countDown) {
        in 1..8 -> {
          if( lottoGroup.visibility == View.INVISIBLE){
            lottoGroup.visibility = View.VISIBLE
          }
          if( ivBigLogo.visibility == View.VISIBLE){
          ivBigLogo.visibility = View.INVISIBLE
          }
          // The play button is disabled only when its frame switches to visible; while the frame
          // is already shown, the flag is left as it is.
          if(btnPlayFrame.visibility == View.INVISIBLE){
            btnPlayFrame.visibility = View.VISIBLE
            btnPlay.isEnabled = false

          }


            tvResult.text = "${loto.countDown}"
            // The game number comes from the last shareLiveData value; before any value arrives,
            // nextNo is null and setText(null) shows empty text.
            requireView().findViewById<TextView>(R.id.tv_game_number).text = viewModel.shareLiveData.value?.nextNo

            colorRed?.let { tvResult.setTextColor(it) }
            // Clears the previous round's range number and big/small label while the countdown
            // runs.
            vRang.vBox.background = whiteCircleDrawable
            vRang.tvResult.text = ""
            vBigSmal.vBox.background = whiteCircleDrawable
            vBigSmal.tvResult.background = null

        }
        // Applies the same reset as 1..8, and the slide starts only on this tick, so it runs once
        // per countdown if a 9 message arrives.
        9->{
          if( lottoGroup.visibility == View.INVISIBLE){
            lottoGroup.visibility = View.VISIBLE
          }
          if( ivBigLogo.visibility == View.VISIBLE){
            ivBigLogo.visibility = View.INVISIBLE
          }
          if( btnPlayFrame.visibility == View.INVISIBLE){
            btnPlayFrame.visibility = View.VISIBLE
            btnPlay.isEnabled = false
          }

          tvResult.text = "${loto.countDown}"
          requireView().findViewById<TextView>(R.id.tv_game_number).text = viewModel.shareLiveData.value?.nextNo

          colorRed?.let { tvResult.setTextColor(it) }
          vRang.vBox.background = whiteCircleDrawable
          vRang.tvResult.text = ""
          vBigSmal.vBox.background = whiteCircleDrawable
          vBigSmal.tvResult.background = null

          // swap the big logo out for the lotto board
          slideOut(ivBigLogo, 0f)
            .doOnComplete { ivBigLogo.visibility = View.INVISIBLE }
            .andThen(slideIn(lottoGroup, 0f))
            .subscribe { lottoGroup.visibility = View.VISIBLE }
        }

        10 -> {
          if( lottoGroup.visibility == View.INVISIBLE){
            lottoGroup.visibility = View.VISIBLE
          }
          if( ivBigLogo.visibility == View.VISIBLE){
            ivBigLogo.visibility = View.INVISIBLE
          }
          if(btnPlayFrame.visibility == View.INVISIBLE){
            btnPlayFrame.visibility = View.VISIBLE
            btnPlay.isEnabled = false
          }

          tvResult.text = "${loto.countDown}"
          requireView().findViewById<TextView>(R.id.tv_game_number).text = viewModel.shareLiveData.value?.nextNo

          colorRed?.let { tvResult.setTextColor(it) }
          vRang.vBox.background = whiteCircleDrawable
          vRang.tvResult.text = ""
          vBigSmal.vBox.background = whiteCircleDrawable
          vBigSmal.tvResult.background = null
        }


        // Every cell goes back to the logo face and the count turns white before the board slides
        // away, so the next round starts from empty cells; tvResult text is not updated here.
        119 -> {
          if( lottoGroup.visibility == View.VISIBLE){
            lottoGroup.visibility = View.INVISIBLE
          }
          if( ivBigLogo.visibility == View.INVISIBLE){
            ivBigLogo.visibility = View.VISIBLE
          }
          if( btnPlayFrame.visibility == View.VISIBLE){
            btnPlayFrame.visibility = View.INVISIBLE
            btnPlay.isEnabled = true
          }

          colorWhite?.let { tvResult.setTextColor(it) }

          arrayLottoTextView.forEachIndexed { _, textView ->
            textView.background = logoDrawable
            textView.text = ""
          }

          slideOut(lottoGroup, 0f).andThen(slideIn(ivBigLogo, 0f)).subscribe()
        }


        // Unlike the else branch, the board stays visible and the logo hidden, and the bet prompt
        // plays on every 129 message.
        129 -> {
          if (lottoGroup.visibility == View.INVISIBLE) {
            lottoGroup.visibility = View.VISIBLE
          }
          if (ivBigLogo.visibility == View.VISIBLE) {
            ivBigLogo.visibility = View.INVISIBLE
          }
          if (ivBigLogo.visibility == View.VISIBLE) {
            ivBigLogo.visibility = View.GONE
          }
          if (!settings.isMute) betPlease.start()

          if( btnPlayFrame.visibility == View.VISIBLE){
            btnPlayFrame.visibility = View.INVISIBLE
            btnPlay.isEnabled = true
          }
          colorWhite?.let { tvResult.setTextColor(it) }

        }


        // At zero, the same reset as 1..10 runs, then tvResult blinks once and the good-luck clip
        // plays.
        0 -> {
          if( lottoGroup.visibility == View.INVISIBLE){
            lottoGroup.visibility = View.VISIBLE
          }
          if( ivBigLogo.visibility == View.VISIBLE){
            ivBigLogo.visibility = View.INVISIBLE
          }
          if(btnPlayFrame.visibility == View.INVISIBLE){
            btnPlayFrame.visibility = View.VISIBLE
            btnPlay.isEnabled = false
          }
          tvResult.text = "${loto.countDown}"
          requireView().findViewById<TextView>(R.id.tv_game_number).text = viewModel.shareLiveData.value?.nextNo

          colorRed?.let { tvResult.setTextColor(it) }
          vRang.vBox.background = whiteCircleDrawable
          vRang.tvResult.text = ""
          vBigSmal.vBox.background = whiteCircleDrawable
          vBigSmal.tvResult.background = null
          blink(tvResult, 1, 150L, 20L, 0f, 1f, Animation.REVERSE, 0)
          if (!settings.isMute) goodLuck.start()
        }
        in 120..128 -> {
          if( lottoGroup.visibility == View.INVISIBLE){
            lottoGroup.visibility = View.VISIBLE
          }
          if( ivBigLogo.visibility == View.VISIBLE){
            ivBigLogo.visibility = View.INVISIBLE
          }
          if(btnPlayFrame.visibility == View.VISIBLE){
            btnPlayFrame.visibility = View.INVISIBLE
            btnPlay.isEnabled = true
          }

          tvResult.text = "${loto.countDown}"
          colorWhite?.let { tvResult.setTextColor(it) }

        }
        else -> {
          if( lottoGroup.visibility == View.VISIBLE){
            lottoGroup.visibility = View.INVISIBLE
          }
          if( ivBigLogo.visibility == View.INVISIBLE){
            ivBigLogo.visibility = View.VISIBLE
          }
          if(btnPlayFrame.visibility == View.VISIBLE){
            btnPlayFrame.visibility = View.INVISIBLE
            btnPlay.isEnabled = true
          }
          tvResult.text = "${loto.countDown}"
          colorWhite?.let { tvResult.setTextColor(it) }

          requireView().findViewById<TextView>(R.id.tv_bonus).text = ""
          requireView().findViewById<TextView>(R.id.tv_bonus).clearAnimation()


        }
      }


    }else {
      // A result message shows the board and disables play the same way the countdown branches do.
      if( lottoGroup.visibility == View.INVISIBLE){
        lottoGroup.visibility = View.VISIBLE
      }
      if( ivBigLogo.visibility == View.VISIBLE){
        ivBigLogo.visibility = View.INVISIBLE

      }
      if(btnPlayFrame.visibility == View.INVISIBLE){
        btnPlayFrame.visibility = View.VISIBLE
        btnPlay.isEnabled = false
      }

      // resultArray must be present here, since !! throws on null; its length becomes numberCount,
      // which is also the chain's start index plus one.
      numberCount = loto.resultArray!!.length()
      // Comparing with true treats a null isBonus as false.
      if(loto.isBonus==true) {

        requireView().findViewById<TextView>(R.id.tv_bonus).text = "${loto.bonusNumber}(x${loto.bonusValue})"
        requireView().findViewById<TextView>(R.id.tv_bonus).startAnimation(blinkAnimation)

        // Confetti and the congratulation clip fire only when the array holds exactly one number.
        // Particles stream across the view width plus 50 px on each side, from 50 px above the
        // top, at 300 per second for 5 seconds, each living 2 seconds.
        if(numberCount==1){
          if(!settings.isMute) {
            congrat.start()
          }
          requireView().findViewById<KonfettiView>(R.id.viewKonfetti).build()
            .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA)
            .setDirection(0.0, 359.0)
            .setSpeed(1f, 5f)
            .setFadeOutEnabled(true)
            .setTimeToLive(2000L)
            .addShapes(Shape.Square, Shape.Circle)
            .addSizes(Size(12))
            .setPosition(-50f, requireView().findViewById<KonfettiView>(R.id.viewKonfetti).width + 50f, -50f, -50f)
            .streamFor(300, 5000L)

        }
      }

      // Every received number is drawn at once, and only the newest one, at numberCount - 1, is
      // animated afterwards. The task therefore starts at the last index and then counts up to the
      // sum. Example: the numbers 3, 25, 47, 60, 70 give a total of 205, and only
      // the fifth cell zooms.
      var total = 0;
      // Each number gets its band colour; for example, 47 falls in 41..60 and turns pink, while 0
      // or 75 fall to the green branch.
      for (i in 0 until numberCount) {
        val number = loto.resultArray.getInt(i)
        // Every number is added, including out-of-band ones, and the sum is classified only when
        // the chain reaches its end.
        total += number
        if(number in 1..20)  {
          arrayLottoTextView[i].background = blueCircleDrawable
          arrayLottoTextView[i].text = number.toString()
        }else if(number in 21..40) {
          arrayLottoTextView[i].background = yellowCircleDrawable
          arrayLottoTextView[i].text = number.toString()
        }else if (number in 41..60){
          arrayLottoTextView[i].background = pinkCircleDrawable
          arrayLottoTextView[i].text = number.toString()
        }else{
          arrayLottoTextView[i].background = greenCircleDrawable
          arrayLottoTextView[i].text = number.toString()
        }
      }

      // The count turns white and both result boxes are blanked until the chain shows the new sum.
      colorWhite?.let { tvResult.setTextColor(it) }
      vRang.vBox.background = whiteCircleDrawable
      vRang.tvResult.text = ""
      vBigSmal.vBox.background = whiteCircleDrawable
      vBigSmal.tvResult.background = null


      requireView().findViewById<TextView>(R.id.tv_game_number).text = viewModel.shareLiveData.value?.nextNo

      // The task re-applies the background and text the loop just set, then zooms the cell; the
      // ResultAnimationTask action then counts up to the total.
      resultAnimation = animateLottoView(arrayLottoTextView[numberCount-1],loto.resultArray.getInt(numberCount-1))
        .subscribe(com.garlarix.lotto.screen.main.ResultAnimationTask(this, loto, numberCount - 1, Ref.IntRef().apply { element = total }))




    }

  }


  /**
   * Maps a sum to a range label and stroke: 210..695 gives 1 yellow, 696..763 gives 2 blue,
   * 764..855 gives 3 green, 856..923 gives 4 red, and 924..1410 gives 5 pink. A sum outside
   * 210..1410 matches nothing and leaves the box as it was; for example, 205 keeps the blank
   * reset.
   */
  fun showRangeResult(resultNumber:Int){
    if (resultNumber in 210..695) {
      vRang.vBox.background = yellowStrokeDrawable
      vRang.tvResult.text = "1"
    } else if (resultNumber in 696..763) {
      vRang.vBox.background = blueStrokeDrawable
      vRang.tvResult.text = "2"
    } else if (resultNumber in 764..855) {
      vRang.vBox.background = greenStrokeDrawable
      vRang.tvResult.text = "3"
    } else if (resultNumber in 856..923) {
      vRang.vBox.background = redStrokeDrawable
      vRang.tvResult.text = "4"
    } else if (resultNumber in 924..1410) {
      vRang.vBox.background = pinkStrokeDrawable
      vRang.tvResult.text = "5"
    }
  }
  /**
   * 210..810 is small with a blue stroke and 811..1410 is big with a red stroke, so 810 is small
   * and 811 is big. Because these bounds differ from the range bands, 800 is range 3 yet small.
   */
  fun showBigSmallResult(resultNumber:Int){
    if (resultNumber in 210..810) {
      vBigSmal.vBox.background = blueStrokeDrawable
      vBigSmal.tvResult.background = smallTextDrawable
    } else if (resultNumber in 811..1410) {
      vBigSmal.vBox.background = redStrokeDrawable
      vBigSmal.tvResult.background = bigTextDrawable
    }
  }

  /**
   * Everything updateLotto needs is created here, before any view exists. The cast throws
   * ClassCastException under any host other than ShareActivity, and a null from MediaPlayer.create
   * fails at once on these non-null fields.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val activity = requireActivity() as ShareActivity
    betPlease = MediaPlayer.create(activity, R.raw.betplease)
    betTouch = MediaPlayer.create(activity, R.raw.bettouch)
    goodLuck = MediaPlayer.create(activity, R.raw.goodluck)
    resultSound = MediaPlayer.create(activity, R.raw.result)
    countDown1 = MediaPlayer.create(activity, R.raw.countdown)
    countDown2 = MediaPlayer.create(activity, R.raw.countdown)
    countDown3 = MediaPlayer.create(activity, R.raw.countdown)
    countDown4 = MediaPlayer.create(activity, R.raw.countdown)
    countDown5 = MediaPlayer.create(activity, R.raw.countdown)
    countDown6 = MediaPlayer.create(activity, R.raw.countdown)
    countDown7 = MediaPlayer.create(activity, R.raw.countdown)
    countDown8 = MediaPlayer.create(activity, R.raw.countdown)
    countDown9 = MediaPlayer.create(activity, R.raw.countdown)
    countDown10 = MediaPlayer.create(activity, R.raw.countdown)
    congrat = MediaPlayer.create(activity, R.raw.cong)
    user = activity.userShare


    logoDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_logo)

    blueCircleDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_blue_circle)
    pinkCircleDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_pink_circle)
    yellowCircleDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_yellow_circle)
    greenCircleDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_green_circle)
    whiteCircleDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_circle_white)

    blueStrokeDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_circle_blue_stroke)
    redStrokeDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_circle_red_stroke)
    pinkStrokeDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_circle_pink_stroke)
    yellowStrokeDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_circle_yellow_stroke)
    greenStrokeDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_circle_green_stroke)

    bigTextDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.text_main_big)
    smallTextDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.text_main_small)

    colorWhite = ContextCompat.getColor(requireContext(), R.color.color_white)
    colorRed = ContextCompat.getColor(requireContext(), R.color.color_red_600)

    // Fades from 0 to 1 over 50 ms after a 50 ms offset and reverses on each repeat, so the bonus
    // text flashes until cleared.
    blinkAnimation = AlphaAnimation(0.0f, 1.0f)
    blinkAnimation?.duration = 50; //You can manage the time of the blink with this parameter
    blinkAnimation?.startOffset = 50;
    blinkAnimation?.repeatMode = Animation.REVERSE
    blinkAnimation?.repeatCount = Animation.INFINITE

  }

  override fun onDestroy() {
    super.onDestroy()
    // A result animation still running would otherwise start resultSound after its release.
    resultAnimation?.dispose()
    // Every player created in onCreate is released here, so none may be started afterwards.
    listOf(betPlease, betTouch, goodLuck, resultSound, countDown1, countDown2, countDown3, countDown4, countDown5,
      countDown6, countDown7, countDown8, countDown9, countDown10, congrat).forEach { it.release() }
  }

  @SuppressLint("CheckResult")
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
  }

  override fun onResume() {
    super.onResume()

  }

  /**
   * Observers use viewLifecycleOwner and are registered before the fields below are bound;
   * LiveData delivers only once that owner is started, which happens after this method returns.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    (requireActivity() as ShareActivity).userIdText.text = user.userName

    // Connection states arrive as integers: 3 and 4 return to the splash screen, 2 reloads this
    // user's data, 1 only logs and 0 shows a toast. On 3, System.exit ends the process right after
    // the start request, while 4 finishes the task's activities instead.
    viewModel.navigationEvent.observe(viewLifecycleOwner, Observer {

      when (it) {
        3 -> {
          Log.d("Socket", "onDisconnect...")
          startActivity(Intent(requireContext(), SplashScreenActivity::class.java))
          System.exit(0)

        }
        2 -> {
          Log.d("Socket", "onConnected...")
          viewModel.fetchMainScreen(user.id)

        }
        4 -> {
          Log.d("Socket", "onTimout...")
          startActivity(Intent(requireContext(), SplashScreenActivity::class.java))
          requireActivity().finishAffinity()

        }
        1 -> {
          Log.d("Socket", "onReconnecting...")
        }
        0 -> {
          Log.d("Socket", "onNotconnected...")
          Toast.makeText(requireContext(),"មិនមាន Internet",Toast.LENGTH_LONG).show()
        }
      }

    })

    viewModel.chatMessages.observe(viewLifecycleOwner, Observer {
      updateLotto(it)
    })

    // Every key read here must exist, because getString throws JSONException on a missing key; the
    // exception is only printed, so that bet is not added and the balance is not passed on.
    viewModel.createdBetting.observe(viewLifecycleOwner, Observer {
      try {
        val accountBalances = it.getString("accountBalances")
        val currentBetting = it.getJSONObject("objCurrentBetting").let {
          CurrentBetting(
            bettingId = it.getString("_id"),
            bettingNo = it.getString("no"),
            setResultId = it.getString("set_result_id"),
            typeOfBetting = it.getString("type_of_betting"),
            category = it.getString("category"),
            userId = it.getString("user_id"),
            date = it.getString("date"),
            amount = it.getString("amount"),
            cast = it.getString("cast"),
          )
        }
        viewModel.addCurrentBetting(accountBalances,currentBetting)

      } catch (e: JSONException) {
        e.printStackTrace()
      }

    })

    // A new adapter is built on every update that carries bets, and myBettingId must then be
    // non-null or !! throws; a null or empty list leaves the previous adapter in place.
    viewModel.shareLiveData.observe(viewLifecycleOwner, Observer {

      if (!it.myBettingList.isNullOrEmpty()) {
        adapter = BettingListAdapter(it.myBettingId!!)
        adapter.setItems(it.myBettingList)
        requireView().findViewById<RecyclerView>(R.id.rv).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager =
          LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter

        adapter.onAction = PrintTicketAction(this)
      }
      // totalValue must parse as an integer or toInt throws; for example, "900" gives range 4 and
      // big.
      if (it.result != null) {
        requireView().findViewById<TextView>(R.id.tv_game_number).text = it.result.no
        tvResultSmall.text = it.result.totalValue
        showBigSmallResult(it.result.totalValue.toInt())
        showRangeResult(it.result.totalValue.toInt())
      }
      // The as? cast leaves the balance untouched when the host is not a ShareActivity.
      if (it.accountBalance != null) {
        val activity = requireActivity() as? ShareActivity
        if (activity != null) {
          activity.balanceTextView.text = formatNumber(it.accountBalance.toInt())
        }
      }

    })



    // Views are looked up by id, and the lists below fix their index order as v1..v20 and
    // tv1..tv20.
    lottoView1 = view.findViewById(R.id.v1)
    lottoView2 = view.findViewById(R.id.v2)
    lottoView3 = view.findViewById(R.id.v3)
    lottoView4 = view.findViewById(R.id.v4)
    lottoView5 = view.findViewById(R.id.v5)
    lottoView6 = view.findViewById(R.id.v6)
    lottoView7 = view.findViewById(R.id.v7)
    lottoView8 = view.findViewById(R.id.v8)
    lottoView9 = view.findViewById(R.id.v9)
    lottoView10 = view.findViewById(R.id.v10)
    lottoView11 = view.findViewById(R.id.v11)
    lottoView12 = view.findViewById(R.id.v12)
    lottoView13 = view.findViewById(R.id.v13)
    lottoView14 = view.findViewById(R.id.v14)
    lottoView15 = view.findViewById(R.id.v15)
    lottoView16 = view.findViewById(R.id.v16)
    lottoView17 = view.findViewById(R.id.v17)
    lottoView18 = view.findViewById(R.id.v18)
    lottoView19 = view.findViewById(R.id.v19)
    lottoView20 = view.findViewById(R.id.v20)

    lottoTv1 = view.findViewById(R.id.tv1)
    lottoTv2 = view.findViewById(R.id.tv2)
    lottoTv3 = view.findViewById(R.id.tv3)
    lottoTv4 = view.findViewById(R.id.tv4)
    lottoTv5 = view.findViewById(R.id.tv5)
    lottoTv6 = view.findViewById(R.id.tv6)
    lottoTv7 = view.findViewById(R.id.tv7)
    lottoTv8 = view.findViewById(R.id.tv8)
    lottoTv9 = view.findViewById(R.id.tv9)
    lottoTv10 = view.findViewById(R.id.tv10)
    lottoTv11 = view.findViewById(R.id.tv11)
    lottoTv12 = view.findViewById(R.id.tv12)
    lottoTv13 = view.findViewById(R.id.tv13)
    lottoTv14 = view.findViewById(R.id.tv14)
    lottoTv15 = view.findViewById(R.id.tv15)
    lottoTv16 = view.findViewById(R.id.tv16)
    lottoTv17 = view.findViewById(R.id.tv17)
    lottoTv18 = view.findViewById(R.id.tv18)
    lottoTv19 = view.findViewById(R.id.tv19)
    lottoTv20 = view.findViewById(R.id.tv20)


    val arrayLottoView = arrayListOf(
      lottoView1, lottoView2, lottoView3, lottoView4, lottoView5,
      lottoView6, lottoView7, lottoView8, lottoView9, lottoView10,
      lottoView11, lottoView12, lottoView13, lottoView14, lottoView15,
      lottoView16, lottoView17, lottoView18, lottoView19, lottoView20
    )

    arrayLottoTextView = arrayListOf<TextView>(
      lottoTv1, lottoTv2, lottoTv3, lottoTv4, lottoTv5,
      lottoTv6, lottoTv7, lottoTv8, lottoTv9, lottoTv10,
      lottoTv11, lottoTv12, lottoTv13, lottoTv14, lottoTv15,
      lottoTv16, lottoTv17, lottoTv18, lottoTv19, lottoTv20
    )


    tvResult = view.findViewById(R.id.tv_result_show)
    tvResultSmall = view.findViewById(R.id.tv_result_number)
    ivBigLogo = view.findViewById(R.id.iv_big_logo)
    lottoGroup = view.findViewById(R.id.group_lotto)
    vBigSmal = view.findViewById(R.id.v_big_small)
    vRang = view.findViewById(R.id.v_range)

    btnPlay = view.findViewById(R.id.btn_play)
    btnPlayFrame = view.findViewById(R.id.v_frame_play)
    // The tap sound plays at once, and PlayFragment is added over this fragment only after
    // btnClickCompletable completes; because it is added rather than replaced, this fragment stays
    // underneath and keeps its observers.
    btnPlay.setOnClickListener {
      if (!settings.isMute) betTouch.start()

      btnClickCompletable(it).subscribe {
        val activity = requireActivity() as? ShareActivity
        activity?.supportFragmentManager?.let {
          val transaction = it.beginTransaction()
          transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in_exit, R.anim.slide_out_exit)
          val newFragment: Fragment = PlayFragment()
          newFragment.arguments = Bundle()
          transaction.add(R.id.container, newFragment)
          transaction.addToBackStack(null)
          transaction.commit()
        }

      }

    }

    // Works like the play button, but adds ResultFragment on the same container and back stack.
    view.findViewById<SettingButtonView>(R.id.btn_result).setOnClickListener {
      if (!settings.isMute) betTouch.start()

      btnClickCompletable(it).subscribe {

        val activity = requireActivity() as? ShareActivity
        activity?.supportFragmentManager?.let {
          val transaction = it.beginTransaction()
          transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in_exit, R.anim.slide_out_exit)
          val newFragment: Fragment = ResultFragment()
          newFragment.arguments = Bundle()
          transaction.add(R.id.container, newFragment)
          transaction.addToBackStack(null)
          transaction.commit()
        }


      }

    }



    (requireActivity() as? ShareActivity)?.let {
      // Toolbar actions live on the activity: refresh calls fetchMainScreen directly, while the
      // settings and statement listeners are given the activity and this fragment.
      it.groupToolbarIcons.setVisibility(View.VISIBLE)
      it.settingImageView.setOnClickListener(SettingClickListener(it, this))
      it.refreshImageView.setOnClickListener {
        viewModel.fetchMainScreen(user.id)
      }
      it.reportImageView.setOnClickListener(StatementClickListener(it, this))
    }


  }






    /**
     * The create step sets the cell synchronously on the subscribing thread before
     * zoomIn starts, so the zoom always shows the final number.
     */
    private fun animateLottoView(lottoTextView: TextView, number: Int): Completable {
        // Completable.create runs AnimateLottoViewTask on each subscription, so subscribing twice
        // repaints the cell before each zoom.
        return Completable.create(AnimateLottoViewTask(lottoTextView,number))
        .andThen(zoomIn(lottoTextView))
    }


    /**
     * One step of the result chain, where i is the index just zoomed and total is the sum of the
     * message's numbers. onSubscribe and onError do nothing, so a failed zoom ends the chain
     * without the sum being shown.
     */
    inner class ResultAnimationTask(private val loto:SocketMessageDataModel, private val i:Int,private val total:Int): CompletableObserver{
        override fun onSubscribe(d: Disposable) {

        }

        override fun onError(e: Throwable) {

        }

        /**
         * Started from updateLotto at numberCount - 1, the first completion goes straight to the
         * sum: with five numbers, i is 4 and i+1 equals the length of 5. A step started at a lower
         * index would paint and zoom each following cell in turn.
         */
        override fun onComplete() {


            // The chain stops at the end of its own message's numbers.
            if ((i+1) != loto.resultArray!!.length()) {
                // The number is read again for the next index, and the new step's subscription is
                // not stored, so disposing resultAnimation does not stop it.
                val number = loto.resultArray!!.getInt(i+1)
                if(number in 1..20)  {
                    arrayLottoTextView[i+1].background = blueCircleDrawable
                    arrayLottoTextView[i+1].text = number.toString()
                }else if(number in 21..40) {
                    arrayLottoTextView[i+1].background = yellowCircleDrawable
                    arrayLottoTextView[i+1].text = number.toString()
                }else if (number in 41..60){
                    arrayLottoTextView[i+1].background = pinkCircleDrawable
                    arrayLottoTextView[i+1].text = number.toString()
                }else{
                    arrayLottoTextView[i+1].background = greenCircleDrawable
                    arrayLottoTextView[i+1].text = number.toString()
                }

                val nextTextView = arrayLottoTextView[i+1]
                val nextNumber = loto.resultArray!!.getInt(i+1)


                animateLottoView(nextTextView, nextNumber)
                .subscribe(ResultAnimationTask(loto, i+1,total))
            } else {
                // all numbers are shown, the sum decides the result
                if(!settings.isMute)resultSound.start()
                // For example, a total of 205 shows "205", but both classifications start at 210,
                // so both boxes stay blank.
                tvResult.text = total.toString()
                showBigSmallResult(total)
                showRangeResult(total)
            }
        }

    }
    /**
     * Paints the cell with its band colour and number, then completes immediately, so the zoom
     * chained after it starts within the same subscribe call.
     */
    inner class AnimateLottoViewTask(private var lottoTextView:TextView,   private var number: Int)  : CompletableOnSubscribe {
        override fun subscribe(emitter: CompletableEmitter) {

            if(number in 1..20){
                lottoTextView.background = blueCircleDrawable
                lottoTextView.text = number.toString()
            }else if(number in 21..40) {
                lottoTextView.background = yellowCircleDrawable
                lottoTextView.text = number.toString()
            }else if(number in 41..60){
                lottoTextView.background = pinkCircleDrawable
                lottoTextView.text = number.toString()
            }else{
                lottoTextView.background = greenCircleDrawable
                lottoTextView.text = number.toString()
            }
            emitter.onComplete()

        }
    }

}
