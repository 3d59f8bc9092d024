/*
 * Callbacks for moving between the four intro screens, each with a show method and a matching exit
 * method.
 */
package com.zalterel.passenger.controllers;

public interface IntroCommunicator {
    void showEasyBookingsFragment();

    void showEasyBookingsFragmentExit();

    void showLuxuryServicesFragment();

    void showLuxuryServicesFragmentExit();

    void showEasyPaymentFragment();

    void showEasyPaymentFragmentExit();

    void showChauffeurServicesFragment();

    void showChauffeurServicesFragmentExit();
}
