/*
 * Holds an ad format string read from a listener's payload, which must be a String.
 */
package app.ads;

public final class AdFormatHolder {
    public final String format;

    public AdFormatHolder(JsEngineErrorListener jsEngineErrorListener) {
        this.format = (String) jsEngineErrorListener.payload;
    }
}
