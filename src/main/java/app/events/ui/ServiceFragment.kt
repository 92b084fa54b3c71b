package app.events.ui

import app.account5.AccountFragment

/**
 * The account screen of a service; its id is the "service_id" argument (null for no service).
 */
class ServiceFragment : AccountFragment()
