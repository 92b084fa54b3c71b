/*
 * Rx consumer for Unit emissions with one shared instance, plus a helper that appends an int and a
 * char to a builder.
 */
package app.click;

import com.evsanor.pressreader.android.NewspaperView;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

public final class UnitConsumer implements Consumer {

    public static final UnitConsumer INSTANCE = new UnitConsumer();

    public UnitConsumer() {}

    @Override
    public void accept(Object object) {

        final Unit unit = (Unit) object;

        final String pendingArticleId = NewspaperView.pendingArticleId;
    }

    /**
     * The builder is changed in place and its whole content is returned. Example: a builder
     * holding "p", given 12 and ':', yields "p12:".
     */
    public static String appendIntChar(final StringBuilder stringBuilder, final int n, final char c) {

        final StringBuilder append = stringBuilder.append(n);
        final StringBuilder append2 = stringBuilder.append(c);

        return append2.toString();
    }

}
