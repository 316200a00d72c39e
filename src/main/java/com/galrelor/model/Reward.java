/*
 * One recharge reward tier: an integer amount paired with a double award. No relation between the
 * two is computed here.
 */
package com.galrelor.model;

/**
 * 充值奖励：金额和奖励
 */
public class Reward {
    private int amount;
    private double award;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public double getAward() {
        return award;
    }

    public void setAward(double award) {
        this.award = award;
    }
}
