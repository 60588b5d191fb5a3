/*
 * Sorts element models into 31 buckets, one per concrete type, using the position of the type's
 * single set bit as the bucket index. A category is a bit set, so forCategory walks its set bits
 * and hands each matching bucket to get, count and the handler registration methods, which
 * concatenate the buckets, sum their sizes or attach handlers to them. Handlers live on buckets,
 * so one registered for a category fires for additions and removals in every concrete type under
 * it.
 */
package obrivo.gameplayprototype.model.container;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import obrivo.gameplayprototype.type.Category;
import obrivo.gameplayprototype.util.ConcatIterable;

public class ElementCollections {
    

    /**
     * Holds the elements of one exact type, together with the handlers called when elements
     * of that type are added or removed.
     */
    private static class ElementCollection<T extends ElementModel> implements Iterable<T> {

        private final List<T> elements = new ArrayList<>();
        final List<Consumer<? super T>> addHandlers = new ArrayList<>();
        final List<Consumer<? super T>> removeHandlers = new ArrayList<>();

        public void add(T e) {
            // Add handlers run before the element is stored, so a handler that reads this bucket
            // does not yet see it; there is no duplicate check, so adding an element twice stores
            // it twice.
            addHandlers.forEach(h -> h.accept(e));
            elements.add(e);
        }

        public void remove(T e) {
            // List.remove drops only the first equal entry, and the remove handlers run even when
            // nothing was removed.
            elements.remove(e);
            removeHandlers.forEach(h -> h.accept(e));
        }

        @Override
        public Iterator<T> iterator() {
            return elements.iterator();
        }

        public int size() {
            return elements.size();
        }
    }

    private final ElementCollection<? extends ElementModel>[] elements;

    public ElementCollections() {
        // The 31 buckets cover bit positions 0 to 30; forCategory never looks at a higher bit.
        int size = 31;
        elements = new ElementCollection[size];
        for (int i = 0; i < size; i++) {
            elements[i] = new ElementCollection<>();
        }
    }

    private <T extends ElementModel> ElementCollection<T> getBucket(ElementModel e) {
        int typeBits = e.getType().bits();
        // Example: bits 0b1000 have one set bit and select elements[3]; bits 0, or 0b0110 for a
        // category spanning two types, throw.
        if (Integer.bitCount(typeBits) != 1) {
            // only concrete types (exactly one bit set) have a bucket
            throw new RuntimeException("Element type is either abstract or nothing. " +
                    "You cannot add something of this type");
        }

        // the bucket index is the position of the single type bit
        return (ElementCollection<T>)elements[Integer.numberOfTrailingZeros(typeBits)];
    }

    void add(ElementModel e) {
        this.<ElementModel>getBucket(e).add(e);
    }

    void remove(ElementModel e) {
        getBucket(e).remove(e);
    }

    boolean has(ElementModel e) {
        return getBucket(e).elements.contains(e);
    }


    private <T extends ElementModel> void forCategory(Category<T> type,
                                                      BiConsumer<Integer, ElementCollection<? extends T>> result) {
        int typeBits = type.bits();
        int len = Integer.bitCount(typeBits);

        int rank = 0;
        // rank numbers the set bits from 0 in rising bit order, and the loop stops after len of
        // them; for bits 0b10110 it starts at i = 1 and visits buckets 1, 2 and 4 with ranks 0, 1
        // and 2.
        for (int i = Integer.numberOfTrailingZeros(typeBits); rank < len && i < elements.length; i++) {
            if ((typeBits >> i) % 2 != 0) {
                ElementCollection<? extends T> bucket = (ElementCollection<? extends T>)elements[i];
                result.accept(rank, bucket);
                rank++;
            }
        }
    }

    /**
     * Gets all elements compatible with a category.
     */
    public <T extends ElementModel> Iterable<T> get(Category<T> type) {
        int typeBits = type.bits();
        // Each rank from forCategory fills its matching slot, so the concatenation lists buckets
        // in rising bit order.
        Iterable<T>[] iters = new Iterable[Integer.bitCount(typeBits)];

        forCategory(type, (i, c) -> iters[i] = (Iterable<T>)c);
        return new ConcatIterable<>(iters);
    }



    public int count(Category<? extends ElementModel> type) {
        // One-element array so the lambda can accumulate into it.
        int[] ret = new int[]{0};
        forCategory(type, (i, c) -> ret[0] += c.size());
        return ret[0];
    }

    public <T extends ElementModel> void addAddHandler(Category<T> type, Consumer<T> handler) {
        // Registering the same handler twice makes it run twice per event.
        forCategory(type, (i, c) -> c.addHandlers.add(handler));
    }

    public <T extends ElementModel> void addRemoveHandler(Category<T> type, Consumer<T> handler) {
        forCategory(type, (i, c) -> c.removeHandlers.add(handler));
    }


}
