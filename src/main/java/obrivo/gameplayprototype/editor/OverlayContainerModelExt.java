/*
 * Holds the editor's selected element, or null when nothing is selected.
 */
package obrivo.gameplayprototype.editor;

import obrivo.gameplayprototype.model.container.PhysicalModel;

public class OverlayContainerModelExt {
  public PhysicalModel selected;
}
