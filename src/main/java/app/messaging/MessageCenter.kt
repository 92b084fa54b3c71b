package app.messaging

/**
 * In-app messages, held by the app container.
 */
class MessageCenter
