/*
 * Pairs a profile id string with a ProfileListParser for followers.
 */
package app.events

import app.profile.ProfileListParser

class ProfileFollowers(val profileId: String, val followers: ProfileListParser)
