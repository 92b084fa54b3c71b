/*
 * At each matching element start, stores its display-service-name attribute in the holder,
 * overwriting any earlier value; if the attribute is missing, SAX returns null and null is stored.
 */
package app.account3;

public final class ServiceNameListener implements android.sax.StartElementListener {

    public final app.common.ValueHolder holder;

    public ServiceNameListener(app.common.ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void start(org.xml.sax.Attributes attrs) {
        holder.value = attrs.getValue("display-service-name");
    }
}
