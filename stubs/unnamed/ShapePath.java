/*
 * Stand-in for a shape library's path of one edge or corner, whose members the UI library that has it keeps package-private; it holds only
 * the members that RoundedShapePathBuilder calls, and no job reaches it.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

/** A straight segment from a start point to an end point, in the corner's or side's own coordinates. */
public class ShapePath {
  public float startX;
  public float startY;
  public float endX;
  public float endY;

  /** Starts an empty segment at the given point. */
  public void reset(float startX, float startY) {
    this.startX = this.endX = startX;
    this.startY = this.endY = startY;
  }

  /** Adds the segment, placed by the matrix, to the path, from the path's current point. */
  public void applyToPath(Matrix transform, Path path) {
    float[] end = {endX, endY};
    transform.mapPoints(end);
    path.lineTo(end[0], end[1]);
  }

  public float getStartX() {
    return startX;
  }

  public float getStartY() {
    return startY;
  }

  public float getEndX() {
    return endX;
  }

  public float getEndY() {
    return endY;
  }
}
