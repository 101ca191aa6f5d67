/*
 * Callback for a click on a view inside a DialogPlus dialog.
 */
package unnamed;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

public interface ItemClickListener
{
    void onItemClick(DialogPlus item,View view);
}
