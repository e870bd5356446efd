/*
 * Drives a betting screen where chip taps build a stake, a set button picks Small, Large or a
 * number from 1 to 5, and OK sends a PlayRequest through the shared MainViewModel. The stake lives
 * in two places at once: the text of tvAmount, which each chip handler parses and adds to, and
 * betAmount, which OK checks against the stored limits. A chosen set is likewise held twice, as
 * the label in tvPlayBigSmall, which OK tests for emptiness, and as the LottoSet in lottoSet,
 * which goes into the request. The shareLiveData observer fills the bet list, prints and reports a
 * new bet once per auto-print flag, and the chatMessages observer closes the screen by countdown.
 */
package com.garlarix.lotto.screen.play

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.viewholder.BaseViewHolder.Companion.formatCount
import app.viewholder.BaseViewHolder.Companion.toSizeCode
import app.ui.animation.ViewExtensionsKt.btnClickCompletable
import app.events.AppPreferences
import app.ticket.TicketFragment
import app.betting.BettingListAdapter
import app.lotto.viewmodel.ErrorConsumer
import app.lotto.viewmodel.MainViewModel
import app.lotto.viewmodel.PlayResponseConsumer
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.garlarix.lotto.R
import com.garlarix.lotto.app.App
import com.garlarix.lotto.app.ShareActivity
import com.garlarix.lotto.remote.LottoSet
import com.garlarix.lotto.remote.PlayRequest
import com.garlarix.lotto.remote.User
import com.garlarix.lotto.view.CircleView
import com.garlarix.lotto.view.RectangleView
import com.garlarix.lotto.view.SquareView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class PlayFragment : TicketFragment(R.layout.fragment_play) {

    /**
     * Taken from App.shareViewModel when the fragment is built, so this screen reads and writes
     * that one object instead of creating its own view model.
     */
    private val viewModel: MainViewModel = App.shareViewModel

    /**
     * Mirrors the total shown in tvAmount. It goes back to INITIAL_VALUE on Clear and after an
     * auto-print, and OK compares it with the stored minimum and maximum.
     */
    private var betAmount = INITIAL_VALUE
    /**
     * Read in onCreate from the JSON stored under lotto_key; every set button looks its LottoSet
     * up in this list.
     */
    private lateinit var lottoSetList: List<LottoSet>
    private lateinit var tvAmount: TextView
    private lateinit var betTouch: MediaPlayer
    private lateinit var btnOk: Button
    /**
     * Only the set buttons assign this, and they also write tvPlayBigSmall. OK reads it only after
     * finding that label non-empty, and in this file only the set buttons write a non-empty value
     * there.
     */
    private lateinit var lottoSet: LottoSet
    /**
     * Rebuilt on each shareLiveData update whose bet list has items.
     */
    private lateinit var adapter: BettingListAdapter
    private lateinit var user: User
    private lateinit var tvPlayBigSmall: TextView
    /**
     * Lazy because requireView() works only once the view exists; it is first read inside the
     * shareLiveData observer.
     */
    private val rv_tb1 by lazy { requireView().findViewById<RecyclerView>(R.id.rv_tb1) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Gson needs a TypeToken to keep the element type of a generic list at runtime.
        val listType = object : TypeToken<ArrayList<LottoSet?>?>() {}.type

        // Gson returns null when lotto_key holds no string, and the !! then throws, so the list
        // must be stored before this screen is created.
        lottoSetList = GsonBuilder().create().fromJson<List<LottoSet>>(
            AppPreferences.preferences.getString("lotto_key", null),
            listType
        )!!

        // A hard cast: a host other than ShareActivity throws here.
        val activity: ShareActivity = requireActivity() as ShareActivity

        // One player serves the click sound of every button and is released in onDestroy.
        betTouch = MediaPlayer.create(activity, R.raw.bettouch)
        user = activity.userShare
    }

    override fun onDestroy() {
        super.onDestroy()
        betTouch.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity: ShareActivity? = requireActivity() as? ShareActivity

        // The soft cast gives null for any other activity, and the method then returns before
        // setting any listener.
        if (activity == null) return

        // The activity's refresh icon reloads the main screen for this user.
        activity.refreshImageView.setOnClickListener {
            viewModel.fetchMainScreen(user.id)
        }

        // Each socket message decides whether this screen stays open and what the OK label shows.
        viewModel.chatMessages.observe(viewLifecycleOwner) { socketMessageDataModel ->
            if (socketMessageDataModel.isPending()) {
                // A pending message must carry a countdown, or the !! throws.
                val countDown = socketMessageDataModel.countDown!!
                // With 10 or fewer seconds left the screen closes, so no bet can be placed in that
                // window.
                if (countDown <= 10) {
                    val activity: ShareActivity? = requireActivity() as? ShareActivity
                    if (activity != null) {
                        activity.onBackPressed()
                    }
                }
            }

            // Any message that is not pending closes the screen as well.
            if (!socketMessageDataModel.isPending()) {
                val activity: ShareActivity? = requireActivity() as? ShareActivity
                if (activity != null) {
                    activity.onBackPressed()
                }
            }

            // From 15 down to 11 seconds the OK label counts down to the 10-second cutoff; a
            // countdown of 13 shows OK(3).
            val second = socketMessageDataModel.countDown
            if (second != null && second in 15 downTo 11) {
                val c = second - 10
                btnOk.text = "OK(" + c + ")"
            }
        }

        // Each state update refreshes the balance and the bet list and, once per auto-print flag,
        // prints and reports the new bet.
        viewModel.shareLiveData.observe(viewLifecycleOwner) { shareViewState ->

            shareViewState.accountBalance?.let {
                val activity: ShareActivity? = requireActivity() as? ShareActivity

                if (activity != null) {
                    // The balance is truncated to an Int before formatting.
                    activity.balanceTextView.text = formatNumber(it.toInt())
                }
            }

            // A null or empty list leaves the old adapter in place and also skips the auto-print
            // step below, so the flag stays unhandled.
            if (!shareViewState.myBettingList.isNullOrEmpty()) {
                // myBettingId must be non-null whenever the list has items, or the !! throws.
                adapter = BettingListAdapter(shareViewState.myBettingId!!)

                adapter.setItems(shareViewState.myBettingList)

                rv_tb1.setHasFixedSize(true)
                rv_tb1.layoutManager = LinearLayoutManager(context)
                rv_tb1.adapter = adapter
                // Tapping a row reprints that ticket from the values the adapter passes back.
                adapter.onAction = { ticketID, gameID, betDate, betType, betCast, winLose ->
                    printTicket(
                        user.userName,
                        ticketID, gameID,
                        betDate, betType,
                        betCast,
                        winLose
                    )
                }

                val autoPrint = shareViewState.isAutoPrint
                if (autoPrint != null) {
                    // the print flag is taken only once
                    val printValue = if (autoPrint.handled) {
                        null
                    } else {
                        // The flag is marked on the object held in the state, so a later emission
                        // carrying that same object skips printing and the socket report.
                        autoPrint.handled = true
                        autoPrint.content
                    }

                    // Any non-null content clears the stake and set label. If a currentBetting is
                    // present, true also prints a ticket, and both true and false send the socket
                    // report.
                    printValue?.let {
                        betAmount = INITIAL_VALUE
                        tvAmount.text = ""
                        tvPlayBigSmall.text = ""

                        val currentBetting = shareViewState.currentBetting

                        if (currentBetting != null) {
                            if (it) {
                                val betType =
                                    toSizeCode(currentBetting.typeOfBetting)
                                // The ticket code is the last 7 characters of bettingId, which
                                // must be at least 7 long or substring throws.
                                val code: String = currentBetting.bettingId
                                    .substring(currentBetting.bettingId.length - 7)
                                // The cost reads as the formatted amount, an x, then the cast.
                                val cost: String = formatCount(
                                    currentBetting.amount.toInt()
                                ) + "x" + currentBetting.cast
                                // Until winLose is set, the winnings print as ???.
                                val amountWin = if (currentBetting.winLose != null) {
                                    currentBetting.amountWin.toString()
                                } else {
                                    "???"
                                }
                                printTicket(
                                    user.userName,
                                    code,
                                    currentBetting.bettingNo,
                                    currentBetting.date,
                                    betType,
                                    cost,
                                    amountWin
                                )
                            }

                            val userId = user.id
                            // toString on a null balance gives the text null, and that is what is
                            // sent.
                            val accountBalances = shareViewState.accountBalance.toString()
                            // A JSONException while building the payload is only printed, and
                            // nothing is emitted.
                            try {
                                val data = JSONObject()
                                val betting = JSONObject()
                                betting.put("_id", currentBetting.bettingId)
                                betting.put("no", currentBetting.bettingNo)
                                betting.put("set_result_id", currentBetting.setResultId)
                                betting.put("type_of_betting", currentBetting.typeOfBetting)
                                betting.put("category", currentBetting.category)
                                betting.put("user_id", currentBetting.userId)
                                betting.put("date", currentBetting.date)
                                betting.put("amount", currentBetting.amount)
                                betting.put("cast", currentBetting.cast)
                                betting.put("win_lose", currentBetting.winLose)
                                betting.put("amount_win", currentBetting.amountWin)
                                data.put("_id", "group-loto-betting")
                                data.put("user_id", userId)
                                data.put("accountBalances", accountBalances)
                                data.put("objCurrentBetting", betting)
                                // Sent after the optional print, so the report goes out even when
                                // the flag's content is false.
                                viewModel.socketClient.socket.emit("betting-loto", data)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }

        activity.groupToolbarIcons.visibility = View.GONE

        // Both labels are looked up among the activity's views, not this fragment's.
        tvAmount = activity.findViewById(R.id.tv_amount_play)
        tvPlayBigSmall = activity.findViewById(R.id.tv_game_number_big_small)

        // Each button plays the click sound unless muted, and its action runs only when the
        // Completable from btnClickCompletable completes.
        view.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            if (!activity.sharePref.isMute) {
                betTouch.start()
            }
            btnClickCompletable(it)
                .subscribe {
                    // Close leaves the screen by the same back navigation the countdown uses.
                    activity.onBackPressed()
                }
        }

        // The chatMessages observer registered above writes this button's text. That works because
        // LiveData calls observers only once the view lifecycle has started, after this method
        // returns.
        btnOk = view.findViewById(R.id.btn_ok)

        btnOk.setOnClickListener {
            if (!activity.sharePref.isMute) {
                betTouch.start()
            }
            btnClickCompletable(it).subscribe {

                // Missing limits default to 0. With both at 0, a stake of 1000 fails because
                // maxBet < betAmount.
                val minBet = activity.sharePref.preferences.getInt("min_key", 0)
                val maxBet = activity.sharePref.preferences.getInt("max_key", 0)

                // Both ends are inclusive. With limits 1000 and 50000, a stake of 1000 or 50000
                // passes, while 0 or 51000 shows the range message.
                if (minBet > betAmount || maxBet < betAmount) {

                    // The message includes both limits.
                    val message = "ទឹកប្រាក់ភ្នាល់ត្រូវនៅចន្លោះ " + minBet + " ទៅ " + maxBet
                    Toast.makeText(
                        activity.applicationContext,
                        message,
                        Toast.LENGTH_LONG
                    ).show()

                } else {

                    // An empty label means no set was chosen, and a toast asks for one instead of
                    // sending.
                    if (tvPlayBigSmall.text.isNotEmpty()) {
                        val selectedSet = lottoSet
                        val amount = betAmount
                        val userId = user.id

                        // While a request is in flight, further presses do nothing, which keeps
                        // one bet from being sent twice. nextNo must be set by then, or the !!
                        // throws.
                        if (!viewModel.shareState.value!!.isProgress) {
                            // The request carries the set's id and payment, the user, the round
                            // number from nextNo and the stake.
                            val request = PlayRequest(
                                selectedSet.id,
                                userId,
                                viewModel.shareState.value!!.nextNo!!,
                                selectedSet.payment,
                                amount
                            )
                            // mark the state as loading and clear the print flag before the request
                            viewModel.shareState.value =
                                viewModel.requireShareState().copy(false, true, null, isAutoPrint = null)
                            // The call gives up after 20 seconds, runs on the io scheduler, and
                            // hands success and error to the two consumers on the main thread; its
                            // disposable is kept in the view model.
                            viewModel.disposables.add(
                                viewModel.apiService.createBetting(request)
                                    .timeout(20L, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        PlayResponseConsumer(viewModel),
                                        ErrorConsumer(viewModel)
                                    )
                            )
                        }

                    } else {
                        Toast.makeText(
                            activity.applicationContext,
                            "សូមជ្រើសរើសភ្នាល់", Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            }
        }

        // Clear empties the stake and the set label. lottoSet keeps its last value, but OK refuses
        // to send until a set button writes the label again.
        view.findViewById<ImageView>(R.id.tv_clear).setOnClickListener {
            if (!activity.sharePref.isMute) {
                betTouch.start()
            }

            btnClickCompletable(it).subscribe {
                betAmount = INITIAL_VALUE
                tvAmount.text = ""
                tvPlayBigSmall.text = ""
            }
        }


        // The eight chips below differ only in the amount they add: 1000, 2000, 5000, 10000,
        // 20000, 50000, 200000 and 500000.
        view.findViewById<CircleView>(R.id.v_1k).setOnClickListener {
            if (!activity.sharePref.isMute) {
                betTouch.start()
            }
            btnClickCompletable(it).subscribe {
                // The displayed text is the running total. Commas are removed before parsing, so a
                // display of "5,000" followed by this chip gives 6000. Nothing caps repeated
                // presses, and the sum is an Int.
                betAmount = if (tvAmount.text.toString().trim().isNotBlank()) {
                    // Parsing works only while the label holds digits and commas; any other
                    // character makes toInt throw.
                    1000 + tvAmount.text.toString().replace(",", "").toInt()
                } else {
                    1000
                }
                tvAmount.text = formatNumber(betAmount)
            }
        }

        view.findViewById<CircleView>(R.id.v_2k).setOnClickListener {
            if (!activity.sharePref.isMute) {
                betTouch.start()
            }

            btnClickCompletable(it).subscribe {
                betAmount = if (tvAmount.text.toString().trim().isNotBlank()) {
                    2000 + tvAmount.text.toString().replace(",", "").toInt()
                } else {
                    2000
                }
                tvAmount.text = formatNumber(betAmount)
            }
        }

        view.findViewById<CircleView>(R.id.v_5k).setOnClickListener {
            if (!activity.sharePref.isMute) {
                betTouch.start()
            }

            btnClickCompletable(it).subscribe {
                betAmount = if (tvAmount.text.toString().trim().isNotBlank()) {
                    5000 + tvAmount.text.toString().replace(",", "").toInt()
                } else {
                    5000
                }
                tvAmount.text = formatNumber(betAmount)
            }
        }

        view.findViewById<CircleView>(R.id.v_10k).setOnClickListener {
            if (!activity.sharePref.isMute) {
                betTouch.start()
            }

            btnClickCompletable(it).subscribe {
                betAmount = if (tvAmount.text.toString().trim().isNotBlank()) {
                    10000 + tvAmount.text.toString().replace(",", "").toInt()
                } else {
                    10000
                }
                tvAmount.text = formatNumber(betAmount)
            }
        }

        view.findViewById<CircleView>(R.id.v_20k).setOnClickListener {
            if (!activity.sharePref.isMute) {
                betTouch.start()
            }

            btnClickCompletable(it).subscribe {
                betAmount = if (tvAmount.text.toString().trim().isNotBlank()) {
                    20000 + tvAmount.text.toString().replace(",", "").toInt()
                } else {
                    20000
                }
                tvAmount.text = formatNumber(betAmount)
            }
        }

        view.findViewById<CircleView>(R.id.v_50k).setOnClickListener {
            if (!activity.sharePref.isMute) {
                betTouch.start()
            }

            btnClickCompletable(it).subscribe {
                betAmount = if (tvAmount.text.toString().trim().isNotBlank()) {
                    50000 + tvAmount.text.toString().replace(",", "").toInt()
                } else {
                    50000
                }
                tvAmount.text = formatNumber(betAmount)
            }
        }

        // The same rule as the 1000 chip applies here: from a display of 50,000 this tap gives
        // 250000.
        view.findViewById<CircleView>(R.id.v_200k).setOnClickListener {
            if (!activity.sharePref.isMute) {
                betTouch.start()
            }

            btnClickCompletable(it).subscribe {
                betAmount = if (tvAmount.text.toString().trim().isNotBlank()) {
                    200000 + tvAmount.text.toString().replace(",", "").toInt()
                } else {
                    200000
                }
                tvAmount.text = formatNumber(betAmount)
            }
        }

        view.findViewById<CircleView>(R.id.v_500k).setOnClickListener {
            if (!activity.sharePref.isMute) {
                betTouch.start()
            }

            btnClickCompletable(it).subscribe {
                betAmount = if (tvAmount.text.toString().trim().isNotBlank()) {
                    500000 + tvAmount.text.toString().replace(",", "").toInt()
                } else {
                    500000
                }
                tvAmount.text = formatNumber(betAmount)
            }
        }

        // Small and Large show a label to the user and look up the sets keyed Small and Large in
        // lottoSetList.
        view.findViewById<RectangleView>(R.id.v_small).setOnClickListener {
            if (!activity.sharePref.isMute) {
                betTouch.start()
            }

            btnClickCompletable(it).subscribe {
                tvPlayBigSmall.text = "តូច"
                lottoSet = findLottoSet(
                    lottoSetList,
                    "Small"
                )
            }
        }

        view.findViewById<RectangleView>(R.id.v_big).setOnClickListener {
            if (!activity.sharePref.isMute) {
                betTouch.start()
            }

            btnClickCompletable(it).subscribe {
                tvPlayBigSmall.text = "ធំ"
                lottoSet = findLottoSet(
                    lottoSetList,
                    "Large"
                )
            }
        }

        // The digit buttons use their digit both as the label and as the lookup key.
        view.findViewById<SquareView>(R.id.v_1).setOnClickListener {
            if (!activity.sharePref.isMute) {
                betTouch.start()
            }

            btnClickCompletable(it).subscribe {
                tvPlayBigSmall.text = "1"
                lottoSet = findLottoSet(
                    lottoSetList, "1"
                )
            }
        }

        view.findViewById<SquareView>(R.id.v_2).setOnClickListener {
            if (!activity.sharePref.isMute) {
                betTouch.start()
            }

            btnClickCompletable(it).subscribe {
                tvPlayBigSmall.text = "2"
                lottoSet = findLottoSet(
                    lottoSetList, "2"
                )
            }
        }

        view.findViewById<SquareView>(R.id.v_3).setOnClickListener {
            if (!activity.sharePref.isMute) {
                betTouch.start()
            }

            btnClickCompletable(it).subscribe {
                tvPlayBigSmall.text = "3"
                lottoSet = findLottoSet(
                    lottoSetList, "3"
                )
            }
        }

        view.findViewById<SquareView>(R.id.v_4).setOnClickListener {
            if (!activity.sharePref.isMute) {
                betTouch.start()
            }

            btnClickCompletable(it).subscribe {
                tvPlayBigSmall.text = "4"
                lottoSet = findLottoSet(
                    lottoSetList, "4"
                )
            }
        }

        view.findViewById<SquareView>(R.id.v_5).setOnClickListener {
            if (!activity.sharePref.isMute) {
                betTouch.start()
            }

            btnClickCompletable(it).subscribe {
                tvPlayBigSmall.text = "5"
                lottoSet = findLottoSet(
                    lottoSetList, "5"
                )
            }
        }
    }

    companion object {
        /**
         * INITIAL_VALUE is the empty stake. tvAmount is cleared to an empty string alongside it,
         * which the chip handlers read as no running total.
         */
        private const val INITIAL_VALUE = 0
    }
}
