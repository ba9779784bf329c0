/*
 * Builds an isosceles triangle PathShape pointing up or down within the given box, and keeps the
 * path so getOutline can report it as a convex outline.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;

public final class TriangleShape extends PathShape {
    private Path path;

    private TriangleShape(Path path, float width, float height) {
        super(path, width, height);
        this.path = path;
    }

    public static TriangleShape createTriangle(float width, float height, boolean pointingUp) {
        Path path = new Path();
        // Pointing up with width 20 and height 10 gives corners (0,10), (20,10) and (10,0);
        // pointing down gives (0,0), (10,10) and (20,0).
        if (pointingUp) {
            path.moveTo(0, height);
            path.lineTo(width, height);
            path.lineTo(width / 2, 0);
            path.close();
        } else {
            path.moveTo(0, 0);
            path.lineTo(width / 2, height);
            path.lineTo(width, 0);
            path.close();
        }
        return new TriangleShape(path, width, height);
    }

    @Override
    public final void getOutline(Outline outline) {
        outline.setConvexPath(path);
    }
}
