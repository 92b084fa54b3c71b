@file:JvmName("ResourceQuad")

package app.data

import app.common.Resource
import app.common.quad

/** The data of four resources held together: [Resource.quad] of the first with the others. */
fun quad(res1: Resource<*>, res2: Resource<*>, res3: Resource<*>, res4: Resource<*>) = res1.quad(res2, res3, res4)
