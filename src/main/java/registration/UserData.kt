/*
 * Lets registration code use the app model's UserData under its own package.
 */
package registration

typealias UserData = app.model.UserData
