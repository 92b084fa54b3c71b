package provider

/**
 * Use case of the account details screen that builds the signed-in address of the account's web
 * pages; a new one is made for each view model.
 */
class GetAuthUrlUseCase
