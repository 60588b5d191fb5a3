/*
 * Pooled holder that pairs an event payload with the Type resolved from its category through the
 * shared EventType.typeManager. EventQueue overwrites both fields each time the object is reused.
 */
package obrivo.gameplayprototype.input;

import obrivo.gameplayprototype.type.Category;
import obrivo.gameplayprototype.type.Type;

class Event<T> {
  private Type<Object> type;
  private T data;

  public void set(Category<T> category, T data) {
    type = EventType.typeManager.getType(category);
    this.data = data;
  }

  public Type<Object> getType() {
    return type;
  }

  public T getData() {
    return data;
  }
}
