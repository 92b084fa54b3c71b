package rules

import sections.SectionRow

/**
 * The composite layouts of the tablet home feed by column count: 2xx for two, 3xx for three and
 * 4xx for four columns. Section 1 holds the lead rows of a run of articles, section 2 the rows
 * repeated for the rest of it. Each row lists its layouts by preference, most articles first.
 */
object SectionRules {

    private fun row(vararg rules: Pair<Int, Int>) = SectionRow(rules.map { SectionRule(it.first, it.second) })

    fun forColumns(columns: Int): Map<Int, List<SectionRow>> = when {
        columns <= 2 -> mapOf(
            1 to listOf(
                row(205 to 4, 207 to 4, 204 to 3, 201 to 2, 202 to 1),
                row(209 to 2, 203 to 2, 208 to 1)
            ),
            2 to listOf(
                row(204 to 3, 210 to 3, 201 to 2, 202 to 1),
                row(206 to 3, 211 to 2, 208 to 1),
                row(207 to 4, 209 to 2, 202 to 1)
            )
        )
        columns == 3 -> mapOf(
            1 to listOf(
                row(313 to 6, 312 to 5, 311 to 4, 303 to 3, 308 to 2, 306 to 1),
                row(304 to 3, 305 to 3, 310 to 2, 306 to 1)
            ),
            2 to listOf(
                row(301 to 3, 309 to 2, 306 to 1),
                row(303 to 3, 307 to 2, 306 to 1),
                row(302 to 3, 314 to 3, 310 to 2, 306 to 1)
            )
        )
        else -> mapOf(
            1 to listOf(
                row(408 to 8, 409 to 6, 405 to 5, 403 to 4, 401 to 3),
                row(406 to 4, 404 to 3)
            ),
            2 to listOf(
                row(402 to 4, 412 to 3),
                row(410 to 3, 413 to 3),
                row(407 to 4, 414 to 3),
                row(411 to 3, 415 to 3),
                row(416 to 4, 401 to 3)
            )
        )
    }
}
