/*
 * Sizes a Material shape corner as a fraction of the bounds' height, with equality and hashing
 * based only on that fraction.
 */
package unnamed;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class PercentCornerSize implements CornerSize {

    public final float percent;

    public PercentCornerSize(float percent) {
        this.percent = percent;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        // For example, 0.5 on bounds 40 high gives a 20 corner, a fully rounded end.
        return percent * bounds.height();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PercentCornerSize)) {
            return false;
        }
        PercentCornerSize that = (PercentCornerSize) object;
        return percent == that.percent;
    }

    @Override
    public int hashCode() {
        // The float is boxed into the array, so equal percents give equal hashes.
        return Arrays.hashCode(new Object[]{percent});
    }
}
