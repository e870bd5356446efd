package app.lotto.viewmodel

import androidx.lifecycle.LiveData
import app.socket.SocketMessageDataModel
import app.betting.socket.BettingListener
import app.betting.socket.BettingSocketClient
import app.errorCodeOf
import app.events.PrefHelper
import app.lotto.box.ResultViewState
import app.report.ReportViewState
import app.ticket.DisposableViewModel
import com.garlarix.lotto.remote.CurrentBetting
import com.garlarix.lotto.remote.ListItem
import com.garlarix.lotto.remote.service.ApiService
import serial.q
import java.util.concurrent.TimeUnit

class MainViewModel(
    private val apiService: ApiService,
    val prefHelper: PrefHelper,
    private val socketService: BettingSocketClient
) : DisposableViewModel(), BettingListener {
    val chatMessages = q<SocketMessageDataModel>()
    val createdBetting = q<n.a.b>()
    val navigationEvent = q<Int>()

    private val shareState: q<ShareViewState> = q(ShareViewState())
    val shareLiveData: LiveData<ShareViewState> = shareState

    private val resultState: q<ResultViewState> = q(ResultViewState())
    val resultLiveData: LiveData<ResultViewState> = resultState

    private val reportState: q<ReportViewState> = q(ReportViewState())
    val reportLiveData: LiveData<ReportViewState> = reportState

    /**
     * Each socket event maps to its own code: connect error 0, reconnect 1, join 2, disconnect 3,
     * connect timeout 4.
     */
    override fun onJoin() {
        navigationEvent.j(2)
    }

    override fun onReconnect() {
        navigationEvent.j(1)
    }

    override fun onConnectError() {
        navigationEvent.j(0)
    }

    override fun onBettingCreated(createdBettingJsonObject: n.a.b) {
        createdBetting.j( createdBettingJsonObject)
    }

    override fun onDisconnect() {
        navigationEvent.j(3)
    }

    override fun onConnectTimeout() {
        navigationEvent.j(4)
    }

    override fun onCountDown(chatMessage: SocketMessageDataModel) {
        chatMessages.j( chatMessage)
    }

    fun addCurrentBetting(
        accountBalance: String,
        currentBetting: CurrentBetting
    ) {
        // Prepend to the current list while the betting number is unchanged, otherwise start a new list
        var myBettingList = shareState.d()?.myBettingList
        // A null or empty list always starts a fresh one-item list, whatever the stored betting
        // number is.
        if (myBettingList.isNullOrEmpty()) {
            myBettingList = mutableListOf(
                ListItem(
                    currentBetting.bettingId, currentBetting.setResultId, currentBetting.typeOfBetting, currentBetting.category, currentBetting.userId,
                    currentBetting.date,  currentBetting.amount, currentBetting.cast, null, status="0"
                )
            )
        } else if (requireShareState().myBettingId == currentBetting.bettingNo) {
            val element = ListItem(
                currentBetting.bettingId, currentBetting.setResultId, currentBetting.typeOfBetting, currentBetting.category, currentBetting.userId,
                currentBetting.date, currentBetting.amount, currentBetting.cast, null, status="0"
            )
            // Newest entry goes first at index 0; this changes the list the current state already
            // holds.
            myBettingList.add(0, element)
        } else {
            myBettingList = mutableListOf(
                ListItem(
                    currentBetting.bettingId, currentBetting.setResultId, currentBetting.typeOfBetting, currentBetting.category, currentBetting.userId,
                    currentBetting.date, currentBetting.amount, currentBetting.cast, null, status="0"
                )
            )
        }
        // Stores the new betting number so the next call can tell whether to prepend or restart;
        // isAutoPrint is reset to null each time.
        shareState.i(
            requireShareState().copy(
                myBettingId = currentBetting.bettingNo,
                myBettingList = myBettingList,
                accountBalance = accountBalance,
                isAutoPrint = null
            )
        )
    }

    /**
     * Throws if the state is ever null; all three states are created with a default value.
     */
    fun requireShareState(): ShareViewState = shareState.d()!!

    fun fetchMainScreen(userId: String) {
        val state = requireShareState()
        // Guards against overlapping requests: a second call while one is in flight is dropped.
        if (state.isProgress) return
        // Clears every field from the previous load so stale betting data and balance are not
        // shown while this request runs; initial turns false on the first fetch.
        this.shareState.i(state.copy(initial = false, isProgress = true, error = null, myBettingId = null, myBettingList = null, result = null, nextNo = null, accountBalance = null))

        disposables.c(apiService.remoteMainScreen(userId)
            .f(60, TimeUnit.SECONDS).e(g.a.c0.a.b_3).b(g.a.v.a.a.a())
            .c( { it ->
                if (it.resultCode == "1") {
                    val data = it.data
                    if (data != null) {
                        val myBettingId = data.myBetting?.bettingId
                        val myBettingList = data.myBetting?.items as MutableList<ListItem>?
                        val balance = data.accountBalance
                        val nextNo = data.nextNo
                        this.shareState.i(requireShareState().copy(isProgress = false, error = null, myBettingId = myBettingId, myBettingList = myBettingList, result = data.result, nextNo = nextNo, accountBalance = balance))
                    }
                } else {
                    // A non-"1" result code keeps the old data and shows the server message
                    // wrapped in brackets.
                    this.shareState.i(requireShareState().copy(isProgress = false, error = "[${it.message.text}]"))
                }
            }, {
                // Transport failures show a fixed message followed by the error code from
                // errorCodeOf.
                this.shareState.i(requireShareState().copy(isProgress = false,
                    error = "ប្រតិបត្តិការមិនជោគជ័យ\n${errorCodeOf(it)}"))
            }))
    }

    fun fetchReportScreen(userId: String) {
        // Same in-flight guard as the main screen; this request has no timeout.
        if (reportState.d()!!.isProgress) return
        this.reportState.i(reportState.d()!!.copy(isProgress = true))
        disposables.c(apiService.remoteReportScreen(userId)
            .e(g.a.c0.a.b_3).b(g.a.v.a.a.a())
            .c( { it ->
                if (it.resultCode == "1") {
                    val data = it.data
                    if (data != null) {
                        // Only the three list fields are replaced; other fields keep their values.
                        this.reportState.i(reportState.d()!!.copy(isProgress = false, error = null, winList = data.winList, winLostList = data.winLostList, statementList = data.statementList))
                    }
                } else {
                    this.reportState.i(reportState.d()!!.copy(isProgress = false, error = "[${it.message.text}]"))
                }
            }, {
                this.reportState.i(reportState.d()!!.copy(isProgress = false,
                    error = "ប្រតិបត្តិការមិនជោគជ័យ\n${errorCodeOf(it)}"))
            }))
    }

    fun fetchResultScreen() {
        if (resultState.d()!!.isProgress) return
        this.resultState.i(resultState.d()!!.copy(isProgress = true))
        disposables.c(apiService.remoteResultScreen()
            .f(60, TimeUnit.SECONDS).e(g.a.c0.a.b_3).b(g.a.v.a.a.a())
            .c( { it ->
                if (it.resultCode == "1") {
                    val data = it.data
                    if (data != null) {
                        // Sorted ascending by lottery number before display; a null list stays
                        // null.
                        val resultList = data.resultList?.sortedWith(ResultLottoComparator())
                        this.resultState.i(resultState.d()!!.copy(isProgress = false, error = null, resultList = resultList))
                    }
                } else {
                    resultState.i(resultState.d()!!.copy(isProgress = false, error = "[${it.message.text}]"))
                }
            }, {
                resultState.i(resultState.d()!!.copy(isProgress = false,
                    error = "ប្រតិបត្តិការមិនជោគជ័យ\n${errorCodeOf(it)}"))
            }))
    }
}
