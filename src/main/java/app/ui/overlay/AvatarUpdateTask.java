/*
 * Runnable that defers an avatar load: it captures a view and a user name, and calls loadAvatar
 * with that name whenever it is run.
 */
package app.ui.overlay;

import com.evsanor.pressreader.android.view.AvatarView;

public final class AvatarUpdateTask implements Runnable {
    public final AvatarView avatarView;
    public final String userName;

    public AvatarUpdateTask(AvatarView avatarView, String str) {
        this.avatarView = avatarView;
        this.userName = str;
    }

    @Override
    public final void run() {
        AvatarView avatarView = this.avatarView;
        String str = this.userName;
        avatarView.loadAvatar(str);
    }
}
