package common

/**
 * What a flow screen is switched to a mode with: the library item of the smart flow, or a code
 * of the mode's own.
 */
class ModeParams(@JvmField val value: Any?)
