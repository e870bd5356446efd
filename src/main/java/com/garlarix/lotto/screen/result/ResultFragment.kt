/*
 * Shows two 9-row by 13-column grids of past results: one coloured by the Small/Large betting type
 * and one by the betting range "1" to "5", where each cell holds a code and 0 means blank.
 * onViewCreated wires the close and refresh controls, asks the shared view model to fetch results
 * and observes resultLiveData. Each non-empty result list is laid out from scratch into fresh
 * 117-cell lists, which are handed to BoxAdapter and NumberAdapter. The click sound is created in
 * onCreate and released in onDestroy, and BackButtonListener plays it before navigating back.
 */
package com.garlarix.lotto.screen.result

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlarix.lotto.R
import com.garlarix.lotto.app.App
import com.garlarix.lotto.app.ShareActivity
import app.ticket.TicketFragment
import app.ui.animation.ViewExtensionsKt.btnClickCompletable
import app.lotto.box.BoxAdapter
import app.lotto.box.NumberAdapter
import app.lotto.box.Table1ListItem
import app.lotto.box.Table2ListItem
import app.lotto.viewmodel.MainViewModel
import com.garlarix.lotto.widget.GridItemDecoration
import io.reactivex.functions.Action

class ResultFragment : TicketFragment(R.layout.fragment_result) {

    private val viewModel: MainViewModel = App.shareViewModel
    /**
     * These lists only hold the blank starting grids; results are drawn from fresh lists built
     * inside the resultLiveData observer.
     */
    private val table2Items: MutableList<Table2ListItem> = ArrayList()
    private val table1Items: MutableList<Table1ListItem> = ArrayList()
    private lateinit var adapterTable2: NumberAdapter
    private lateinit var adapterTable1: BoxAdapter
    private lateinit var itemDecoration: GridItemDecoration

