/*
 * Carries requests from PathMenu to the code that polls it: the chosen path index, starting at 0,
 * a flag to create a path and a flag to rebuild the menu. Setters do no checks, and each flag
 * stays set until something resets it.
 */
package obrivo.gameplayprototype.editor;

public class PathMenuModel {
  private int currentPath = 0;
  private boolean shouldCreateNewPath = false;
  private boolean shouldReload = false;

  public PathMenuModel() {}

  public void setCurrentPath(int currentPath) {
    this.currentPath = currentPath;
  }
  public void setShouldCreateNewPath(boolean create) {
    shouldCreateNewPath = create;
  }
  public void setShouldReload(boolean shouldReload) {
    this.shouldReload = shouldReload;
  }
  public int getCurrentPath() {
    return currentPath;
  }
  public boolean shouldCreateNewPath() {
    return shouldCreateNewPath;
  }
  public boolean shouldReload() {
    return shouldReload;
  }
}
