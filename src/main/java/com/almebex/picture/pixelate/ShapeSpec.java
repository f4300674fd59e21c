/*
 * Holds one immutable layer description, made through Builder. The constructor copies the
 * builder's fields and fills in the shape size from the cell size when none was set. Builder
 * starts from 16 px cells, no shift and full opacity. Its setters store values unchecked;
 * ShapeRenderer clamps cell size and opacity when it reads them.
 */
package com.almebex.picture.pixelate;

/**
 * One layer for ShapeRenderer: a grid of shapes of one type.
 */
public class ShapeSpec {

    public enum ShapeType {
        Circle, Diamond, Square
    }

    final ShapeType type;
    /** Cell size of the grid in pixels. */
    final float resolution;
    /** Width of each shape in pixels; the cell size when not set. */
    final float size;
    /** Shift of the grid from the top left corner in pixels, on both axes. */
    final float offset;
    /** Opacity of the layer in percent, 0 to 100. */
    final float alpha;

    ShapeSpec(Builder builder) {
        type = builder.type;
        resolution = builder.resolution;
        // Any negative size, the -1 default included, takes the cell size, so default shapes span
        // their whole cell.
        size = builder.size < 0 ? builder.resolution : builder.size;
        offset = builder.offset;
        alpha = builder.alpha;
    }

    public static class Builder {
        private final ShapeType type;
        private float resolution = 16f;
        private float size = -1f;
        private float offset = 0f;
        private float alpha = 100f;

        public Builder(ShapeType type) {
            this.type = type;
        }

        public Builder setResolution(float resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder setSize(float size) {
            this.size = size;
            return this;
        }

        public Builder setOffset(float offset) {
            this.offset = offset;
            return this;
        }

        public Builder setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public ShapeSpec build() {
            return new ShapeSpec(this);
        }
    }
}
