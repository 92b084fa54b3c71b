/*
 * Appends the comma-separated bundleIds attribute of a start element to a list the caller owns;
 * "a,b" adds "a" and "b", and an absent attribute adds nothing.
 */
package app.account4

import android.sax.StartElementListener

import org.xml.sax.Attributes

class BundleIdParser(private val bundleIdList: MutableList<String>) :
    StartElementListener {
        override fun start(attributes: Attributes) {
            val bundleIds = attributes.getValue("bundleIds")
            if (bundleIds != null)
                bundleIdList.addAll(bundleIds.split(","))
        }
    }
