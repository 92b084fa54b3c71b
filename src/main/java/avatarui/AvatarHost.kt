package avatarui

import android.content.Intent
import android.widget.ImageView

/**
 * The screen that shows the user's avatar and lets it be changed: it starts the camera, the
 * picker or the cropper and gets their results back.
 */
interface AvatarHost {
    fun getAvatarView(): ImageView

    fun startActivityForResult(intent: Intent, requestCode: Int)
}
