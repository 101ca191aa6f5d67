/*
 * Stand-in for a shape library's edge treatment, whose members the UI library that has it keeps package-private; it holds only
 * the members that RoundedShapePathBuilder calls, and no job reaches it.
 */
package unnamed;

public abstract class EdgeTreatment {
  /** Draws a side of the given length into shapePath. */
  public abstract void getEdgePath(float length, float center, float interpolation, ShapePath shapePath);

  /** Whether the side must be clipped to the bounds even where it does not cross a corner. */
  public abstract boolean forceIntersection();
}
