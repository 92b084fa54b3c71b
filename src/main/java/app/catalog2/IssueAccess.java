package app.catalog2;

import java.util.List;

/**
 * One bundle the account holds, as the subscription answer lists it: whether it is a trial, when
 * it ends (expiresAt, ms), the bundle (cid) and product ids, the issue date range it covers (0 for
 * no bound), its initial and current balance and the bundles that supersede it.
 */
public final class IssueAccess {
    public final boolean trial;
    public final long expiresAt;
    public final String cid;
    public final String productId;
    public final String userBundleId;
    public final long issuesFrom;
    public final long issuesTo;
    public final String initialBalance;
    public final String balance;
    public final List<String> superiorBundles;

    /** Listed bundles count as active until marked otherwise. */
    public boolean active = true;

    public IssueAccess(boolean trial, long expiresAt, String cid, String productId, String userBundleId,
                       long issuesFrom, long issuesTo, String initialBalance, String balance,
                       List<String> superiorBundles) {
        this.trial = trial;
        this.expiresAt = expiresAt;
        this.cid = cid;
        this.productId = productId;
        this.userBundleId = userBundleId;
        this.issuesFrom = issuesFrom;
        this.issuesTo = issuesTo;
        this.initialBalance = initialBalance;
        this.balance = balance;
        this.superiorBundles = superiorBundles;
    }
}
