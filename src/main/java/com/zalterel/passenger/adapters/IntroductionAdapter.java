package com.zalterel.passenger.adapters;

/**
 * Only the type of IntroActivity's unused adapter field; the intro pages are fragments that
 * IntroActivity swaps itself.
 */
public class IntroductionAdapter {
}
