package app.account4

import app.collections.OwnerCollections
import app.profile.UserProfile
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import com.evsanor.pressreader.android.core.net.RestRequest

object CatalogApi {

    @JvmStatic
    fun fetchOwner(service: Service, cid: String): kr.u_2<UserProfile> =
        RestRequest(service, "catalog/publications/$cid/owner")
            .get()
            .s(OwnerProfileMapper.instance)

    /**
     * Loads the owner first, then their collections, and tags the collections with the owner's
     * profile id.
     */
    @JvmStatic
    fun fetchProfile(service: Service, cid: String): kr.u_2<OwnerCollections> =
        fetchOwner(service, cid)
            .n { profile: UserProfile ->
                CollectionsApi.getUserCollections(service, profile.profileId)
                    .s { collections: JsonElement -> Pair(profile.profileId, collections) }
            }
            .s(OwnerCollectionsMapper.instance)

    @JvmStatic
    fun fetchMastheads(service: Service?, cid: String): kr.u_2<MastheadInfo> =
        RestRequest(service, "catalog/publications/$cid/mastheads")
            .get()
            .s(MastheadMapper.instance)
}
