package account

/**
 * Where the account's products are read from; the repository reads them from the server.
 */
interface ProductSource
