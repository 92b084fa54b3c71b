package app.api

/**
 * The server's requests for the account's products, handed to the product repository.
 */
interface ApiService
