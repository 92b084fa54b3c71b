/*
 * Returns source.value as read at each get call, so changes to the holder appear in later results.
 */
package app.ads2;

import app.common.ValueHolder;

public final class FieldSupplier implements Supplier {
    
    public final ValueHolder source;
    
    public FieldSupplier(ValueHolder source) {
        super();
        this.source = source;
    }
    
    @Override
    public final Object get() {
        Object obj = source.value;
        return obj;
    }
}
