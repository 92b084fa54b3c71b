package utils

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** True when a form gave [value]: not null and not blank. */
@OptIn(ExperimentalContracts::class)
fun isValidInput(value: String?): Boolean {
    contract { returns(true) implies (value != null) }
    return !value.isNullOrBlank()
}
