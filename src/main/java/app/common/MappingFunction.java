/*
 * Maps a stream value by kind. Kind 0 stores fetched subscription details on the order state and,
 * for a usable service, chains a profile request whose external id is mapped through ResultMapper;
 * otherwise it passes the state on unchanged. Kind 1 delegates to a Kotlin function returning a
 * Pair, and other kinds put a hot-spot list into the adapter's current search result.
 */
package app.common;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import io.reactivex.Single;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import app.account4.ExternalIssueResolver;
import json.JsonUtils;
import app.analytics2.ResultMapper;
import app.search.SearchFilter;
import app.search.SearchAdapter2;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleMap;

public final class MappingFunction implements Function {
    public final int kind;
    public final Object source;

    @Override
    public final Object apply(Object event) {
        switch (kind) {
            case 0:
                OrderHelper helper = (OrderHelper) source;
                SubscriptionState details = (SubscriptionState) event;
                helper.state.issueDetails = details;

                Single single = Single.just(helper.state);
                Service service = helper.state.service;
                // The profile is fetched only for a service that is enabled and not locked; a
                // cached response may be used, and a failed request yields a ResponseFunction item
                // instead of an error.
                if (service != null && service.enabled && !service.locked) {
                    RestRequest request = new RestRequest(service, "user/library/profile");
                    request.useCache = true;
                    Single profile = new SingleMap<>(request.get(), json -> new ExternalIssueResolver.ExternalIssueRef(JsonUtils.findString(json, null, "externalId")))
                            .onErrorReturnItem(new ExternalIssueResolver.ResponseFunction());
                    single = new SingleMap<>(profile, new ResultMapper(helper, 1));
                }

                return single;
            case 1:
                Function1 fx = (Function1) source;

                return (Pair) fx.invoke(event);
            default:
                SearchAdapter2 adapter = (SearchAdapter2) source;
                List items = (List) event;
                SearchAdapter2.SearchResult result = adapter.results;

                result.value.hotSpots = items;
                return result;
        }
    }

    public MappingFunction(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }
}
