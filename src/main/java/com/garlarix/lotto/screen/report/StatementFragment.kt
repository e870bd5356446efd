/*
 * Shows a three-tab report screen filled from the view model's report live data. onCreate prepares
 * a click sound and takes the user from the host activity. onViewCreated binds the lists, wires
 * the toolbar buttons, requests the report for that user and rebinds each tab whose list arrives
 * non-empty. Rows in the first two tabs pass their ticket fields to printTicket, and a pending
 * chat message with countDown 128 triggers another fetch.
 */
package com.garlarix.lotto.screen.report

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlarix.lotto.R
import com.garlarix.lotto.app.App
import com.garlarix.lotto.app.ShareActivity
import app.lotto.viewmodel.MainViewModel
import app.report.ReportListAdapter
import app.ticket.TicketFragment
import app.ui.animation.ViewExtensionsKt.btnClickCompletable
import com.garlarix.lotto.remote.User

class StatementFragment : TicketFragment(R.layout.fragment_report) {

    /**
     * Read once from App when the fragment is constructed, not through a fragment-scoped provider.
     */
    val viewModel: MainViewModel = App.shareViewModel
    /**
     * Created in onCreate and released in onDestroy, so the click handlers below may only play it
     * between those two calls.
     */
    lateinit var betTouch: MediaPlayer
    /**
     * Its id keys every report fetch and its userName is printed on each ticket.
     */
    lateinit var user: User
    lateinit var rvTab1: RecyclerView
    lateinit var rvTab2: RecyclerView
    lateinit var rvTab3: RecyclerView
    lateinit var adapterTb1: ReportListAdapter
    lateinit var adapterTb2: ReportListAdapter
    lateinit var adapterTb3: ReportListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A hard cast: the fragment throws ClassCastException in onCreate unless its host is a
        // ShareActivity.
        val shareActivity = requireActivity() as ShareActivity
        betTouch = MediaPlayer.create(shareActivity, R.raw.bettouch)
        user = shareActivity.userShare
    }

    override fun onDestroy() {
        super.onDestroy()
        betTouch.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvTab1 = view.findViewById(R.id.rv_tb1)
        rvTab2 = view.findViewById(R.id.rv_tb2)
        rvTab3 = view.findViewById(R.id.rv_tb3)

        /*init toolbar icons*/
        (requireActivity() as? ShareActivity)?.run {
            // Inside run the receiver is the activity, so groupToolbarIcons, sharePref,
            // refreshImageView and onBackPressed are its members; its shared toolbar icons are
            // hidden while this screen is shown.
            groupToolbarIcons.visibility = View.GONE
            view.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
                // The sound is skipped when muted, but going back still waits for
                // btnClickCompletable's completable to complete.
                if (!sharePref.isMute()) {
                    betTouch.start()
                }
                btnClickCompletable(it).subscribe {
                    onBackPressed()
                }
            }

            refreshImageView.setOnClickListener {
                // Qualified so the fragment's user is read rather than a member of the activity
                // receiver.
                viewModel.fetchReportScreen(this@StatementFragment.user.id)
            }
        }


        // Starts the first load; the observer below renders whatever the view model posts.
        viewModel.fetchReportScreen(user.id)
        viewModel.reportLiveData.observe(viewLifecycleOwner) {
            // The spinner follows isProgress on every emission, including loading states that
            // carry no lists.
            requireView().findViewById<ProgressBar>(R.id.progress).visibility = if (it.isProgress) View.VISIBLE else View.GONE
            // Null and empty lists both skip this block, so a tab keeps its previous adapter; e.g.
            // a later emission with an empty winList leaves the last win rows on screen.
            if (it.winList?.isNotEmpty() == true) {
                adapterTb1 = ReportListAdapter(Type.WIN)
                adapterTb1.setItems(it.winList!!)
                rvTab1.setHasFixedSize(true)
                rvTab1.layoutManager = LinearLayoutManager(context)
                rvTab1.adapter = adapterTb1
                // The adapter supplies six ticket fields and the fragment prepends the user's name
                // before printing.
                adapterTb1.onAction = { ticketID, gameID, betDate, betType, betCast, winLose ->
                    printTicket(user.userName, ticketID, gameID, betDate, betType, betCast, winLose)
                }
            }

            if (it.winLostList?.isNotEmpty() == true) {
                adapterTb2 = ReportListAdapter(Type.WIN_LOST)
                adapterTb2.setItems(it.winLostList!!)
                rvTab2.setHasFixedSize(true)
                rvTab2.layoutManager = LinearLayoutManager(context)
                rvTab2.adapter = adapterTb2
                adapterTb2.onAction = { ticketID, gameID, betDate, betType, betCast, winLose ->
                    printTicket(user.userName,
                        ticketID,
                        gameID,
                        betDate,
                        betType,
                        betCast,
                        winLose)
                }
            }

            // No onAction is set here, so statement rows are never routed to printTicket.
            if (it.statementList?.isNotEmpty() == true) {
                adapterTb3 = ReportListAdapter(Type.STATEMENT)
                adapterTb3.setItems(it.statementList!!)
                rvTab3.setHasFixedSize(true)
                rvTab3.layoutManager = LinearLayoutManager(context)
                rvTab3.adapter = adapterTb3
            }
        }

        viewModel.chatMessages.observe(viewLifecycleOwner) {
            if (it.isPending()) {
                // Only pending messages whose countDown is exactly 128 refetch; 127 or 129 do
                // nothing.
                if (it.countDown == 128) {
                    if (requireActivity() is ShareActivity)
                        viewModel.fetchReportScreen(user.id)
                }
            }
        }

        // Each tab shows its own highlight and hides the other two; INVISIBLE keeps the hidden
        // views' layout space, and the third tab is toggled through the Group tab3 instead of
        // rvTab3 directly.
        view.findViewById<View>(R.id.v_tab1).setOnClickListener {
            requireView().findViewById<View>(R.id.bg_select_tab1).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.bg_select_tab2).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.bg_select_tab3).visibility = View.INVISIBLE
            rvTab1.visibility = View.VISIBLE
            rvTab2.visibility = View.INVISIBLE
            requireView().findViewById<Group>(R.id.tab3).visibility = View.INVISIBLE
        }

        view.findViewById<View>(R.id.v_tab2).setOnClickListener {
            requireView().findViewById<View>(R.id.bg_select_tab1).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.bg_select_tab2).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.bg_select_tab3).visibility = View.INVISIBLE
            rvTab1.visibility = View.INVISIBLE
            rvTab2.visibility = View.VISIBLE
            requireView().findViewById<Group>(R.id.tab3).visibility = View.INVISIBLE
        }
        view.findViewById<View>(R.id.v_tab3).setOnClickListener {
            requireView().findViewById<View>(R.id.bg_select_tab1).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.bg_select_tab2).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.bg_select_tab3).visibility = View.VISIBLE
            rvTab1.visibility = View.INVISIBLE
            rvTab2.visibility = View.INVISIBLE
            requireView().findViewById<Group>(R.id.tab3).visibility = View.VISIBLE
        }
    }
}
