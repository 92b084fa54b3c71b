/*
 * Lets registration code name app.model.UserData simply as UserData, since both are one type.
 */
package app.registration

typealias UserData = app.model.UserData
