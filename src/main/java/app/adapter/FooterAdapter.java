/*
 * Abstract base for recycling adapters that adds a public flag telling whether the footer is
 * shown.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.overlay.RecyclingAdapter;

public abstract class FooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclingAdapter<VH> {

    public boolean footerVisible;
}
