/*
 * Gives ServiceAuthManager a second name; both names stand for the same type.
 */
package app.account3

typealias ServiceRepository = ServiceAuthManager
