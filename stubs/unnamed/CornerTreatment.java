/*
 * Stand-in for a shape library's corner treatment, which in the UI library that has it draws into that library's ShapePath,
 * whose getters it keeps package-private; it holds only the members that RoundedShapePathBuilder calls, and no job reaches it.
 */
package unnamed;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

public abstract class CornerTreatment {
  /** Draws the corner into shapePath, with its origin at the corner and the given angle. */
  public abstract void getCornerPath(ShapePath shapePath, float angle, float interpolation, RectF bounds, CornerSize size);
}
