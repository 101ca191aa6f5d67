package unnamed;

import android.view.View;

public interface ItemClickListener
{
    /**
     * Called with the clicked BottomSheet item and its view.
     */
    void onItemClick(BottomSheet item,View view);
}
