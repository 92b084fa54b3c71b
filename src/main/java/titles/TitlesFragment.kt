package titles

import android.os.Bundle
import app.base.BaseFragment

/**
 * The titles of the catalog for the "filter" argument; "onlyTitles" leaves out the issues.
 */
class TitlesFragment : BaseFragment {

    constructor() : super()

    constructor(args: Bundle?) : super(args)
}
