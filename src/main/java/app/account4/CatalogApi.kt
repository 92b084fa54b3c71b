/*
 * Builds catalog REST calls for one publication id and maps each JSON response into a model
 * through shared mapper instances. The owner call feeds the collections call: fetchProfile first
 * resolves the owner profile, then requests that profile's collections and tags the result with
 * the owner's profile id.
 */
package app.account4

import app.collections.OwnerCollections
import app.profile.UserProfile
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import com.evsanor.pressreader.android.core.net.RestRequest
import io.reactivex.Single

object CatalogApi {

    @JvmStatic
    fun fetchOwner(service: Service, cid: String): Single<UserProfile> =
        RestRequest(service, "catalog/publications/$cid/owner")
            .get()
            .map(OwnerProfileMapper.instance)

    @JvmStatic
    fun fetchProfile(service: Service, cid: String): Single<OwnerCollections> =
        fetchOwner(service, cid)
            .flatMap { profile: UserProfile ->
                CollectionsApi.getUserCollections(service, profile.profileId)
                    .map { collections: JsonElement -> Pair(profile.profileId, collections) }
            }
            .map(OwnerCollectionsMapper.instance::invoke)

    @JvmStatic
    fun fetchMastheads(service: Service?, cid: String): Single<MastheadInfo> =
        RestRequest(service, "catalog/publications/$cid/mastheads")
            .get()
            .map(MastheadMapper.instance)

    /** The catalog entry of the publication with the cid on the service. */
    @JvmStatic
    fun loadIssue(service: Service?, cid: String?): Single<JsonElement> =
        RestRequest(service, "catalog/publications/$cid")
            .get()
}
