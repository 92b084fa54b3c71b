/*
 * Parses AES-EAX key parameters from a proto key template, builds an AEAD cipher from a key, and
 * supplies the current count flag as an Int. parseParameters checks the type URL and decodes the
 * key format. It then copies the key size, the IV size and the output-prefix variant into a
 * builder that uses the default tag size. The companion adds helpers that inflate layouts without
 * attaching them, wait for a remote result with a fallback, and reject null values with fixed
 * messages.
 */
package app.ads2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.io.IOException
import crypto.CryptoObject
import flags.CountFlags
import inject.ProviderBinding
import app.remote.Flags
import app.remote.ValueSupplier
import java.security.GeneralSecurityException
import java.util.Objects
import java.util.concurrent.TimeUnit

class ViewInflater : ParametersParsingFunction, PrimitiveConstructionFunction, CryptoBinding, ValueSupplier,
  ProviderBinding {

  @Throws(GeneralSecurityException::class)
  override fun parseParameters(serialization: Serialization): Parameters {
    val parametersSerialization = serialization as ParametersSerialization
    val prefixParser = EaxSerializationSupport.prefixParser
    // A template for any other key type is rejected with IllegalArgumentException before its bytes
    // are decoded.
    if (!parametersSerialization.keyTemplate.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
      throw IllegalArgumentException(
        "Wrong type URL in call to AesEaxProtoSerialization.parseParameters: " +
          parametersSerialization.keyTemplate.getTypeUrl(),
      )
    }
    val keyFormat: EaxKeyFormat
    try {
      keyFormat = EaxKeyFormat.parseFrom(parametersSerialization.keyTemplate.getValue(), ProtoRegistry.empty)
    } catch (e: IOException) {
      // Decoding errors surface as GeneralSecurityException, the method's declared exception type.
      throw GeneralSecurityException("Parsing AesEaxParameters failed: ", e)
    }
    val builder = EaxParametersBuilder(null)
    builder.setKeySize(keyFormat.getKeySize())
    builder.setIvSize(keyFormat.getParams().getIvSize())
    builder.setDefaultTagSize()
    builder.variant = EaxSerializationSupport.toVariant(parametersSerialization.keyTemplate.getOutputPrefixType())
    return builder.build()
  }

  override fun get(): Any? {
    // Loads the shared flag context before the flag is read.
    val flagContext = Flags.context
    return CountFlags.holder.current().countValue().toInt()
  }

  @Throws(GeneralSecurityException::class)
  override fun constructPrimitive(key: CryptoObject): Any {
    // The key must be an AeadKey; any other CryptoObject throws ClassCastException.
    return AeadCipher(key as AeadKey)
  }

  companion object {
    @JvmField
    val stateHolder = StateHolder(0)

    @JvmField
    val emptyHandler = EmptyHandler()

    @JvmField
    val INSTANCE = ViewInflater()

    @JvmField
    val ORIENTATION_ATTRS = intArrayOf(android.R.attr.orientation)

    @JvmStatic
    fun ViewGroup.inflate(layoutRes: Int): View {
      // Passing the group as root but false for attach lets the group's layout params shape the
      // inflated view without adding the view to the group.
      return LayoutInflater.from(context).inflate(layoutRes, this, false)
    }

    /** Waits up to 5000 ms for a result of a new request, falling back to the default result. */
    @JvmStatic
    fun awaitEntry(context: Context, key: String?, type: String?): RemoteResult {
      val request = RemoteRequest(context, key, type)
      var entry: RemoteResult? = null
      try {
        // poll returns null on timeout, and an interrupt during the wait is caught, leaving entry
        // null. Both cases end in the default result.
        entry = request.results.poll(5000L, TimeUnit.MILLISECONDS) as RemoteResult?
      } catch (ignore: InterruptedException) {
      }

      return entry ?: RemoteRequest.defaultResult()
    }

    @JvmStatic
    fun requireProvided(value: Any?): Any? {
      // Throws NullPointerException with this message when value is null; otherwise returns value
      // unchanged.
      Objects.requireNonNull(value, "Cannot return null from a non-@Nullable @Provides method")
      return value
    }

    /** As [requireProvided]. */
    @JvmStatic
    fun checkNotNull(value: Any?): Any? = requireProvided(value)

    /** As [requireProvided]. */
    @JvmStatic
    fun ensurePresent(value: Any?): Any? = requireProvided(value)

    @JvmStatic
    fun requireSet(value: Any?, type: Class<*>?) {
      if (value == null) {
        // For a null value with String::class.java the message is "java.lang.String must be set".
        // A null type with a null value throws NullPointerException from !! instead.
        throw IllegalStateException(type!!.canonicalName + " must be set")
      }
    }
  }
}
