/*
 * Immutable text label at a fixed x, y, stored as an element of type LABEL with public final
 * fields.
 */
package obrivo.gameplayprototype.model;

import obrivo.gameplayprototype.model.container.ElementModel;
import obrivo.gameplayprototype.model.container.ElementType;

public class LabelModel extends ElementModel {

    public final String label;
    public final float x;
    public final float y;

    public LabelModel(String label, float x, float y) {
        super(ElementType.LABEL);
        this.label = label;
        this.x = x;
        this.y = y;
    }

}
