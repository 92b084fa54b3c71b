/*
 * BaseDao subclass whose DatabaseHelper is exposed as a plain Java field.
 */
package app.database

import app.common.DatabaseHelper

class ArticleDao(@JvmField val databaseHelper: DatabaseHelper) : BaseDao()
