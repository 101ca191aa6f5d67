/*
 * Describes one icon-and-title entry of a bottom option bar. createViewHolder inflates the row
 * layout into an OptionViewHolder, and bindView writes the title, the icon and the color pair that
 * matches the inherited selected flag. The color setters are meant to be chained after
 * construction.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

public class BottomOptionItem extends BaseOptionItem<BottomOptionItem.OptionViewHolder> {

    public Drawable icon;
    public String title;
    /**
     * These color fields stay 0 until their setters are called, and bindView applies whichever
     * pair applies on every bind.
     */
    public int selectedIconColor;
    public int selectedTextColor;
    public int unselectedIconColor;
    public int unselectedTextColor;

    public BottomOptionItem(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    @Override
    public void bindView(OptionViewHolder holder) {

        holder.titleView.setText(title);
        holder.iconView.setImageDrawable(icon);

        // Colors are chosen from the selected flag on each bind, so a row is recolored only when
        // it is bound again after the flag changes.
        holder.titleView.setTextColor(selected ? selectedTextColor : unselectedTextColor);
        holder.iconView.setColorFilter(selected ? selectedIconColor : unselectedIconColor);
    }

    @Override
    public OptionViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because the adapter adds the row to the parent.
        return new OptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mp3_item_option, parent, false));
    }

    /**
     * Each color setter returns this, so the calls can be chained onto the constructor.
     */
    public BottomOptionItem setUnselectedIconColor(int unselectedIconColor) {
        this.unselectedIconColor = unselectedIconColor;
        return this;
    }

    public BottomOptionItem setSelectedIconColor(int selectedIconColor) {
        this.selectedIconColor = selectedIconColor;
        return this;
    }

    public BottomOptionItem setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        return this;
    }

    public BottomOptionItem setUnselectedTextColor(int unselectedTextColor) {
        this.unselectedTextColor = unselectedTextColor;
        return this;
    }


    public static class OptionViewHolder extends BaseOptionAdapter.BaseOptionViewHolder {

        public ImageView iconView;
        public TextView titleView;

        public OptionViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so bindView only assigns values.
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
