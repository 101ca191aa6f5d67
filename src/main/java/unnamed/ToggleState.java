package unnamed;

/**
 * Whether one preset chip is the selected one.
 */
public class ToggleState {
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
