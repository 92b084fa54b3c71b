/*
 * Lets this package refer to app.model.UserData as UserData without an import.
 */
package userdata

typealias UserData = app.model.UserData
