/*
 * Contract for extending a rich media link with a user name and a date. Every checked exception it
 * declares comes from the JCA and javax.crypto packages.
 */
package app.files;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.jetbrains.annotations.NotNull;

public interface RichMediaLinkExtender {
    /**
     * Callers must handle these six checked exceptions; the result is declared non-null.
     */
    @NotNull
    String extendRichMediaLink(@NotNull String link,
                               @NotNull String userName,
                               @NotNull Date date) throws
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException;
}
