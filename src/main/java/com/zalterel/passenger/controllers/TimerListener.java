package com.zalterel.passenger.controllers;

public interface TimerListener {
    /**
     * Called when the Timer expires
     */
    public void onTimerExpired();
}
