/*
 * Serves as the base class of every game element; it turns the category it is constructed with
 * into a Type through ElementType's type manager once and keeps that Type for getType.
 */
package obrivo.gameplayprototype.model.container;

import obrivo.gameplayprototype.type.Category;
import obrivo.gameplayprototype.type.Type;

public abstract class ElementModel {




    private final Type<ElementModel> type;


    public ElementModel(Category<? extends ElementModel> category) {
        type = ElementType.typeManager.getType(category);
    }

    public Type<ElementModel> getType() {return type;}



}
