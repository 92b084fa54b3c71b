/*
 * A navigation-bar tab button made of an icon, a title and an optional badge, with an active and
 * an inactive look. configure sets the id, action, title, tab name, label mapper and both icon
 * resources. When asked, it also replaces the layout params with a wrap-content, top-centred box
 * whose bottom margin depends on the device type. setActive swaps the icon and colours and records
 * the flag, which onSaveInstanceState stores in SavedState and onRestoreInstanceState reapplies
 * through setActive.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import app.flow.listeners.ToolbarClickListener
import com.evsanor.camdennews.android.R
import app.ads2.DeviceTypes
import app.navigation.NavigationContract.TabId
import app.navigation.NavigationContract.TabLabelProvider

/**
 * layoutRes lets subclasses inflate another layout. That layout must contain root_view, icon and
 * title, while badge may be absent.
 */
open class NavigationBarButton constructor(context: Context, attrs: AttributeSet?, @LayoutRes layoutRes: Int = R.layout.navigation_bar_button) : LinearLayout(context, attrs) {
    private val root: View
    private val icon: ImageView
    private val title: TextView
    /**
     * Nullable because findViewById returns null when the inflated layout has no badge view.
     */
    private val badge: View?

    private var inactiveIconRes = 0
    /**
     * Drawables for the two states. They stay zero until configure or setImageResource sets them,
     * and setActive uses whatever values they hold at that moment.
     */
    private var activeIconRes = 0
    private var action: View.OnClickListener? = null
    private var name: TabId? = null
    var mapper: TabLabelProvider? = null

    private var active = false

    init {
        LayoutInflater
                .from(context)
                .inflate(layoutRes, this, true)

        root = findViewById(R.id.root_view)!!
        icon = findViewById(R.id.icon)!!
        title = findViewById(R.id.title)!!
        badge = findViewById(R.id.badge)

        // Clicks on the inflated root go to a ToolbarClickListener built with this button and the
        // constant 3. The stored action is only kept and returned by this class.
        root.setOnClickListener(ToolbarClickListener(this, 3))
        // This view takes the same LayoutParams object as its inflated root; configure later
        // assigns one new shared object to both when autoAdjustPadding is set.
        layoutParams = root.layoutParams
    }

    /**
     * Only the active flag is added to the parent's state. Icons and title are not saved, so
     * restore shows the right icon only if configure has already set the resources.
     */
    final override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)
        savedState.checked = active

        return savedState
    }

    final override fun onRestoreInstanceState(state: Parcelable) {
        // The cast expects the state produced by onSaveInstanceState above. Both methods are
        // final, so subclasses cannot break that pairing.
        val castedState = state as SavedState
        super.onRestoreInstanceState(castedState.superState)
        this.setActive(castedState.checked)
    }

    fun setImageResource(inactiveIconRes: Int, activeIconRes: Int) {
        this.inactiveIconRes = inactiveIconRes
        this.activeIconRes = activeIconRes
        icon.setImageResource(inactiveIconRes)
    }

    fun getButtonName(): TabId? {
        return name
    }

    fun getAction(): View.OnClickListener? = action

    fun setAction(action: View.OnClickListener?) {
        this.action = action
    }

    fun setTitle(@StringRes resourceId: Int) {
        // A zero resource id leaves the current title text as it is, rather than clearing it.
        if (resourceId != 0) {
            title.setText(resourceId)
        }
    }

    open fun configure(
            id: Int,
            name: TabId?,
            @StringRes title: Int,
            @DrawableRes inactiveIcon: Int,
            @DrawableRes activeIcon: Int,
            autoAdjustPadding: Boolean,
            action: View.OnClickListener?,
            mapper: TabLabelProvider,
    ) {
        setId(id)
        setAction(action)
        setTitle(title)
        this.name = name
        this.mapper = mapper

        inactiveIconRes = inactiveIcon
        activeIconRes = activeIcon

        icon.setImageResource(inactiveIcon)

        // Without this flag, the layout params from the inflated root stay in place.
        if (autoAdjustPadding) {
            val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)

            // The bottom margin is given in dp: 8 on tablets and 4 otherwise. It is then scaled by
            // density, so a phone at density 2.0 gets 4 × 2.0 = 8 px, truncated by toInt.
            val bottom = if (DeviceTypes.isTablet()) {
                8
            } else {
                4
            }

            layoutParams.bottomMargin = (bottom * DeviceTypes.density).toInt()

            layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP

            root.layoutParams = layoutParams
            this.layoutParams = layoutParams
        }
    }

    fun setActive(active: Boolean) {
        // Both colours are resolved from resources on every call. The icon is tinted with the same
        // colour as the title text.
        val activeColor = ResourcesCompat.getColor(context.resources, R.color.navigation_bar_button_active, null)
        val inactiveColor = ResourcesCompat.getColor(context.resources, R.color.navigation_bar_button_inactive, null)
        val icon = icon
        icon.setImageResource(if (active) activeIconRes else inactiveIconRes)
        icon.setColorFilter(if (active) activeColor else inactiveColor)
        title.setTextColor(if (active) activeColor else inactiveColor)
        this.active = active
    }

    override fun setEnabled(enabled: Boolean) {
        // A disabled button is drawn at half opacity, and re-enabling it restores full opacity.
        alpha = if (enabled) 1f else 0.5f
        super.setEnabled(enabled)
    }

    /**
     * Parcelable state that writes the checked flag as an int, 1 or 0, after the parent's fields.
     */
    class SavedState : View.BaseSavedState {
        var checked: Boolean = false

        constructor(superState: Parcelable?) : super(superState)

        constructor(parcel: Parcel) : super(parcel) {
            // Reads the flag at the same position writeToParcel wrote it, right after the base
            // class's fields.
            checked = parcel.readInt() != 0
        }

        constructor(parcel: Parcel, loader: ClassLoader?) : super(parcel, loader) {
            checked = parcel.readInt() != 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(if (checked) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun createFromParcel(parcel: Parcel, loader: ClassLoader): SavedState {
                    return SavedState(parcel, loader)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
