/*
 * Pay config reply of the older interface, read by PayDataRequest once the pay-mode request
 * succeeds. Each paylist entry becomes one row of the pay-mode dialog, and the reward list pairs
 * amounts with awards.
 */
package com.galrelor.model;

import java.util.List;

/**
 * 支付配置返回（旧接口）
 */
public class PayConfig extends Msg {
    private int glod;
    private int money;
    private int rate;
    private String activity;
    /**
     * The dialog picks entries with payList.get(which), so list order is display order. The list
     * must not change while the dialog is open.
     */
    private List<PayData> paylist;
    private List<Reward> reward;

    public void setGlod(int glod) {
        this.glod = glod;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public List<PayData> getPaylist() {
        return paylist;
    }

    public void setPaylist(List<PayData> paylist) {
        this.paylist = paylist;
    }

    public List<Reward> getReward() {
        return reward;
    }

    public void setReward(List<Reward> reward) {
        this.reward = reward;
    }
}
