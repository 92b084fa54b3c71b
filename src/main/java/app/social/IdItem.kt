package app.social

/** A collection an item is saved in (id, name, date saved): the social package's [social.IdItem]. */
typealias IdItem = social.IdItem
