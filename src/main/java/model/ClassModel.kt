package model

/**
 * A class of a type model. Its type constructor lists the types the class directly extends.
 */
class ClassModel(val name: String, supertypes: List<Type>) {

    private val constructor = TypeConstructor(supertypes)

    fun getConstructor(): TypeConstructor = constructor

    /** A type that names a class. */
    class Type(val declaration: ClassModel)

    class TypeConstructor(private val supertypes: List<Type>) {
        fun getSupertypes(): List<Type> = supertypes
    }
}
