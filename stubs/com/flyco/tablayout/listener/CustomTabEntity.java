// Stand-in for the FlycoTabLayout library (com.flyco.tablayout, not served here): only the
// members this app calls.
package com.flyco.tablayout.listener;

/** One tab of a CommonTabLayout: its title and its icons (0 for none). */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
