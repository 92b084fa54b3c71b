package resolution

import model.ClassModel

/**
 * Maps a supertype to the class it names.
 */
class SupertypeMapper : (ClassModel.Type) -> ClassModel {

    override fun invoke(type: ClassModel.Type): ClassModel = type.declaration

    companion object {
        @JvmField
        val INSTANCE = SupertypeMapper()
    }
}
