/*
 * Holds the transform of a drawn element: a position, an origin, a scale, a rotation about its own
 * center and a second rotation about the origin. Rotations about the origin are gathered in delta
 * and only folded into theta by pack, which set and the position and rotation getters call first,
 * so those reads see the folded angle.
 */
package obrivo.gameplayprototype.model;

import com.badlogic.gdx.math.Vector2;

public class CosmeticModel {

  private Vector2 pos;
  private Vector2 origin;
  private float rotation;
  private float scaleX = 1;
  private float scaleY = 1;

  private float theta = 0;
  private float delta = 0;

  public CosmeticModel(float x, float y, float originX, float originY, float rotation,
      float scaleX, float scaleY, boolean dirty) {
    this.pos = new Vector2(x, y);
    this.origin = new Vector2(originX, originY);
    this.rotation = rotation;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  /**
   * Position and origin start at (0,0), and the given scale is stored as magnitudes.
   */
  public CosmeticModel (float scaleX, float scaleY) {
    this.pos = new Vector2();
    this.origin = new Vector2();
    this.setScale(scaleX, scaleY);
    this.pack();
  }

  public CosmeticModel (CosmeticModel sprite) {
    set(sprite);
  }

  public void set (CosmeticModel sprite) {
    if (sprite == null) throw new IllegalArgumentException("sprite cannot be null.");
    // The source is packed first so its pending origin rotation arrives as theta with delta 0. pos
    // and origin are assigned by reference, so both models then share and move the same Vector2
    // objects.
    sprite.pack();
    this.origin = sprite.origin;
    this.pos = sprite.pos;
    this.rotation = sprite.rotation;
    this.scaleX = sprite.scaleX;
    this.scaleY = sprite.scaleY;
    this.theta = sprite.theta;
    this.delta = sprite.delta;
  }

  public void setPositionAroundOrigin(float x, float y) {
    pos.set(x, y);
  }

  public void setX(float x) {
    // Moves by the difference, leaving pos.x equal to x.
    translateX(x - this.pos.x);
}

public void setY(float y) {
    translateY(y - this.pos.y);
}

  public void translateX(float xAmount) {
    this.pos.add(xAmount, 0);
}

public void translateY(float yAmount) {
    this.pos.add(0, yAmount);
}

public void translate(float xAmount, float yAmount) {
    this.pos.add(xAmount, yAmount);
}

  public void setOrigin (float originX, float originY) {
    origin.set(originX, originY);
  }

  public void setOriginCenter () {
    // Centers the origin on half the scale values, so scale (4, 2) gives origin (2, 1).
    origin.set(scaleX / 2, scaleY / 2);
  }

  public void setRotation (float degrees) {
    this.rotation = degrees;
  }

  public float getRotationAboutCenter () {
    pack();
    return rotation;
  }

  public float getRotationAboutOrigin () {
    pack();
    return theta;
  }

  public void rotateAroundCenter (float degrees) {
    if (degrees == 0) return;
    rotation += degrees;
  }

  public void rotateAroundOrigin (float degrees) {
    if (degrees == 0) return;
    // Only queued in delta; theta changes at the next pack.
    delta += degrees;
  }

  public void setScale (float scaleXY) {
    this.scaleX = scaleXY;
    this.scaleY = scaleXY;
  }

  public void setScale (float scaleX, float scaleY) {
    // Stores magnitudes, so (-2, 3) becomes (2, 3); the single-value overload does not take the
    // absolute value.
    this.scaleX = Math.abs(scaleX);
    this.scaleY = Math.abs(scaleY);
  }

  public void scale (float amount) {
    this.scaleX += amount;
    this.scaleY += amount;
  }

  public float getX () {
        pack();
        return this.pos.x;
    }

    public float getY () {
        pack();
        return this.pos.y;
    }


  public float getOriginX () {
    return origin.x;
  }

  public float getOriginY () {
    return origin.y;
  }

  public float getScaleX () {
    return scaleX;
  }

  public float getScaleY () {
    return scaleY;
  }

  // Folds the pending rotation about the origin into theta, kept within 360 degrees
  protected void pack () {
      // Java's float % keeps the sign: 350 plus 20 gives 10, but a net -400 gives -40.
      if (delta == 0) return;

      theta += delta;
      theta %= 360;

      delta = 0;
  }


}
