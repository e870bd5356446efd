/*
 * Lets MainFragment.printTicket be passed as a six-string callback; the user name is read from the
 * fragment at each call, not captured when the action is made.
 */
package com.garlarix.lotto.screen.main

/**
 * Passes the row's six ticket fields to printTicket, with the current user's name put first.
 */
class PrintTicketAction(private val fragment: MainFragment) : (String, String,String,String,String,String) -> Unit {
    override fun invoke(
        ticketID: String,
        gameID: String,
        betDate: String,
        betType: String,
        betCast: String,
        winLose: String
    ) {
        fragment.printTicket(
            fragment.user.userName,ticketID,gameID,betDate,betType,betCast,winLose)
    }
}
