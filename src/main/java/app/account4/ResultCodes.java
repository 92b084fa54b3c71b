package app.account4;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Error codes of the server's XML answers.
 */
public final class ResultCodes {

    /**
     * Codes about the state of a service key (203 key changed, 204 look-up needed, 206 partial
     * answer): their messages are meant for the app, not the user, so a generic text is shown.
     */
    public static final Set<Integer> genericMessageCodes =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList(203, 204, 206)));

    private ResultCodes() {
    }
}