    /**
     * Not private because BackButtonListener plays it through the fragment; it is usable only
     * between onCreate and onDestroy.
     */
    lateinit var betTouch: MediaPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        betTouch = MediaPlayer.create(requireActivity() as ShareActivity, R.raw.bettouch)
    }

    override fun onDestroy() {
        super.onDestroy()
        betTouch.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A safe cast, so a host that is not a ShareActivity skips the toolbar, close, refresh and
        // chat wiring but still gets the grids.
        val activity = requireActivity() as? ShareActivity
        if (activity != null) {
            activity.groupToolbarIcons.visibility = View.GONE

            view.findViewById<ImageView>(R.id.btn_close).setOnClickListener(BackButtonListener(activity = activity, fragment = this, view))
            activity.refreshImageView.setOnClickListener {
                viewModel.fetchResultScreen()
            }
            viewModel.chatMessages.observe(
                viewLifecycleOwner,
                Observer { message ->
                    if (message.isPending()) {
                        // An equality check, so only a pending message with exactly this countDown
                        // triggers a refetch.
                        if (message.countDown == 128) {
                            if (requireActivity() is ShareActivity)
                                viewModel.fetchResultScreen()
                        }
                    }

                },
            )
        }

        itemDecoration = GridItemDecoration(requireContext(), 2)

        // The !! throws if GridItemDecoration has no divider; the tint is set once, and the same
        // decoration object is added to both grids.
        itemDecoration.divider!!.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_gray_800,
            ),
            PorterDuff.Mode.ADD,
        )

        viewModel.fetchResultScreen()
        // This observer uses adapterTable1 and adapterTable2, which are assigned further down. It
        // works because LiveData delivers only after viewLifecycleOwner is started, and that
        // happens after onViewCreated returns.
        viewModel.resultLiveData.observe(
            viewLifecycleOwner,
            Observer { state ->
                if (state.isProgress) {
                    requireView().findViewById<ProgressBar>(R.id.progress_tb1).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.progress_tb2).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ProgressBar>(R.id.progress_tb1).visibility = View.GONE
                    requireView().findViewById<ProgressBar>(R.id.progress_tb2).visibility = View.GONE
                }
                // With a null or empty list only the spinners change, and the grids keep whatever
                // they last showed.
                if (!state.resultList.isNullOrEmpty()) {

                    // 117 cells are 9 rows of 13 in row-major order, so a cell index is 13 * row +
                    // column.
                    val tempList1: MutableList<Table1ListItem> = ArrayList()
                    for (i in 1..117) {
                        tempList1.add(Table1ListItem(i, 0))
                    }
                    val tempList2: MutableList<Table2ListItem> = ArrayList()
                    for (i in 1..117) {
                        tempList2.add(Table2ListItem(i, 0))
                    }

                    // Equal consecutive results continue down the same column of the 13-wide grid;
                    // a different result moves on to the next column.
                    var rangeCounter1 = 0
                    // rangeCounter1 is the row of the current streak (0 is the top row).
                    // rangeCountOfNumber1 counts the results that did not open a new column, so
                    // index - rangeCountOfNumber1 is the column a new result gets.
                    var rangeCountOfNumber1 = 0

                    var rangeCounter2 = 0
                    var rangeCountOfNumber2 = 0
                    state.resultList?.forEachIndexed { index, resultLotto ->
                        when (index) {
                            0 -> {
                                // The first result always opens column 0, row 0.
                                tempList1[index].color = getTypeCode(resultLotto.typeOfBetting)
                                tempList2[index].rangeNumber = getDigitCode(resultLotto.typeOfBettingRange)
                            }

                            else -> {
                                // Example with Small, Small, Large. Index 0 fills cell 0. Index 1
                                // matches, so rangeCounter1 becomes 1, cell 13 (row 1, column 0)
                                // is filled and rangeCountOfNumber1 becomes 1. Index 2 differs, so
                                // it goes to column 2 - 1 = 1, which is cell 1, and the counter
                                // resets.
                                if (resultLotto.typeOfBetting == state.resultList!![index - 1].typeOfBetting) {
                                    val color = getTypeCode(resultLotto.typeOfBetting)

                                    rangeCounter1++

                                    // Below the 9th row or right of the 13th column nothing is
                                    // drawn, but the result still counts as placed below.
                                    if (rangeCounter1 > 8 || index - rangeCountOfNumber1 > 13) {
                                        rangeCountOfNumber1++
                                    } else if (tempList1[13 * rangeCounter1 + index - rangeCountOfNumber1 - 1].color == 0) {
                                        if (rangeCounter1 > 1) {
                                            // Fills rows 2 through rangeCounter1 of the previous
                                            // result's column.
                                            for (i in 2..rangeCounter1) {
                                                // Example: a third Small in a row gives
                                                // rangeCounter1 = 2 and column 2 - 1 - 1 = 0, so it
                                                // writes cell 26. Rows already filled by the streak
                                                // are rewritten with the same colour.
                                                tempList1[(13 * i) + (index - rangeCountOfNumber1) - 1].color = color
                                            }
                                        } else {
                                            // index + 12 - rangeCountOfNumber1 equals 13 * 1 +
                                            // (index - rangeCountOfNumber1) - 1, which is row 1 of
                                            // the previous result's column.
                                            tempList1[index + 12 - rangeCountOfNumber1].color = color
                                        }
                                        rangeCountOfNumber1++
                                    }
                                } else {
                                    // A change opens a new column at row 0. Columns from 13 on are
                                    // not drawn, and resetting the counter makes the next equal
                                    // result start again at row 1.
                                    if (index - rangeCountOfNumber1 < 13) tempList1[index - rangeCountOfNumber1].color = getTypeCode(resultLotto.typeOfBetting)
                                    rangeCounter1 = 0
                                }

                                // The range grid runs the same placement on typeOfBettingRange
                                // with its own counters, so its columns can split differently from
                                // the type grid.
                                if (resultLotto.typeOfBettingRange == state.resultList!![index - 1].typeOfBettingRange) {
                                    val color = getDigitCode(resultLotto.typeOfBettingRange)

                                    rangeCounter2++

                                    if (rangeCounter2 > 8 || index - rangeCountOfNumber2 > 13) {
                                        rangeCountOfNumber2++
                                    } else if (tempList2[13 * rangeCounter2 + index - rangeCountOfNumber2 - 1].rangeNumber == 0) {
                                        if (rangeCounter2 > 1) {
                                            for (i in 2..rangeCounter2) {
                                                tempList2[(13 * i) + (index - rangeCountOfNumber2) - 1].rangeNumber = color
                                            }
                                        } else {
                                            tempList2[index + 12 - rangeCountOfNumber2].rangeNumber = color
                                        }

                                        rangeCountOfNumber2++
                                    }
                                } else {
                                    if (index - rangeCountOfNumber2 < 13) tempList2[index - rangeCountOfNumber2].rangeNumber = getDigitCode(resultLotto.typeOfBettingRange)
                                    rangeCounter2 = 0
                                }
                            }
                        }
                    }

                    // The whole grid is replaced on every non-empty update rather than patched.
                    adapterTable1.setItems(tempList1)
                    adapterTable2.setItems(tempList2)
                }
            },
        )

        // Both grids start with 117 zero-coded cells, so they show blank until the first non-empty
        // result list arrives.
        adapterTable1 = BoxAdapter()
        table1Items.clear()
        for (i1 in 1..117) {
            table1Items.add(
                Table1ListItem(itemId = i1, color = 0),
            )
        }
        view.findViewById<RecyclerView>(R.id.rv_tb1).addItemDecoration(itemDecoration)
        view.findViewById<RecyclerView>(R.id.rv_tb1).setHasFixedSize(true)
        // 13 spans matches the 13-per-row indexing used when placing results.
        view.findViewById<RecyclerView>(R.id.rv_tb1).layoutManager = GridLayoutManager(requireContext(), 13)
        view.findViewById<RecyclerView>(R.id.rv_tb1).adapter = adapterTable1
        adapterTable1.setItems(table1Items)

        adapterTable2 = NumberAdapter()
        table2Items.clear()
        for (i2 in 1..117) {
            table2Items.add(
                Table2ListItem(itemId = i2, rangeNumber = 0),
            )
        }
        view.findViewById<RecyclerView>(R.id.rv_tb2).addItemDecoration(itemDecoration)
        view.findViewById<RecyclerView>(R.id.rv_tb2).setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.rv_tb2).layoutManager = GridLayoutManager(requireContext(), 13)
        view.findViewById<RecyclerView>(R.id.rv_tb2).adapter = adapterTable2
        adapterTable2.setItems(table2Items)
    }

    /**
     * 0 is also the blank code, so an unrecognised type draws nothing and leaves its cell counted
     * as empty by the fill check.
     */
    fun getTypeCode(type: String): Int {
        return when (type) {
            "Small" -> {
                1
            }

            "Large" -> {
                2
            }

            else -> {
                0
            }
        }
    }

    /**
     * Only the exact strings "1" to "5" map to their codes; any other value gives 0, the blank
     * code.
     */
    fun getDigitCode(type: String): Int {
        return when (type) {
            "1" -> {
                1
            }

            "2" -> {
                2
            }

            "3" -> {
                3
            }

            "4" -> {
                4
            }

            "5" -> {
                5
            }

            else -> {
                0
            }
        }
    }

    class BackButtonListener(private val activity: ShareActivity, private val fragment: ResultFragment, view: View) : View.OnClickListener {
        override fun onClick(view: View) {
            // When muted only the sound is skipped; back navigation still happens.
            if (!activity.sharePref.isMute()) {
                fragment.betTouch.start()
            }
            // onBackPressed runs only when the Completable returned by btnClickCompletable
            // completes.
            btnClickCompletable(view).subscribe(
                Action {
                    activity.onBackPressed()
                },
            )
        }
    }
}
