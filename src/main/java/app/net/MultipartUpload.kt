package app.net

/** The log upload's name for [MultipartUploader]. */
typealias MultipartUpload = MultipartUploader
