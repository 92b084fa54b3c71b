/*
 * Serves as a traversal neighbor function over class models, a supplier of the current toggle
 * flag, and a parameter serializer. neighbors casts each node to ClassModel and maps the
 * supertypes of its constructor through SupertypeMapper in a lazy sequence, so the mapping runs
 * only as the returned iterable is walked. serializeParameters requires a SerializableParameters
 * argument and delegates to it.
 */
package app.ads2

import kotlin.sequences.asIterable
import crypto.CryptoObject
import flags.ToggleFlags
import graph.Traversal
import inject.ProviderBinding
import model.ClassModel
import app.remote.Flags
import app.remote.ValueSupplier
import resolution.ResolutionSettings
import resolution.SupertypeMapper
import kotlin.sequences.map

class SupertypeProvider : ParametersSerializationFunction, ValueSupplier, ProviderBinding, Traversal.Neighbors {

  override fun neighbors(node: Any?): Iterable<*> {
    val classModel = node as ClassModel
    val depth = ResolutionSettings.depth
    val supertypes = classModel.getConstructor().getSupertypes()
    return supertypes.asSequence()
      .map(SupertypeMapper.INSTANCE)
      .asIterable()
  }

  override fun get(): Any? {
    // Loads the shared flag context before the flag is read.
    val flagContext = Flags.context
    return ToggleFlags.holder.current().toggleValue()
  }

  override fun serializeParameters(parameters: CryptoObject): Serialization {
    return (parameters as SerializableParameters).toSerialization()
  }

  companion object {
    @JvmField
    val INSTANCE = SupertypeProvider()

    @JvmField
    val SHARED = SupertypeProvider()

    /** Null-safe equality check. */
    @JvmStatic
    fun equal(first: Any?, second: Any?): Boolean {
      // Identity is checked first, so two nulls compare equal. Otherwise equals runs only on a
      // non-null first argument, and a null first with a non-null second gives false.
      return first === second || first != null && first.equals(second)
    }
  }
}
