/*
 * Stand-in for a shape library's shape appearance, which in the UI library that has it hands out edge treatments whose
 * forceIntersection it keeps package-private; it holds only the members that RoundedShapePathBuilder calls, and no job reaches it.
 */
package unnamed;

import com.google.android.material.shape.CornerSize;

/** The size and treatment of each corner and the treatment of each side of a shape. */
public abstract class ShapeAppearanceModel {
  public abstract CornerSize getTopRightCornerSize();

  public abstract CornerSize getBottomRightCornerSize();

  public abstract CornerSize getBottomLeftCornerSize();

  public abstract CornerSize getTopLeftCornerSize();

  public abstract CornerTreatment getTopRightCorner();

  public abstract CornerTreatment getBottomRightCorner();

  public abstract CornerTreatment getBottomLeftCorner();

  public abstract CornerTreatment getTopLeftCorner();

  public abstract EdgeTreatment getRightEdge();

  public abstract EdgeTreatment getBottomEdge();

  public abstract EdgeTreatment getLeftEdge();

  public abstract EdgeTreatment getTopEdge();
}
