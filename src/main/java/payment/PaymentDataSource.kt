package payment

/** What the payment screen shows besides its plans: the thumbnail of the title being bought. */
class PaymentDataSource {
    var thumbnailUrl: String? = null
}
