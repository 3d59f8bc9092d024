package com.zalterel.passenger.adapters;

/**
 * Only the type of LimoSelectionActivity's unused adapter field; the screen pages with its own
 * MyFragmentPagerAdapter.
 */
public class LimoAdapter {
}
