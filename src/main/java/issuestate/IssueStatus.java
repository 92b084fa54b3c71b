package issuestate;

/**
 * What the service says about an issue: the app version it needs and the product that sells it.
 */
public class IssueStatus {

    /** Lowest app version code that can open the issue; 0 when any version can. */
    public int requiredVersion;

    /** Set when the issue needs a newer app than the installed one. */
    public boolean requiresUpdate;

    /** Store product of the issue; null when it is not sold on its own. */
    public String productId;

    /** Set when this app version can open the issue. */
    public boolean supported = true;

    /** Set when the issue can be bought. */
    public boolean purchasable;

    public IssueStatus() {
    }

    public IssueStatus(int requiredVersion, boolean requiresUpdate, String productId, boolean supported, boolean purchasable) {
        this.requiredVersion = requiredVersion;
        this.requiresUpdate = requiresUpdate;
        this.productId = productId;
        this.supported = supported;
        this.purchasable = purchasable;
    }

    public boolean isSupported() {
        return supported;
    }

    /** The issue can be bought under the product; never with a null product. */
    public boolean isPurchasable(String productId) {
        return purchasable && productId != null && productId.equals(this.productId);
    }
}
