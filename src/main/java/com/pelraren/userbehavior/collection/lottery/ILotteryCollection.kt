/*
 * Declares the lottery events to record: page entry with ticket count, button clicks, no-ticket
 * prompt responses and draw results.
 */
package com.pelraren.userbehavior.collection.lottery

interface ILotteryCollection{
    /**
     * 进入抽奖页
     */
    fun lotteryEnter(tickets:Int)
    /**
     * 动作点击
     */
    fun lotteryButtonClick(button: String?)
    /**
     * 无券提示相应
     */
    fun lotteryNoTicketPrompt(response: String?)
    /**
     * 抽奖结果
     */
    fun lotteryResult(award: String?,ticketsLeft:Int)
}
