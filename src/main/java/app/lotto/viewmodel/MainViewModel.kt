/*
 * Bridges a betting socket and three REST screens to UI observers through LiveData. Socket events
 * arrive through the BettingListener methods and are forwarded with postValue: connection changes
 * become integer navigation codes, while created bettings and countdown messages pass through
 * unchanged. Each fetch method follows one pattern. It returns early if its state is already in
 * progress, marks progress, runs the ApiService call on the io scheduler, then on the main thread
 * replaces the state with a copy holding either the data or an error text. Every subscription is
 * added to the inherited disposables container.
 */
package app.lotto.viewmodel

import androidx.lifecycle.LiveData
import app.socket.SocketMessageDataModel
import app.betting.socket.BettingListener
import app.betting.socket.BettingSocketClient
import app.ui.animation.ViewExtensionsKt.errorCodeOf
import app.events.PrefHelper
import app.lotto.box.ResultViewState
import app.report.ReportViewState
import app.ticket.DisposableViewModel
import com.garlarix.lotto.remote.CurrentBetting
import com.garlarix.lotto.remote.ListItem
import com.garlarix.lotto.remote.service.ApiService
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class MainViewModel(
    val apiService: ApiService,
    val prefHelper: PrefHelper,
    val socketClient: BettingSocketClient
) : DisposableViewModel(), BettingListener {
    /**
     * Receives countdown messages from onCountDown; because it is written with postValue, only the
     * latest value is delivered if several arrive before the main thread runs.
     */
    val chatMessages = MutableLiveData<SocketMessageDataModel>()
    val createdBetting = MutableLiveData<JSONObject>()
    /**
     * Carries connection codes: 0 connect error, 1 reconnect, 2 joined, 3 disconnected, 4 connect
     * timeout.
     */
    val navigationEvent = MutableLiveData<Int>()

    /**
     * Starts with a default ShareViewState, so requireShareState and the fetch guard find a
     * non-null value unless null is assigned later.
     */
    val shareState: MutableLiveData<ShareViewState> = MutableLiveData(ShareViewState())
    val shareLiveData: LiveData<ShareViewState> = shareState

    private val resultState: MutableLiveData<ResultViewState> = MutableLiveData(ResultViewState())
    val resultLiveData: LiveData<ResultViewState> = resultState

    private val reportState: MutableLiveData<ReportViewState> = MutableLiveData(ReportViewState())
    val reportLiveData: LiveData<ReportViewState> = reportState

    override fun onJoin() {
        // postValue can be called from any thread, so these callbacks work whichever thread the
        // socket client uses to call them.
        navigationEvent.postValue(2)
    }

    override fun onReconnect() {
        navigationEvent.postValue(1)
    }

    override fun onConnectError() {
        navigationEvent.postValue(0)
    }

    override fun onBettingCreated(createdBettingJsonObject: JSONObject) {
        createdBetting.postValue( createdBettingJsonObject)
    }

    override fun onDisconnect() {
        navigationEvent.postValue(3)
    }

    override fun onConnectTimeout() {
        navigationEvent.postValue(4)
    }

    override fun onCountDown(chatMessage: SocketMessageDataModel) {
        chatMessages.postValue( chatMessage)
    }

    fun addCurrentBetting(
        accountBalance: String,
        currentBetting: CurrentBetting
    ) {
        // Prepend to the current list while the betting number is unchanged, otherwise start a new list
        var myBettingList = shareState.value?.myBettingList
        // A null or empty list always starts fresh, whatever the betting number.
        if (myBettingList.isNullOrEmpty()) {
            myBettingList = mutableListOf(
                ListItem(
                    currentBetting.bettingId, currentBetting.setResultId, currentBetting.typeOfBetting, currentBetting.category, currentBetting.userId,
                    currentBetting.date,  currentBetting.amount, currentBetting.cast, null, amountWin="0"
                )
            )
        } else if (requireShareState().myBettingId == currentBetting.bettingNo) {
            val element = ListItem(
                currentBetting.bettingId, currentBetting.setResultId, currentBetting.typeOfBetting, currentBetting.category, currentBetting.userId,
                currentBetting.date, currentBetting.amount, currentBetting.cast, null, amountWin="0"
            )
            // Index 0 puts the newest betting first; this changes the list object already held by
            // the current state before the copy below is published.
            myBettingList.add(0, element)
        } else {
            myBettingList = mutableListOf(
                ListItem(
                    currentBetting.bettingId, currentBetting.setResultId, currentBetting.typeOfBetting, currentBetting.category, currentBetting.userId,
                    currentBetting.date, currentBetting.amount, currentBetting.cast, null, amountWin="0"
                )
            )
        }
        // setValue here means callers must be on the main thread. isAutoPrint is cleared for every
        // added betting. For example, adding bettingNo "B2" while myBettingId is "B1" replaces the
        // list with one item and sets myBettingId to "B2".
        shareState.value =
            requireShareState().copy(
                myBettingId = currentBetting.bettingNo,
                myBettingList = myBettingList,
                accountBalance = accountBalance,
                isAutoPrint = null
        )
    }

    /**
     * Throws NullPointerException if the LiveData value is null.
     */
    fun requireShareState(): ShareViewState = shareState.value!!

    fun fetchMainScreen(userId: String) {
        val state = requireShareState()
        // A call made while a request is running is dropped, not queued.
        if (state.isProgress) return
        // Clears every loaded field up front, so observers show an empty loading screen instead of
        // stale data; initial turns false after the first fetch.
        this.shareState.value = state.copy(initial = false, isProgress = true, error = null, myBettingId = null, myBettingList = null, result = null, nextNo = null, accountBalance = null)

        // After 60 seconds the request fails with a TimeoutException, which reaches the error
        // handler below.
        disposables.add(apiService.remoteMainScreen(userId)
            .timeout(60, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe( { it ->
                if (it.resultCode == "1") {
                    val data = it.data
                    if (data != null) {
                        val myBettingId = data.myBetting?.id
                        val myBettingList = data.myBetting?.data as MutableList<ListItem>?
                        val balance = data.accountBalance
                        val nextNo = data.nextNo
                        // Reads the state again rather than reusing state, so the copy starts from
                        // whatever the state holds when the response arrives.
                        this.shareState.value = requireShareState().copy(isProgress = false, error = null, myBettingId = myBettingId, myBettingList = myBettingList, result = data.result, nextNo = nextNo, accountBalance = balance)
                    }
                } else {
                    // A resultCode other than "1" is a server-side failure; its description is
                    // shown inside brackets.
                    this.shareState.value = requireShareState().copy(isProgress = false, error = "[${it.message.description}]")
                }
            }, {
                // Network and timeout errors end here; the message is a fixed text followed by the
                // code that errorCodeOf derives from the throwable.
                this.shareState.value = requireShareState().copy(isProgress = false,
                    error = "ប្រតិបត្តិការមិនជោគជ័យ\n${errorCodeOf(it)}")
            }))
    }

    fun fetchReportScreen(userId: String) {
        if (reportState.value!!.isProgress) return
        // Unlike fetchMainScreen, the previous lists stay in the state while loading, so observers
        // can keep showing the old data.
        this.reportState.value = reportState.value!!.copy(isProgress = true)
        disposables.add(apiService.remoteReportScreen(userId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe( { it ->
                if (it.resultCode == "1") {
                    val data = it.data
                    if (data != null) {
                        this.reportState.value = reportState.value!!.copy(isProgress = false, error = null, winList = data.winList, winLostList = data.winLostLst, statementList = data.statementList)
                    }
                } else {
                    this.reportState.value = reportState.value!!.copy(isProgress = false, error = "[${it.message.description}]")
                }
            }, {
                this.reportState.value = reportState.value!!.copy(isProgress = false,
                    error = "ប្រតិបត្តិការមិនជោគជ័យ\n${errorCodeOf(it)}")
            }))
    }

    fun fetchResultScreen() {
        if (resultState.value!!.isProgress) return
        this.resultState.value = resultState.value!!.copy(isProgress = true)
        disposables.add(apiService.remoteResultScreen()
            .timeout(60, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe( { it ->
                if (it.resultCode == "1") {
                    val data = it.data
                    if (data != null) {
                        // Sorts in ascending order of no using ResultLottoComparator; a null
                        // resultList stays null.
                        val resultList = data.resultList?.sortedWith(ResultLottoComparator())
                        this.resultState.value = resultState.value!!.copy(isProgress = false, error = null, resultList = resultList)
                    }
                } else {
                    resultState.value = resultState.value!!.copy(isProgress = false, error = "[${it.message.description}]")
                }
            }, {
                resultState.value = resultState.value!!.copy(isProgress = false,
                    error = "ប្រតិបត្តិការមិនជោគជ័យ\n${errorCodeOf(it)}")
            }))
    }
}
