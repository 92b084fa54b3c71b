/*
 * A navigation button for the profile tab that inflates the profile layout and, after the base
 * configure, sets a top margin taken from a dimension resource.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.camdennews.android.R
import app.navigation.NavigationContract.TabId
import app.navigation.NavigationContract.TabLabelProvider

class NavigationBarButtonProfile constructor(
        context: Context,
        attrs: AttributeSet? = null,
) : NavigationBarButton(context, attrs, R.layout.navigation_bar_button_profile) {

    init {
        val avatar = findViewById<AvatarView>(R.id.profile_photo)
        val titleView = findViewById<TextView>(R.id.title)
    }

    override fun configure(
            id: Int,
            name: TabId?,
            title: Int,
            inactiveIcon: Int,
            activeIcon: Int,
            autoAdjustPadding: Boolean,
            action: View.OnClickListener?,
            mapper: TabLabelProvider,
    ) {
        super.configure(
                id,
                name,
                title,
                inactiveIcon,
                activeIcon,
                autoAdjustPadding,
                action,
                mapper,
        )

        // The safe cast means no margin is set if the params are not LinearLayout params. With
        // autoAdjustPadding true, the base configure has just installed LinearLayout params, so
        // the cast succeeds. The existing params object is changed in place rather than set again.
        val layoutParams = getLayoutParams() as? LinearLayout.LayoutParams
        layoutParams?.topMargin = context.resources.getDimension(R.dimen.navigation_bar_bigtablet_profile_padding).toInt()
    }
}
