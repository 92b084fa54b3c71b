package app.files

/**
 * Files of the app's services, held by the app container.
 */
class FileService
