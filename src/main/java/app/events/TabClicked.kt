/*
 * Event created with the NavigationContract.TabId of a clicked tab.
 */
package app.events

import app.navigation.NavigationContract

class TabClicked(name: NavigationContract.TabId)
