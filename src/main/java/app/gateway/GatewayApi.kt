package app.gateway

/**
 * Gateway to the app's back end, held by the app container.
 */
class GatewayApi
