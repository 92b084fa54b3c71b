package app.common

import cb.Region2

/**
 * Reacts to an update status only for install types 0 and 1; any other install type ignores every
 * status.
 */
class ResultHandler(val owner: UpdateManager) : (Region2) -> Unit {
    override fun invoke(region: Region2) {
        when (owner.installType) {
            0 -> {
                if (region.code == 11) {
                    owner.showDownloadedSnackbar()
                }
            }
            1 -> {
                if (region.type == 3) {
                    // Starts the update only when the status type is 3; other statuses are
                    // dropped.
                    UpdateManager.startUpdate(owner, region, 1)
                }
            }
        }
    }
}
