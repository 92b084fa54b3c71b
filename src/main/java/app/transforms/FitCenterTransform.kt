package app.transforms

/** Glide's fit-centre transformation, under the name the notification code uses. */
typealias FitCenterTransform = com.bumptech.glide.load.resource.bitmap.FitCenter
