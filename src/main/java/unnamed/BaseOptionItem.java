package unnamed;

import android.view.ViewGroup;

/**
 * One row of the drawer's option list: it makes its own holder and draws itself into it.
 */
public abstract class BaseOptionItem<T extends BaseOptionAdapter.BaseOptionViewHolder> {

    /**
     * Set by BaseOptionAdapter for the row at the selected position only.
     */
    public boolean selected;

    public abstract void bindView(T holder);

    public abstract T createViewHolder(ViewGroup parent);
}
