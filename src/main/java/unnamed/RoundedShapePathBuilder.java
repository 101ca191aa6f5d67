/*
 * Builds a closed Path for a rectangle from a ShapeAppearanceModel, going around the corners in
 * the order top-right, bottom-right, bottom-left, top-left. In a first pass each CornerTreatment
 * draws its corner in a local frame. One matrix moves that corner to its point on the bounds and
 * rotates it, and a second matrix, anchored at the corner's mapped end, places the side that
 * follows. The second pass appends each corner and then the side to the next corner, sized from
 * the gap between them. Sides that cross a corner are collected in a separate path and unioned in
 * at the end. Scratch fields are reused on every build, so one instance must not run two builds at
 * the same time.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;

import com.google.android.material.shape.CornerSize;

public class RoundedShapePathBuilder {
  // edges holds the path of each corner and edgeMatrices its transform; cornerMatrices place the
  // edge that follows each corner.
  public final ShapePath[] edges = new ShapePath[4];
  public final Matrix[] edgeMatrices = new Matrix[4];
  public final Matrix[] cornerMatrices = new Matrix[4];
  public final PointF tempPoint = new PointF();
  public final Path overlappedEdgePath = new Path();
  public final Path clipPath = new Path();
  public final ShapePath tempEdge = new ShapePath();
  public final float[] tempPoints = new float[2];
  public final float[] tempPoints2 = new float[2];
  /**
   * When false, every side is appended straight to the outline without any intersection test.
   */
  public boolean shouldClip = true;

  public RoundedShapePathBuilder() {
    for (int index = 0; index < 4; index++) {
      edges[index] = new ShapePath();
      edgeMatrices[index] = new Matrix();
      cornerMatrices[index] = new Matrix();
    }
  }

  /**
   * Corner 0 starts the contour with moveTo; each later corner uses lineTo to its start, which
   * joins the previous side to it.
   */
  public final void appendCornerPath(ShapeParams shapeParams, int index) {
    PathListener callback = shapeParams.callback;
    tempPoints[0] = edges[index].getStartX();
    tempPoints[1] = edges[index].getStartY();
    edgeMatrices[index].mapPoints(tempPoints);

    if (index == 0) {
      shapeParams.path.moveTo(tempPoints[0], tempPoints[1]);
    } else {
      shapeParams.path.lineTo(tempPoints[0], tempPoints[1]);
    }

    edges[index].applyToPath(edgeMatrices[index], shapeParams.path);
    if (callback != null) {
      callback.onCornerPathCreated(edges[index], edgeMatrices[index], index);
    }
  }

  public final void appendEdgePath(ShapeParams shapeParams, int index) {
    // Index 3 wraps to 0, so the top side ends at the top-right corner where the path began.
    int nextIndex = (index + 1) % 4;

    tempPoints[0] = edges[index].getEndX();
    tempPoints[1] = edges[index].getEndY();
    edgeMatrices[index].mapPoints(tempPoints);

    tempPoints2[0] = edges[nextIndex].getStartX();
    tempPoints2[1] = edges[nextIndex].getStartY();
    edgeMatrices[nextIndex].mapPoints(tempPoints2);

    // The side length is the straight gap between this corner's end and the next corner's start,
    // less 0.001 and never below 0. Ends at (100,10) and (100,90) give 79.999.
    float distance =
        Math.max(
            (float)
                Math.hypot(
                    tempPoints[0] - tempPoints2[0], tempPoints[1] - tempPoints2[1]) - 0.001F,
            0);
    // Passed to the edge treatment as the distance from this corner's end to the middle of the
    // bounds along this side.
    float centerDistance = getEdgeCenterDistance(shapeParams.bounds, index);

    tempEdge.reset(0, 0);

    EdgeTreatment edgeTreatment = getEdgeTreatmentForIndex(index, shapeParams.shapeAppearance);
    edgeTreatment.getEdgePath(distance, centerDistance, shapeParams.interpolation, tempEdge);

    // internalPath is scratch, used only for the intersection tests and the clip; the path that
    // gets appended is still built from tempEdge.
    Path internalPath = new Path();

    tempEdge.applyToPath(cornerMatrices[index], internalPath);

    if (shouldClip && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
      boolean clipPathWithInvertedFill = edgeTreatment.forceIntersection()
          || hasIntersection(internalPath, index)
          || hasIntersection(internalPath, nextIndex);

      if (clipPathWithInvertedFill) {
        internalPath.op(internalPath, this.clipPath, Path.Op.DIFFERENCE);

        tempPoints[0] = tempEdge.getStartX();
        tempPoints[1] = tempEdge.getStartY();
        cornerMatrices[index].mapPoints(tempPoints);

        // A side that crosses a corner goes into overlappedEdgePath as its own contour and is
        // unioned at the end, not appended to the outline.
        overlappedEdgePath.moveTo(tempPoints[0], tempPoints[1]);
        tempEdge.applyToPath(cornerMatrices[index], overlappedEdgePath);
      } else {
        tempEdge.applyToPath(cornerMatrices[index], shapeParams.path);
      }
    } else {
      tempEdge.applyToPath(cornerMatrices[index], shapeParams.path);
    }

    if (shapeParams.callback != null) {
      shapeParams.callback.onEdgePathCreated(tempEdge, cornerMatrices[index], index);
    }
  }

  public void buildShapePath(ShapeAppearanceModel shapeAppearance,
      float interpolation, RectF bounds, Path path) {
    buildShapePathWithListener(shapeAppearance, interpolation, bounds, null, path);
  }

  public void buildShapePathWithListener(
      ShapeAppearanceModel shapeAppearance,
      float interpolation,
      RectF bounds,
      PathListener callback,
      Path shapePath) {
    // rewind empties the output path and both scratch paths but keeps their storage, so a reused
    // builder starts from nothing.
    shapePath.rewind();
    overlappedEdgePath.rewind();
    clipPath.rewind();
    // The clip region is the bounds rectangle itself.
    clipPath.addRect(bounds, Path.Direction.CW);

    ShapeParams shapeParams = new ShapeParams(shapeAppearance, interpolation, bounds, callback, shapePath);

    // Every corner is prepared before any drawing, because appendEdgePath reads the next index's
    // edge and matrix.
    for (int index = 0; index < 4; index++) {
      setCornerPathAndTransform(shapeParams, index);
      setEdgePathAndTransform(index);
    }

    for (int index = 0; index < 4; index++) {
      appendCornerPath(shapeParams, index);
      appendEdgePath(shapeParams, index);
    }

    shapePath.close();
    overlappedEdgePath.close();

    // Union needs API 19, and an empty overlappedEdgePath adds nothing.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || overlappedEdgePath.isEmpty()) {
      return;
    }

    // Adds the separately collected sides to the outline.
    shapePath.op(overlappedEdgePath, Path.Op.UNION);
  }

  /**
   * Maps the index to a corner: 0 top-right, 1 bottom-right, 2 bottom-left, 3 top-left. Any other
   * value is treated as 0.
   */
  public final void setCornerPoint(int index, RectF bounds, PointF point) {
    switch (index) {
      case 1:
        point.set(bounds.right, bounds.bottom);
        break;
      case 2:
        point.set(bounds.left, bounds.bottom);
        break;
      case 3:
        point.set(bounds.left, bounds.top);
        break;
      default:
        point.set(bounds.right, bounds.top);
        break;
    }
  }

  public final CornerSize getCornerSizeForIndex(int index, ShapeAppearanceModel shapeAppearance) {
    switch (index) {
      case 1:
        return shapeAppearance.getBottomRightCornerSize();
      case 2:
        return shapeAppearance.getBottomLeftCornerSize();
      case 3:
        return shapeAppearance.getTopLeftCornerSize();
      default:
        return shapeAppearance.getTopRightCornerSize();
    }
  }

  public final CornerTreatment getCornerTreatmentForIndex(int index, ShapeAppearanceModel shapeAppearance) {
    switch (index) {
      case 1:
        return shapeAppearance.getBottomRightCorner();
      case 2:
        return shapeAppearance.getBottomLeftCorner();
      case 3:
        return shapeAppearance.getTopLeftCorner();
      default:
        return shapeAppearance.getTopRightCorner();
    }
  }

  public final float getEdgeCenterDistance(RectF bounds, int index) {
    tempPoints[0] = edges[index].endX;
    tempPoints[1] = edges[index].endY;
    edgeMatrices[index].mapPoints(tempPoints);

    // Sides 1 and 3 are the bottom and top, so the distance is measured along x; sides 0 and 2 are
    // measured along y. For bounds 0 to 100 wide, a corner end mapped to x 90 gives 40.
    if (index == 1 || index == 3) {
      return Math.abs(bounds.centerX() - tempPoints[0]);
    } else {
      return Math.abs(bounds.centerY() - tempPoints[1]);
    }
  }

  /**
   * The side index names the side that follows the corner with that index: 0 right, 1 bottom, 2
   * left, 3 top.
   */
  public final EdgeTreatment getEdgeTreatmentForIndex(
      int side, ShapeAppearanceModel shapeAppearance) {
    switch (side) {
      case 1:
        return shapeAppearance.getBottomEdge();
      case 2:
        return shapeAppearance.getLeftEdge();
      case 3:
        return shapeAppearance.getTopEdge();
      default:
        return shapeAppearance.getRightEdge();
    }
  }

  public final boolean hasIntersection(Path path, int index) {
    Path edgePath = new Path();
    edges[index].applyToPath(edgeMatrices[index], edgePath);
    RectF pathBounds = new RectF();
    RectF edgePathBounds = new RectF();

    path.computeBounds(pathBounds, true);
    edgePath.computeBounds(edgePathBounds, true);
    path.op(edgePath, Path.Op.INTERSECT);
    path.computeBounds(pathBounds, true);
    return !pathBounds.isEmpty() || pathBounds.width() > 1 && pathBounds.height() > 1;
  }

  public final void setCornerPathAndTransform(ShapeParams shapeParams, int index) {
    CornerSize cornerSize = getCornerSizeForIndex(index, shapeParams.shapeAppearance);
    CornerTreatment cornerTreatment = getCornerTreatmentForIndex(index, shapeParams.shapeAppearance);

    // The corner path is requested for a 90 degree angle in the corner's own frame and written
    // into the reused edges slot.
    cornerTreatment.getCornerPath(edges[index], 90, shapeParams.interpolation,
        shapeParams.bounds, cornerSize);

    float edgeAngle = getRotation(index);
    edgeMatrices[index].reset();

    setCornerPoint(index, shapeParams.bounds, tempPoint);
    // setTranslate followed by preRotate rotates points about the origin first, then moves them to
    // the corner point.
    edgeMatrices[index].setTranslate(tempPoint.x, tempPoint.y);
    edgeMatrices[index].preRotate(edgeAngle);
  }

  public final void setEdgePathAndTransform(int index) {
    tempPoints[0] = edges[index].getEndX();
    tempPoints[1] = edges[index].getEndY();

    edgeMatrices[index].mapPoints(tempPoints);

    float cornerAngle = getRotation(index);

    cornerMatrices[index].reset();
    // The side matrix is anchored at the corner's mapped end point and uses the same rotation as
    // the corner.
    cornerMatrices[index].setTranslate(tempPoints[0], tempPoints[1]);
    cornerMatrices[index].preRotate(cornerAngle);
  }

  public final float getRotation(int index) {
    // Gives 90, 180, 270 and 360 degrees for indexes 0 to 3.
    return 90 * (index + 1);
  }

  /**
   * The edge ShapePath is the shared tempEdge, reused for the next edge, so a listener should
   * not keep it after the call.
   */
  public interface PathListener {
    void onEdgePathCreated(ShapePath shapePath, Matrix matrix, int index);

    void onCornerPathCreated(ShapePath shapePath, Matrix matrix, int index);
  }

  /**
   * Bundles the inputs of one build so the helper methods can share them.
   */
  public static final class ShapeParams {
    public final ShapeAppearanceModel shapeAppearance;
    public final float interpolation;
    public final RectF bounds;
    public final PathListener callback;
    public final Path path;

    public ShapeParams(ShapeAppearanceModel shapeAppearance,
        float interpolation, RectF bounds,
        PathListener callback, Path path) {
      this.callback = callback;
      this.shapeAppearance = shapeAppearance;
      this.interpolation = interpolation;
      this.bounds = bounds;
      this.path = path;
    }
  }
}
