package app.lambdas

/**
 * A function of three arguments that generated code (like a view binding's inflate reference)
 * implements beside its own function-reference type.
 */
interface TriFunction<in A, in B, in C, out R> {
    operator fun invoke(a: A, b: B, c: C): R
}
