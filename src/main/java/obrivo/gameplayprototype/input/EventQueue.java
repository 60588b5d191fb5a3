/*
 * Queues events and dispatches them to handlers by type. push wraps two or three values in a
 * pooled Tuple or Tuple3 and adds a pooled Event in FIFO order. processNext removes the oldest
 * event, calls every handler in the bucket for its type's single bit, then returns the tuple and
 * the event to their pools. Handlers must therefore not keep a payload tuple after returning,
 * because a later push reuses it.
 */
package obrivo.gameplayprototype.input;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.ReflectionPool;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import obrivo.gameplayprototype.type.Category;
import obrivo.gameplayprototype.type.Type;
import obrivo.gameplayprototype.util.TriConsumer;
import obrivo.gameplayprototype.util.Tuple;
import obrivo.gameplayprototype.util.Tuple3;

public class EventQueue {
  private final Pool<Event> eventPool;
  private final Pool<Tuple> tuplePool;
  private final Pool<Tuple3> tuple3Pool;
  private final Queue<Event<?>> events;
  /**
   * Holds one handler list per type bit, each created lazily; the array length is the category
   * count when the queue is built.
   */
  private final List<Consumer<?>>[] handlers;

  public EventQueue() {
    this.eventPool = new ReflectionPool<>(Event.class);
    this.tuplePool = new ReflectionPool<>(Tuple.class);
    this.tuple3Pool = new ReflectionPool<>(Tuple3.class);
    this.events = new LinkedList<>();
    this.handlers = new ArrayList[EventType.typeManager.numCategories()];
  }

  public <T> void push(Category<T> type, T data) {
    Event<T> e = eventPool.obtain();
    e.set(type, data);
    events.add(e);
  }

  public <U, V> void push(Category<Tuple<U, V>> type, U data1, V data2) {
    Tuple<U, V> wrapper = tuplePool.obtain();
    wrapper.set(data1, data2);
    push(type, wrapper);
  }

  public <U, V, W> void push(Category<Tuple3<U, V, W>> type, U data1, V data2, W data3) {
    Tuple3<U, V, W> wrapper = tuple3Pool.obtain();
    wrapper.set(data1, data2, data3);
    push(type, wrapper);
  }

  public boolean hasEvents() {
    return !events.isEmpty();
  }

  public void processNext() {
    // Queue.remove throws when the queue is empty, so check hasEvents first. Events pushed by
    // handlers join the back of the queue and run on later calls.
    Event<?> event = events.remove();

    processEvent(event);
  }

  private int getBucket(Type<Object> type) {
    int bits = type.bits();
    // A concrete type has exactly one bit set, and its bucket is that bit's position: bits 0b1000
    // give bucket 3.
    if (Integer.bitCount(bits) != 1) throw new RuntimeException("Event type: " + type.name() + " is not a concrete type");
    return Integer.numberOfTrailingZeros(bits);
  }

  private <T> void processEvent(Event<T> event) {
    List<Consumer<?>> eventHandlers = handlers[getBucket(event.getType())];
    if (eventHandlers == null) return;
    for (int i = 0; i < eventHandlers.size(); i++) {
      // all handlers in this bucket were registered for a category covering this type
      // so casting them to a more specific type should be safe enough
      @SuppressWarnings("unchecked")
      Consumer<T> handler = (Consumer<T>) eventHandlers.get(i);
      handler.accept(event.getData());
    }

    if (event.getData() instanceof Tuple) {
      tuplePool.free((Tuple) event.getData());
    } else if (event.getData() instanceof Tuple3) {
      tuple3Pool.free((Tuple3) event.getData());
    }

    eventPool.free(event);
  }

  public <T> void addHandler(Category<T> type, Consumer<T> handler) {
    int bits = type.bits();
    // A category may cover several types, so the handler goes into the bucket of every set bit.
    // Bits 0b1010 register it in buckets 1 and 3, and the scan starts at the lowest set bit.
    for (int bucket = Integer.numberOfTrailingZeros(bits); bucket < handlers.length; bucket++) {
      if ((bits >> bucket) % 2 != 0) {
        if (handlers[bucket] == null) {
          handlers[bucket] = new ArrayList<>();
        }
        handlers[bucket].add(handler);
      }
    }
  }

  public <U, V> void addHandler(Category<Tuple<U,V>> type, BiConsumer<U,V> handler) {
    // wrap the handler in a Consumer which can be stored with the other handlers
    addHandler(type, (tuple) -> handler.accept(tuple.l, tuple.r));
  }


  public <U,V,W> void addHandler(Category<Tuple3<U,V,W>> type, TriConsumer<U,V,W> handler) {
    // wrap the handler in a Consumer which can be stored with the other handlers
    addHandler(type, (tuple) -> handler.accept(tuple.l, tuple.m, tuple.r));
  }
}
