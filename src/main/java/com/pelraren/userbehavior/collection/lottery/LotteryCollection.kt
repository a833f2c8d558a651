/*
 * Turns each lottery event into a small key-value map and hands it to DataAllocation.report with a
 * Lottery category, the Batch strategy and the context given at construction. Each method makes
 * one independent report call, and the class keeps no state other than that context, so the
 * methods may be called in any order.
 */
package com.pelraren.userbehavior.collection.lottery

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory.Lottery
import com.pelraren.commondr.strategy.IStrategy

class LotteryCollection constructor(private val context: Context) : ILotteryCollection {
    /**
     * 进入抽奖页
     */
    override fun lotteryEnter(tickets:Int){
        DataAllocation.report(context, Lottery.LotteryEnter, mutableMapOf("tickets" to tickets), IStrategy.Strategy.Batch)
    }
    /**
     * 动作点击
     */
    override fun lotteryButtonClick(button: String?){
        DataAllocation.report(context, Lottery.LotteryButtonClick, mutableMapOf("button" to button), IStrategy.Strategy.Batch)
    }
    /**
     * 无券提示相应
     */
    override fun lotteryNoTicketPrompt(response: String?){
        DataAllocation.report(context, Lottery.LotteryNoTicketPrompt, mutableMapOf("response" to response), IStrategy.Strategy.Batch)
    }
    /**
     * 抽奖结果
     */
    override fun lotteryResult(award: String?,ticketsLeft:Int){
        // Keys use snake_case, so ticketsLeft is sent as tickets_left; a null award still goes
        // into the map as a null value.
        val map = mutableMapOf("award" to award,"tickets_left" to ticketsLeft)
        DataAllocation.report(context, Lottery.LotteryResult, map, IStrategy.Strategy.Batch)
    }
}
