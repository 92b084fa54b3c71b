package web

import android.os.Bundle
import app.base.BaseFragment

/**
 * Shows a web page; its url is the "WEB_URL" argument.
 */
class WebFragment : BaseFragment {

    constructor() : super()

    constructor(args: Bundle?) : super(args)
}
